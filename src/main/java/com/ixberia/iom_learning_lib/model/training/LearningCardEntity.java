/*
 * Maps a learning card onto a database table through the requery library. Each static attribute
 * describes one stored property: its column name, nullability, key and foreign-key rules and
 * cascade behaviour, and binds it to a field inherited from LearningCard. $TYPE gathers the
 * attributes into the entity type that a requery store uses to read and write rows. Every getter
 * and setter on an instance goes through the per-instance EntityProxy, which reaches the fields
 * through each attribute's Property objects and records each property's PropertyState in the
 * matching $..._state field. Java's static-then-instance initialisation order builds the
 * attributes before $TYPE, and $TYPE before any proxy. Media resources, answer options and the
 * owning progress group are relations, so saving or deleting a card can reach their rows too.
 */
package com.ixberia.iom_learning_lib.model.training;

import com.ixberia.iom_learning_lib.model.enums.LearningCardType;
import com.ixberia.iom_learning_lib.model.resource.URLResource;
import com.ixberia.iom_learning_lib.model.resource.URLResourceEntity;

import java.util.List;

/**
 * Overrides LearningCard's accessors so every stored property is routed through the proxy.
 * Implementing requery's Persistable marker is what lets a requery entity store accept these
 * instances. A plain LearningCard object has no proxy, so none of this tracking applies to it.
 */
public class LearningCardEntity extends LearningCard implements io.requery.Persistable {

    /**
     * Raw foreign-key expression for the "image" column, typed as the Long key rather than the
     * resource. It has no Property, so it maps to no field, and it is registered with
     * addExpression rather than addAttribute. Queries can use it to compare or filter on the
     * stored key without loading or joining the referenced URLResource. It and IMAGE_RESOURCE
     * describe the same column, so their key, referential and cascade settings have to stay alike.
     */
    public static final io.requery.meta.QueryExpression<java.lang.Long> IMAGE_RESOURCE_ID = new io.requery.meta.AttributeBuilder<>("image", java.lang.Long.class)
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .setForeignKey(true)
        .setReferencedClass(URLResourceEntity.class)
        .setReferencedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            // The referenced attribute is handed over through a Supplier and is read only when
            // requery resolves the relation. Reading URLResourceEntity's static field directly
            // here could see it still null if the two entity classes are initialising each other.
            @Override
            public io.requery.meta.Attribute get() {
                // The "image" column holds the value of the resource's LOCAL_ID attribute, so a
                // stored key is matched against that attribute and not against any other
                // identifier of the resource.
                return URLResourceEntity.LOCAL_ID;
            }
        })
        .setDeleteAction(io.requery.ReferentialAction.CASCADE)
        .setUpdateAction(io.requery.ReferentialAction.CASCADE)
        .setCascadeAction(io.requery.CascadeAction.SAVE, io.requery.CascadeAction.DELETE)
        .build();

    /**
     * One-to-one link from the card's "image" column to a URLResourceEntity. CascadeAction SAVE
     * and DELETE mean that saving the card also saves the referenced resource, and deleting the
     * card deletes it. The CASCADE referential actions put ON DELETE and ON UPDATE CASCADE on the
     * column, so deleting the resource row also removes the card row. The attribute is nullable,
     * so a card may have no image.
     */
    public static final io.requery.meta.QueryAttribute<LearningCardEntity, URLResource> IMAGE_RESOURCE = new io.requery.meta.AttributeBuilder<LearningCardEntity, URLResource>("image", URLResource.class)
        .setProperty(new io.requery.proxy.Property<LearningCardEntity, URLResource>() {
            // The proxy calls this accessor, so it reads the imageResource field directly. Calling
            // getImageResource here instead would re-enter the proxy and recurse without end.
            @Override
            public URLResource get(LearningCardEntity learningCard) {
                return learningCard.imageResource;
            }
            // Used by the proxy both for setter calls and when filling the field from a row. It
            // writes the field only; the proxy records the property state separately.
            @Override
            public void set(LearningCardEntity learningCard, URLResource value) {
                learningCard.imageResource = value;
            }
        })
        .setPropertyName("imageResource")
        .setPropertyState(new io.requery.proxy.Property<LearningCardEntity, io.requery.proxy.PropertyState>() {
            // Lets the proxy keep, per instance, whether imageResource is loaded, modified or
            // still to be fetched. The state lives in the $imageResource_state field.
            @Override
            public io.requery.proxy.PropertyState get(LearningCardEntity learningCard) {
                return learningCard.$imageResource_state;
            }
            @Override
            public void set(LearningCardEntity learningCard, io.requery.proxy.PropertyState value) {
                // Only the proxy writes this state. Changing it elsewhere would make the proxy
                // misjudge whether the value needs loading or saving.
                learningCard.$imageResource_state = value;
            }
        })
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .setForeignKey(true)
        .setReferencedClass(URLResourceEntity.class)
        .setReferencedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            // Uses the same lazy lookup as IMAGE_RESOURCE_ID. Both entries describe one column, so
            // both must name the same target attribute.
            @Override
            public io.requery.meta.Attribute get() {
                return URLResourceEntity.LOCAL_ID;
            }
        })
        .setDeleteAction(io.requery.ReferentialAction.CASCADE)
        .setUpdateAction(io.requery.ReferentialAction.CASCADE)
        .setCascadeAction(io.requery.CascadeAction.SAVE, io.requery.CascadeAction.DELETE)
        .setCardinality(io.requery.meta.Cardinality.ONE_TO_ONE)
        .build();

    /**
     * Key-only expression for the "video" column, paired with VIDEO_RESOURCE in the same way as
     * the image pair. A query can test whether a card has a video, or match a known resource key,
     * without joining the resource table.
     */
    public static final io.requery.meta.QueryExpression<java.lang.Long> VIDEO_RESOURCE_ID = new io.requery.meta.AttributeBuilder<>("video", java.lang.Long.class)
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .setForeignKey(true)
        .setReferencedClass(URLResourceEntity.class)
        .setReferencedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            public io.requery.meta.Attribute get() {
                return URLResourceEntity.LOCAL_ID;
            }
        })
        .setDeleteAction(io.requery.ReferentialAction.CASCADE)
        .setUpdateAction(io.requery.ReferentialAction.CASCADE)
        .setCascadeAction(io.requery.CascadeAction.SAVE, io.requery.CascadeAction.DELETE)
        .build();

    /**
     * One-to-one link for the card's video, configured like IMAGE_RESOURCE. Saving or deleting the
     * card cascades to the referenced resource, and deleting the resource row removes the card
     * through the column's ON DELETE CASCADE. The field is videoResource, but the column is named
     * "video".
     */
    public static final io.requery.meta.QueryAttribute<LearningCardEntity, URLResource> VIDEO_RESOURCE = new io.requery.meta.AttributeBuilder<LearningCardEntity, URLResource>("video", URLResource.class)
        .setProperty(new io.requery.proxy.Property<LearningCardEntity, URLResource>() {
            // Reads the videoResource field without going through the proxy. This accessor is the
            // proxy's own path to the value.
            @Override
            public URLResource get(LearningCardEntity learningCard) {
                return learningCard.videoResource;
            }
            @Override
            public void set(LearningCardEntity learningCard, URLResource value) {
                learningCard.videoResource = value;
            }
        })
        .setPropertyName("videoResource")
        .setPropertyState(new io.requery.proxy.Property<LearningCardEntity, io.requery.proxy.PropertyState>() {
            // Per-instance load and modification state for videoResource. The proxy consults it
            // before deciding whether a read must fetch from the store.
            @Override
            public io.requery.proxy.PropertyState get(LearningCardEntity learningCard) {
                return learningCard.$videoResource_state;
            }
            @Override
            public void set(LearningCardEntity learningCard, io.requery.proxy.PropertyState value) {
                learningCard.$videoResource_state = value;
            }
        })
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .setForeignKey(true)
        .setReferencedClass(URLResourceEntity.class)
        .setReferencedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            public io.requery.meta.Attribute get() {
                // Points at the resource's LOCAL_ID, the same target as every other media link on
                // this card.
                return URLResourceEntity.LOCAL_ID;
            }
        })
        .setDeleteAction(io.requery.ReferentialAction.CASCADE)
        .setUpdateAction(io.requery.ReferentialAction.CASCADE)
        .setCascadeAction(io.requery.CascadeAction.SAVE, io.requery.CascadeAction.DELETE)
        .setCardinality(io.requery.meta.Cardinality.ONE_TO_ONE)
        .build();

    /**
     * Foreign-key expression for the "descriptionImage" column, for queries on the stored key
     * alone. Unlike the image and video pairs, the column name and the field name are the same
     * here.
     */
    public static final io.requery.meta.QueryExpression<java.lang.Long> DESCRIPTION_IMAGE_ID = new io.requery.meta.AttributeBuilder<>("descriptionImage", java.lang.Long.class)
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .setForeignKey(true)
        .setReferencedClass(URLResourceEntity.class)
        .setReferencedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            public io.requery.meta.Attribute get() {
                return URLResourceEntity.LOCAL_ID;
            }
        })
        .setDeleteAction(io.requery.ReferentialAction.CASCADE)
        .setUpdateAction(io.requery.ReferentialAction.CASCADE)
        .setCascadeAction(io.requery.CascadeAction.SAVE, io.requery.CascadeAction.DELETE)
        .build();

    /**
     * One-to-one link to the image shown with the card's description. It has the same cascade
     * rules as the other media links: save and delete flow from the card to the resource, and
     * deleting the resource row deletes the card row.
     */
    public static final io.requery.meta.QueryAttribute<LearningCardEntity, URLResource> DESCRIPTION_IMAGE = new io.requery.meta.AttributeBuilder<LearningCardEntity, URLResource>("descriptionImage", URLResource.class)
        .setProperty(new io.requery.proxy.Property<LearningCardEntity, URLResource>() {
            @Override
            public URLResource get(LearningCardEntity learningCard) {
                // Direct read of descriptionImage for the proxy. Routing this through
                // getDescriptionImage would loop back into the proxy.
                return learningCard.descriptionImage;
            }
            @Override
            public void set(LearningCardEntity learningCard, URLResource value) {
                learningCard.descriptionImage = value;
            }
        })
        .setPropertyName("descriptionImage")
        .setPropertyState(new io.requery.proxy.Property<LearningCardEntity, io.requery.proxy.PropertyState>() {
            // Reports the state the proxy last recorded for descriptionImage.
            @Override
            public io.requery.proxy.PropertyState get(LearningCardEntity learningCard) {
                return learningCard.$descriptionImage_state;
            }
            @Override
            public void set(LearningCardEntity learningCard, io.requery.proxy.PropertyState value) {
                learningCard.$descriptionImage_state = value;
            }
        })
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .setForeignKey(true)
        .setReferencedClass(URLResourceEntity.class)
        .setReferencedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            public io.requery.meta.Attribute get() {
                return URLResourceEntity.LOCAL_ID;
            }
        })
        .setDeleteAction(io.requery.ReferentialAction.CASCADE)
        .setUpdateAction(io.requery.ReferentialAction.CASCADE)
        .setCascadeAction(io.requery.CascadeAction.SAVE, io.requery.CascadeAction.DELETE)
        .setCardinality(io.requery.meta.Cardinality.ONE_TO_ONE)
        .build();

    /**
     * Key expression for the "descriptionVideo" column, used the same way as the other media key
     * expressions.
     */
    public static final io.requery.meta.QueryExpression<java.lang.Long> DESCRIPTION_VIDEO_ID = new io.requery.meta.AttributeBuilder<>("descriptionVideo", java.lang.Long.class)
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .setForeignKey(true)
        .setReferencedClass(URLResourceEntity.class)
        .setReferencedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            public io.requery.meta.Attribute get() {
                return URLResourceEntity.LOCAL_ID;
            }
        })
        .setDeleteAction(io.requery.ReferentialAction.CASCADE)
        .setUpdateAction(io.requery.ReferentialAction.CASCADE)
        .setCascadeAction(io.requery.CascadeAction.SAVE, io.requery.CascadeAction.DELETE)
        .build();

    /**
     * One-to-one link to the video shown with the card's description. A card therefore holds up to
     * four separate resource references, and each is saved and deleted together with the card.
     */
    public static final io.requery.meta.QueryAttribute<LearningCardEntity, URLResource> DESCRIPTION_VIDEO = new io.requery.meta.AttributeBuilder<LearningCardEntity, URLResource>("descriptionVideo", URLResource.class)
        .setProperty(new io.requery.proxy.Property<LearningCardEntity, URLResource>() {
            @Override
            public URLResource get(LearningCardEntity learningCard) {
                return learningCard.descriptionVideo;
            }
            @Override
            public void set(LearningCardEntity learningCard, URLResource value) {
                // Stores the value handed over by the proxy, whether it came from a setter call or
                // from a loaded row.
                learningCard.descriptionVideo = value;
            }
        })
        .setPropertyName("descriptionVideo")
        .setPropertyState(new io.requery.proxy.Property<LearningCardEntity, io.requery.proxy.PropertyState>() {
            @Override
            public io.requery.proxy.PropertyState get(LearningCardEntity learningCard) {
                return learningCard.$descriptionVideo_state;
            }
            @Override
            public void set(LearningCardEntity learningCard, io.requery.proxy.PropertyState value) {
                learningCard.$descriptionVideo_state = value;
            }
        })
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .setForeignKey(true)
        .setReferencedClass(URLResourceEntity.class)
        .setReferencedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            public io.requery.meta.Attribute get() {
                return URLResourceEntity.LOCAL_ID;
            }
        })
        .setDeleteAction(io.requery.ReferentialAction.CASCADE)
        .setUpdateAction(io.requery.ReferentialAction.CASCADE)
        .setCascadeAction(io.requery.CascadeAction.SAVE, io.requery.CascadeAction.DELETE)
        .setCardinality(io.requery.meta.Cardinality.ONE_TO_ONE)
        .build();

    /**
     * Stores the LearningCardType enum in the "type" column as a plain value, not a relation. How
     * the constant is encoded in the column is left to the store's type mapping. The attribute is
     * nullable, so getType may return null.
     */
    public static final io.requery.meta.QueryAttribute<LearningCardEntity, LearningCardType> TYPE = new io.requery.meta.AttributeBuilder<LearningCardEntity, LearningCardType>("type", LearningCardType.class)
        .setProperty(new io.requery.proxy.Property<LearningCardEntity, LearningCardType>() {
            @Override
            public LearningCardType get(LearningCardEntity learningCard) {
                // Returns the enum field as it is; converting it to and from the column is done
                // outside this accessor.
                return learningCard.type;
            }
            @Override
            public void set(LearningCardEntity learningCard, LearningCardType value) {
                learningCard.type = value;
            }
        })
        .setPropertyName("type")
        .setPropertyState(new io.requery.proxy.Property<LearningCardEntity, io.requery.proxy.PropertyState>() {
            @Override
            public io.requery.proxy.PropertyState get(LearningCardEntity learningCard) {
                // Returns the recorded state for the type property.
                return learningCard.$type_state;
            }
            @Override
            public void set(LearningCardEntity learningCard, io.requery.proxy.PropertyState value) {
                learningCard.$type_state = value;
            }
        })
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .build();

    /**
     * One-to-many collection of answer options. It is read-only, so the card's table has no column
     * for it; the link is owned by AnswerOptionEntity.BELONGS_TO on the option side. Only DELETE
     * cascades from here: deleting a card deletes its options, while options added to the list are
     * not saved by saving the card and must be saved on their own.
     */
    public static final io.requery.meta.Attribute<LearningCardEntity, java.util.List<AnswerOption>> ANSWER_OPTIONS = new io.requery.meta.ListAttributeBuilder<LearningCardEntity, List<AnswerOption>, AnswerOption>("answerOptions", java.util.List.class, AnswerOption.class)
        .setProperty(new io.requery.proxy.Property<LearningCardEntity, java.util.List<AnswerOption>>() {
            @Override
            public java.util.List<AnswerOption> get(LearningCardEntity learningCard) {
                // Returns the field's list object exactly as held; the proxy hands this value to
                // getAnswerOptions.
                return learningCard.answerOptions;
            }
            @Override
            public void set(LearningCardEntity learningCard, java.util.List<AnswerOption> value) {
                learningCard.answerOptions = value;
            }
        })
        .setPropertyName("answerOptions")
        .setPropertyState(new io.requery.proxy.Property<LearningCardEntity, io.requery.proxy.PropertyState>() {
            @Override
            public io.requery.proxy.PropertyState get(LearningCardEntity learningCard) {
                // Records whether answerOptions has been loaded, which matters because the list is
                // filled from the option rows rather than from the card's own row.
                return learningCard.$answerOptions_state;
            }
            @Override
            public void set(LearningCardEntity learningCard, io.requery.proxy.PropertyState value) {
                learningCard.$answerOptions_state = value;
            }
        })
        .setGenerated(false)
        .setReadOnly(true)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .setCascadeAction(io.requery.CascadeAction.DELETE)
        .setCardinality(io.requery.meta.Cardinality.ONE_TO_MANY)
        .setMappedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            // The inverse side is read lazily for the same class-initialisation reason as the
            // other suppliers.
            @Override
            public io.requery.meta.Attribute get() {
                // The options belonging to this card are found through the option's BELONGS_TO
                // foreign key.
                return AnswerOptionEntity.BELONGS_TO;
            }
        })
        .build();

    /**
     * Raw key expression for the "progressGroup" column. It references ProgressGroupEntity.ID, so
     * a query can select all cards of one group by its id alone.
     */
    public static final io.requery.meta.QueryExpression<java.lang.Long> PROGRESS_GROUP_ID = new io.requery.meta.AttributeBuilder<>("progressGroup", java.lang.Long.class)
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .setForeignKey(true)
        .setReferencedClass(ProgressGroupEntity.class)
        .setReferencedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            public io.requery.meta.Attribute get() {
                // The stored value is the group's ID, so group ids and this column must use the
                // same Long values.
                return ProgressGroupEntity.ID;
            }
        })
        .setDeleteAction(io.requery.ReferentialAction.CASCADE)
        .setUpdateAction(io.requery.ReferentialAction.CASCADE)
        .setCascadeAction(io.requery.CascadeAction.SAVE)
        .setMappedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            // Names the group's LEARNING_CARDS collection as the inverse side, so requery treats
            // this column and that collection as one relation.
            @Override
            public io.requery.meta.Attribute get() {
                return ProgressGroupEntity.LEARNING_CARDS;
            }
        })
        .build();

    /**
     * Many-to-one link: many cards can point at one progress group. Only SAVE cascades, so saving
     * a card saves its group, but deleting a card leaves the group in place. In the other
     * direction, the column's ON DELETE CASCADE removes every card of a group when the group row
     * is deleted.
     */
    public static final io.requery.meta.QueryAttribute<LearningCardEntity, ProgressGroup> PROGRESS_GROUP = new io.requery.meta.AttributeBuilder<LearningCardEntity, ProgressGroup>("progressGroup", ProgressGroup.class)
        .setProperty(new io.requery.proxy.Property<LearningCardEntity, ProgressGroup>() {
            @Override
            public ProgressGroup get(LearningCardEntity learningCard) {
                // Reads the progressGroup field for the proxy without passing through the
                // overridden getter.
                return learningCard.progressGroup;
            }
            @Override
            public void set(LearningCardEntity learningCard, ProgressGroup value) {
                learningCard.progressGroup = value;
            }
        })
        .setPropertyName("progressGroup")
        .setPropertyState(new io.requery.proxy.Property<LearningCardEntity, io.requery.proxy.PropertyState>() {
            @Override
            public io.requery.proxy.PropertyState get(LearningCardEntity learningCard) {
                // Tracks whether the linked group has been loaded or changed on this instance.
                return learningCard.$progressGroup_state;
            }
            @Override
            public void set(LearningCardEntity learningCard, io.requery.proxy.PropertyState value) {
                learningCard.$progressGroup_state = value;
            }
        })
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .setForeignKey(true)
        .setReferencedClass(ProgressGroupEntity.class)
        .setReferencedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            public io.requery.meta.Attribute get() {
                return ProgressGroupEntity.ID;
            }
        })
        .setDeleteAction(io.requery.ReferentialAction.CASCADE)
        .setUpdateAction(io.requery.ReferentialAction.CASCADE)
        .setCascadeAction(io.requery.CascadeAction.SAVE)
        .setCardinality(io.requery.meta.Cardinality.MANY_TO_ONE)
        .setMappedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            // The same inverse mapping as PROGRESS_GROUP_ID; the two entries have to agree on it.
            @Override
            public io.requery.meta.Attribute get() {
                return ProgressGroupEntity.LEARNING_CARDS;
            }
        })
        .build();

    /**
     * Maps consecutiveCorrectAnswerCount to a column with the shorter name
     * "consecutiveCorrectCount", so queries and schema use that name. The field is an int and the
     * builder gets int.class, yet the attribute is marked nullable.
     */
    public static final io.requery.meta.NumericAttribute<LearningCardEntity, java.lang.Integer> CONSECUTIVE_CORRECT_ANSWER_COUNT = new io.requery.meta.AttributeBuilder<LearningCardEntity, Integer>("consecutiveCorrectCount", int.class)
        .setProperty(new io.requery.proxy.IntProperty<LearningCardEntity>() {
            @Override
            public java.lang.Integer get(LearningCardEntity learningCard) {
                return learningCard.consecutiveCorrectAnswerCount;
            }
            @Override
            public void set(LearningCardEntity learningCard, java.lang.Integer value) {
                // A null value, such as one read from a NULL column, is ignored, so the field
                // keeps whatever value it already held instead of failing on unboxing.
                if (value != null)
                    learningCard.consecutiveCorrectAnswerCount = value;
            }
            // Primitive read path that lets the proxy fetch the count without boxing.
            @Override
            public int getInt(LearningCardEntity learningCard) {
                return learningCard.consecutiveCorrectAnswerCount;
            }
            // Primitive write path. Unlike the boxed set above, it always assigns.
            @Override
            public void setInt(LearningCardEntity learningCard, int value) {
                learningCard.consecutiveCorrectAnswerCount = value;
            }
        })
        .setPropertyName("consecutiveCorrectAnswerCount")
        .setPropertyState(new io.requery.proxy.Property<LearningCardEntity, io.requery.proxy.PropertyState>() {
            @Override
            public io.requery.proxy.PropertyState get(LearningCardEntity learningCard) {
                return learningCard.$consecutiveCorrectAnswerCount_state;
            }
            @Override
            public void set(LearningCardEntity learningCard, io.requery.proxy.PropertyState value) {
                learningCard.$consecutiveCorrectAnswerCount_state = value;
            }
        })
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .buildNumeric();

    /**
     * The primary key of the card table. It is not generated, so the store will not assign it; the
     * id must be set before the card is inserted. Its numeric form allows range and ordering
     * conditions in queries.
     */
    public static final io.requery.meta.NumericAttribute<LearningCardEntity, java.lang.Long> ID = new io.requery.meta.AttributeBuilder<LearningCardEntity, Long>("id", java.lang.Long.class)
        .setProperty(new io.requery.proxy.Property<LearningCardEntity, java.lang.Long>() {
            @Override
            public java.lang.Long get(LearningCardEntity learningCard) {
                return learningCard.id;
            }
            @Override
            public void set(LearningCardEntity learningCard, java.lang.Long value) {
                // Writes the id straight into the field, whether it comes from setId or from a
                // loaded row.
                learningCard.id = value;
            }
        })
        .setPropertyName("id")
        .setPropertyState(new io.requery.proxy.Property<LearningCardEntity, io.requery.proxy.PropertyState>() {
            @Override
            public io.requery.proxy.PropertyState get(LearningCardEntity learningCard) {
                return learningCard.$id_state;
            }
            @Override
            public void set(LearningCardEntity learningCard, io.requery.proxy.PropertyState value) {
                learningCard.$id_state = value;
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
     * A plain Long column that is neither a key nor unique, so several cards may share the same
     * referenceId value. It is nullable, so getReferenceId may return null.
     */
    public static final io.requery.meta.NumericAttribute<LearningCardEntity, java.lang.Long> REFERENCE_ID = new io.requery.meta.AttributeBuilder<LearningCardEntity, Long>("referenceId", java.lang.Long.class)
        .setProperty(new io.requery.proxy.Property<LearningCardEntity, java.lang.Long>() {
            @Override
            public java.lang.Long get(LearningCardEntity learningCard) {
                return learningCard.referenceId;
            }
            @Override
            public void set(LearningCardEntity learningCard, java.lang.Long value) {
                learningCard.referenceId = value;
            }
        })
        .setPropertyName("referenceId")
        .setPropertyState(new io.requery.proxy.Property<LearningCardEntity, io.requery.proxy.PropertyState>() {
            @Override
            public io.requery.proxy.PropertyState get(LearningCardEntity learningCard) {
                return learningCard.$referenceId_state;
            }
            @Override
            public void set(LearningCardEntity learningCard, io.requery.proxy.PropertyState value) {
                learningCard.$referenceId_state = value;
            }
        })
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .buildNumeric();

    /**
     * Non-null boolean column "learned". The BooleanProperty below gives the proxy both boxed and
     * primitive access to the field.
     */
    public static final io.requery.meta.QueryAttribute<LearningCardEntity, Boolean> LEARNED = new io.requery.meta.AttributeBuilder<LearningCardEntity, Boolean>("learned", boolean.class)
        .setProperty(new io.requery.proxy.BooleanProperty<LearningCardEntity>() {
            @Override
            public Boolean get(LearningCardEntity learningCard) {
                return learningCard.learned;
            }
            @Override
            public void set(LearningCardEntity learningCard, Boolean value) {
                learningCard.learned = value;
            }
            // Primitive read used by the proxy, which avoids boxing the flag.
            @Override
            public boolean getBoolean(LearningCardEntity learningCard) {
                return learningCard.learned;
            }
            @Override
            public void setBoolean(LearningCardEntity learningCard, boolean value) {
                learningCard.learned = value;
            }
        })
        .setPropertyName("learned")
        .setPropertyState(new io.requery.proxy.Property<LearningCardEntity, io.requery.proxy.PropertyState>() {
            @Override
            public io.requery.proxy.PropertyState get(LearningCardEntity learningCard) {
                return learningCard.$learned_state;
            }
            @Override
            public void set(LearningCardEntity learningCard, io.requery.proxy.PropertyState value) {
                learningCard.$learned_state = value;
            }
        })
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(false)
        .setUnique(false)
        .build();

    /**
     * Unlike the int counters, this attribute is built with Integer.class and a plain Property. A
     * NULL column stays null, and getProbabilityValue can return null.
     */
    public static final io.requery.meta.NumericAttribute<LearningCardEntity, java.lang.Integer> PROBABILITY_VALUE = new io.requery.meta.AttributeBuilder<LearningCardEntity, Integer>("probabilityValue", java.lang.Integer.class)
        .setProperty(new io.requery.proxy.Property<LearningCardEntity, java.lang.Integer>() {
            @Override
            public java.lang.Integer get(LearningCardEntity learningCard) {
                return learningCard.probabilityValue;
            }
            @Override
            public void set(LearningCardEntity learningCard, java.lang.Integer value) {
                // Assigns the value as given, including null, because the field is boxed.
                learningCard.probabilityValue = value;
            }
        })
        .setPropertyName("probabilityValue")
        .setPropertyState(new io.requery.proxy.Property<LearningCardEntity, io.requery.proxy.PropertyState>() {
            @Override
            public io.requery.proxy.PropertyState get(LearningCardEntity learningCard) {
                return learningCard.$probabilityValue_state;
            }
            @Override
            public void set(LearningCardEntity learningCard, io.requery.proxy.PropertyState value) {
                learningCard.$probabilityValue_state = value;
            }
        })
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .buildNumeric();

    /**
     * Non-null int column counting correct answers. Since the column is declared not-null, the
     * boxed set below assumes a value is always supplied.
     */
    public static final io.requery.meta.NumericAttribute<LearningCardEntity, java.lang.Integer> CORRECT_ANSWER_COUNT = new io.requery.meta.AttributeBuilder<LearningCardEntity, Integer>("correctAnswerCount", int.class)
        .setProperty(new io.requery.proxy.IntProperty<LearningCardEntity>() {
            @Override
            public java.lang.Integer get(LearningCardEntity learningCard) {
                return learningCard.correctAnswerCount;
            }
            @Override
            public void set(LearningCardEntity learningCard, java.lang.Integer value) {
                // Unboxes on assignment, so this path relies on the column's not-null rule.
                learningCard.correctAnswerCount = value;
            }
            @Override
            public int getInt(LearningCardEntity learningCard) {
                // Primitive read, used when the proxy asks for the count as an int.
                return learningCard.correctAnswerCount;
            }
            @Override
            public void setInt(LearningCardEntity learningCard, int value) {
                learningCard.correctAnswerCount = value;
            }
        })
        .setPropertyName("correctAnswerCount")
        .setPropertyState(new io.requery.proxy.Property<LearningCardEntity, io.requery.proxy.PropertyState>() {
            @Override
            public io.requery.proxy.PropertyState get(LearningCardEntity learningCard) {
                return learningCard.$correctAnswerCount_state;
            }
            @Override
            public void set(LearningCardEntity learningCard, io.requery.proxy.PropertyState value) {
                learningCard.$correctAnswerCount_state = value;
            }
        })
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(false)
        .setUnique(false)
        .buildNumeric();

    /**
     * Free-text description column. buildString makes it a StringAttribute, which offers string
     * conditions such as pattern matching in queries. The column is nullable.
     */
    public static final io.requery.meta.StringAttribute<LearningCardEntity, java.lang.String> DESCRIPTION_TEXT = new io.requery.meta.AttributeBuilder<LearningCardEntity, String>("descriptionText", java.lang.String.class)
        .setProperty(new io.requery.proxy.Property<LearningCardEntity, java.lang.String>() {
            @Override
            public java.lang.String get(LearningCardEntity learningCard) {
                return learningCard.descriptionText;
            }
            @Override
            public void set(LearningCardEntity learningCard, java.lang.String value) {
                // Stores the text unchanged; any trimming or checking would have to happen before
                // setDescriptionText is called.
                learningCard.descriptionText = value;
            }
        })
        .setPropertyName("descriptionText")
        .setPropertyState(new io.requery.proxy.Property<LearningCardEntity, io.requery.proxy.PropertyState>() {
            @Override
            public io.requery.proxy.PropertyState get(LearningCardEntity learningCard) {
                return learningCard.$descriptionText_state;
            }
            @Override
            public void set(LearningCardEntity learningCard, io.requery.proxy.PropertyState value) {
                learningCard.$descriptionText_state = value;
            }
        })
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .buildString();

    /**
     * Nullable Long column "updateTime", a numeric attribute so queries can order or compare by
     * it. This class never sets it; only callers do.
     */
    public static final io.requery.meta.NumericAttribute<LearningCardEntity, java.lang.Long> UPDATE_TIME = new io.requery.meta.AttributeBuilder<LearningCardEntity, Long>("updateTime", java.lang.Long.class)
        .setProperty(new io.requery.proxy.Property<LearningCardEntity, java.lang.Long>() {
            @Override
            public java.lang.Long get(LearningCardEntity learningCard) {
                return learningCard.updateTime;
            }
            @Override
            public void set(LearningCardEntity learningCard, java.lang.Long value) {
                learningCard.updateTime = value;
            }
        })
        .setPropertyName("updateTime")
        .setPropertyState(new io.requery.proxy.Property<LearningCardEntity, io.requery.proxy.PropertyState>() {
            @Override
            public io.requery.proxy.PropertyState get(LearningCardEntity learningCard) {
                return learningCard.$updateTime_state;
            }
            @Override
            public void set(LearningCardEntity learningCard, io.requery.proxy.PropertyState value) {
                learningCard.$updateTime_state = value;
            }
        })
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .buildNumeric();

    /**
     * Non-null int column "correctCountToBeLearned". Like the other int counters it pairs a boxed
     * accessor with primitive getInt and setInt.
     */
    public static final io.requery.meta.NumericAttribute<LearningCardEntity, java.lang.Integer> CORRECT_COUNT_TO_BE_LEARNED = new io.requery.meta.AttributeBuilder<LearningCardEntity, Integer>("correctCountToBeLearned", int.class)
        .setProperty(new io.requery.proxy.IntProperty<LearningCardEntity>() {
            @Override
            public java.lang.Integer get(LearningCardEntity learningCard) {
                return learningCard.correctCountToBeLearned;
            }
            @Override
            public void set(LearningCardEntity learningCard, java.lang.Integer value) {
                // Unboxes on assignment, so it depends on the non-null column always supplying a
                // value.
                learningCard.correctCountToBeLearned = value;
            }
            @Override
            public int getInt(LearningCardEntity learningCard) {
                return learningCard.correctCountToBeLearned;
            }
            @Override
            public void setInt(LearningCardEntity learningCard, int value) {
                learningCard.correctCountToBeLearned = value;
            }
        })
        .setPropertyName("correctCountToBeLearned")
        .setPropertyState(new io.requery.proxy.Property<LearningCardEntity, io.requery.proxy.PropertyState>() {
            @Override
            public io.requery.proxy.PropertyState get(LearningCardEntity learningCard) {
                return learningCard.$correctCountToBeLearned_state;
            }
            @Override
            public void set(LearningCardEntity learningCard, io.requery.proxy.PropertyState value) {
                learningCard.$correctCountToBeLearned_state = value;
            }
        })
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(false)
        .setUnique(false)
        .buildNumeric();

    /**
     * Non-null int column counting false answers, kept beside the correct-answer counters on the
     * same row.
     */
    public static final io.requery.meta.NumericAttribute<LearningCardEntity, java.lang.Integer> FALSE_ANSWER_COUNT = new io.requery.meta.AttributeBuilder<LearningCardEntity, Integer>("falseAnswerCount", int.class)
        .setProperty(new io.requery.proxy.IntProperty<LearningCardEntity>() {
            @Override
            public java.lang.Integer get(LearningCardEntity learningCard) {
                return learningCard.falseAnswerCount;
            }
            @Override
            public void set(LearningCardEntity learningCard, java.lang.Integer value) {
                // Unboxing assignment; the column's not-null rule keeps a null from reaching it.
                learningCard.falseAnswerCount = value;
            }
            @Override
            public int getInt(LearningCardEntity learningCard) {
                return learningCard.falseAnswerCount;
            }
            @Override
            public void setInt(LearningCardEntity learningCard, int value) {
                learningCard.falseAnswerCount = value;
            }
        })
        .setPropertyName("falseAnswerCount")
        .setPropertyState(new io.requery.proxy.Property<LearningCardEntity, io.requery.proxy.PropertyState>() {
            @Override
            public io.requery.proxy.PropertyState get(LearningCardEntity learningCard) {
                return learningCard.$falseAnswerCount_state;
            }
            @Override
            public void set(LearningCardEntity learningCard, io.requery.proxy.PropertyState value) {
                learningCard.$falseAnswerCount_state = value;
            }
        })
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(false)
        .setUnique(false)
        .buildNumeric();

    /**
     * Nullable title column, a StringAttribute so text conditions can be applied to it.
     */
    public static final io.requery.meta.StringAttribute<LearningCardEntity, java.lang.String> TITLE = new io.requery.meta.AttributeBuilder<LearningCardEntity, String>("title", java.lang.String.class)
        .setProperty(new io.requery.proxy.Property<LearningCardEntity, java.lang.String>() {
            @Override
            public java.lang.String get(LearningCardEntity learningCard) {
                return learningCard.title;
            }
            @Override
            public void set(LearningCardEntity learningCard, java.lang.String value) {
                learningCard.title = value;
            }
        })
        .setPropertyName("title")
        .setPropertyState(new io.requery.proxy.Property<LearningCardEntity, io.requery.proxy.PropertyState>() {
            @Override
            public io.requery.proxy.PropertyState get(LearningCardEntity learningCard) {
                return learningCard.$title_state;
            }
            @Override
            public void set(LearningCardEntity learningCard, io.requery.proxy.PropertyState value) {
                learningCard.$title_state = value;
            }
        })
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .buildString();

    /**
     * Nullable question column, also a StringAttribute for text conditions in queries.
     */
    public static final io.requery.meta.StringAttribute<LearningCardEntity, java.lang.String> QUESTION = new io.requery.meta.AttributeBuilder<LearningCardEntity, String>("question", java.lang.String.class)
        .setProperty(new io.requery.proxy.Property<LearningCardEntity, java.lang.String>() {
            @Override
            public java.lang.String get(LearningCardEntity learningCard) {
                return learningCard.question;
            }
            @Override
            public void set(LearningCardEntity learningCard, java.lang.String value) {
                learningCard.question = value;
            }
        })
        .setPropertyName("question")
        .setPropertyState(new io.requery.proxy.Property<LearningCardEntity, io.requery.proxy.PropertyState>() {
            @Override
            public io.requery.proxy.PropertyState get(LearningCardEntity learningCard) {
                return learningCard.$question_state;
            }
            @Override
            public void set(LearningCardEntity learningCard, io.requery.proxy.PropertyState value) {
                learningCard.$question_state = value;
            }
        })
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .buildString();

    /**
     * An ordinary stored, non-null boolean column named "dirty". It is separate from the proxy's
     * MODIFIED property states; the proxy saves it like any other value and does not set it
     * itself.
     */
    public static final io.requery.meta.QueryAttribute<LearningCardEntity, Boolean> DIRTY = new io.requery.meta.AttributeBuilder<LearningCardEntity, Boolean>("dirty", boolean.class)
        .setProperty(new io.requery.proxy.BooleanProperty<LearningCardEntity>() {
            @Override
            public Boolean get(LearningCardEntity learningCard) {
                return learningCard.dirty;
            }
            @Override
            public void set(LearningCardEntity learningCard, Boolean value) {
                learningCard.dirty = value;
            }
            // Primitive read, which lets isDirty obtain the flag without a boxed intermediate.
            @Override
            public boolean getBoolean(LearningCardEntity learningCard) {
                return learningCard.dirty;
            }
            @Override
            public void setBoolean(LearningCardEntity learningCard, boolean value) {
                learningCard.dirty = value;
            }
        })
        .setPropertyName("dirty")
        .setPropertyState(new io.requery.proxy.Property<LearningCardEntity, io.requery.proxy.PropertyState>() {
            @Override
            public io.requery.proxy.PropertyState get(LearningCardEntity learningCard) {
                return learningCard.$dirty_state;
            }
            @Override
            public void set(LearningCardEntity learningCard, io.requery.proxy.PropertyState value) {
                learningCard.$dirty_state = value;
            }
        })
        .setGenerated(false)
        .setReadOnly(false)
        .setLazy(false)
        .setNullable(false)
        .setUnique(false)
        .build();

    /**
     * The entity type a requery store uses for this class, mapped to the table "LearningCard" with
     * LearningCard as its base type. Cacheable lets the store keep instances in its entity cache.
     * Attributes become mapped properties, while the five *_ID entries are added only as query
     * expressions. It must stay below every attribute, because static fields initialise in textual
     * order and any attribute declared after it would still be null when added.
     */
    public static final io.requery.meta.Type<LearningCardEntity> $TYPE =
        new io.requery.meta.TypeBuilder<>(LearningCardEntity.class, "LearningCard")
            .setBaseType(LearningCard.class)
            .setCacheable(true)
            .setImmutable(false)
            .setReadOnly(false)
            .setStateless(false)
            .setView(false)
            .setFactory(new io.requery.util.function.Supplier<LearningCardEntity>() {
                @Override
                public LearningCardEntity get() {
                    // The factory the store calls to build a fresh card before filling it from a
                    // row. Its constructor is the one that registers the insert listeners.
                    return new LearningCardEntity();
                }
            })
            .setProxyProvider(new io.requery.util.function.Function<LearningCardEntity, io.requery.proxy.EntityProxy<LearningCardEntity>>() {
                @Override
                public io.requery.proxy.EntityProxy<LearningCardEntity> apply(LearningCardEntity entity) {
                    // Lets requery reach an instance's proxy without reflection, by returning the
                    // field that was created with this same $TYPE.
                    return entity.$proxy;
                }
            })
            .addAttribute(IMAGE_RESOURCE)
            .addAttribute(VIDEO_RESOURCE)
            .addAttribute(DESCRIPTION_IMAGE)
            .addAttribute(REFERENCE_ID)
            .addAttribute(DESCRIPTION_VIDEO)
            .addAttribute(DESCRIPTION_TEXT)
            .addAttribute(UPDATE_TIME)
            .addAttribute(QUESTION)
            .addAttribute(LEARNED)
            .addAttribute(CORRECT_ANSWER_COUNT)
            .addAttribute(DIRTY)
            .addAttribute(FALSE_ANSWER_COUNT)
            .addAttribute(CORRECT_COUNT_TO_BE_LEARNED)
            .addAttribute(PROBABILITY_VALUE)
            .addAttribute(TITLE)
            .addAttribute(ANSWER_OPTIONS)
            .addAttribute(ID)
            .addAttribute(TYPE)
            .addAttribute(PROGRESS_GROUP)
            .addAttribute(CONSECUTIVE_CORRECT_ANSWER_COUNT)
            .addExpression(VIDEO_RESOURCE_ID)
            .addExpression(IMAGE_RESOURCE_ID)
            .addExpression(DESCRIPTION_VIDEO_ID)
            .addExpression(PROGRESS_GROUP_ID)
            .addExpression(DESCRIPTION_IMAGE_ID)
            .build();

    /**
     * One proxy per card, bound to this instance and to $TYPE, which is already built because
     * static initialisation runs first. It is final so the binding never changes, and transient so
     * Java serialization leaves it out.
     */
    private final transient io.requery.proxy.EntityProxy<LearningCardEntity> $proxy = new io.requery.proxy.EntityProxy<>(this, $TYPE);
    /**
     * One PropertyState field per proxied attribute, read and written only through the state
     * Property objects above. Each starts as null like any object field.
     */
    private io.requery.proxy.PropertyState $imageResource_state;
    private io.requery.proxy.PropertyState $videoResource_state;
    private io.requery.proxy.PropertyState $descriptionImage_state;
    private io.requery.proxy.PropertyState $descriptionVideo_state;
    private io.requery.proxy.PropertyState $type_state;
    private io.requery.proxy.PropertyState $answerOptions_state;
    private io.requery.proxy.PropertyState $progressGroup_state;
    private io.requery.proxy.PropertyState $consecutiveCorrectAnswerCount_state;
    private io.requery.proxy.PropertyState $id_state;
    private io.requery.proxy.PropertyState $referenceId_state;
    private io.requery.proxy.PropertyState $learned_state;
    private io.requery.proxy.PropertyState $probabilityValue_state;
    private io.requery.proxy.PropertyState $correctAnswerCount_state;
    private io.requery.proxy.PropertyState $descriptionText_state;
    private io.requery.proxy.PropertyState $updateTime_state;
    private io.requery.proxy.PropertyState $correctCountToBeLearned_state;
    private io.requery.proxy.PropertyState $falseAnswerCount_state;
    private io.requery.proxy.PropertyState $title_state;
    private io.requery.proxy.PropertyState $question_state;
    private io.requery.proxy.PropertyState $dirty_state;

    /**
     * Runs the base constructor first, then registers the insert hooks on this card's own proxy,
     * so every instance, including those built by the $TYPE factory, gets them.
     */
    public LearningCardEntity() {
        super();
        // Calls beforeSave on the card just before its row is inserted. It is registered only as a
        // pre-insert listener, so later updates of an existing row do not trigger it.
        $proxy.modifyListeners().addPreInsertListener(new io.requery.proxy.PreInsertListener<LearningCardEntity>() { @Override public void preInsert(LearningCardEntity instance) { instance.beforeSave(); } });
        // Calls afterSave once the insert has completed. Like beforeSave, it is tied to inserts
        // only.
        $proxy.modifyListeners().addPostInsertListener(new io.requery.proxy.PostInsertListener<LearningCardEntity>() { @Override public void postInsert(LearningCardEntity instance) { instance.afterSave(); } });
    }

    /**
     * All accessors from here on read and write through the proxy rather than the fields. That
     * keeps property state current and allows a value still in the fetch state to be loaded on
     * first read.
     */
    @Override
    public URLResource getImageResource() {
        return $proxy.get(IMAGE_RESOURCE);
    }

    /**
     * Setting a value through the proxy records the property as changed, so the store knows to
     * write it on the next update.
     */
    @Override
    public void setImageResource(URLResource imageResource) {
        $proxy.set(IMAGE_RESOURCE, imageResource);
    }

    @Override
    public URLResource getVideoResource() {
        return $proxy.get(VIDEO_RESOURCE);
    }

    @Override
    public void setVideoResource(URLResource videoResource) {
        // Replaces the link to the video resource; the save cascade then covers the new resource
        // when the card is saved.
        $proxy.set(VIDEO_RESOURCE, videoResource);
    }

    @Override
    public URLResource getDescriptionImage() {
        return $proxy.get(DESCRIPTION_IMAGE);
    }

    @Override
    public void setDescriptionImage(URLResource descriptionImage) {
        $proxy.set(DESCRIPTION_IMAGE, descriptionImage);
    }

    @Override
    public URLResource getDescriptionVideo() {
        return $proxy.get(DESCRIPTION_VIDEO);
    }

    @Override
    public void setDescriptionVideo(URLResource descriptionVideo) {
        $proxy.set(DESCRIPTION_VIDEO, descriptionVideo);
    }

    /**
     * May return null, since the type column is nullable.
     */
    @Override
    public LearningCardType getType() {
        return $proxy.get(TYPE);
    }

    @Override
    public void setType(LearningCardType LearningCardType) {
        $proxy.set(TYPE, LearningCardType);
    }

    /**
     * There is no setter for this list because the attribute is read-only. Its contents come from
     * the answer options whose BELONGS_TO points at this card.
     */
    @Override
    public List<AnswerOption> getAnswerOptions() {
        return $proxy.get(ANSWER_OPTIONS);
    }

    @Override
    public ProgressGroup getProgressGroup() {
        return $proxy.get(PROGRESS_GROUP);
    }

    /**
     * Changes the card's side of the many-to-one link; saving the card also saves the group
     * through the SAVE cascade.
     */
    @Override
    public void setProgressGroup(ProgressGroup progressGroup) {
        $proxy.set(PROGRESS_GROUP, progressGroup);
    }
    /**
     * Reads the inherited temp field directly, not through the proxy. No attribute exists for it
     * in $TYPE, so it is neither stored nor state-tracked.
     */
    public List<? extends  AnswerOption> getTemp() {
        return temp;
    };
    /**
     * Plain field assignment, so the value lives only on this object and is not written by the
     * store.
     */
    public void setTemp(List<? extends AnswerOption> temp) {
        this.temp = temp;
    };

    /**
     * Unboxes the Integer from the proxy into the declared int return type.
     */
    @Override
    public int getConsecutiveCorrectAnswerCount() {
        return $proxy.get(CONSECUTIVE_CORRECT_ANSWER_COUNT);
    }

    /**
     * Autoboxes the int for the proxy, which then writes it through the attribute's Property.
     */
    @Override
    public void setConsecutiveCorrectAnswerCount(int consecutiveCorrectAnswerCount) {
        $proxy.set(CONSECUTIVE_CORRECT_ANSWER_COUNT, consecutiveCorrectAnswerCount);
    }

    /**
     * Returns the key exactly as held, which can be null until an id has been assigned.
     */
    @Override
    public Long getId() {
        return $proxy.get(ID);
    }

    /**
     * Sets the primary key. Because the key is not generated, this must happen before the card's
     * row is inserted.
     */
    @Override
    public void setId(Long id) {
        $proxy.set(ID, id);
    }

    /**
     * Returns the shared, non-unique reference value, or null when none is stored.
     */
    @Override
    public Long getReferenceId() {
        return $proxy.get(REFERENCE_ID);
    }

    @Override
    public void setReferenceId(Long referenceId) {
        $proxy.set(REFERENCE_ID, referenceId);
    }

    /**
     * Unboxes the stored flag; LEARNED is declared non-null, so a value is expected to be present.
     */
    @Override
    public boolean isLearned() {
        return $proxy.get(LEARNED);
    }

    /**
     * The boolean is boxed for the proxy and records the learned property as changed.
     */
    @Override
    public void setLearned(boolean learned) {
        $proxy.set(LEARNED, learned);
    }

    /**
     * Returns the boxed value unchanged, so callers must handle null.
     */
    @Override
    public Integer getProbabilityValue() {
        return $proxy.get(PROBABILITY_VALUE);
    }

    @Override
    public void setProbabilityValue(Integer probabilityValue) {
        $proxy.set(PROBABILITY_VALUE, probabilityValue);
    }

    /**
     * Unboxes the proxy's Integer into the declared int.
     */
    @Override
    public int getCorrectAnswerCount() {
        return $proxy.get(CORRECT_ANSWER_COUNT);
    }

    @Override
    public void setCorrectAnswerCount(int correctAnswerCount) {
        $proxy.set(CORRECT_ANSWER_COUNT, correctAnswerCount);
    }

    @Override
    public String getDescriptionText() {
        return $proxy.get(DESCRIPTION_TEXT);
    }

    @Override
    public void setDescriptionText(String descriptionText) {
        $proxy.set(DESCRIPTION_TEXT, descriptionText);
    }

    /**
     * Returns the stored update time as a boxed Long, which may be null.
     */
    @Override
    public Long getUpdateTime() {
        return $proxy.get(UPDATE_TIME);
    }

    @Override
    public void setUpdateTime(Long updateTime) {
        $proxy.set(UPDATE_TIME, updateTime);
    }

    /**
     * Unboxes the stored threshold; the non-null column keeps a value in place for this.
     */
    @Override
    public int getCorrectCountToBeLearned() {
        return $proxy.get(CORRECT_COUNT_TO_BE_LEARNED);
    }

    @Override
    public void setCorrectCountToBeLearned(int correctCountToBeLearned) {
        $proxy.set(CORRECT_COUNT_TO_BE_LEARNED, correctCountToBeLearned);
    }

    /**
     * Returns the false-answer count unboxed from the proxy.
     */
    @Override
    public int getFalseAnswerCount() {
        return $proxy.get(FALSE_ANSWER_COUNT);
    }

    @Override
    public void setFalseAnswerCount(int falseAnswerCount) {
        $proxy.set(FALSE_ANSWER_COUNT, falseAnswerCount);
    }

    @Override
    public String getTitle() {
        return $proxy.get(TITLE);
    }

    @Override
    public void setTitle(String title) {
        $proxy.set(TITLE, title);
    }

    @Override
    public String getQuestion() {
        return $proxy.get(QUESTION);
    }

    @Override
    public void setQuestion(String question) {
        $proxy.set(QUESTION, question);
    }

    /**
     * Reads the stored "dirty" column value, not any proxy-level change flag.
     */
    @Override
    public boolean isDirty() {
        return $proxy.get(DIRTY);
    }

    /**
     * Writes the stored flag, and the proxy records this as a change like any other property.
     */
    @Override
    public void setDirty(boolean dirty) {
        $proxy.set(DIRTY, dirty);
    }

    /**
     * Two objects are equal only if both are LearningCardEntity and their proxies compare equal. A
     * plain LearningCard is therefore never equal to an entity.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof LearningCardEntity && ((LearningCardEntity) obj).$proxy.equals($proxy);
    }

    /**
     * Delegates to the proxy, the same object equals uses, so equal cards produce equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        return $proxy.hashCode();
    }

    /**
     * Delegates the text form to the proxy rather than building it from the fields here.
     */
    @Override
    public String toString() {
        return $proxy.toString();
    }


}
