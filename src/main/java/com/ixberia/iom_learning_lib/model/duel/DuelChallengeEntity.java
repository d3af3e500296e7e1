/*
 * Maps a duel challenge between two users onto a requery entity. Every accessor goes through a
 * per-instance EntityProxy, which reads and writes the fields declared in DuelChallenge through
 * the Property objects built in the static block, and keeps a PropertyState for each field. The
 * static block builds one attribute per persisted field and two foreign-key expressions, then
 * gathers them into $TYPE. $TYPE must exist before any instance is created, because the $proxy
 * initializer reads it. The constructor routes insert, update and delete events to the superclass
 * hooks, and equals, hashCode and toString all defer to the proxy.
 */
package com.ixberia.iom_learning_lib.model.duel;

import com.ixberia.iom_learning_lib.model.enums.ChallengeStatus;
import com.ixberia.iom_learning_lib.model.user.User;
import com.ixberia.iom_learning_lib.model.user.UserEntity;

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
import io.requery.proxy.EntityProxy;
import io.requery.proxy.PropertyState;

import java.util.List;

/**
 * Instances come either from callers or from the factory registered in $TYPE. Both paths run the
 * same constructor, so the lifecycle listeners are attached either way.
 */
public class DuelChallengeEntity extends DuelChallenge implements Persistable {

  @Override
  public User getChallenged() {
    // Reads through the proxy instead of the challenged field, so the read follows the attribute's
    // rules and state tracking. The attribute is nullable, so null is a valid result when no user
    // is linked.
    return $proxy.get(CHALLENGED);
  }

  @Override
  public void setChallenged(User challenged) {
    // Writing through the proxy lets it record the change. Because of the SAVE cascade on this
    // attribute, saving the challenge also saves the user assigned here.
    $proxy.set(CHALLENGED, challenged);
  }

  @Override
  public User getChallenger() {
    // Same path as getChallenged, backed by the challenger field and its own PropertyState.
    return $proxy.get(CHALLENGER);
  }

  @Override
  public void setChallenger(User challenger) {
    // Recorded by the proxy like setChallenged. The assigned user is saved along with this
    // challenge through the SAVE cascade.
    $proxy.set(CHALLENGER, challenger);
  }

  @Override
  public List<DuelRound> getRounds() {
    // There is no matching setter because ROUNDS is declared read-only. The list is filled from
    // rounds whose BELONGS_TO points at this challenge, and rounds added to it are saved with the
    // challenge through the SAVE cascade.
    return $proxy.get(ROUNDS);
  }

  /**
   * temp is a plain field that is absent from the attributes registered in $TYPE. The proxy never
   * loads, tracks or persists it, so it exists only in memory on this instance.
   */
  public List<DuelRound> getTemp() {
    return temp;
  }

  /**
   * Assigning temp records no change with the proxy, and a save writes nothing for it.
   */
  public void setTemp(List<DuelRound> temp) {
    this.temp = temp;
  }

  @Override
  public Long getId() {
    // ID is the key and is marked not generated, so the store does not fill it in. An id has to be
    // set before the first insert.
    return $proxy.get(ID);
  }

  @Override
  public void setId(Long id) {
    $proxy.set(ID, id);
  }

  @Override
  public Integer getTimeBonusMinutes() {
    // A boxed Integer that may be null, since the attribute is nullable. Callers doing arithmetic
    // on it must check for null first.
    return $proxy.get(TIME_BONUS_MINUTES);
  }

  @Override
  public void setTimeBonusMinutes(Integer timeBonusMinutes) {
    $proxy.set(TIME_BONUS_MINUTES, timeBonusMinutes);
  }

  @Override
  public Integer getChallengerCorrectCount() {
    // May be null like the other Integer counters here; a missing count is not turned into 0 by
    // this code.
    return $proxy.get(CHALLENGER_CORRECT_COUNT);
  }

  @Override
  public void setChallengerCorrectCount(Integer challengerCorrectCount) {
    $proxy.set(CHALLENGER_CORRECT_COUNT, challengerCorrectCount);
  }

  @Override
  public ChallengeStatus getStatus() {
    // The enum value travels through a QueryAttribute built with build(), not buildNumeric(),
    // because a ChallengeStatus is not a number.
    return $proxy.get(STATUS);
  }

  @Override
  public void setStatus(ChallengeStatus status) {
    $proxy.set(STATUS, status);
  }

  @Override
  public Integer getChallengedRoundsWon() {
    return $proxy.get(CHALLENGED_ROUNDS_WON);
  }

  @Override
  public void setChallengedRoundsWon(Integer challengedRoundsWon) {
    $proxy.set(CHALLENGED_ROUNDS_WON, challengedRoundsWon);
  }

  @Override
  public Long getCompletionDate() {
    // Kept as a nullable Long, so a challenge can be stored without any completion value.
    return $proxy.get(COMPLETION_DATE);
  }

  @Override
  public void setCompletionDate(Long completionDate) {
    $proxy.set(COMPLETION_DATE, completionDate);
  }

  @Override
  public Integer getChallengedCorrectCount() {
    return $proxy.get(CHALLENGED_CORRECT_COUNT);
  }

  @Override
  public void setChallengedCorrectCount(Integer challengedCorrectCount) {
    $proxy.set(CHALLENGED_CORRECT_COUNT, challengedCorrectCount);
  }

  @Override
  public Integer getChallengerRoundsWon() {
    return $proxy.get(CHALLENGER_ROUNDS_WON);
  }

  @Override
  public void setChallengerRoundsWon(Integer challengerRoundsWon) {
    $proxy.set(CHALLENGER_ROUNDS_WON, challengerRoundsWon);
  }

  @Override
  public int getTimePerQuestionSec() {
    // The proxy hands back an Integer that is unboxed into this primitive int. The attribute is
    // declared with int.class and is not nullable, matching the primitive return type.
    return $proxy.get(TIME_PER_QUESTION_SEC);
  }

  @Override
  public void setTimePerQuestionSec(int timePerQuestionSec) {
    // The int is boxed for the proxy's generic set. The IntProperty built for this attribute also
    // offers getInt and setInt for unboxed access.
    $proxy.set(TIME_PER_QUESTION_SEC, timePerQuestionSec);
  }



  /**
   * These public static attributes let queries name columns in a typed way, for example comparing
   * STATUS with a ChallengeStatus. Each one is assigned exactly once, in the static block.
   */
  public static final NumericAttribute<DuelChallengeEntity, Integer> TIME_PER_QUESTION_SEC;

  public static final NumericAttribute<DuelChallengeEntity, Integer> CHALLENGER_ROUNDS_WON;

  public static final NumericAttribute<DuelChallengeEntity, Integer> CHALLENGED_CORRECT_COUNT;

  public static final NumericAttribute<DuelChallengeEntity, Long> COMPLETION_DATE;

  public static final NumericAttribute<DuelChallengeEntity, Integer> CHALLENGED_ROUNDS_WON;

  public static final QueryAttribute<DuelChallengeEntity, ChallengeStatus> STATUS;

  public static final NumericAttribute<DuelChallengeEntity, Integer> CHALLENGER_CORRECT_COUNT;

  public static final NumericAttribute<DuelChallengeEntity, Integer> TIME_BONUS_MINUTES;

  public static final NumericAttribute<DuelChallengeEntity, Long> ID;

  /**
   * A plain Attribute rather than a QueryAttribute, because the list is mapped from the round side
   * and this table holds no rounds column.
   */
  public static final Attribute<DuelChallengeEntity, List<DuelRound>> ROUNDS;

  public static final QueryAttribute<DuelChallengeEntity, User> CHALLENGER;

  public static final QueryAttribute<DuelChallengeEntity, User> CHALLENGED;

  /**
   * Has to be assigned before the first instance is constructed, because the $proxy field
   * initializer passes it to EntityProxy. Static initialization completes before any constructor
   * call from outside the class.
   */
  public static final Type<DuelChallengeEntity> $TYPE;

  /**
   * Exposes the raw challenged column as a Long, so a query can filter by a user's key without
   * loading a User, for example CHALLENGED_ID.eq(5L).
   */
  public static final QueryExpression<Long> CHALLENGED_ID;

  /**
   * Counterpart of CHALLENGED_ID for the challenger column, added to $TYPE as an expression rather
   * than as an attribute.
   */
  public static final QueryExpression<Long> CHALLENGER_ID;

  /**
   * One PropertyState per persisted attribute, reached only through the setPropertyState accessors
   * below. The proxy uses them to know whether each value has been fetched, loaded or modified.
   */
  private PropertyState $timePerQuestionSec_state;
  private PropertyState $challengerRoundsWon_state;
  private PropertyState $challengedCorrectCount_state;
  private PropertyState $completionDate_state;
  private PropertyState $challengedRoundsWon_state;
  private PropertyState $status_state;
  private PropertyState $challengerCorrectCount_state;
  private PropertyState $timeBonusMinutes_state;
  private PropertyState $rounds_state;
  private PropertyState $id_state;
  private PropertyState $challenger_state;
  private PropertyState $challenged_state;
  /**
   * transient keeps the proxy out of Java serialization. The field initializer runs before the
   * constructor body, so the constructor can register listeners on the proxy.
   */
  private final transient EntityProxy<DuelChallengeEntity> $proxy =
      new EntityProxy<>(this, $TYPE);

  /**
   * Each listener forwards one proxy lifecycle event to a hook on DuelChallenge, so subclasses of
   * the model can act without touching the proxy.
   */
  public DuelChallengeEntity() {
    // Runs beforeDelete before the row is removed from the store.
    $proxy.modifyListeners()
      .addPreDeleteListener(new io.requery.proxy.PreDeleteListener<DuelChallengeEntity>() {
        @Override
        public void preDelete(DuelChallengeEntity $entity) {
          beforeDelete();
        }
      });
    // beforeSave runs only before an insert. Updates to an existing challenge go to beforeUpdate
    // instead.
    $proxy.modifyListeners()
      .addPreInsertListener(new io.requery.proxy.PreInsertListener<DuelChallengeEntity>() {
        @Override
        public void preInsert(DuelChallengeEntity $entity) {
          beforeSave();
        }
      });
    $proxy.modifyListeners()
      .addPreUpdateListener(new io.requery.proxy.PreUpdateListener<DuelChallengeEntity>() {
        @Override
        public void preUpdate(DuelChallengeEntity $entity) {
          beforeUpdate();
        }
      });
    // afterSave fires only after an insert. No post-update or post-delete listener is registered,
    // so updating an existing challenge never triggers afterSave.
    $proxy.modifyListeners()
      .addPostInsertListener(new io.requery.proxy.PostInsertListener<DuelChallengeEntity>() {
        @Override
        public void postInsert(DuelChallengeEntity $entity) {
          afterSave();
        }
      });
  }


  static {
    // Uses the same column name as CHALLENGED but typed as Long. It has no property accessor
    // because it is used only in query conditions.
    CHALLENGED_ID = new AttributeBuilder<>("challenged", Long.class)
      .setGenerated(false)
      .setReadOnly(false)
      .setLazy(false)
      .setNullable(true)
      .setUnique(false)
      .setForeignKey(true)
      .setReferencedClass(UserEntity.class)
      .setReferencedAttribute(
          new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            @SuppressWarnings("unchecked")
            public io.requery.meta.Attribute get() {
                // The supplier postpones reading UserEntity.LOCAL_ID until requery resolves the
                // reference. Because of that, this static block does not depend on UserEntity
                // having finished its own static initialization.
                return UserEntity.LOCAL_ID;
            }
          })
      .setDeleteAction(ReferentialAction.CASCADE)
      .setUpdateAction(ReferentialAction.CASCADE)
      .setCascadeAction(CascadeAction.SAVE)
      .build();

    // The object-level view of the challenged column. It is declared MANY_TO_ONE, so many
    // challenges can name the same challenged user.
    CHALLENGED = new AttributeBuilder<DuelChallengeEntity, User>("challenged", User.class)

      .setProperty(new io.requery.proxy.Property<DuelChallengeEntity, User>() {
        @Override
        public User get(DuelChallengeEntity $entity) {
            // The proxy reads the field directly through this accessor instead of calling
            // getChallenged. Calling the getter would go back into the proxy and recurse without
            // end.
            return $entity.challenged;
        }

        @Override
        public void set(DuelChallengeEntity $entity, User value) {
            $entity.challenged = value;
        }
      }).setPropertyName("challenged")

      .setPropertyState(new io.requery.proxy.Property<DuelChallengeEntity, PropertyState>() {
        @Override
        public PropertyState get(DuelChallengeEntity $entity) {
            // Gives the proxy access to the per-instance state slot for challenged, so the
            // attribute's load and modify status lives on the entity itself.
            return $entity.$challenged_state;
        }
        @Override
        public void set(DuelChallengeEntity $entity, PropertyState state) {
            $entity.$challenged_state = state;
        }
    })

      .setGenerated(false)
      .setReadOnly(false)
      .setLazy(false)
      .setNullable(true)
      .setUnique(false)
      .setForeignKey(true)
      .setReferencedClass(UserEntity.class)
      .setReferencedAttribute(
          new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            @SuppressWarnings("unchecked")
            public io.requery.meta.Attribute get() {
                // The foreign key resolves to the user's LOCAL_ID column. In the schema, CASCADE
                // on delete and update means that removing that user row removes the challenge,
                // and changing its key rewrites this column.
                return UserEntity.LOCAL_ID;
            }
          })
      .setDeleteAction(ReferentialAction.CASCADE)
      .setUpdateAction(ReferentialAction.CASCADE)
      .setCascadeAction(CascadeAction.SAVE)
      .setCardinality(Cardinality.MANY_TO_ONE)

      .build();

    // Built the same way as CHALLENGED_ID, but over the challenger column.
    CHALLENGER_ID = new AttributeBuilder<>("challenger", Long.class)
      .setGenerated(false)
      .setReadOnly(false)
      .setLazy(false)
      .setNullable(true)
      .setUnique(false)
      .setForeignKey(true)
      .setReferencedClass(UserEntity.class)
      .setReferencedAttribute(
          new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            @SuppressWarnings("unchecked")
            public io.requery.meta.Attribute get() {
                return UserEntity.LOCAL_ID;
            }
          })
      .setDeleteAction(ReferentialAction.CASCADE)
      .setUpdateAction(ReferentialAction.CASCADE)
      .setCascadeAction(CascadeAction.SAVE)
      .build();

    // Many challenges may point at one challenger; the same cascade rules apply as for CHALLENGED,
    // so deleting a challenge leaves its challenger in place.
    CHALLENGER = new AttributeBuilder<DuelChallengeEntity, User>("challenger", User.class)

      .setProperty(new io.requery.proxy.Property<DuelChallengeEntity, User>() {
        @Override
        public User get(DuelChallengeEntity $entity) {
            // Direct field access, for the same reason as in CHALLENGED: the getter would loop
            // back into the proxy.
            return $entity.challenger;
        }

        @Override
        public void set(DuelChallengeEntity $entity, User value) {
            $entity.challenger = value;
        }
      }).setPropertyName("challenger")

      .setPropertyState(new io.requery.proxy.Property<DuelChallengeEntity, PropertyState>() {
        @Override
        public PropertyState get(DuelChallengeEntity $entity) {
            return $entity.$challenger_state;
        }
        @Override
        public void set(DuelChallengeEntity $entity, PropertyState state) {
            $entity.$challenger_state = state;
        }
    })

      .setGenerated(false)
      .setReadOnly(false)
      .setLazy(false)
      .setNullable(true)
      .setUnique(false)
      .setForeignKey(true)
      .setReferencedClass(UserEntity.class)
      .setReferencedAttribute(
          new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            @SuppressWarnings("unchecked")
            public io.requery.meta.Attribute get() {
                return UserEntity.LOCAL_ID;
            }
          })
      .setDeleteAction(ReferentialAction.CASCADE)
      .setUpdateAction(ReferentialAction.CASCADE)
      .setCascadeAction(CascadeAction.SAVE)
      .setCardinality(Cardinality.MANY_TO_ONE)

      .build();

    // ListAttributeBuilder receives both List.class and DuelRound.class because erasure hides the
    // element type. The store needs that type to build the rounds as DuelRound.
    ROUNDS = new ListAttributeBuilder<DuelChallengeEntity, List<DuelRound>, DuelRound>("rounds", List.class, DuelRound.class)

      .setProperty(new io.requery.proxy.Property<DuelChallengeEntity, List<DuelRound>>() {
        @Override
        public List<DuelRound> get(DuelChallengeEntity $entity) {
            // Returns the inherited rounds list as it stands. Whether it is filled depends on the
            // proxy having loaded the relation.
            return $entity.rounds;
        }

        @Override
        public void set(DuelChallengeEntity $entity, List<DuelRound> value) {
            $entity.rounds = value;
        }
      }).setPropertyName("rounds")

      .setPropertyState(new io.requery.proxy.Property<DuelChallengeEntity, PropertyState>() {
        @Override
        public PropertyState get(DuelChallengeEntity $entity) {
            return $entity.$rounds_state;
        }
        @Override
        public void set(DuelChallengeEntity $entity, PropertyState state) {
            $entity.$rounds_state = state;
        }
    })

      .setGenerated(false)
      .setReadOnly(true)
      .setLazy(false)
      .setNullable(true)
      .setUnique(false)
      .setCascadeAction(CascadeAction.SAVE)
      .setCardinality(Cardinality.ONE_TO_MANY)
      .setMappedAttribute(new io.requery.util.function.Supplier<Attribute>() {
            @Override
            public Attribute get() {
                // The relation is owned by the round side through BELONGS_TO, so the link is
                // stored in the round table and saving rounds sets it there.
                return DuelRoundEntity.BELONGS_TO;
            }
        })
      .build();

    // Built with buildNumeric so that ID is a NumericAttribute and supports ordering and range
    // conditions in queries.
    ID = new AttributeBuilder<DuelChallengeEntity, Long>("id", Long.class)

      .setProperty(new io.requery.proxy.Property<DuelChallengeEntity, Long>() {
        @Override
        public Long get(DuelChallengeEntity $entity) {
            // Direct read of the id field, used by the proxy when it needs the key of this entity.
            return $entity.id;
        }

        @Override
        public void set(DuelChallengeEntity $entity, Long value) {
            $entity.id = value;
        }
      }).setPropertyName("id")

      .setPropertyState(new io.requery.proxy.Property<DuelChallengeEntity, PropertyState>() {
        @Override
        public PropertyState get(DuelChallengeEntity $entity) {
            return $entity.$id_state;
        }
        @Override
        public void set(DuelChallengeEntity $entity, PropertyState state) {
            $entity.$id_state = state;
        }
    })

      .setKey(true)
      .setGenerated(false)
      .setReadOnly(false)
      .setLazy(false)
      .setNullable(true)
      .setUnique(false)

      .buildNumeric();

    // A nullable Integer column. buildNumeric gives it numeric comparisons in queries.
    TIME_BONUS_MINUTES = new AttributeBuilder<DuelChallengeEntity, Integer>("timeBonusMinutes", Integer.class)

      .setProperty(new io.requery.proxy.Property<DuelChallengeEntity, Integer>() {
        @Override
        public Integer get(DuelChallengeEntity $entity) {
            return $entity.timeBonusMinutes;
        }

        @Override
        public void set(DuelChallengeEntity $entity, Integer value) {
            $entity.timeBonusMinutes = value;
        }
      }).setPropertyName("timeBonusMinutes")

      .setPropertyState(new io.requery.proxy.Property<DuelChallengeEntity, PropertyState>() {
        @Override
        public PropertyState get(DuelChallengeEntity $entity) {
            return $entity.$timeBonusMinutes_state;
        }
        @Override
        public void set(DuelChallengeEntity $entity, PropertyState state) {
            $entity.$timeBonusMinutes_state = state;
        }
    })

      .setGenerated(false)
      .setReadOnly(false)
      .setLazy(false)
      .setNullable(true)
      .setUnique(false)

      .buildNumeric();

    // Numeric, nullable counter for the challenger side. It is updated independently of
    // CHALLENGED_CORRECT_COUNT; nothing here keeps the two in step.
    CHALLENGER_CORRECT_COUNT = new AttributeBuilder<DuelChallengeEntity, Integer>("challengerCorrectCount", Integer.class)

      .setProperty(new io.requery.proxy.Property<DuelChallengeEntity, Integer>() {
        @Override
        public Integer get(DuelChallengeEntity $entity) {
            return $entity.challengerCorrectCount;
        }

        @Override
        public void set(DuelChallengeEntity $entity, Integer value) {
            $entity.challengerCorrectCount = value;
        }
      }).setPropertyName("challengerCorrectCount")

      .setPropertyState(new io.requery.proxy.Property<DuelChallengeEntity, PropertyState>() {
        @Override
        public PropertyState get(DuelChallengeEntity $entity) {
            return $entity.$challengerCorrectCount_state;
        }
        @Override
        public void set(DuelChallengeEntity $entity, PropertyState state) {
            $entity.$challengerCorrectCount_state = state;
        }
    })

      .setGenerated(false)
      .setReadOnly(false)
      .setLazy(false)
      .setNullable(true)
      .setUnique(false)

      .buildNumeric();

    // Ends in build() rather than buildNumeric(), which yields a QueryAttribute that supports
    // equality tests on the enum but not numeric operators.
    STATUS = new AttributeBuilder<DuelChallengeEntity, ChallengeStatus>("status", ChallengeStatus.class)

      .setProperty(new io.requery.proxy.Property<DuelChallengeEntity, ChallengeStatus>() {
        @Override
        public ChallengeStatus get(DuelChallengeEntity $entity) {
            return $entity.status;
        }

        @Override
        public void set(DuelChallengeEntity $entity, ChallengeStatus value) {
            $entity.status = value;
        }
      }).setPropertyName("status")

      .setPropertyState(new io.requery.proxy.Property<DuelChallengeEntity, PropertyState>() {
        @Override
        public PropertyState get(DuelChallengeEntity $entity) {
            return $entity.$status_state;
        }
        @Override
        public void set(DuelChallengeEntity $entity, PropertyState state) {
            $entity.$status_state = state;
        }
    })

      .setGenerated(false)
      .setReadOnly(false)
      .setLazy(false)
      .setNullable(true)
      .setUnique(false)

      .build();

    // Nullable round tally for the challenged user, stored separately from CHALLENGER_ROUNDS_WON
    // and not derived from ROUNDS.
    CHALLENGED_ROUNDS_WON = new AttributeBuilder<DuelChallengeEntity, Integer>("challengedRoundsWon", Integer.class)

      .setProperty(new io.requery.proxy.Property<DuelChallengeEntity, Integer>() {
        @Override
        public Integer get(DuelChallengeEntity $entity) {
            return $entity.challengedRoundsWon;
        }

        @Override
        public void set(DuelChallengeEntity $entity, Integer value) {
            $entity.challengedRoundsWon = value;
        }
      }).setPropertyName("challengedRoundsWon")

      .setPropertyState(new io.requery.proxy.Property<DuelChallengeEntity, PropertyState>() {
        @Override
        public PropertyState get(DuelChallengeEntity $entity) {
            return $entity.$challengedRoundsWon_state;
        }
        @Override
        public void set(DuelChallengeEntity $entity, PropertyState state) {
            $entity.$challengedRoundsWon_state = state;
        }
    })

      .setGenerated(false)
      .setReadOnly(false)
      .setLazy(false)
      .setNullable(true)
      .setUnique(false)

      .buildNumeric();

    // A nullable Long column, numeric so that queries can order or range-filter on it.
    COMPLETION_DATE = new AttributeBuilder<DuelChallengeEntity, Long>("completionDate", Long.class)

      .setProperty(new io.requery.proxy.Property<DuelChallengeEntity, Long>() {
        @Override
        public Long get(DuelChallengeEntity $entity) {
            return $entity.completionDate;
        }

        @Override
        public void set(DuelChallengeEntity $entity, Long value) {
            $entity.completionDate = value;
        }
      }).setPropertyName("completionDate")

      .setPropertyState(new io.requery.proxy.Property<DuelChallengeEntity, PropertyState>() {
        @Override
        public PropertyState get(DuelChallengeEntity $entity) {
            return $entity.$completionDate_state;
        }
        @Override
        public void set(DuelChallengeEntity $entity, PropertyState state) {
            $entity.$completionDate_state = state;
        }
    })

      .setGenerated(false)
      .setReadOnly(false)
      .setLazy(false)
      .setNullable(true)
      .setUnique(false)

      .buildNumeric();

    // Counterpart of CHALLENGER_CORRECT_COUNT for the challenged user, with the same nullable
    // Integer rules.
    CHALLENGED_CORRECT_COUNT = new AttributeBuilder<DuelChallengeEntity, Integer>("challengedCorrectCount", Integer.class)

      .setProperty(new io.requery.proxy.Property<DuelChallengeEntity, Integer>() {
        @Override
        public Integer get(DuelChallengeEntity $entity) {
            return $entity.challengedCorrectCount;
        }

        @Override
        public void set(DuelChallengeEntity $entity, Integer value) {
            $entity.challengedCorrectCount = value;
        }
      }).setPropertyName("challengedCorrectCount")

      .setPropertyState(new io.requery.proxy.Property<DuelChallengeEntity, PropertyState>() {
        @Override
        public PropertyState get(DuelChallengeEntity $entity) {
            return $entity.$challengedCorrectCount_state;
        }
        @Override
        public void set(DuelChallengeEntity $entity, PropertyState state) {
            $entity.$challengedCorrectCount_state = state;
        }
    })

      .setGenerated(false)
      .setReadOnly(false)
      .setLazy(false)
      .setNullable(true)
      .setUnique(false)

      .buildNumeric();

    // Nullable round tally for the challenger, kept apart from CHALLENGED_ROUNDS_WON and not
    // computed from ROUNDS.
    CHALLENGER_ROUNDS_WON = new AttributeBuilder<DuelChallengeEntity, Integer>("challengerRoundsWon", Integer.class)

      .setProperty(new io.requery.proxy.Property<DuelChallengeEntity, Integer>() {
        @Override
        public Integer get(DuelChallengeEntity $entity) {
            return $entity.challengerRoundsWon;
        }

        @Override
        public void set(DuelChallengeEntity $entity, Integer value) {
            $entity.challengerRoundsWon = value;
        }
      }).setPropertyName("challengerRoundsWon")

      .setPropertyState(new io.requery.proxy.Property<DuelChallengeEntity, PropertyState>() {
        @Override
        public PropertyState get(DuelChallengeEntity $entity) {
            return $entity.$challengerRoundsWon_state;
        }
        @Override
        public void set(DuelChallengeEntity $entity, PropertyState state) {
            $entity.$challengerRoundsWon_state = state;
        }
    })

      .setGenerated(false)
      .setReadOnly(false)
      .setLazy(false)
      .setNullable(true)
      .setUnique(false)

      .buildNumeric();

    // Declared with int.class and not nullable, unlike every other scalar here. This matches the
    // primitive field, which cannot hold null.
    TIME_PER_QUESTION_SEC = new AttributeBuilder<DuelChallengeEntity, Integer>("timePerQuestionSec", int.class)

      .setProperty(new io.requery.proxy.IntProperty<DuelChallengeEntity>() {
        @Override
        public Integer get(DuelChallengeEntity $entity) {
          return $entity.timePerQuestionSec;
        }

        @Override
        public void set(DuelChallengeEntity $entity, Integer value) {
          $entity.timePerQuestionSec = value;
        }

        // getInt and setInt let the proxy read and write the primitive without boxing through
        // Integer.
        @Override
        public int getInt(DuelChallengeEntity $entity) {
          return $entity.timePerQuestionSec;
        }

        @Override
        public void setInt(DuelChallengeEntity $entity, int value) {
          $entity.timePerQuestionSec = value;
        }
    }).setPropertyName("timePerQuestionSec")

      .setPropertyState(new io.requery.proxy.Property<DuelChallengeEntity, PropertyState>() {
        @Override
        public PropertyState get(DuelChallengeEntity $entity) {
            return $entity.$timePerQuestionSec_state;
        }
        @Override
        public void set(DuelChallengeEntity $entity, PropertyState state) {
            $entity.$timePerQuestionSec_state = state;
        }
    })

      .setGenerated(false)
      .setReadOnly(false)
      .setLazy(false)
      .setNullable(false)
      .setUnique(false)

      .buildNumeric();

    // Registers the entity under the name DuelChallenge. It is cacheable and mutable, and
    // setBaseType records DuelChallenge as the class this entity extends.
    $TYPE = new TypeBuilder<>(DuelChallengeEntity.class, "DuelChallenge")
      .setBaseType(DuelChallenge.class)
      .setCacheable(true)
      .setImmutable(false)
      .setReadOnly(false)
      .setStateless(false)
      .setView(false)
      .setFactory(new io.requery.util.function.Supplier<DuelChallengeEntity>() {
          @Override
          public DuelChallengeEntity get() {
              // The store creates instances through the normal constructor, so entities it loads
              // also get the lifecycle listeners.
              return new DuelChallengeEntity();
          }
      })
      .setProxyProvider(new io.requery.util.function.Function<DuelChallengeEntity,
                              EntityProxy<DuelChallengeEntity>>() {
          @Override
          public EntityProxy<DuelChallengeEntity> apply(DuelChallengeEntity $entity) {
              // Lets requery reach each instance's own proxy when it holds only the entity object.
              return $entity.$proxy;
          }
      })
      .addAttribute(CHALLENGER)
      .addAttribute(CHALLENGER_CORRECT_COUNT)
      .addAttribute(STATUS)
      .addAttribute(TIME_BONUS_MINUTES)
      .addAttribute(CHALLENGED_ROUNDS_WON)
      .addAttribute(CHALLENGED_CORRECT_COUNT)
      .addAttribute(COMPLETION_DATE)
      .addAttribute(TIME_PER_QUESTION_SEC)
      .addAttribute(CHALLENGER_ROUNDS_WON)
      .addAttribute(ROUNDS)
      .addAttribute(ID)
      .addAttribute(CHALLENGED)
      .addExpression(CHALLENGED_ID)
      .addExpression(CHALLENGER_ID)
      .build();
  }


  @Override
  public boolean equals(Object o) {
    // Equality is decided by the proxies, not by object identity. Any object that is not a
    // DuelChallengeEntity is unequal, null included.
    return o instanceof DuelChallengeEntity && ((DuelChallengeEntity) o).$proxy.equals(
        $proxy);
  }

  @Override
  public int hashCode() {
    // Uses the same proxy as equals, so equal entities also produce the same hash code.
    return $proxy.hashCode();
  }

  @Override
  public String toString() {
    // The text comes from the proxy, so it reflects the values the proxy holds rather than a
    // format defined in this class.
    return $proxy.toString();
  }
}
