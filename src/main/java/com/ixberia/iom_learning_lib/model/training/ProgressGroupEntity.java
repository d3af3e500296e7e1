/*
 * Maps the ProgressGroup class onto a requery table. Each static attribute pairs a value accessor
 * and a PropertyState accessor for one field with its column options, and $TYPE gathers all of
 * them along with a factory and a proxy lookup. Every instance creates an EntityProxy over $TYPE,
 * and the public getters and setters go through that proxy, so requery sees each read and write
 * and can track changes and load values. The constructor hooks insert events to the base class's
 * prePersist and postPersist, and equals, hashCode and toString all delegate to the proxy.
 */
package com.ixberia.iom_learning_lib.model.training;

import com.ixberia.iom_learning_lib.model.enums.BoxStatus;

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

public class ProgressGroupEntity extends ProgressGroup implements Persistable {

    /**
     * Read-only one-to-many list whose owning side is LearningCardEntity.PROGRESS_GROUP. The list
     * is filled from the cards' foreign key rather than from a column in this table, and the
     * DELETE cascade makes deleting a group also delete its cards. The Supplier reads the other
     * class's static field only when requery asks for it, so neither class's static initializer
     * has to run first.
     */
    public static final Attribute<ProgressGroupEntity, List<LearningCard>> LEARNING_CARDS = new ListAttributeBuilder<ProgressGroupEntity, List<LearningCard>, LearningCard>("learningCards", List.class, LearningCard.class)
            .setProperty(new Property<ProgressGroupEntity, List<LearningCard>>() {
                @Override
                public List<LearningCard> get(ProgressGroupEntity obj) {
                    return obj.learningCards;
                }

                @Override
                public void set(ProgressGroupEntity obj, List<LearningCard> value) {
                    obj.learningCards = value;
                }
            })
            .setPropertyName("learningCards")
            .setPropertyState(new Property<ProgressGroupEntity, PropertyState>() {
                @Override
                public PropertyState get(ProgressGroupEntity obj) {
                    return obj.$learningCards_state;
                }

                @Override
                public void set(ProgressGroupEntity obj, PropertyState value) {
                    obj.$learningCards_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(true)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setCascadeAction(CascadeAction.DELETE)
            .setCardinality(Cardinality.ONE_TO_MANY)
            .setMappedAttribute(new Supplier<Attribute>() {

                @Override
                public Attribute get() {
                    return LearningCardEntity.PROGRESS_GROUP;
                }
            })
            .build();
    /**
     * Nullable Long that is also indexed under the index name "next", so queries filtering on it
     * can use that index.
     */
    public static final NumericAttribute<ProgressGroupEntity, Long> NEXT_ID = new AttributeBuilder<ProgressGroupEntity, Long>("nextId", Long.class)
            .setProperty(new Property<ProgressGroupEntity, Long>() {
                @Override
                public Long get(ProgressGroupEntity obj) {
                    return obj.nextId;
                }

                @Override
                public void set(ProgressGroupEntity obj, Long value) {
                    obj.nextId = value;
                }
            })
            .setPropertyName("nextId")
            .setPropertyState(new Property<ProgressGroupEntity, PropertyState>() {
                @Override
                public PropertyState get(ProgressGroupEntity obj) {
                    return obj.$nextId_state;
                }

                @Override
                public void set(ProgressGroupEntity obj, PropertyState value) {
                    obj.$nextId_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setIndexed(true)
            .setIndexNames("next")
            .buildNumeric();
    /**
     * Covers the same "training" foreign-key column as TRAINING but has no Property, so no field
     * backs it. It is registered with addExpression, which lets queries compare the raw Long key
     * without loading a Training. CASCADE delete and update make the database remove or re-key
     * these rows when the referenced TrainingEntity.ID row changes.
     */
    public static final QueryExpression<Long> TRAINING_ID = new AttributeBuilder<ProgressGroupEntity, Long>("training", Long.class)
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setForeignKey(true)
            .setReferencedClass(TrainingEntity.class)
            .setReferencedAttribute(new Supplier<Attribute>() {

                @Override
                public Attribute get() {
                    return TrainingEntity.ID;
                }
            })
            .setDeleteAction(ReferentialAction.CASCADE)
            .setUpdateAction(ReferentialAction.CASCADE)
            .setCascadeAction(CascadeAction.SAVE)
            .setMappedAttribute(new Supplier<Attribute>() {

                @Override
                public Attribute get() {
                    return TrainingEntity.PROGRESS_GROUPS;
                }
            })
            .build();
    /**
     * Many-to-one side of TrainingEntity.PROGRESS_GROUPS, stored as a foreign key to
     * TrainingEntity.ID. The SAVE cascade means saving a group also saves the Training it points
     * to.
     */
    public static final QueryAttribute<ProgressGroupEntity, Training> TRAINING = new AttributeBuilder<ProgressGroupEntity, Training>("training", Training.class)
            .setProperty(new Property<ProgressGroupEntity, Training>() {
                @Override
                public Training get(ProgressGroupEntity obj) {
                    return obj.training;
                }

                @Override
                public void set(ProgressGroupEntity obj, Training value) {
                    obj.training = value;
                }
            })
            .setPropertyName("training")
            .setPropertyState(new Property<ProgressGroupEntity, PropertyState>() {
                @Override
                public PropertyState get(ProgressGroupEntity obj) {
                    return obj.$training_state;
                }

                @Override
                public void set(ProgressGroupEntity obj, PropertyState value) {
                    obj.$training_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setForeignKey(true)
            .setReferencedClass(TrainingEntity.class)
            .setReferencedAttribute(new Supplier<Attribute>() {

                @Override
                public Attribute get() {
                    return TrainingEntity.ID;
                }
            })
            .setDeleteAction(ReferentialAction.CASCADE)
            .setUpdateAction(ReferentialAction.CASCADE)
            .setCascadeAction(CascadeAction.SAVE)
            .setCardinality(Cardinality.MANY_TO_ONE)
            .setMappedAttribute(new Supplier<Attribute>() {

                @Override
                public Attribute get() {
                    return TrainingEntity.PROGRESS_GROUPS;
                }
            })
            .build();
    /**
     * Backed by a primitive boolean with a schema default of "true". BooleanProperty adds unboxed
     * getBoolean/setBoolean, so requery can read and write the field without boxing.
     */
    public static final QueryAttribute<ProgressGroupEntity, Boolean> FINAL_EXAM_GROUP = new AttributeBuilder<ProgressGroupEntity, Boolean>("finalExamGroup", boolean.class)
            .setProperty(new BooleanProperty<ProgressGroupEntity>() {
                @Override
                public boolean getBoolean(ProgressGroupEntity obj) {
                    return obj.finalExamGroup;
                }

                @Override
                public void setBoolean(ProgressGroupEntity obj, boolean value) {
                    obj.finalExamGroup = value;
                }

                @Override
                public Boolean get(ProgressGroupEntity obj) {
                    return obj.finalExamGroup;
                }

                @Override
                public void set(ProgressGroupEntity obj, Boolean value) {
                    // The field is primitive and cannot hold null, so a null value is ignored and
                    // the field keeps whatever it held before.
                    if (value != null)
                        obj.finalExamGroup = value;
                }
            })
            .setPropertyName("finalExamGroup")
            .setPropertyState(new Property<ProgressGroupEntity, PropertyState>() {
                @Override
                public PropertyState get(ProgressGroupEntity obj) {
                    return obj.$finalExamGroup_state;
                }

                @Override
                public void set(ProgressGroupEntity obj, PropertyState value) {
                    obj.$finalExamGroup_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setDefaultValue("true")
            .build();
    /**
     * Primary key. setGenerated(false) means the database does not assign it, so the value has to
     * be set on the Java side before the row is inserted.
     */
    public static final NumericAttribute<ProgressGroupEntity, Long> ID = new AttributeBuilder<ProgressGroupEntity, Long>("id", Long.class)
            .setProperty(new Property<ProgressGroupEntity, Long>() {
                @Override
                public Long get(ProgressGroupEntity obj) {
                    return obj.id;
                }

                @Override
                public void set(ProgressGroupEntity obj, Long value) {
                    obj.id = value;
                }
            })
            .setPropertyName("id")
            .setPropertyState(new Property<ProgressGroupEntity, PropertyState>() {
                @Override
                public PropertyState get(ProgressGroupEntity obj) {
                    return obj.$id_state;
                }

                @Override
                public void set(ProgressGroupEntity obj, PropertyState value) {
                    obj.$id_state = value;
                }
            })
            .setKey(true)
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildNumeric();
    /**
     * Nullable column holding a BoxStatus enum value; it is read and written through the proxy
     * like the other plain attributes.
     */
    public static final QueryAttribute<ProgressGroupEntity, BoxStatus> STATUS = new AttributeBuilder<ProgressGroupEntity, BoxStatus>("status", BoxStatus.class)
            .setProperty(new Property<ProgressGroupEntity, BoxStatus>() {
                @Override
                public BoxStatus get(ProgressGroupEntity obj) {
                    return obj.status;
                }

                @Override
                public void set(ProgressGroupEntity obj, BoxStatus value) {
                    obj.status = value;
                }
            })
            .setPropertyName("status")
            .setPropertyState(new Property<ProgressGroupEntity, PropertyState>() {
                @Override
                public PropertyState get(ProgressGroupEntity obj) {
                    return obj.$status_state;
                }

                @Override
                public void set(ProgressGroupEntity obj, PropertyState value) {
                    obj.$status_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .build();
    /**
     * buildNumeric returns a NumericAttribute, which gives queries numeric comparison and ordering
     * on this column. The same applies to the other Long and Float attributes built this way.
     */
    public static final NumericAttribute<ProgressGroupEntity, Long> DELAY_IN_MINUTES = new AttributeBuilder<ProgressGroupEntity, Long>("delayInMinutes", Long.class)
            .setProperty(new Property<ProgressGroupEntity, Long>() {
                @Override
                public Long get(ProgressGroupEntity obj) {
                    return obj.delayInMinutes;
                }

                @Override
                public void set(ProgressGroupEntity obj, Long value) {
                    obj.delayInMinutes = value;
                }
            })
            .setPropertyName("delayInMinutes")
            .setPropertyState(new Property<ProgressGroupEntity, PropertyState>() {
                @Override
                public PropertyState get(ProgressGroupEntity obj) {
                    return obj.$delayInMinutes_state;
                }

                @Override
                public void set(ProgressGroupEntity obj, PropertyState value) {
                    obj.$delayInMinutes_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildNumeric();
    /**
     * Nullable Long column with no index; requery does not generate its value.
     */
    public static final NumericAttribute<ProgressGroupEntity, Long> OPENING_TIME = new AttributeBuilder<ProgressGroupEntity, Long>("openingTime", Long.class)
            .setProperty(new Property<ProgressGroupEntity, Long>() {
                @Override
                public Long get(ProgressGroupEntity obj) {
                    return obj.openingTime;
                }

                @Override
                public void set(ProgressGroupEntity obj, Long value) {
                    obj.openingTime = value;
                }
            })
            .setPropertyName("openingTime")
            .setPropertyState(new Property<ProgressGroupEntity, PropertyState>() {
                @Override
                public PropertyState get(ProgressGroupEntity obj) {
                    return obj.$openingTime_state;
                }

                @Override
                public void set(ProgressGroupEntity obj, PropertyState value) {
                    obj.$openingTime_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildNumeric();
    /**
     * Nullable Long column configured the same way as OPENING_TIME.
     */
    public static final NumericAttribute<ProgressGroupEntity, Long> COMPLETION_TIME = new AttributeBuilder<ProgressGroupEntity, Long>("completionTime", Long.class)
            .setProperty(new Property<ProgressGroupEntity, Long>() {
                @Override
                public Long get(ProgressGroupEntity obj) {
                    return obj.completionTime;
                }

                @Override
                public void set(ProgressGroupEntity obj, Long value) {
                    obj.completionTime = value;
                }
            })
            .setPropertyName("completionTime")
            .setPropertyState(new Property<ProgressGroupEntity, PropertyState>() {
                @Override
                public PropertyState get(ProgressGroupEntity obj) {
                    return obj.$completionTime_state;
                }

                @Override
                public void set(ProgressGroupEntity obj, PropertyState value) {
                    obj.$completionTime_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildNumeric();
    /**
     * Float column; a null field stores NULL because the attribute is nullable.
     */
    public static final NumericAttribute<ProgressGroupEntity, Float> PERCENTAGE = new AttributeBuilder<ProgressGroupEntity, Float>("percentage", Float.class)
            .setProperty(new Property<ProgressGroupEntity, Float>() {
                @Override
                public Float get(ProgressGroupEntity obj) {
                    return obj.percentage;
                }

                @Override
                public void set(ProgressGroupEntity obj, Float value) {
                    obj.percentage = value;
                }
            })
            .setPropertyName("percentage")
            .setPropertyState(new Property<ProgressGroupEntity, PropertyState>() {
                @Override
                public PropertyState get(ProgressGroupEntity obj) {
                    return obj.$percentage_state;
                }

                @Override
                public void set(ProgressGroupEntity obj, PropertyState value) {
                    obj.$percentage_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildNumeric();
    /**
     * Entity type for the "ProgressGroup" table. Static fields initialize in the order they
     * appear, so this must stay below every attribute it adds; if it were moved above them,
     * addAttribute would receive nulls. The factory supplies empty instances when requery builds
     * objects from rows, and the proxy provider hands back each instance's own $proxy.
     */
    public static final Type<ProgressGroupEntity> $TYPE = new TypeBuilder<ProgressGroupEntity>(ProgressGroupEntity.class, "ProgressGroup")
            .setBaseType(ProgressGroup.class)
            .setCacheable(true)
            .setImmutable(false)
            .setReadOnly(false)
            .setStateless(false)
            .setView(false)
            .setFactory(new Supplier<ProgressGroupEntity>() {

                @Override
                public ProgressGroupEntity get() {
                    return new ProgressGroupEntity();
                }
            })
            .setProxyProvider(new Function<ProgressGroupEntity, EntityProxy<ProgressGroupEntity>>() {

                @Override
                public EntityProxy<ProgressGroupEntity> apply(ProgressGroupEntity proxy) {
                    return proxy.$proxy;
                }
            })
            .addAttribute(OPENING_TIME)
            .addAttribute(STATUS)
            .addAttribute(NEXT_ID)
            .addAttribute(LEARNING_CARDS)
            .addAttribute(FINAL_EXAM_GROUP)
            .addAttribute(ID)
            .addAttribute(COMPLETION_TIME)
            .addAttribute(PERCENTAGE)
            .addAttribute(DELAY_IN_MINUTES)
            .addAttribute(TRAINING)
            .addExpression(TRAINING_ID)
            .build();
    /**
     * Marked transient so Java serialization skips it. It is final and assigned once in the
     * instance initializer, so every instance carries exactly one proxy, tied to $TYPE.
     */
    private final transient EntityProxy<ProgressGroupEntity> $proxy;
    /**
     * Holds one PropertyState per attribute, reached only through that attribute's state Property.
     * Requery uses these to record whether a value is loaded, modified or still to be fetched.
     */
    private PropertyState $learningCards_state;
    private PropertyState $nextId_state;
    private PropertyState $training_state;
    private PropertyState $finalExamGroup_state;
    private PropertyState $id_state;
    private PropertyState $status_state;
    private PropertyState $delayInMinutes_state;
    private PropertyState $openingTime_state;
    private PropertyState $completionTime_state;
    private PropertyState $percentage_state;

    {
        // Instance initializers run before the constructor body, so $proxy already exists when the
        // constructor registers listeners on it.
        $proxy = new EntityProxy<ProgressGroupEntity>(this, $TYPE);
    }

    /**
     * Registers a pair of listeners on this instance's own proxy. As a result, the base class's
     * insert hooks run for every insert of this object, before and after the row is written.
     */
    public ProgressGroupEntity() {
        super();
        // Runs prePersist just before requery inserts the row, so values set there are included in
        // the INSERT.
        $proxy.modifyListeners().addPreInsertListener(new PreInsertListener<ProgressGroupEntity>() {
            @Override
            public void preInsert(ProgressGroupEntity entity) {
                ProgressGroupEntity.this.prePersist();
            }
        });
        // Runs postPersist once the row has been inserted.
        $proxy.modifyListeners().addPostInsertListener(new PostInsertListener<ProgressGroupEntity>() {
            @Override
            public void postInsert(ProgressGroupEntity entity) {
                ProgressGroupEntity.this.postPersist();
            }
        });
    }

    /**
     * There is no matching setter because the attribute is read-only. The list comes from the
     * proxy, which manages how it is loaded.
     */
    public List<LearningCard> getLearningCards() {
        return $proxy.get(LEARNING_CARDS);
    }

    public Long getNextId() {
        return $proxy.get(NEXT_ID);
    }

    public void setNextId(Long value) {
        $proxy.set(NEXT_ID, value);
    }

    public Training getTraining() {
        return $proxy.get(TRAINING);
    }

    public void setTraining(Training value) {
        $proxy.set(TRAINING, value);
    }

    /**
     * Reads the inherited temp field directly, without the proxy. temp has no attribute in $TYPE,
     * so it is neither tracked nor stored.
     */
    public List<LearningCard> getTemp() {
        return temp;
    }

    public void setTemp(List<LearningCard> temp) {
        this.temp = temp;
    }

    /**
     * The proxy returns a boxed Boolean, which is unboxed to the primitive return type here.
     */
    public boolean isFinalExamGroup() {
        return $proxy.get(FINAL_EXAM_GROUP);
    }

    /**
     * The boolean is boxed when passed to the proxy, so the null branch of the property setter is
     * never taken from here.
     */
    public void setFinalExamGroup(boolean value) {
        $proxy.set(FINAL_EXAM_GROUP, value);
    }

    public Long getId() {
        return $proxy.get(ID);
    }

    /**
     * Because ID is not generated, this setter (or code run before insert) is how the key gets its
     * value.
     */
    public void setId(Long value) {
        $proxy.set(ID, value);
    }

    public BoxStatus getStatus() {
        return $proxy.get(STATUS);
    }

    public void setStatus(BoxStatus value) {
        $proxy.set(STATUS, value);
    }

    public Long getDelayInMinutes() {
        return $proxy.get(DELAY_IN_MINUTES);
    }

    public void setDelayInMinutes(Long value) {
        $proxy.set(DELAY_IN_MINUTES, value);
    }

    public Long getOpeningTime() {
        return $proxy.get(OPENING_TIME);
    }

    public void setOpeningTime(Long value) {
        $proxy.set(OPENING_TIME, value);
    }

    public Long getCompletionTime() {
        return $proxy.get(COMPLETION_TIME);
    }

    public void setCompletionTime(Long value) {
        $proxy.set(COMPLETION_TIME, value);
    }

    public Float getPercentage() {
        return $proxy.get(PERCENTAGE);
    }

    public void setPercentage(Float value) {
        $proxy.set(PERCENTAGE, value);
    }

    /**
     * Two objects are equal only when the other is also a ProgressGroupEntity and their proxies
     * are equal. hashCode uses the same proxy, which keeps equals and hashCode consistent.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ProgressGroupEntity && ((ProgressGroupEntity) obj).$proxy.equals(this.$proxy);
    }

    @Override
    public int hashCode() {
        return $proxy.hashCode();
    }

    /**
     * Delegates to the proxy, which renders the entity's attribute values.
     */
    @Override
    public String toString() {
        return $proxy.toString();
    }
}
