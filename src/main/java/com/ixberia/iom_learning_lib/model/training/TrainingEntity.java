/*
 * Maps the Training model onto requery. Each static attribute carries accessors that reach the
 * inherited fields and a matching PropertyState slot. $TYPE combines these into the entity type,
 * together with a factory and a way to reach each instance's proxy. Every instance owns an
 * EntityProxy built from $TYPE, and all persisted getters and setters go through it. Inserts are
 * wrapped by listeners that call beforePersist and afterPersist. Equality, hashing and text form
 * are all taken from the proxy.
 */
package com.ixberia.iom_learning_lib.model.training;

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

public class TrainingEntity extends Training implements Persistable {

    /**
     * Query-only view of the same "training" column, typed as the raw Long key. It has no property
     * accessors and is registered with addExpression, not addAttribute, so queries can compare the
     * key column directly without going through the TrainingInfo object.
     */
    public static final QueryExpression<Long> TRAINING_ID = new AttributeBuilder<>(
        "training", Long.class)
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .setForeignKey(true)
        .setReferencedClass(TrainingInfoEntity.class)
        .setReferencedAttribute(new Supplier<Attribute>() {
            @Override
            public Attribute get() {
                return TrainingInfoEntity.ID;
            }
        })
        .setDeleteAction(ReferentialAction.CASCADE)
        .setUpdateAction(ReferentialAction.CASCADE)
        .setCascadeAction(CascadeAction.SAVE, CascadeAction.DELETE)
        .setMappedAttribute(new Supplier<Attribute>() {
            @Override
            public Attribute get() {
                return TrainingInfoEntity.TRAINING;
            }
        })
        .build();

    /**
     * Owning side of the one-to-one. This table holds the "training" foreign key to
     * TrainingInfoEntity.ID, with database ON DELETE/UPDATE CASCADE. The SAVE and DELETE cascade
     * actions make saving or deleting a Training also save or delete its TrainingInfo.
     * TrainingInfoEntity.TRAINING is named as the inverse side.
     */
    public static final QueryAttribute<TrainingEntity, TrainingInfo> TRAINING =
        new AttributeBuilder<TrainingEntity, TrainingInfo>("training", TrainingInfo.class)
            .setProperty(new Property<TrainingEntity, TrainingInfo>() {
                @Override
                public TrainingInfo get(TrainingEntity instance) {
                    return instance.training;
                }
                @Override
                public void set(TrainingEntity instance, TrainingInfo value) {
                    instance.training = value;
                }
            })
            .setPropertyName("training")
            .setPropertyState(new Property<TrainingEntity, PropertyState>() {
                @Override
                public PropertyState get(TrainingEntity instance) {
                    return instance.$training_state;
                }
                @Override
                public void set(TrainingEntity instance, PropertyState value) {
                    instance.$training_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setForeignKey(true)
            .setReferencedClass(TrainingInfoEntity.class)
            .setReferencedAttribute(new Supplier<Attribute>() {
                @Override
                public Attribute get() {
                    return TrainingInfoEntity.ID;
                }
            })
            .setDeleteAction(ReferentialAction.CASCADE)
            .setUpdateAction(ReferentialAction.CASCADE)
            .setCascadeAction(CascadeAction.SAVE, CascadeAction.DELETE)
            .setCardinality(Cardinality.ONE_TO_ONE)
            .setMappedAttribute(new Supplier<Attribute>() {
                @Override
                public Attribute get() {
                    return TrainingInfoEntity.TRAINING;
                }
            })
            .build();

    /**
     * Inverse one-to-many: the groups are found through ProgressGroupEntity.TRAINING, so this
     * table stores no column for them. Because the attribute is read-only, the class offers only a
     * getter. The DELETE cascade removes the groups along with the training, but saving a training
     * does not save them.
     */
    public static final Attribute<TrainingEntity, List<ProgressGroup>> PROGRESS_GROUPS =
        new ListAttributeBuilder<TrainingEntity, List<ProgressGroup>, ProgressGroup>("progressGroups", List.class, ProgressGroup.class)
            .setProperty(new Property<TrainingEntity, List<ProgressGroup>>() {
                @Override
                public List<ProgressGroup> get(TrainingEntity instance) {
                    return instance.progressGroups;
                }
                @Override
                public void set(TrainingEntity instance, List<ProgressGroup> value) {
                    instance.progressGroups = value;
                }
            })
            .setPropertyName("progressGroups")
            .setPropertyState(new Property<TrainingEntity, PropertyState>() {
                @Override
                public PropertyState get(TrainingEntity instance) {
                    return instance.$progressGroups_state;
                }
                @Override
                public void set(TrainingEntity instance, PropertyState value) {
                    instance.$progressGroups_state = value;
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
                    return ProgressGroupEntity.TRAINING;
                }
            })
            .build();

    /**
     * BooleanProperty adds getBoolean/setBoolean, so the proxy can move the primitive value
     * without boxing. The column is declared "INTEGER default 0", so a row inserted without a
     * value holds 0.
     */
    public static final QueryAttribute<TrainingEntity, Boolean> FINAL_EXAM_PASSED =
        new AttributeBuilder<TrainingEntity, Boolean>("finalExamPassed", boolean.class)
            .setProperty(new BooleanProperty<TrainingEntity>() {
                @Override
                public Boolean get(TrainingEntity instance) {
                    return instance.finalExamPassed;
                }
                @Override
                public void set(TrainingEntity instance, Boolean value) {
                    // A null from the boxed path is dropped, and the field keeps its current value
                    // instead of being cleared.
                    if (value != null) {
                        instance.finalExamPassed = value;
                    }
                }
                @Override
                public boolean getBoolean(TrainingEntity instance) {
                    return instance.finalExamPassed;
                }
                @Override
                public void setBoolean(TrainingEntity instance, boolean value) {
                    instance.finalExamPassed = value;
                }
            })
            .setPropertyName("finalExamPassed")
            .setPropertyState(new Property<TrainingEntity, PropertyState>() {
                @Override
                public PropertyState get(TrainingEntity instance) {
                    return instance.$finalExamPassed_state;
                }
                @Override
                public void set(TrainingEntity instance, PropertyState value) {
                    instance.$finalExamPassed_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setDefinition("INTEGER default 0")
            .build();

    /**
     * This is the primary key and is not marked generated, so whatever value the entity holds at
     * insert time is written as the key.
     */
    public static final NumericAttribute<TrainingEntity, Long> ID =
        new AttributeBuilder<TrainingEntity, Long>("id", Long.class)
            .setProperty(new Property<TrainingEntity, Long>() {
                @Override
                public Long get(TrainingEntity instance) {
                    return instance.id;
                }
                @Override
                public void set(TrainingEntity instance, Long value) {
                    instance.id = value;
                }
            })
            .setPropertyName("id")
            .setPropertyState(new Property<TrainingEntity, PropertyState>() {
                @Override
                public PropertyState get(TrainingEntity instance) {
                    return instance.$id_state;
                }
                @Override
                public void set(TrainingEntity instance, PropertyState value) {
                    instance.$id_state = value;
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
     * A boxed Long, so an unset value is stored as SQL NULL, unlike finalExamPassed, which always
     * has a value.
     */
    public static final NumericAttribute<TrainingEntity, Long> LAST_FINAL_EXAM_ATTEMPT_TIME_STAMP =
        new AttributeBuilder<TrainingEntity, Long>("lastFinalExamAttemptTimeStamp", Long.class)
            .setProperty(new Property<TrainingEntity, Long>() {
                @Override
                public Long get(TrainingEntity instance) {
                    return instance.lastFinalExamAttemptTimeStamp;
                }
                @Override
                public void set(TrainingEntity instance, Long value) {
                    instance.lastFinalExamAttemptTimeStamp = value;
                }
            })
            .setPropertyName("lastFinalExamAttemptTimeStamp")
            .setPropertyState(new Property<TrainingEntity, PropertyState>() {
                @Override
                public PropertyState get(TrainingEntity instance) {
                    return instance.$lastFinalExamAttemptTimeStamp_state;
                }
                @Override
                public void set(TrainingEntity instance, PropertyState value) {
                    instance.$lastFinalExamAttemptTimeStamp_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildNumeric();

    /**
     * A boxed Float, nullable like the timestamp above, so "no result" can be told apart from 0.
     */
    public static final NumericAttribute<TrainingEntity, Float> FINAL_EXAM_PERCENTAGE =
        new AttributeBuilder<TrainingEntity, Float>("finalExamPercentage", Float.class)
            .setProperty(new Property<TrainingEntity, Float>() {
                @Override
                public Float get(TrainingEntity instance) {
                    return instance.finalExamPercentage;
                }
                @Override
                public void set(TrainingEntity instance, Float value) {
                    instance.finalExamPercentage = value;
                }
            })
            .setPropertyName("finalExamPercentage")
            .setPropertyState(new Property<TrainingEntity, PropertyState>() {
                @Override
                public PropertyState get(TrainingEntity instance) {
                    return instance.$finalExamPercentage_state;
                }
                @Override
                public void set(TrainingEntity instance, PropertyState value) {
                    instance.$finalExamPercentage_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildNumeric();

    /**
     * The type is named "Training", which names its table. It must stay below the attribute
     * constants, because static initializers run in textual order and addAttribute would otherwise
     * receive nulls. The factory creates blank instances for loaded rows, and the proxy provider
     * lets requery reach each instance's own proxy. TRAINING_ID is added only as a query
     * expression.
     */
    public static final Type<TrainingEntity> $TYPE = new TypeBuilder<>(TrainingEntity.class, "Training")
        .setBaseType(Training.class)
        .setCacheable(true)
        .setImmutable(false)
        .setReadOnly(false)
        .setStateless(false)
        .setView(false)
        .setFactory(new Supplier<TrainingEntity>() {
            @Override
            public TrainingEntity get() {
                return new TrainingEntity();
            }})
        .setProxyProvider(new Function<TrainingEntity, EntityProxy<TrainingEntity>>() {
            @Override
            public EntityProxy<TrainingEntity> apply(TrainingEntity entity) {
                return entity.$proxy;
            }})
        .addAttribute(TrainingEntity.FINAL_EXAM_PASSED)
        .addAttribute(TrainingEntity.LAST_FINAL_EXAM_ATTEMPT_TIME_STAMP)
        .addAttribute(TrainingEntity.FINAL_EXAM_PERCENTAGE)
        .addAttribute(TrainingEntity.PROGRESS_GROUPS)
        .addAttribute(TrainingEntity.ID)
        .addAttribute(TrainingEntity.TRAINING)
        .addExpression(TrainingEntity.TRAINING_ID)
        .build();

    /**
     * These state fields are read and written only through the PropertyState accessors of the
     * matching attributes.
     */
    private PropertyState $training_state;
    private PropertyState $progressGroups_state;
    private PropertyState $finalExamPassed_state;
    private PropertyState $id_state;
    private PropertyState $lastFinalExamAttemptTimeStamp_state;
    private PropertyState $finalExamPercentage_state;
    /**
     * Built from $TYPE for each instance; $TYPE is already initialized because static fields are
     * set before any constructor runs. Being transient, it is skipped by Java serialization.
     */
    private final transient EntityProxy<TrainingEntity> $proxy =
        new EntityProxy<>(this, $TYPE);

    /**
     * Registers insert listeners on this instance's proxy, so beforePersist runs just before each
     * insert and afterPersist just after. Without them the inherited hooks would never be called
     * by requery.
     */
    public TrainingEntity() {
        super();
        $proxy.modifyListeners().addPreInsertListener(new PreInsertListener<TrainingEntity>() {
            @Override
            public void preInsert(TrainingEntity trainingEntity) {
                TrainingEntity.this.beforePersist();
            }
        });
        $proxy.modifyListeners().addPostInsertListener(new PostInsertListener<TrainingEntity>() {
            @Override
            public void postInsert(TrainingEntity trainingEntity) {
                TrainingEntity.this.afterPersist();
            }
        });
    }

    @Override
    public TrainingInfo getTraining() {
        // Reading through the proxy uses TRAINING's property accessors and lets the proxy apply
        // its load state, rather than returning the field as it stands.
        return $proxy.get(TRAINING);
    }

    @Override
    public void setTraining(TrainingInfo training) {
        // Writing through the proxy rather than the field lets the proxy track the change for the
        // next update.
        $proxy.set(TRAINING, training);
    }

    @Override
    public List<ProgressGroup> getProgressGroups() {
        // There is no matching setter, because PROGRESS_GROUPS is read-only.
        return $proxy.get(PROGRESS_GROUPS);
    }

    /**
     * temp is not an attribute of $TYPE, so it bypasses the proxy and is never loaded or saved.
     */
    public List<ProgressGroup> getTemp() {
        return temp;
    }

    public void setTemp(List<ProgressGroup> temp) {
        this.temp = temp;
    }

    @Override
    public boolean isFinalExamPassed() {
        // The proxy returns a Boolean, which is unboxed here into the primitive result.
        return $proxy.get(FINAL_EXAM_PASSED);
    }

    @Override
    public void setFinalExamPassed(boolean finalExamPassed) {
        $proxy.set(FINAL_EXAM_PASSED, finalExamPassed);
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
    public Long getLastFinalExamAttemptTimeStamp() {
        return $proxy.get(LAST_FINAL_EXAM_ATTEMPT_TIME_STAMP);
    }

    @Override
    public void setLastFinalExamAttemptTimeStamp(Long lastFinalExamAttemptTimeStamp) {
        $proxy.set(LAST_FINAL_EXAM_ATTEMPT_TIME_STAMP, lastFinalExamAttemptTimeStamp);
    }

    @Override
    public Float getFinalExamPercentage() {
        return $proxy.get(FINAL_EXAM_PERCENTAGE);
    }

    @Override
    public void setFinalExamPercentage(Float finalExamPercentage) {
        $proxy.set(FINAL_EXAM_PERCENTAGE, finalExamPercentage);
    }

    @Override
    public boolean equals(Object obj) {
        // Two entities are equal only if both are TrainingEntity and their proxies compare equal.
        // hashCode uses the same proxy, which keeps equals and hashCode consistent.
        return obj instanceof TrainingEntity && ((TrainingEntity) obj).$proxy.equals($proxy);
    }

    @Override
    public int hashCode() {
        return $proxy.hashCode();
    }

    @Override
    public String toString() {
        // The text form comes from the proxy, so it reflects the attribute values the proxy holds.
        return $proxy.toString();
    }
}
