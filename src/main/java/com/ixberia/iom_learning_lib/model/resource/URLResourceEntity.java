/*
 * Gives requery the full mapping for URLResource. Static attribute descriptors tell the library
 * how to read and write each field, which state slot tracks it, and how the self-referencing
 * parent and children relation is keyed on LOCAL_ID. $TYPE gathers those descriptors, creates new
 * instances and hands out each instance's proxy. Every public getter and setter goes through that
 * per-instance $proxy rather than the fields, so the library can track loaded and changed values.
 * The constructor hooks the proxy's insert events to beforeInsert and afterInsert of the base
 * class, which is how the children of a collection get saved after their parent.
 */
package com.ixberia.iom_learning_lib.model.resource;

import io.requery.CascadeAction;
import io.requery.Persistable;
import io.requery.ReferentialAction;
import io.requery.meta.Attribute;
import io.requery.meta.AttributeBuilder;
import io.requery.meta.Cardinality;
import io.requery.meta.ListAttributeBuilder;
import io.requery.meta.NumericAttribute;
import io.requery.meta.QueryAttribute;
import io.requery.meta.QueryExpression;
import io.requery.meta.StringAttribute;
import io.requery.meta.Type;
import io.requery.meta.TypeBuilder;
import io.requery.proxy.BooleanProperty;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.PostInsertListener;
import io.requery.proxy.PreInsertListener;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;

import java.util.List;

/** The generated entity type for {@link URLResource}. */
public class URLResourceEntity extends URLResource implements Persistable {

    /**
     * The {@link QueryExpression} or {@link Attribute} for the `parent_id` foreign key referencing
     * {@link URLResource}.
     */
    public static final QueryExpression<Long> PARENT_ID = new AttributeBuilder<>("parent",
            Long.class)
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setForeignKey(true)
            .setReferencedClass(URLResourceEntity.class)
            .setReferencedAttribute(new Supplier<Attribute>(){
        // LOCAL_ID is initialized further down in this class, and static fields are set in textual
        // order, so the referenced attribute is handed over through a Supplier that is read only
        // once requery needs it.
        @Override
        public Attribute get(){
            // PARENT_ID is registered with addExpression, not addAttribute, so it serves queries
            // on the raw parent key. For example, a condition that PARENT_ID equals 5 selects the
            // children of the resource whose local id is 5; the CASCADE actions make deleting or
            // re-keying a parent row do the same to its child rows.
            return LOCAL_ID;
        }
    })
            .setDeleteAction(ReferentialAction.CASCADE)
            .setUpdateAction(ReferentialAction.CASCADE)
            .setCascadeAction(CascadeAction.SAVE)
            .build();

    /**
     * The {@link Attribute} for the 'parent' foreign key attribute mapping of {@link URLResource}. */
    public static final QueryAttribute<URLResourceEntity, URLResource> PARENT = new AttributeBuilder<URLResourceEntity, URLResource>("parent", URLResource.class)
            .setProperty(new Property<URLResourceEntity, URLResource>() {
        // These accessors touch the field directly and skip the proxy. requery uses them to load
        // and read raw values, while the public getParent and setParent go through the proxy.
        @Override
        public URLResource get(URLResourceEntity target) {
            return target.parent;
        }
        @Override
        public void set(URLResourceEntity target, URLResource value) {
            target.parent = value;
        }
    })
            .setPropertyName("parent")
            .setPropertyState(new Property<URLResourceEntity, PropertyState>() {
        // Each attribute has its own PropertyState slot, which requery reads and writes to know
        // whether the value has been fetched or changed and must be written back.
        @Override
        public PropertyState get(URLResourceEntity target) {
            return target.$parent_state;
        }
        @Override
        public void set(URLResourceEntity target, PropertyState value) {
            target.$parent_state = value;
        }
    })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setForeignKey(true)
            .setReferencedClass(URLResourceEntity.class)
            .setReferencedAttribute(new Supplier<Attribute>(){
        // This is the same deferred reference as in PARENT_ID, because LOCAL_ID is not yet built
        // while PARENT is being initialized.
        @Override
        public Attribute get(){
            return LOCAL_ID;
        }
    })
            .setDeleteAction(ReferentialAction.CASCADE)
            .setUpdateAction(ReferentialAction.CASCADE)
            .setCascadeAction(CascadeAction.SAVE)
            .setCardinality(Cardinality.MANY_TO_ONE)
            .build();

    /**
     * The {@link Attribute} for the 'children' list attribute mapping of {@link URLResource}. */
    public static final Attribute<URLResourceEntity, List<URLResource>> CHILDREN = new ListAttributeBuilder<URLResourceEntity, List<URLResource>, URLResource>("children", List.class, URLResource.class)
            .setProperty(new Property<URLResourceEntity, List<URLResource>>() {
        // The list is read-only because it is not a column of this table; its rows are written and
        // removed through the SAVE and DELETE cascades set below.
        @Override
        public List<URLResource> get(URLResourceEntity target) {
            return target.children;
        }
        @Override
        public void set(URLResourceEntity target, List<URLResource> value) {
            target.children = value;
        }
    })
            .setPropertyName("children")
            .setPropertyState(new Property<URLResourceEntity, PropertyState>() {
        @Override
        public PropertyState get(URLResourceEntity target) {
            return target.$children_state;
        }
        @Override
        public void set(URLResourceEntity target, PropertyState value) {
            target.$children_state = value;
        }
    })
            .setGenerated(false)
            .setReadOnly(true)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setCascadeAction(CascadeAction.SAVE, CascadeAction.DELETE)
            .setCardinality(Cardinality.ONE_TO_MANY)
            .setMappedAttribute(new Supplier<Attribute>(){
        // This ties the list to PARENT: the children are the rows whose parent foreign key holds
        // this row's local id.
        @Override
        public Attribute get(){
            return PARENT;
        }
    })
            .build();

    /**
     * The {@link Attribute} for the 'localId' attribute mapping of {@link URLResource}. */
    public static final NumericAttribute<URLResourceEntity, Long> LOCAL_ID = new AttributeBuilder<URLResourceEntity, Long>("localId", Long.class)
            .setProperty(new Property<URLResourceEntity, Long>() {
        // The key is generated and read-only, so the database assigns it on insert and the
        // abstract base declares no setter for it; before insert it stays null.
        @Override
        public Long get(URLResourceEntity target) {
            return target.localId;
        }
        @Override
        public void set(URLResourceEntity target, Long value) {
            target.localId = value;
        }
    })
            .setPropertyName("localId")
            .setPropertyState(new Property<URLResourceEntity, PropertyState>() {
        @Override
        public PropertyState get(URLResourceEntity target) {
            return target.$localId_state;
        }
        @Override
        public void set(URLResourceEntity target, PropertyState value) {
            target.$localId_state = value;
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
     * The {@link Attribute} for the 'webLink' attribute mapping of {@link URLResource}. */
    public static final QueryAttribute<URLResourceEntity, Boolean> WEB_LINK = new AttributeBuilder<URLResourceEntity, Boolean>("webLink", boolean.class)
            .setProperty(new BooleanProperty<URLResourceEntity>() {
        // BooleanProperty adds primitive getBoolean and setBoolean so requery can move the value
        // without boxing. The column is defined as INT DEFAULT 0, so a row inserted without this
        // value reads back as false.
        @Override
        public Boolean get(URLResourceEntity target) {
            return target.webLink;
        }
        @Override
        public void set(URLResourceEntity target, Boolean value) {
            // A null coming from a NULL column is ignored. The field keeps its current value,
            // which is false for a new instance, so the boxed getter never yields null.
            if (value != null) {
                target.webLink = value;
            }
        }
        @Override
        public boolean getBoolean(URLResourceEntity target) {
            return target.webLink;
        }
        @Override
        public void setBoolean(URLResourceEntity target, boolean value) {
            target.webLink = value;
        }
    })
            .setPropertyName("webLink")
            .setPropertyState(new Property<URLResourceEntity, PropertyState>() {
        @Override
        public PropertyState get(URLResourceEntity target) {
            return target.$webLink_state;
        }
        @Override
        public void set(URLResourceEntity target, PropertyState value) {
            target.$webLink_state = value;
        }
    })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setDefinition("INT DEFAULT 0")
            .build();

    /**
     * The {@link Attribute} for the 'collection' attribute mapping of {@link URLResource}. */
    public static final QueryAttribute<URLResourceEntity, Boolean> COLLECTION = new AttributeBuilder<URLResourceEntity, Boolean>("collection", boolean.class)
            .setProperty(new BooleanProperty<URLResourceEntity>() {
        // COLLECTION is built like WEB_LINK, with the same null-ignoring setter and INT DEFAULT 0
        // column. beforeInsert sets it from whether children exist, so a resource with two
        // children stores 1 and one with none stores 0.
        @Override
        public Boolean get(URLResourceEntity target) {
            return target.collection;
        }
        @Override
        public void set(URLResourceEntity target, Boolean value) {
            if (value != null) {
                target.collection = value;
            }
        }
        @Override
        public boolean getBoolean(URLResourceEntity target) {
            return target.collection;
        }
        @Override
        public void setBoolean(URLResourceEntity target, boolean value) {
            target.collection = value;
        }
    })
            .setPropertyName("collection")
            .setPropertyState(new Property<URLResourceEntity, PropertyState>() {
        @Override
        public PropertyState get(URLResourceEntity target) {
            return target.$collection_state;
        }
        @Override
        public void set(URLResourceEntity target, PropertyState value) {
            target.$collection_state = value;
        }
    })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setDefinition("INT DEFAULT 0")
            .build();

    /**
     * The {@link Attribute} for the 'id' attribute mapping of {@link URLResource}. */
    public static final NumericAttribute<URLResourceEntity, Long> ID = new AttributeBuilder<URLResourceEntity, Long>("id", Long.class)
            .setProperty(new Property<URLResourceEntity, Long>() {
        // ID is a plain nullable number kept apart from the generated LOCAL_ID key; nothing here
        // makes it unique or fills it in.
        @Override
        public Long get(URLResourceEntity target) {
            return target.id;
        }
        @Override
        public void set(URLResourceEntity target, Long value) {
            target.id = value;
        }
    })
            .setPropertyName("id")
            .setPropertyState(new Property<URLResourceEntity, PropertyState>() {
        @Override
        public PropertyState get(URLResourceEntity target) {
            return target.$id_state;
        }
        @Override
        public void set(URLResourceEntity target, PropertyState value) {
            target.$id_state = value;
        }
    })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildNumeric();

    /**
     * The {@link Attribute} for the 'url' attribute mapping of {@link URLResource}. */
    public static final StringAttribute<URLResourceEntity, String> URL = new AttributeBuilder<URLResourceEntity, String>("url", String.class)
            .setProperty(new Property<URLResourceEntity, String>() {
        // URL, LABEL, FILE_PATH and MIME_TYPE are built with buildString, which gives string query
        // operators such as like on these columns.
        @Override
        public String get(URLResourceEntity target) {
            return target.url;
        }
        @Override
        public void set(URLResourceEntity target, String value) {
            target.url = value;
        }
    })
            .setPropertyName("url")
            .setPropertyState(new Property<URLResourceEntity, PropertyState>() {
        @Override
        public PropertyState get(URLResourceEntity target) {
            return target.$url_state;
        }
        @Override
        public void set(URLResourceEntity target, PropertyState value) {
            target.$url_state = value;
        }
    })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildString();

    /**
     * The {@link Attribute} for the 'label' attribute mapping of {@link URLResource}. */
    public static final StringAttribute<URLResourceEntity, String> LABEL = new AttributeBuilder<URLResourceEntity, String>("label", String.class)
            .setProperty(new Property<URLResourceEntity, String>() {
        // toString in the base class returns getLabel, so an unlabelled resource returns null from
        // toString.
        @Override
        public String get(URLResourceEntity target) {
            return target.label;
        }
        @Override
        public void set(URLResourceEntity target, String value) {
            target.label = value;
        }
    })
            .setPropertyName("label")
            .setPropertyState(new Property<URLResourceEntity, PropertyState>() {
        @Override
        public PropertyState get(URLResourceEntity target) {
            return target.$label_state;
        }
        @Override
        public void set(URLResourceEntity target, PropertyState value) {
            target.$label_state = value;
        }
    })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildString();

    /**
     * The {@link Attribute} for the 'filePath' attribute mapping of {@link URLResource}. */
    public static final StringAttribute<URLResourceEntity, String> FILE_PATH = new AttributeBuilder<URLResourceEntity, String>("filePath", String.class)
            .setProperty(new Property<URLResourceEntity, String>() {
        @Override
        public String get(URLResourceEntity target) {
            return target.filePath;
        }
        @Override
        public void set(URLResourceEntity target, String value) {
            target.filePath = value;
        }
    })
            .setPropertyName("filePath")
            .setPropertyState(new Property<URLResourceEntity, PropertyState>() {
        @Override
        public PropertyState get(URLResourceEntity target) {
            return target.$filePath_state;
        }
        @Override
        public void set(URLResourceEntity target, PropertyState value) {
            target.$filePath_state = value;
        }
    })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildString();

    /**
     * The {@link Attribute} for the 'mimeType' attribute mapping of {@link URLResource}. */
    public static final StringAttribute<URLResourceEntity, String> MIME_TYPE = new AttributeBuilder<URLResourceEntity, String>("mimeType", String.class)
            .setProperty(new Property<URLResourceEntity, String>() {
        @Override
        public String get(URLResourceEntity target) {
            return target.mimeType;
        }
        @Override
        public void set(URLResourceEntity target, String value) {
            target.mimeType = value;
        }
    })
            .setPropertyName("mimeType")
            .setPropertyState(new Property<URLResourceEntity, PropertyState>() {
        @Override
        public PropertyState get(URLResourceEntity target) {
            return target.$mimeType_state;
        }
        @Override
        public void set(URLResourceEntity target, PropertyState value) {
            target.$mimeType_state = value;
        }
    })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildString();

    /**
     * The {@link io.requery.meta.Type} for {@link URLResource} which is associated with
     * entities of this concrete type.
     *
     * @see io.requery.meta.Type */
    public static final Type<URLResourceEntity> $TYPE =
            new TypeBuilder<>(URLResourceEntity.class, "URLResource")
            .setBaseType(URLResource.class)
            .setCacheable(true)
            .setImmutable(false)
            .setReadOnly(false)
            .setStateless(false)
            .setView(false)
            .setFactory(new Supplier<URLResourceEntity>(){
        // requery calls this factory to create an empty instance when it materializes a row; each
        // new instance registers its own insert listeners in its constructor.
        @Override
        public URLResourceEntity get() {
            return new URLResourceEntity();
        }
    })
            .setProxyProvider(new Function<URLResourceEntity, EntityProxy<URLResourceEntity>>(){
        // Gives requery the proxy that belongs to each entity, so all tracked state lives in that
        // entity's own $proxy.
        @Override
        public EntityProxy<URLResourceEntity> apply(URLResourceEntity entity) {
            return entity.$proxy;
        }
    })
            .addAttribute(COLLECTION)
            .addAttribute(PARENT)
            .addAttribute(WEB_LINK)
            .addAttribute(LABEL)
            .addAttribute(ID)
            .addAttribute(FILE_PATH)
            .addAttribute(LOCAL_ID)
            .addAttribute(URL)
            .addAttribute(MIME_TYPE)
            .addAttribute(CHILDREN)
            .addExpression(PARENT_ID)
                .build();

    
    /**
     * Each instance builds its proxy against the static $TYPE, which is already complete once any
     * instance exists. Marking it transient keeps it out of the Java serialization of the
     * Serializable base.
     */
    private final transient EntityProxy<URLResourceEntity> $proxy = new EntityProxy<>(this, $TYPE);
    
    /**
     * There is one state slot per mapped attribute, read and written only through the
     * setPropertyState accessors above.
     */
    private PropertyState $parent_state;
    private PropertyState $webLink_state;
    private PropertyState $collection_state;
    private PropertyState $id_state;
    private PropertyState $url_state;
    private PropertyState $label_state;
    private PropertyState $filePath_state;
    private PropertyState $mimeType_state;
    private PropertyState $children_state;
    private PropertyState $localId_state;

    /**
     * The listeners ignore their argument and call this instance, which is the same object because
     * each proxy belongs to one entity. For a resource holding two children, beforeInsert stores
     * them and sets collection to true; once the row has its local id, afterInsert points both
     * children at it and saves them. With no children, collection is false and afterInsert does
     * nothing.
     */
    public URLResourceEntity() {
        // Route the proxy's insert callbacks to the lifecycle methods of URLResource
        $proxy.modifyListeners().addPreInsertListener(new PreInsertListener<URLResourceEntity>() {
            @Override
            public void preInsert(URLResourceEntity entity) {
                URLResourceEntity.this.beforeInsert();
            }
        });
        $proxy.modifyListeners().addPostInsertListener(new PostInsertListener<URLResourceEntity>() {
            @Override
            public void postInsert(URLResourceEntity entity) {
                // This runs only after the insert, when LOCAL_ID has been generated, so the
                // children saved there can hold a valid parent key.
                URLResourceEntity.this.afterInsert();
            }
        });
    }
    
    /**
     * @return value of {@link #parent} link to the parent resource.
     */
    @Override
    public URLResource getParent() {
        // Reads through the proxy, which consults $parent_state rather than returning the field
        // directly.
        return $proxy.get(PARENT);
    }
    
    /**
     * Sets the value of {@link #parent}
     *
     * @param value to set
     */
    @Override
    public void setParent(URLResource value) {
        // afterInsert calls this on each child; going through the proxy records the change so the
        // new parent key is written when the child is saved.
        $proxy.set(PARENT, value);
    }
    
    /**
     * @return value of {@link #children} link to the children resources.
     */
    @Override
    public List<URLResource> getChildren() {
        // beforeInsert reads this to decide collection; a null or empty list leaves the resource a
        // non-collection.
        return $proxy.get(CHILDREN);
    }
    
    
    /**
     * @return value of {@link #localId} id key
     */
    @Override
    public Long getLocalId() {
        // Returns null until the database assigns the generated key on insert.
        return $proxy.get(LOCAL_ID);
    }

    public List<URLResource> getTransientChildren() {
        return transientChildren;
    }

    /**
     * Writes the holder directly; a value set here before an insert is replaced, because
     * beforeInsert overwrites it from getChildren.
     */
    public void setTransientChildren(List<URLResource> transientChildren) {
        this.transientChildren = transientChildren;
    }

    /**
     * @return value of {@link #webLink}.
     */
    @Override
    public boolean isWebLink() {
        // The WEB_LINK getter boxes a primitive field, so this value comes back as false when the
        // flag was never set.
        return $proxy.get(WEB_LINK);
    }
    
    /**
     * Sets the value of {@link #webLink}
     *
     * @param value to set
     */
    @Override
    public void setWebLink(boolean value) {
        // Going through the proxy marks webLink as modified so an update writes it.
        $proxy.set(WEB_LINK, value);
    }
    
    /**
     * @return value of {@link #collection}.
     */
    @Override
    public boolean isCollection() {
        // afterInsert uses this to decide whether children must be saved; it holds the value that
        // beforeInsert set just before the insert.
        return $proxy.get(COLLECTION);
    }
    
    /**
     * Sets the value of {@link #collection}
     *
     * @param value to set
     */
    @Override
    public void setCollection(boolean value) {
        // beforeInsert calls this, so any value set by hand is overwritten when the resource is
        // inserted.
        $proxy.set(COLLECTION, value);
    }
    
    
    /**
     * @return value of {@link #id}.
     */
    @Override
    public Long getId() {
        // Unlike getLocalId, this value is never generated by the database, because ID is built
        // with setGenerated(false).
        return $proxy.get(ID);
    }
    
    /**
     * Sets the value of {@link #id}
     *
     * @param value to set
     */
    @Override
    public void setId(Long value) {
        $proxy.set(ID, value);
    }
    
    
    /**
     * @return value of {@link #url}.
     */
    @Override
    public String getUrl() {
        return $proxy.get(URL);
    }
    
    /**
     * Sets the value of {@link #url}
     *
     * @param value to set
     */
    @Override
    public void setUrl(String value) {
        // Like every setter here, this goes through the proxy so requery knows the attribute
        // changed; writing the field directly would leave its state untouched.
        $proxy.set(URL, value);
    }
    
    
    /**
     * @return value of {@link #label}.
     */
    @Override
    public String getLabel() {
        return $proxy.get(LABEL);
    }
    
    /**
     * Sets the value of {@link #label}
     *
     * @param value to set
     */
    @Override
    public void setLabel(String value) {
        $proxy.set(LABEL, value);
    }
    
    
    /**
     * @return value of {@link #filePath}.
     */
    @Override
    public String getFilePath() {
        return $proxy.get(FILE_PATH);
    }
    
    /**
     * Sets the value of {@link #filePath}
     *
     * @param value to set
     */
    @Override
    public void setFilePath(String value) {
        $proxy.set(FILE_PATH, value);
    }
    
    
    /**
     * @return value of {@link #mimeType}.
     */
    @Override
    public String getMimeType() {
        return $proxy.get(MIME_TYPE);
    }
    
    /**
     * Sets the value of {@link #mimeType}
     *
     * @param value to set
     */
    @Override
    public void setMimeType(String value) {
        $proxy.set(MIME_TYPE, value);
    }
    
    /**
     * Equality compares the proxies, which carry each entity's attribute values and state; any
     * object that is not a URLResourceEntity is unequal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof URLResourceEntity &&
            ((URLResourceEntity) obj).$proxy.equals(this.$proxy);
    }
    
    /**
     * The hash is taken from the same proxy as equals, so equal entities give equal hash codes.
     */
    @Override
    public int hashCode() {
        return $proxy.hashCode();
    }
    
}
