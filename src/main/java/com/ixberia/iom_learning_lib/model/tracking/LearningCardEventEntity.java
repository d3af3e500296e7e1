/*
 * Stores a learning card event as a requery entity and carries it across Android Parcels. Every
 * public getter and setter goes through $proxy with one of the static attribute descriptors, and
 * each descriptor reaches back into the private value and state fields through its own Property
 * objects. $TYPE gathers those descriptors with a factory and a proxy lookup, and PARCELER uses
 * $TYPE to copy attributes to and from a Parcel. Static fields initialize in textual order, so the
 * attributes must come before $TYPE, and $TYPE must come before PARCELER.
 */
package com.ixberia.iom_learning_lib.model.tracking;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixberia.iom_learning_lib.model.enums.LearningCardEventType;
import com.ixberia.iom_learning_lib.model.training.FinalExamResult;
import com.ixberia.iom_learning_lib.model.training.FinalExamResultEntity;

import io.requery.CascadeAction;
import io.requery.Persistable;
import io.requery.ReferentialAction;
import io.requery.android.EntityParceler;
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
import io.requery.proxy.LongProperty;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;

public class LearningCardEventEntity implements LearningCardEvent, Persistable, Parcelable {

    /**
     * There is one state slot per persisted property, read and written only by the
     * setPropertyState accessors below, so the proxy keeps its per-property bookkeeping apart from
     * the values.
     */
    private PropertyState $correct_state;
    private PropertyState $duration_state;
    private PropertyState $finalExamResult_state;
    private PropertyState $learningCardEventType_state;
    private PropertyState $referenceId_state;
    private PropertyState $startTime_state;

    /**
     * Raw values are touched directly only by the Property objects inside the attribute
     * descriptors, and the public accessors reach them through $proxy instead.
     */
    private FinalExamResult finalExamResult;

    private long startTime;

    private LearningCardEventType learningCardEventType;

    private boolean correct;

    private long duration;

    private long referenceId;

    /**
     * $TYPE is static and assigned when the class loads, so it is already set when any instance
     * builds its proxy. Being transient keeps the proxy out of Java serialization.
     */
    private final transient EntityProxy<LearningCardEventEntity> $proxy = new EntityProxy(this, $TYPE);

    // Foreign key column referencing the owning final exam result
    public static final QueryExpression<Long> FINAL_EXAM_RESULT_ID = new AttributeBuilder("finalExamResult", long.class).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setForeignKey(true).setReferencedClass(FinalExamResultEntity.class).setReferencedAttribute((new Supplier<Attribute>() {
        // The Supplier defers reading FinalExamResultEntity.KEY until the reference is resolved,
        // so building this field does not need that class's static fields to be set yet.
        public Attribute get() {
            return FinalExamResultEntity.KEY;
        }
    })).setDeleteAction(ReferentialAction.CASCADE).setUpdateAction(ReferentialAction.CASCADE).setCascadeAction(new CascadeAction[]{CascadeAction.SAVE}).setMappedAttribute((new Supplier<Attribute>() {
        // HISTORY_EVENTS names the attribute on the result side that maps back to these events.
        public Attribute get() {
            return FinalExamResultEntity.HISTORY_EVENTS;
        }
    })).build();
    /**
     * This is the object-valued side of the same finalExamResult column that FINAL_EXAM_RESULT_ID
     * exposes as a long for queries. It is nullable, and many events may point at one result.
     * Saving an event also saves its result, and the CASCADE delete and update actions apply to
     * events when their result row is deleted or rekeyed.
     */
    public static final QueryAttribute<LearningCardEventEntity, FinalExamResult> FINAL_EXAM_RESULT = new AttributeBuilder("finalExamResult", FinalExamResult.class).setProperty(new Property<LearningCardEventEntity, FinalExamResult>() {
        public FinalExamResult get(LearningCardEventEntity entity) {
            return entity.finalExamResult;
        }

        // This is a plain field write, and the matching state slot is changed only through the
        // separate state accessor below.
        public void set(LearningCardEventEntity entity, FinalExamResult result) {
            entity.finalExamResult = result;
        }
    }).setPropertyName("getFinalExamResult").setPropertyState(new Property<LearningCardEventEntity, PropertyState>() {
        public PropertyState get(LearningCardEventEntity entity) {
            return entity.$finalExamResult_state;
        }

        public void set(LearningCardEventEntity entity, PropertyState state) {
            entity.$finalExamResult_state = state;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setForeignKey(true).setReferencedClass(FinalExamResultEntity.class).setReferencedAttribute((new Supplier<Attribute>() {
        public Attribute get() {
            return FinalExamResultEntity.KEY;
        }
    })).setDeleteAction(ReferentialAction.CASCADE).setUpdateAction(ReferentialAction.CASCADE).setCascadeAction(new CascadeAction[]{CascadeAction.SAVE}).setCardinality(Cardinality.MANY_TO_ONE).setMappedAttribute((new Supplier<Attribute>() {
        public Attribute get() {
            return FinalExamResultEntity.HISTORY_EVENTS;
        }
    })).build();
    /**
     * The attribute is nullable, so getLearningCardEventType returns null for an event whose type
     * was never set.
     */
    public static final QueryAttribute<LearningCardEventEntity, LearningCardEventType> LEARNING_CARD_EVENT_TYPE = new AttributeBuilder("learningCardEventType", LearningCardEventType.class).setProperty(new Property<LearningCardEventEntity, LearningCardEventType>() {
        public LearningCardEventType get(LearningCardEventEntity entity) {
            return entity.learningCardEventType;
        }

        public void set(LearningCardEventEntity entity, LearningCardEventType type) {
            entity.learningCardEventType = type;
        }
    }).setPropertyName("getLearningCardEventType").setPropertyState(new Property<LearningCardEventEntity, PropertyState>() {
        public PropertyState get(LearningCardEventEntity entity) {
            return entity.$learningCardEventType_state;
        }

        public void set(LearningCardEventEntity entity, PropertyState state) {
            entity.$learningCardEventType_state = state;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * This is the primary key, which is neither generated nor nullable, so startTime must be set
     * before saving. An entity never given one keeps the field default 0, and two events that both
     * started at 1000 share the key 1000. buildNumeric yields a NumericAttribute, so queries can
     * compare and order by it.
     */
    public static final NumericAttribute<LearningCardEventEntity, Long> START_TIME = new AttributeBuilder("startTime", long.class).setProperty(new LongProperty<LearningCardEventEntity>() {
        public Long get(LearningCardEventEntity entity) {
            return entity.startTime;
        }

        // This unboxes value, so passing null throws NullPointerException, while getLong and
        // setLong below give the primitive path without boxing.
        public void set(LearningCardEventEntity entity, Long value) {
            entity.startTime = value;
        }

        public long getLong(LearningCardEventEntity entity) {
            return entity.startTime;
        }

        public void setLong(LearningCardEventEntity entity, long value) {
            entity.startTime = value;
        }
    }).setPropertyName("getStartTime").setPropertyState(new Property<LearningCardEventEntity, PropertyState>() {
        public PropertyState get(LearningCardEventEntity entity) {
            return entity.$startTime_state;
        }

        public void set(LearningCardEventEntity entity, PropertyState state) {
            entity.$startTime_state = state;
        }
    }).setKey(true).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).buildNumeric();
    /**
     * This is a boolean column that is not nullable, and an entity never given a value holds
     * false, the field default.
     */
    public static final QueryAttribute<LearningCardEventEntity, Boolean> CORRECT = new AttributeBuilder("correct", boolean.class).setProperty(new BooleanProperty<LearningCardEventEntity>() {
        public Boolean get(LearningCardEventEntity entity) {
            return entity.correct;
        }

        // Unboxing here throws NullPointerException for a null value, the same as the long
        // setters.
        public void set(LearningCardEventEntity entity, Boolean value) {
            entity.correct = value;
        }

        public boolean getBoolean(LearningCardEventEntity entity) {
            return entity.correct;
        }

        public void setBoolean(LearningCardEventEntity entity, boolean value) {
            entity.correct = value;
        }
    }).setPropertyName("isCorrect").setPropertyState(new Property<LearningCardEventEntity, PropertyState>() {
        public PropertyState get(LearningCardEventEntity entity) {
            return entity.$correct_state;
        }

        public void set(LearningCardEventEntity entity, PropertyState state) {
            entity.$correct_state = state;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).build();
    /**
     * This is a numeric column that is not nullable, so an unset duration reads as 0, and like
     * START_TIME it can be compared and ordered in queries.
     */
    public static final NumericAttribute<LearningCardEventEntity, Long> DURATION = new AttributeBuilder("duration", long.class).setProperty(new LongProperty<LearningCardEventEntity>() {
        public Long get(LearningCardEventEntity entity) {
            return entity.duration;
        }

        public void set(LearningCardEventEntity entity, Long value) {
            entity.duration = value;
        }

        public long getLong(LearningCardEventEntity entity) {
            return entity.duration;
        }

        public void setLong(LearningCardEventEntity entity, long value) {
            entity.duration = value;
        }
    }).setPropertyName("getDuration").setPropertyState(new Property<LearningCardEventEntity, PropertyState>() {
        public PropertyState get(LearningCardEventEntity entity) {
            return entity.$duration_state;
        }

        public void set(LearningCardEventEntity entity, PropertyState state) {
            entity.$duration_state = state;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).buildNumeric();
    /**
     * It has the same shape as DURATION: a plain long that is neither part of the key nor unique,
     * so many events may share one referenceId.
     */
    public static final NumericAttribute<LearningCardEventEntity, Long> REFERENCE_ID = new AttributeBuilder("referenceId", long.class).setProperty(new LongProperty<LearningCardEventEntity>() {
        public Long get(LearningCardEventEntity entity) {
            return entity.referenceId;
        }

        public void set(LearningCardEventEntity entity, Long value) {
            entity.referenceId = value;
        }

        public long getLong(LearningCardEventEntity entity) {
            return entity.referenceId;
        }

        public void setLong(LearningCardEventEntity entity, long value) {
            entity.referenceId = value;
        }
    }).setPropertyName("getReferenceId").setPropertyState(new Property<LearningCardEventEntity, PropertyState>() {
        public PropertyState get(LearningCardEventEntity entity) {
            return entity.$referenceId_state;
        }

        public void set(LearningCardEventEntity entity, PropertyState state) {
            entity.$referenceId_state = state;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).buildNumeric();
    /**
     * This is the entity type named LearningCardEvent, with the interface as its base type.
     * addAttribute reads the static attribute fields, which are set at this point only because
     * they appear above, and placed below they would still be null here. FINAL_EXAM_RESULT_ID
     * joins as an expression rather than an attribute.
     */
    public static final Type<LearningCardEventEntity> $TYPE = (new TypeBuilder(LearningCardEventEntity.class, "LearningCardEvent")).setBaseType(LearningCardEvent.class).setCacheable(true).setImmutable(false).setReadOnly(false).setStateless(false).setView(false).setFactory(new Supplier<LearningCardEventEntity>() {
        // The factory returns an empty instance, with every value at its field default, for
        // requery to fill when it builds entities.
        public LearningCardEventEntity get() {
            return new LearningCardEventEntity();
        }
    }).setProxyProvider(new Function<LearningCardEventEntity, EntityProxy<LearningCardEventEntity>>() {
        public EntityProxy<LearningCardEventEntity> apply(LearningCardEventEntity entity) {
            return entity.$proxy;
        }
    }).addAttribute(CORRECT).addAttribute(FINAL_EXAM_RESULT).addAttribute(START_TIME).addAttribute(REFERENCE_ID).addAttribute(LEARNING_CARD_EVENT_TYPE).addAttribute(DURATION).addExpression(FINAL_EXAM_RESULT_ID).build();

    public LearningCardEventEntity() {
    }

    /**
     * This returns what the proxy holds for FINAL_EXAM_RESULT, which may be null since that
     * attribute is nullable.
     */
    public FinalExamResult getFinalExamResult() {
        return this.$proxy.get(FINAL_EXAM_RESULT);
    }

    public void setFinalExamResult(FinalExamResult result) {
        this.$proxy.set(FINAL_EXAM_RESULT, result);
    }

    public LearningCardEventType getLearningCardEventType() {
        return this.$proxy.get(LEARNING_CARD_EVENT_TYPE);
    }

    public void setLearningCardEventType(LearningCardEventType type) {
        this.$proxy.set(LEARNING_CARD_EVENT_TYPE, type);
    }

    /**
     * longValue unboxes the proxy's result, and START_TIME is not nullable, so this relies on
     * getting a non-null Long.
     */
    public long getStartTime() {
        return this.$proxy.get(START_TIME).longValue();
    }

    public void setStartTime(long startTime) {
        this.$proxy.set(START_TIME, startTime);
    }

    /**
     * This follows the same unboxing pattern as getStartTime, over the non-nullable CORRECT
     * attribute.
     */
    public boolean isCorrect() {
        return this.$proxy.get(CORRECT).booleanValue();
    }

    public void setCorrect(boolean correct) {
        this.$proxy.set(CORRECT, correct);
    }

    public long getDuration() {
        return this.$proxy.get(DURATION).longValue();
    }

    public void setDuration(long duration) {
        this.$proxy.set(DURATION, duration);
    }

    public long getReferenceId() {
        return this.$proxy.get(REFERENCE_ID).longValue();
    }

    public void setReferenceId(long referenceId) {
        this.$proxy.set(REFERENCE_ID, referenceId);
    }

    /**
     * Only another LearningCardEventEntity can be equal, so other implementations of
     * LearningCardEvent and null give false. The comparison itself is left to the two proxies.
     */
    public boolean equals(Object obj) {
        boolean result;
        if(obj instanceof LearningCardEventEntity) {
            LearningCardEventEntity other = (LearningCardEventEntity)obj;
            result = other.$proxy.equals(this.$proxy);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * It uses the same proxy as equals, so the two stay in step as long as the proxy's own equals
     * and hashCode agree.
     */
    public int hashCode() {
        return this.$proxy.hashCode();
    }

    /**
     * The text comes from the proxy, not from the fields directly.
     */
    public String toString() {
        return this.$proxy.toString();
    }

    /**
     * This is built from $TYPE, which is declared above, so it is non-null here, and it moves the
     * entity's attributes into and out of a Parcel.
     */
    static final EntityParceler<LearningCardEventEntity> PARCELER = new EntityParceler(LearningCardEventEntity.$TYPE);
    /**
     * A public static CREATOR is the field Android looks up to rebuild Parcelable objects, and
     * createFromParcel hands the whole job to PARCELER.
     */
    public static final Creator<LearningCardEventEntity> CREATOR = new Creator<LearningCardEventEntity>() {
        public LearningCardEventEntity createFromParcel(Parcel parcel) {
            return PARCELER.readFromParcel(parcel);
        }

        // This returns an array of nulls of the requested size.
        public LearningCardEventEntity[] newArray(int size) {
            return new LearningCardEventEntity[size];
        }
    };

    /**
     * 0 reports no special contents, such as file descriptors, in the Parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not passed on to PARCELER.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        PARCELER.writeToParcel(this, parcel);
    }
}
