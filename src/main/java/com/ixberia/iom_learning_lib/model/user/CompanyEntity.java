/*
 * Maps the Company entity onto requery's runtime model. Each static attribute pairs a column or
 * relation with accessors that read and write the private fields, and $TYPE gathers them together
 * with a factory and a proxy lookup. Every instance owns an EntityProxy built from $TYPE, and all
 * public getters and setters route through it, so each read and write passes through the proxy's
 * per-property state handling, kept in the $..._state fields. The logo is modelled twice, as the
 * object relation LOGO and as the raw key expression LOGO_ID, while BELONGS_TO is the inverse side
 * of TrainingInfoEntity.COMPANY.
 */
package com.ixberia.iom_learning_lib.model.user;

import com.ixberia.iom_learning_lib.model.resource.URLResource;
import com.ixberia.iom_learning_lib.model.resource.URLResourceEntity;
import com.ixberia.iom_learning_lib.model.training.TrainingInfo;
import com.ixberia.iom_learning_lib.model.training.TrainingInfoEntity;

import io.requery.CascadeAction;
import io.requery.Persistable;
import io.requery.ReferentialAction;
import io.requery.meta.Attribute;
import io.requery.meta.AttributeBuilder;
import io.requery.meta.Cardinality;
import io.requery.meta.NumericAttribute;
import io.requery.meta.QueryAttribute;
import io.requery.meta.QueryExpression;
import io.requery.meta.StringAttribute;
import io.requery.meta.Type;
import io.requery.meta.TypeBuilder;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;

/**
 * Entity class {@link Company}.
 */
public class CompanyEntity implements Company, Persistable {

    /**
     * Exposes the "logo" foreign-key column as a plain Long, so queries can filter on the
     * referenced resource's key without loading the URLResource. It is added to $TYPE as an
     * expression rather than an attribute, so it has no field or state slot. Like every attribute
     * here it sits above $TYPE, because static fields initialize in textual order and $TYPE's
     * builder would otherwise receive null.
     */
    public static final QueryExpression<Long> LOGO_ID = new AttributeBuilder<>("logo", Long.class)
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .setForeignKey(true)
        .setReferencedClass(URLResourceEntity.class)
        .setReferencedAttribute(new Supplier<Attribute>() {
            // Resolved through a Supplier, so URLResourceEntity.LOCAL_ID is read only when requery
            // asks for it, not while this class's static fields are still being initialized.
            @Override
            public Attribute get() {
                return URLResourceEntity.LOCAL_ID;
            }
        })
        .setDeleteAction(ReferentialAction.CASCADE)
        .setUpdateAction(ReferentialAction.CASCADE)
        .setCascadeAction(new CascadeAction[]{CascadeAction.SAVE, CascadeAction.DELETE})
        .build();

    /**
     * Object side of the same "logo" column: one-to-one and nullable, with SAVE and DELETE
     * cascades, so saving or deleting a company also saves or deletes its logo resource. At the
     * database level, delete and update actions on the referenced key cascade as well.
     */
    public static final QueryAttribute<CompanyEntity, URLResource> LOGO = new AttributeBuilder<CompanyEntity, URLResource>("logo", URLResource.class)
        .setProperty(new Property<CompanyEntity, URLResource>() {
            // These accessors touch the field directly and are meant for the proxy; other code
            // should use getLogo and setLogo so the state slot stays in step.
            @Override
            public URLResource get(CompanyEntity e) {
                return e.logo;
            }

            @Override
            public void set(CompanyEntity e, URLResource v) {
                e.logo = v;
            }
        })
        .setPropertyName("getLogo")
        .setPropertyState(new Property<CompanyEntity, PropertyState>() {
            // Gives the proxy access to the logo's state slot, where it records whether the value
            // is loaded or modified.
            @Override
            public PropertyState get(CompanyEntity e) {
                return e.$logo_state;
            }

            @Override
            public void set(CompanyEntity e, PropertyState v) {
                e.$logo_state = v;
            }
        })
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .setForeignKey(true)
        .setReferencedClass(URLResourceEntity.class)
        .setReferencedAttribute(new Supplier<Attribute>() {
            @Override
            public Attribute get() {
                return URLResourceEntity.LOCAL_ID;
            }
        })
        .setDeleteAction(ReferentialAction.CASCADE)
        .setUpdateAction(ReferentialAction.CASCADE)
        .setCascadeAction(new CascadeAction[]{CascadeAction.SAVE, CascadeAction.DELETE})
        .setCardinality(Cardinality.ONE_TO_ONE)
        .build();

    /**
     * Inverse side of the one-to-one with TrainingInfo. It is read-only and mapped by
     * TrainingInfoEntity.COMPANY, so the column holding the link belongs to that attribute and
     * this one only mirrors it; it is marked unique and cascades SAVE only.
     */
    public static final Attribute<CompanyEntity, TrainingInfo> BELONGS_TO = new AttributeBuilder<CompanyEntity, TrainingInfo>("belongsTo", TrainingInfo.class)
        .setProperty(new Property<CompanyEntity, TrainingInfo>() {
            @Override
            public TrainingInfo get(CompanyEntity e) {
                return e.belongsTo;
            }

            @Override
            public void set(CompanyEntity e, TrainingInfo v) {
                e.belongsTo = v;
            }
        })
        .setPropertyName("getBelongsTo")
        .setPropertyState(new Property<CompanyEntity, PropertyState>() {
            @Override
            public PropertyState get(CompanyEntity e) {
                return e.$belongsTo_state;
            }

            @Override
            public void set(CompanyEntity e, PropertyState v) {
                e.$belongsTo_state = v;
            }
        })
        .setGenerated(false)
        .setReadOnly(true)
        .setLazy(false)
        .setNullable(true)
        .setUnique(true)
        .setCascadeAction(CascadeAction.SAVE)
        .setCardinality(Cardinality.ONE_TO_ONE)
        .setMappedAttribute(new Supplier<Attribute>() {
            // Deferred like the logo reference, so TrainingInfoEntity's static fields are not
            // touched while this class initializes.
            @Override
            public Attribute get() {
                return TrainingInfoEntity.COMPANY;
            }
        })
        .build();

    /**
     * Primary key, flagged as key, generated and read-only, so the store assigns it. Company
     * declares no setter, so only the proxy writes it through the Property below. A fresh, unsaved
     * instance reads null here.
     */
    public static final NumericAttribute<CompanyEntity, Long> LOCAL_ID = new AttributeBuilder<CompanyEntity, Long>("localId", Long.class)
        .setProperty(new Property<CompanyEntity, Long>() {
            @Override
            public Long get(CompanyEntity e) {
                return e.localId;
            }

            @Override
            public void set(CompanyEntity e, Long v) {
                e.localId = v;
            }
        })
        .setPropertyName("getLocalId")
        .setPropertyState(new Property<CompanyEntity, PropertyState>() {
            @Override
            public PropertyState get(CompanyEntity e) {
                return e.$localId_state;
            }

            @Override
            public void set(CompanyEntity e, PropertyState v) {
                e.$localId_state = v;
            }
        })
        .setKey(true)
        .setGenerated(true)
        .setReadOnly(true)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .buildNumeric();

    /**
     * Writable Long column kept apart from localId. It is neither key, unique nor non-null, so
     * several rows may hold the same value or null.
     */
    public static final NumericAttribute<CompanyEntity, Long> ID = new AttributeBuilder<CompanyEntity, Long>("id", Long.class)
        .setProperty(new Property<CompanyEntity, Long>() {
            @Override
            public Long get(CompanyEntity e) {
                return e.id;
            }

            @Override
            public void set(CompanyEntity e, Long v) {
                e.id = v;
            }
        })
        .setPropertyName("getId")
        .setPropertyState(new Property<CompanyEntity, PropertyState>() {
            @Override
            public PropertyState get(CompanyEntity e) {
                return e.$id_state;
            }

            @Override
            public void set(CompanyEntity e, PropertyState v) {
                e.$id_state = v;
            }
        })
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .buildNumeric();

    /**
     * Built with buildString, so queries get a StringAttribute for string comparisons on color;
     * null is allowed.
     */
    public static final StringAttribute<CompanyEntity, String> COLOR = new AttributeBuilder<CompanyEntity, String>("color", String.class)
        .setProperty(new Property<CompanyEntity, String>() {
            @Override
            public String get(CompanyEntity e) {
                return e.color;
            }

            @Override
            public void set(CompanyEntity e, String v) {
                e.color = v;
            }
        })
        .setPropertyName("getColor")
        .setPropertyState(new Property<CompanyEntity, PropertyState>() {
            @Override
            public PropertyState get(CompanyEntity e) {
                return e.$color_state;
            }

            @Override
            public void set(CompanyEntity e, PropertyState v) {
                e.$color_state = v;
            }
        })
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .buildString();

    /**
     * Same shape as COLOR: a nullable, non-unique string column read and written through the
     * proxy.
     */
    public static final StringAttribute<CompanyEntity, String> NAME = new AttributeBuilder<CompanyEntity, String>("name", String.class)
        .setProperty(new Property<CompanyEntity, String>() {
            @Override
            public String get(CompanyEntity e) {
                return e.name;
            }

            @Override
            public void set(CompanyEntity e, String v) {
                e.name = v;
            }
        })
        .setPropertyName("getName")
        .setPropertyState(new Property<CompanyEntity, PropertyState>() {
            @Override
            public PropertyState get(CompanyEntity e) {
                return e.$name_state;
            }

            @Override
            public void set(CompanyEntity e, PropertyState v) {
                e.$name_state = v;
            }
        })
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .buildString();

    /**
     * The {@link Type} instance for {@link CompanyEntity}; used by {@link EntityProxy}.
     */
    public static final Type<CompanyEntity> $TYPE = new TypeBuilder<>(CompanyEntity.class, "Company")
        .setBaseType(Company.class)
        .setCacheable(true)
        .setImmutable(false)
        .setReadOnly(false)
        .setStateless(false)
        .setView(false)
        .setFactory(new Supplier<CompanyEntity>() {
            // Used by requery to create instances, for example when it reads rows; each call
            // returns a new object whose proxy is already bound to $TYPE.
            @Override
            public CompanyEntity get() {
                return new CompanyEntity();
            }
        })
        .setProxyProvider(new Function<CompanyEntity, EntityProxy<CompanyEntity>>() {
            // Lets requery reach an entity's private proxy from outside the instance.
            @Override
            public EntityProxy<CompanyEntity> apply(CompanyEntity e) {
                return e.$proxy;
            }
        })
        .addAttribute(BELONGS_TO)
        .addAttribute(COLOR)
        .addAttribute(LOGO)
        .addAttribute(ID)
        .addAttribute(LOCAL_ID)
        .addAttribute(NAME)
        .addExpression(LOGO_ID)
        .build();

    /**
     * One state slot per property, reached only through the setPropertyState accessors above.
     */
    private PropertyState $belongsTo_state;
    private PropertyState $color_state;
    private PropertyState $id_state;
    private PropertyState $localId_state;
    private PropertyState $logo_state;
    private PropertyState $name_state;

    /**
     * Raw backing values; reading them directly skips the proxy and its state tracking, so other
     * code should go through the getters.
     */
    private TrainingInfo belongsTo;
    private String color;
    private Long id;
    private Long localId;
    private URLResource logo;
    private String name;

    /**
     * Built per instance from $TYPE, which is already set because static initialization finishes
     * before any constructor runs. Being transient keeps it out of Java serialization, and being
     * final binds one proxy to this object for its whole life.
     */
    private final transient EntityProxy<CompanyEntity> $proxy = new EntityProxy<>(this, $TYPE);

    @Override
    public URLResource getLogo() {
        return $proxy.get(LOGO);
    }

    /**
     * Exists only on CompanyEntity: Company declares getLogo but no setter, so assigning a logo
     * needs the concrete type.
     */
    public void setLogo(URLResource logo) {
        $proxy.set(LOGO, logo);
    }

    @Override
    public TrainingInfo getBelongsTo() {
        return $proxy.get(BELONGS_TO);
    }

    /**
     * Sets only the in-memory inverse reference; the stored link is defined by
     * TrainingInfoEntity.COMPANY.
     */
    @Override
    public void setBelongsTo(TrainingInfo trainingInfo) {
        $proxy.set(BELONGS_TO, trainingInfo);
    }

    /**
     * Returns null until the store has assigned a key to this instance.
     */
    @Override
    public Long getLocalId() {
        return $proxy.get(LOCAL_ID);
    }

    @Override
    public Long getId() {
        return $proxy.get(ID);
    }

    @Override
    public void setId(Long id) {
        $proxy.set(ID, id);
    }

    @Override
    public String getColor() {
        return $proxy.get(COLOR);
    }

    @Override
    public void setColor(String color) {
        $proxy.set(COLOR, color);
    }

    @Override
    public String getName() {
        return $proxy.get(NAME);
    }

    @Override
    public void setName(String name) {
        $proxy.set(NAME, name);
    }

    /**
     * Equality and hashing both defer to the proxy, so they stay consistent with each other. An
     * object that implements Company but is not a CompanyEntity never equals this one.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CompanyEntity && ((CompanyEntity) o).$proxy.equals(this.$proxy);
    }

    @Override
    public int hashCode() {
        return $proxy.hashCode();
    }

    /**
     * Delegates to the proxy, so the text comes from the entity's attribute values rather than
     * from these fields.
     */
    @Override
    public String toString() {
        return $proxy.toString();
    }
}
