/*
 * Maps the user model onto a requery entity stored under the type name Client, so every property
 * read or write goes through a per-instance EntityProxy instead of the inherited User fields. Each
 * static attribute describes one column and gives requery direct access to the inherited field and
 * to a matching PropertyState slot. $TYPE gathers these attributes together with a factory and a
 * proxy provider. The image relation points at URLResourceEntity by its local id and cascades
 * saves and deletes. Static fields initialize top to bottom, so every attribute must be declared
 * before $TYPE, and each instance's $proxy relies on $TYPE already being built.
 */
package com.ixberia.iom_learning_lib.model.user;

import com.ixberia.iom_learning_lib.model.enums.Salutation;
import com.ixberia.iom_learning_lib.model.resource.URLResource;
import com.ixberia.iom_learning_lib.model.resource.URLResourceEntity;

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
import io.requery.meta.TypeBuilder;
import io.requery.proxy.EntityProxy;
import io.requery.util.function.Supplier;

/**
 * Subclass of User whose accessors are all overridden, so callers holding a plain User reference
 * still go through the requery proxy; the values themselves live in the inherited fields, which
 * requery reaches through the Property objects in each attribute.
 */
public class UserEntity extends User implements Persistable {

    /**
     * Only a getter is overridden for the local id, because LOCAL_ID is generated and read-only:
     * its value comes from the store through requery rather than from callers.
     */
    @Override
    public Long getLocalId() {
        return $proxy.get(LOCAL_ID);
    }

    /**
     * Returns the boxed flag, which may be null since CURRENT_USER is nullable; unboxing it into a
     * boolean without a null check would throw.
     */
    @Override
    public Boolean isCurrentUser() {
        return $proxy.get(CURRENT_USER);
    }

    /**
     * CURRENT_USER is declared unique, so two saved rows can't both hold true; the flag on any
     * other user has to be changed before a second user is saved as current.
     */
    @Override
    public void setCurrentUser(Boolean isCurrentUser) {
        $proxy.set(CURRENT_USER, isCurrentUser);
    }

    @Override
    public String getFirstName() {
        return $proxy.get(FIRST_NAME);
    }

    /**
     * Like every setter here, writes through the proxy rather than assigning the inherited field,
     * so requery can record the change in $firstName_state.
     */
    @Override
    public void setFirstName(String firstName) {
        $proxy.set(FIRST_NAME, firstName);
    }

    @Override
    public Salutation getSalutation() {
        return $proxy.get(SALUTATION);
    }

    @Override
    public void setSalutation(Salutation salutation) {
        $proxy.set(SALUTATION, salutation);
    }

    @Override
    public String getAcademicTitlePrefix() {
        return $proxy.get(ACADEMIC_TITLE_PREFIX);
    }

    @Override
    public void setAcademicTitlePrefix(String academicTitlePrefix) {
        $proxy.set(ACADEMIC_TITLE_PREFIX, academicTitlePrefix);
    }

    @Override
    public String getLastName() {
        return $proxy.get(LAST_NAME);
    }

    @Override
    public void setLastName(String lastName) {
        $proxy.set(LAST_NAME, lastName);
    }

    @Override
    public String getAcademicTitleSuffix() {
        return $proxy.get(ACADEMIC_TITLE_SUFFIX);
    }

    @Override
    public void setAcademicTitleSuffix(String academicTitleSuffix) {
        $proxy.set(ACADEMIC_TITLE_SUFFIX, academicTitleSuffix);
    }

    @Override
    public String getEmail() {
        return $proxy.get(EMAIL);
    }

    @Override
    public void setEmail(String email) {
        $proxy.set(EMAIL, email);
    }

    /**
     * Returns the related URLResource through the ONE_TO_ONE IMAGE attribute; the column itself
     * holds only the referenced local id, which is exposed separately as IMAGE_ID.
     */
    @Override
    public URLResource getImage() {
        return $proxy.get(IMAGE);
    }

    /**
     * Because IMAGE cascades SAVE, saving this user also saves the assigned resource, so a new
     * URLResource need not be inserted beforehand; a null value leaves the nullable foreign key
     * empty.
     */
    @Override
    public void setImage(URLResource urlResource) {
        $proxy.set(IMAGE, urlResource);
    }

    /**
     * Returns the separate id column, which callers set themselves; it is not the key (LOCAL_ID
     * is) and may be null.
     */
    @Override
    public Long getId() {
        return $proxy.get(ID);
    }

    @Override
    public void setId(Long id) {
        // Since the id is not the key, changing it does not change which row this entity maps to.
        $proxy.set(ID, id);
    }

    /**
     * Equality is decided by the two proxies, and any object that is not a UserEntity, including a
     * plain User, compares unequal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof UserEntity && ((UserEntity) o).$proxy.equals($proxy);
    }

    /**
     * Delegates to the same proxy that equals compares, so equality and hashing draw on one
     * object.
     */
    @Override
    public int hashCode() {
        return $proxy.hashCode();
    }

    /**
     * Text comes from the proxy, not from the fields of User.
     */
    @Override
    public String toString() {
        return $proxy.toString();
    }

    // Foreign key column of the image relation, referencing URLResourceEntity.LOCAL_ID
    public static final QueryExpression<Long> IMAGE_ID = new AttributeBuilder<UserEntity, Long>("image", Long.class)
            .setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setForeignKey(true).setReferencedClass(URLResourceEntity.class)
            .setReferencedAttribute(new Supplier<Attribute>() {
                // Supplies the referenced key only when requery asks for it, so
                // URLResourceEntity.LOCAL_ID is not read while this class's static fields are
                // still being built.
                @Override
                public Attribute get() {
                    return URLResourceEntity.LOCAL_ID;
                }
            })
            .setDeleteAction(ReferentialAction.CASCADE).setUpdateAction(ReferentialAction.CASCADE).setCascadeAction(CascadeAction.SAVE, CascadeAction.DELETE).build();

    /**
     * Object-level side of the image column: it has the same name as IMAGE_ID but is typed as
     * URLResource with ONE_TO_ONE cardinality. Delete and update actions CASCADE on the foreign
     * key, so deleting or rekeying the referenced resource row removes or updates this user row,
     * and CascadeAction SAVE and DELETE carry saves and deletes of the user on to its image.
     */
    public static final QueryAttribute<UserEntity, URLResource> IMAGE =
            new AttributeBuilder<UserEntity, URLResource>("image", URLResource.class)
                    .setProperty(new io.requery.proxy.Property<UserEntity, URLResource>() {
                        // Reads the inherited field directly, bypassing the proxy; this is how
                        // requery gets and sets raw values, and every attribute below follows the
                        // same pattern.
                        @Override
                        public URLResource get(UserEntity entity) {
                            return entity.image;
                        }

                        @Override
                        public void set(UserEntity entity, URLResource value) {
                            entity.image = value;
                        }
                    }).setPropertyName("image")
                    .setPropertyState(new io.requery.proxy.Property<UserEntity, io.requery.proxy.PropertyState>() {
                        // Holds the load and change state requery keeps for this attribute, using
                        // its own slot among the fields at the end of the class.
                        @Override
                        public io.requery.proxy.PropertyState get(UserEntity entity) {
                            return entity.$image_state;
                        }

                        @Override
                        public void set(UserEntity entity, io.requery.proxy.PropertyState value) {
                            entity.$image_state = value;
                        }
                    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setForeignKey(true)
                    .setReferencedClass(URLResourceEntity.class)
                    .setReferencedAttribute(new Supplier<Attribute>() {
                        // Same deferred lookup as the one for IMAGE_ID, so both descriptors of the
                        // image column reference the same key.
                        @Override
                        public Attribute get() {
                            return URLResourceEntity.LOCAL_ID;
                        }
                    })
                    .setDeleteAction(ReferentialAction.CASCADE).setUpdateAction(ReferentialAction.CASCADE).setCascadeAction(CascadeAction.SAVE, CascadeAction.DELETE).setCardinality(Cardinality.ONE_TO_ONE).build();

    /**
     * Indexed numeric column that is not generated, not unique and nullable, so nothing at this
     * level rejects duplicates or nulls.
     */
    public static final NumericAttribute<UserEntity, Long> ID = new AttributeBuilder<UserEntity, Long>("id", Long.class)
            .setProperty(new io.requery.proxy.Property<UserEntity, Long>() {
                @Override
                public Long get(UserEntity entity) {
                    return entity.id;
                }

                @Override
                public void set(UserEntity entity, Long value) {
                    entity.id = value;
                }
            })
            .setPropertyName("id")
            .setPropertyState(new io.requery.proxy.Property<UserEntity, io.requery.proxy.PropertyState>() {
                @Override
                public io.requery.proxy.PropertyState get(UserEntity entity) {
                    return entity.$id_state;
                }

                @Override
                public void set(UserEntity entity, io.requery.proxy.PropertyState value) {
                    entity.$id_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setIndexed(true)
            .setIndexNames("")
            .buildNumeric();

    /**
     * The primary key: setKey with setGenerated means the store assigns the value, and setReadOnly
     * marks it as a value requery does not write from the entity.
     */
    public static final NumericAttribute<UserEntity, Long> LOCAL_ID = new AttributeBuilder<UserEntity, Long>("localId", Long.class)
            .setProperty(new io.requery.proxy.Property<UserEntity, Long>() {
                @Override
                public Long get(UserEntity entity) {
                    return entity.localId;
                }

                @Override
                public void set(UserEntity entity, Long value) {
                    entity.localId = value;
                }
            })
            .setPropertyName("localId")
            .setPropertyState(new io.requery.proxy.Property<UserEntity, io.requery.proxy.PropertyState>() {
                @Override
                public io.requery.proxy.PropertyState get(UserEntity entity) {
                    return entity.$localId_state;
                }

                @Override
                public void set(UserEntity entity, io.requery.proxy.PropertyState value) {
                    entity.$localId_state = value;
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
     * Nullable enum column with no key or uniqueness role.
     */
    public static final QueryAttribute<UserEntity, Salutation> SALUTATION =
            new AttributeBuilder<UserEntity, Salutation>("salutation", Salutation.class)
                    .setProperty(new io.requery.proxy.Property<UserEntity, Salutation>() {
                        @Override
                        public Salutation get(UserEntity entity) {
                            return entity.salutation;
                        }

                        @Override
                        public void set(UserEntity entity, Salutation value) {
                            entity.salutation = value;
                        }
                    }).setPropertyName("salutation")
                    .setPropertyState(new io.requery.proxy.Property<UserEntity, io.requery.proxy.PropertyState>() {
                        @Override
                        public io.requery.proxy.PropertyState get(UserEntity entity) {
                            return entity.$salutation_state;
                        }

                        @Override
                        public void set(UserEntity entity, io.requery.proxy.PropertyState value) {
                            entity.$salutation_state = value;
                        }
                    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();

    /**
     * Built with buildString, which gives query code string operations on the column; FIRST_NAME,
     * EMAIL and both title attributes are built the same way.
     */
    public static final StringAttribute<UserEntity, String> LAST_NAME =
            new AttributeBuilder<UserEntity, String>("lastName", String.class)
                    .setProperty(new io.requery.proxy.Property<UserEntity, String>() {
                        @Override
                        public String get(UserEntity entity) {
                            return entity.lastName;
                        }

                        @Override
                        public void set(UserEntity entity, String value) {
                            entity.lastName = value;
                        }
                    }).setPropertyName("lastName")
                    .setPropertyState(new io.requery.proxy.Property<UserEntity, io.requery.proxy.PropertyState>() {
                        @Override
                        public io.requery.proxy.PropertyState get(UserEntity entity) {
                            return entity.$lastName_state;
                        }

                        @Override
                        public void set(UserEntity entity, io.requery.proxy.PropertyState value) {
                            entity.$lastName_state = value;
                        }
                    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).buildString();

    /**
     * Declared unique: because the column is Boolean, no two rows can share true, and likewise no
     * two can share false; it is nullable, so a user may hold no value at all.
     */
    public static final QueryAttribute<UserEntity, Boolean> CURRENT_USER =
            new AttributeBuilder<UserEntity, Boolean>("currentUser", Boolean.class)
                    .setProperty(new io.requery.proxy.Property<UserEntity, Boolean>() {
                        @Override
                        public Boolean get(UserEntity entity) {
                            return entity.currentUser;
                        }

                        @Override
                        public void set(UserEntity entity, Boolean value) {
                            entity.currentUser = value;
                        }
                    }).setPropertyName("currentUser")
                    .setPropertyState(new io.requery.proxy.Property<UserEntity, io.requery.proxy.PropertyState>() {
                        @Override
                        public io.requery.proxy.PropertyState get(UserEntity entity) {
                            return entity.$currentUser_state;
                        }

                        @Override
                        public void set(UserEntity entity, io.requery.proxy.PropertyState value) {
                            entity.$currentUser_state = value;
                        }
                    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(true).build();

    /**
     * Free-text title placed before the name, kept apart from ACADEMIC_TITLE_SUFFIX; both are
     * nullable and not unique.
     */
    public static final StringAttribute<UserEntity, String> ACADEMIC_TITLE_PREFIX =
            new AttributeBuilder<UserEntity, String>("academicTitlePrefix", String.class)
                    .setProperty(new io.requery.proxy.Property<UserEntity, String>() {
                        @Override
                        public String get(UserEntity entity) {
                            return entity.academicTitlePrefix;
                        }

                        @Override
                        public void set(UserEntity entity, String value) {
                            entity.academicTitlePrefix = value;
                        }
                    }).setPropertyName("academicTitlePrefix")
                    .setPropertyState(new io.requery.proxy.Property<UserEntity, io.requery.proxy.PropertyState>() {
                        @Override
                        public io.requery.proxy.PropertyState get(UserEntity entity) {
                            return entity.$academicTitlePrefix_state;
                        }

                        @Override
                        public void set(UserEntity entity, io.requery.proxy.PropertyState value) {
                            entity.$academicTitlePrefix_state = value;
                        }
                    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false)
                    .buildString();

    public static final StringAttribute<UserEntity, String> ACADEMIC_TITLE_SUFFIX =
            new AttributeBuilder<UserEntity, String>("academicTitleSuffix", String.class)
                    .setProperty(new io.requery.proxy.Property<UserEntity, String>() {
                        @Override
                        public String get(UserEntity entity) {
                            return entity.academicTitleSuffix;
                        }

                        @Override
                        public void set(UserEntity entity, String value) {
                            entity.academicTitleSuffix = value;
                        }
                    }).setPropertyName("academicTitleSuffix")
                    .setPropertyState(new io.requery.proxy.Property<UserEntity, io.requery.proxy.PropertyState>() {
                        @Override
                        public io.requery.proxy.PropertyState get(UserEntity entity) {
                            return entity.$academicTitleSuffix_state;
                        }

                        @Override
                        public void set(UserEntity entity, io.requery.proxy.PropertyState value) {
                            entity.$academicTitleSuffix_state = value;
                        }
                    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false)
                    .buildString();

    /**
     * Email is neither unique nor indexed, so nothing in this mapping stops two users from sharing
     * an address.
     */
    public static final StringAttribute<UserEntity, String> EMAIL = new AttributeBuilder<UserEntity, String>("email", String.class)
            .setProperty(new io.requery.proxy.Property<UserEntity, String>() {
                @Override
                public String get(UserEntity entity) {
                    return entity.email;
                }

                @Override
                public void set(UserEntity entity, String value) {
                    entity.email = value;
                }
            })
            .setPropertyName("email")
            .setPropertyState(new io.requery.proxy.Property<UserEntity, io.requery.proxy.PropertyState>() {
                @Override
                public io.requery.proxy.PropertyState get(UserEntity entity) {
                    return entity.$email_state;
                }

                @Override
                public void set(UserEntity entity, io.requery.proxy.PropertyState value) {
                    entity.$email_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildString();

    /**
     * Nullable, non-unique string column, like LAST_NAME.
     */
    public static final StringAttribute<UserEntity, String> FIRST_NAME = new AttributeBuilder<UserEntity, String>("firstName", String.class)
            .setProperty(new io.requery.proxy.Property<UserEntity, String>() {
                @Override
                public String get(UserEntity entity) {
                    return entity.firstName;
                }

                @Override
                public void set(UserEntity entity, String value) {
                    entity.firstName = value;
                }
            })
            .setPropertyName("firstName")
            .setPropertyState(new io.requery.proxy.Property<UserEntity, io.requery.proxy.PropertyState>() {
                @Override
                public io.requery.proxy.PropertyState get(UserEntity entity) {
                    return entity.$firstName_state;
                }

                @Override
                public void set(UserEntity entity, io.requery.proxy.PropertyState value) {
                    entity.$firstName_state = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .buildString();

    /**
     * Type metadata under the name Client, with User as base type; it is cacheable and not
     * stateless, so instances keep the PropertyState fields below. Every attribute must already be
     * initialized when this runs, because static initializers run in textual order and
     * addAttribute would otherwise receive null. IMAGE_ID is added as an expression rather than an
     * attribute, giving a queryable key column without its own property.
     */
    public static final io.requery.meta.Type<UserEntity> $TYPE =
            new TypeBuilder<>(UserEntity.class, "Client")
                    .setBaseType(User.class)
                    .setCacheable(true)
                    .setImmutable(false)
                    .setReadOnly(false)
                    .setStateless(false)
                    .setView(false)
                    .setFactory(new Supplier<UserEntity>() {
                        // Factory requery calls to create instances, for example when building
                        // entities from rows; it relies on the no-argument constructor.
                        @Override
                        public UserEntity get() {
                            return new UserEntity();
                        }
                    })
                    .setProxyProvider(new io.requery.util.function.Function<UserEntity, EntityProxy<UserEntity>>() {
                        // Lets requery reach the proxy of any instance, since $proxy is private.
                        @Override
                        public EntityProxy<UserEntity> apply(UserEntity entity) {
                            return entity.$proxy;
                        }
                    })
                    .addAttribute(CURRENT_USER)
                    .addAttribute(IMAGE)
                    .addAttribute(SALUTATION)
                    .addAttribute(ACADEMIC_TITLE_SUFFIX)
                    .addAttribute(ID)
                    .addAttribute(ACADEMIC_TITLE_PREFIX)
                    .addAttribute(LAST_NAME)
                    .addAttribute(EMAIL)
                    .addAttribute(LOCAL_ID)
                    .addAttribute(FIRST_NAME)
                    .addExpression(IMAGE_ID)
                    .build();

    /**
     * Per-attribute state slots; each is read and written only through its attribute's
     * setPropertyState accessor.
     */
    private io.requery.proxy.PropertyState $email_state;

    private io.requery.proxy.PropertyState $currentUser_state;

    private io.requery.proxy.PropertyState $lastName_state;

    private io.requery.proxy.PropertyState $firstName_state;

    private io.requery.proxy.PropertyState $salutation_state;

    private io.requery.proxy.PropertyState $id_state;

    private io.requery.proxy.PropertyState $academicTitleSuffix_state;

    private io.requery.proxy.PropertyState $academicTitlePrefix_state;

    private io.requery.proxy.PropertyState $image_state;

    private io.requery.proxy.PropertyState $localId_state;

    /**
     * Each instance gets its own proxy bound to itself and to $TYPE, and transient keeps it out of
     * Java serialization. It is created during instance construction, after class initialization
     * has finished, so $TYPE is already built.
     */
    private final transient io.requery.proxy.EntityProxy<UserEntity> $proxy =
            new io.requery.proxy.EntityProxy<>(this, $TYPE);

}
