/*
 * Implements every abstract accessor of DuelRound by routing it through an EntityProxy, which
 * reads and writes the inherited fields using static attribute metadata. Each attribute pairs a
 * Property that touches a field directly with a Property for that field's private PropertyState
 * slot. $TYPE gathers the attributes, a factory and a proxy provider into the type descriptor.
 * Each instance builds its own proxy from $TYPE. Equality, hashing and text form all come from the
 * proxy. Static initialisation runs in text order, so every attribute exists before $TYPE is
 * built, and $TYPE exists before any instance creates its proxy.
 */
package com.ixberia.iom_learning_lib.model.duel;

import com.ixberia.iom_learning_lib.model.enums.BoxStatus;
import com.ixberia.iom_learning_lib.persistence.converter.LongListConverter;

import io.requery.CascadeAction;
import io.requery.Persistable;
import io.requery.ReferentialAction;
import io.requery.meta.Attribute;
import io.requery.meta.AttributeBuilder;
import io.requery.meta.Cardinality;
import io.requery.meta.NumericAttribute;
import io.requery.meta.QueryAttribute;
import io.requery.meta.QueryExpression;
import io.requery.meta.Type;
import io.requery.meta.TypeBuilder;
import io.requery.proxy.BooleanProperty;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;

import java.util.List;

/**
 * This class 'links' a set of learning cards to a game round and combines the result of both
 * players.
 */
public class DuelRoundEntity extends DuelRound implements Persistable {
    /**
     * id field for property 'belongsTo'
     */
    public static final QueryExpression<Long> BELONGS_TO_ID = new AttributeBuilder<DuelRoundEntity, Long>("belongsTo", Long.class)
            .setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setForeignKey(true)
            .setReferencedClass(DuelChallengeEntity.class).setReferencedAttribute(new Supplier<Attribute>() {
                // BELONGS_TO_ID is the raw foreign-key column expression, with no Property
                // attached. It is registered through addExpression rather than addAttribute. The
                // Supplier defers reading DuelChallengeEntity.ID until the metadata asks for it,
                // so this class's static initialisation does not need the other entity's constants
                // to be ready.
                @Override
                public Attribute get() {
                    return DuelChallengeEntity.ID;
                }
            }).setDeleteAction(ReferentialAction.CASCADE)
            .setUpdateAction(ReferentialAction.CASCADE).setCascadeAction(CascadeAction.SAVE).setMappedAttribute(new Supplier<Attribute>() {
                // ROUNDS is named as the inverse side of the link. Delete and update cascade at
                // the database level. CascadeAction.SAVE makes saving a round also save the
                // challenge it points to.
                @Override
                public Attribute get() {
                    return DuelChallengeEntity.ROUNDS;
                }
            }).build();
    /**
     * Attribute for property 'belongsTo'.
     */
    public static final QueryAttribute<DuelRoundEntity, DuelChallenge> BELONGS_TO =
            new AttributeBuilder<DuelRoundEntity, DuelChallenge>("belongsTo", DuelChallenge.class)
                    .setProperty(new Property<DuelRoundEntity, DuelChallenge>() {
                        // The accessors read and write the field itself, never getBelongsTo. The
                        // getter calls $proxy.get(BELONGS_TO), which calls back into this
                        // Property, so going through the getter here would recurse without end.
                        @Override
                        public DuelChallenge get(DuelRoundEntity instance) {
                            return instance.belongsTo;
                        }

                        @Override
                        public void set(DuelRoundEntity instance, DuelChallenge value) {
                            instance.belongsTo = value;
                        }
                    }).setPropertyName("belongsTo").setPropertyState(new Property<DuelRoundEntity, PropertyState>() {
                        // The PropertyState slot is where the proxy records whether this value has
                        // been loaded or modified. Each attribute has its own slot field.
                        @Override
                        public PropertyState get(DuelRoundEntity instance) {
                            return instance.$belongsTo_state;
                        }

                        @Override
                        public void set(DuelRoundEntity instance, PropertyState value) {
                            instance.$belongsTo_state = value;
                        }
                    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setForeignKey(true)
                    .setReferencedClass(DuelChallengeEntity.class).setReferencedAttribute(new Supplier<Attribute>() {
                // This repeats BELONGS_TO_ID's key settings. Only this attribute adds MANY_TO_ONE
                // cardinality, which marks it as the object-valued side of the relation.
                @Override
                public Attribute get() {
                    return DuelChallengeEntity.ID;
                }
            }).setDeleteAction(ReferentialAction.CASCADE)
                    .setUpdateAction(ReferentialAction.CASCADE).setCascadeAction(CascadeAction.SAVE).setCardinality(Cardinality.MANY_TO_ONE).setMappedAttribute(new Supplier<Attribute>() {
                        // This Supplier is deferred for the same reason as above, since
                        // DuelChallengeEntity.ROUNDS is read only when the mapping is resolved.
                        @Override
                        public Attribute get() {
                            return DuelChallengeEntity.ROUNDS;
                        }
                    }).build();
    /**
     * Attribute for property 'status'.
     */
    public static final QueryAttribute<DuelRoundEntity, BoxStatus> STATUS = new AttributeBuilder<DuelRoundEntity, BoxStatus>("status", BoxStatus.class).setProperty(new Property<DuelRoundEntity, BoxStatus>() {
        // The status is nullable and needs no key or converter settings. The proxy moves the enum
        // value in and out of the inherited field.
        @Override
        public BoxStatus get(DuelRoundEntity instance) {
            return instance.status;
        }

        @Override
        public void set(DuelRoundEntity instance, BoxStatus value) {
            instance.status = value;
        }
    }).setPropertyName("status").setPropertyState(new Property<DuelRoundEntity, PropertyState>() {
        @Override
        public PropertyState get(DuelRoundEntity instance) {
            return instance.$status_state;
        }

        @Override
        public void set(DuelRoundEntity instance, PropertyState value) {
            instance.$status_state = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Attribute for property 'learningCardReferenceIds'.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final QueryAttribute<DuelRoundEntity, List<Long>> LEARNING_CARD_REFERENCE_IDS = new AttributeBuilder<DuelRoundEntity, List<Long>>("learningCardReferenceIds", (Class) List.class).setProperty(new Property<DuelRoundEntity, List<Long>>() {
        // List<Long>.class cannot be written in Java, so the raw List class is cast. This needs
        // the unchecked and rawtypes suppression above.
        @Override
        public List<Long> get(DuelRoundEntity instance) {
            return instance.learningCardReferenceIds;
        }

        // The list reference is stored as given. Changing it in place does not pass through the
        // proxy, so only a call to setLearningCardReferenceIds updates the tracked state.
        @Override
        public void set(DuelRoundEntity instance, List<Long> value) {
            instance.learningCardReferenceIds = value;
        }
    }).setPropertyName("learningCardReferenceIds").setPropertyState(new Property<DuelRoundEntity, PropertyState>() {
        @Override
        public PropertyState get(DuelRoundEntity instance) {
            return instance.$learningCardReferenceIds_state;
        }

        @Override
        public void set(DuelRoundEntity instance, PropertyState value) {
            // The converter instance here mirrors the @Convert annotation on the base class. It
            // maps the list to and from the stored column.
            instance.$learningCardReferenceIds_state = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setConverter(new LongListConverter()).build();
    /**
     * The key attribute writes the id field inherited from IdHolder. With setGenerated(false) the
     * database does not assign ids, so a value has to be set before insert. buildNumeric yields a
     * NumericAttribute, which allows numeric comparisons in queries.
     */
    public static final NumericAttribute<DuelRoundEntity, Long> ID = new AttributeBuilder<DuelRoundEntity, Long>("id", Long.class).setProperty(new Property<DuelRoundEntity, Long>() {
        @Override
        public Long get(DuelRoundEntity instance) {
            return instance.id;
        }

        @Override
        public void set(DuelRoundEntity instance, Long value) {
            instance.id = value;
        }
    }).setPropertyName("id").setPropertyState(new Property<DuelRoundEntity, PropertyState>() {
        @Override
        public PropertyState get(DuelRoundEntity instance) {
            return instance.$id_state;
        }

        @Override
        public void set(DuelRoundEntity instance, PropertyState value) {
            instance.$id_state = value;
        }
    }).setKey(true).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).buildNumeric();
    /**
     * Both correct counts are boxed Integers and nullable, so either one can stay null until that
     * player's result is set.
     */
    public static final NumericAttribute<DuelRoundEntity, Integer> CORRECT_COUNT_CHALLENGED = new AttributeBuilder<DuelRoundEntity, Integer>("correctCountChallenged", Integer.class).setProperty(new Property<DuelRoundEntity, Integer>() {
        @Override
        public Integer get(DuelRoundEntity instance) {
            return instance.correctCountChallenged;
        }

        @Override
        public void set(DuelRoundEntity instance, Integer value) {
            instance.correctCountChallenged = value;
        }
    }).setPropertyName("correctCountChallenged").setPropertyState(new Property<DuelRoundEntity, PropertyState>() {
        @Override
        public PropertyState get(DuelRoundEntity instance) {
            return instance.$correctCountChallenged_state;
        }

        @Override
        public void set(DuelRoundEntity instance, PropertyState value) {
            instance.$correctCountChallenged_state = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).buildNumeric();
    public static final NumericAttribute<DuelRoundEntity, Integer> CORRECT_COUNT_CHALLENGER = new AttributeBuilder<DuelRoundEntity, Integer>("correctCountChallenger", Integer.class).setProperty(new Property<DuelRoundEntity, Integer>() {
        @Override
        public Integer get(DuelRoundEntity instance) {
            return instance.correctCountChallenger;
        }

        @Override
        public void set(DuelRoundEntity instance, Integer value) {
            instance.correctCountChallenger = value;
        }
    }).setPropertyName("correctCountChallenger").setPropertyState(new Property<DuelRoundEntity, PropertyState>() {
        @Override
        public PropertyState get(DuelRoundEntity instance) {
            return instance.$correctCountChallenger_state;
        }

        @Override
        public void set(DuelRoundEntity instance, PropertyState value) {
            instance.$correctCountChallenger_state = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).buildNumeric();
    /**
     * BooleanProperty adds getBoolean and setBoolean so the proxy can move the primitive without
     * boxing. The boxed get and set below are also required. Passing null to the boxed set throws
     * NullPointerException when Java unboxes it, and setNullable(false) matches the primitive
     * field.
     */
    public static final QueryAttribute<DuelRoundEntity, Boolean> RESULT_COMMITTED = new AttributeBuilder<DuelRoundEntity, Boolean>("resultCommitted", boolean.class).setProperty(new BooleanProperty<DuelRoundEntity>() {
        @Override
        public boolean getBoolean(DuelRoundEntity instance) {
            return instance.resultCommitted;
        }

        @Override
        public void setBoolean(DuelRoundEntity instance, boolean value) {
            instance.resultCommitted = value;
        }

        @Override
        public Boolean get(DuelRoundEntity instance) {
            return instance.resultCommitted;
        }

        @Override
        public void set(DuelRoundEntity instance, Boolean value) {
            instance.resultCommitted = value;
        }
    }).setPropertyName("resultCommitted").setPropertyState(new Property<DuelRoundEntity, PropertyState>() {
        @Override
        public PropertyState get(DuelRoundEntity instance) {
            return instance.$resultCommitted_state;
        }

        @Override
        public void set(DuelRoundEntity instance, PropertyState value) {
            instance.$resultCommitted_state = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).build();
    /**
     * completionTime, nextId and expirationTime share the same shape: nullable Long fields built
     * as numeric attributes so queries can compare them.
     */
    public static final NumericAttribute<DuelRoundEntity, Long> COMPLETION_TIME = new AttributeBuilder<DuelRoundEntity, Long>("completionTime", Long.class).setProperty(new Property<DuelRoundEntity, Long>() {
        @Override
        public Long get(DuelRoundEntity instance) {
            return instance.completionTime;
        }

        @Override
        public void set(DuelRoundEntity instance, Long value) {
            instance.completionTime = value;
        }
    }).setPropertyName("completionTime").setPropertyState(new Property<DuelRoundEntity, PropertyState>() {
        @Override
        public PropertyState get(DuelRoundEntity instance) {
            return instance.$completionTime_state;
        }

        @Override
        public void set(DuelRoundEntity instance, PropertyState value) {
            instance.$completionTime_state = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).buildNumeric();
    public static final NumericAttribute<DuelRoundEntity, Long> NEXT_ID = new AttributeBuilder<DuelRoundEntity, Long>("nextId", Long.class).setProperty(new Property<DuelRoundEntity, Long>() {
        @Override
        public Long get(DuelRoundEntity instance) {
            return instance.nextId;
        }

        @Override
        public void set(DuelRoundEntity instance, Long value) {
            instance.nextId = value;
        }
    }).setPropertyName("nextId").setPropertyState(new Property<DuelRoundEntity, PropertyState>() {
        @Override
        public PropertyState get(DuelRoundEntity instance) {
            return instance.$nextId_state;
        }

        @Override
        public void set(DuelRoundEntity instance, PropertyState value) {
            instance.$nextId_state = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).buildNumeric();
    public static final NumericAttribute<DuelRoundEntity, Long> EXPIRATION_TIME = new AttributeBuilder<DuelRoundEntity, Long>("expirationTime", Long.class).setProperty(new Property<DuelRoundEntity, Long>() {
        @Override
        public Long get(DuelRoundEntity instance) {
            return instance.expirationTime;
        }

        @Override
        public void set(DuelRoundEntity instance, Long value) {
            instance.expirationTime = value;
        }
    }).setPropertyName("expirationTime").setPropertyState(new Property<DuelRoundEntity, PropertyState>() {
        @Override
        public PropertyState get(DuelRoundEntity instance) {
            return instance.$expirationTime_state;
        }

        @Override
        public void set(DuelRoundEntity instance, PropertyState value) {
            instance.$expirationTime_state = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).buildNumeric();
    /**
     * The metadata instance of the {@link DuelRoundEntity} type.
     */
    public static final Type<DuelRoundEntity> $TYPE = new TypeBuilder<DuelRoundEntity>(DuelRoundEntity.class, "DuelRound").setBaseType(DuelRound.class).setCacheable(true).setImmutable(false).setReadOnly(false).setStateless(false).setView(false).setFactory(new Supplier<DuelRoundEntity>() {
        // The factory supplies empty instances for the library to fill from query results. The
        // no-argument constructor is enough because each new instance builds its proxy at field
        // initialisation.
        @Override
        public DuelRoundEntity get() {
            return new DuelRoundEntity();
        }
    }).setProxyProvider(new Function<DuelRoundEntity, EntityProxy<DuelRoundEntity>>() {
        // The provider hands back the instance's own proxy. Library code reaches the state
        // tracking through it without needing a public accessor.
        @Override
        public EntityProxy<DuelRoundEntity> apply(DuelRoundEntity instance) {
            return instance.$proxy;
        }
    }).addAttribute(STATUS).addAttribute(NEXT_ID).addAttribute(CORRECT_COUNT_CHALLENGED).addAttribute(BELONGS_TO).addAttribute(CORRECT_COUNT_CHALLENGER).addAttribute(EXPIRATION_TIME).addAttribute(ID).addAttribute(LEARNING_CARD_REFERENCE_IDS)
            .addAttribute(COMPLETION_TIME).addAttribute(RESULT_COMMITTED).addExpression(BELONGS_TO_ID).build();
    /**
     * Each instance owns exactly one proxy, bound to $TYPE. Being transient, it is left out of
     * Java serialisation of this Serializable class.
     */
    private final transient EntityProxy<DuelRoundEntity> $proxy = new EntityProxy<>(this, $TYPE);
    /**
     * These slots are touched only through the PropertyState accessors defined in the attributes
     * above.
     */
    private PropertyState $belongsTo_state;
    private PropertyState $status_state;
    private PropertyState $learningCardReferenceIds_state;
    private PropertyState $id_state;
    private PropertyState $correctCountChallenged_state;
    private PropertyState $correctCountChallenger_state;
    private PropertyState $resultCommitted_state;
    private PropertyState $completionTime_state;
    private PropertyState $nextId_state;
    private PropertyState $expirationTime_state;

    /**
     * Every accessor below routes through the proxy instead of the field. The proxy can then load
     * the value and record reads and writes in the matching PropertyState.
     */
    @Override
    public DuelChallenge getBelongsTo() {
        return $proxy.get(BELONGS_TO);
    }

    /**
     * Setting a value through the proxy marks the property as modified, so a later save knows to
     * write it.
     */
    @Override
    public void setBelongsTo(DuelChallenge value) {
        $proxy.set(BELONGS_TO, value);
    }

    @Override
    public BoxStatus getStatus() {
        return $proxy.get(STATUS);
    }

    @Override
    public void setStatus(BoxStatus status) {
        $proxy.set(STATUS, status);
    }

    @Override
    public List<Long> getLearningCardReferenceIds() {
        return $proxy.get(LEARNING_CARD_REFERENCE_IDS);
    }

    @Override
    public void setLearningCardReferenceIds(List<Long> ids) {
        $proxy.set(LEARNING_CARD_REFERENCE_IDS, ids);
    }

    /**
     * This overrides IdHolder's id accessors so that reading and writing the key also goes through
     * proxy state tracking.
     */
    @Override
    public Long getId() {
        return $proxy.get(ID);
    }

    @Override
    public void setId(Long id) {
        $proxy.set(ID, id);
    }

    @Override
    public Integer getCorrectCountChallenged() {
        return $proxy.get(CORRECT_COUNT_CHALLENGED);
    }

    @Override
    public void setCorrectCountChallenged(Integer correctCount) {
        $proxy.set(CORRECT_COUNT_CHALLENGED, correctCount);
    }

    @Override
    public Integer getCorrectCountChallenger() {
        return $proxy.get(CORRECT_COUNT_CHALLENGER);
    }

    @Override
    public void setCorrectCountChallenger(Integer correctCount) {
        $proxy.set(CORRECT_COUNT_CHALLENGER, correctCount);
    }

    /**
     * The proxy returns a Boolean that Java unboxes to the primitive return type.
     */
    @Override
    public boolean isResultCommitted() {
        return $proxy.get(RESULT_COMMITTED);
    }

    /**
     * The primitive is boxed on the way into the proxy, so this path can never pass null.
     */
    @Override
    public void setResultCommitted(boolean resultCommitted) {
        $proxy.set(RESULT_COMMITTED, resultCommitted);
    }


    @Override
    public Long getCompletionTime() {
        return $proxy.get(COMPLETION_TIME);
    }

    @Override
    public void setCompletionTime(Long completionTime) {
        $proxy.set(COMPLETION_TIME, completionTime);
    }

    @Override
    public Long getNextId() {
        return $proxy.get(NEXT_ID);
    }

    @Override
    public void setNextId(Long nextId) {
        $proxy.set(NEXT_ID, nextId);
    }

    @Override
    public Long getExpirationTime() {
        return $proxy.get(EXPIRATION_TIME);
    }

    @Override
    public void setExpirationTime(Long expirationTime) {
        $proxy.set(EXPIRATION_TIME, expirationTime);
    }

    /**
     * A null argument, or any object that is not a DuelRoundEntity, fails the instanceof test and
     * gives false. Otherwise the result depends only on the two proxies.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof DuelRoundEntity && ((DuelRoundEntity) obj).$proxy.equals($proxy);
    }

    /**
     * Hashing also comes from the proxy, so it stays consistent with equals.
     */
    @Override
    public int hashCode() {
        return $proxy.hashCode();
    }

    /**
     * The text form comes from the proxy rather than being built from the fields here.
     */
    @Override
    public String toString() {
        return $proxy.toString();
    }
}
