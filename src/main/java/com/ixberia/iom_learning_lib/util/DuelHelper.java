package com.ixberia.iom_learning_lib.util;

import android.util.Pair;

import com.ixberia.iom_learning_lib.model.duel.DuelChallenge;
import com.ixberia.iom_learning_lib.model.duel.DuelRound;
import com.ixberia.iom_learning_lib.model.enums.ChallengeStatus;
import com.ixberia.iom_learning_lib.model.enums.DuelResult;
import com.ixberia.iom_learning_lib.model.services.UserService;
import com.ixberia.iom_learning_lib.model.user.User;

import java.util.List;

/**
 * Provides helper methods to simplify duel data structures handling.
 *
 */
public final class DuelHelper {

    // Private constructor to prevent instantiation from any where
     private DuelHelper() {
    }

    /**
     * Extracts the other guy from the duel instance (relatively to current user account)
     * @param duelChallenge duel instance to extract the other guy from
     * @return the other guy
     */
    public static User getOther(DuelChallenge duelChallenge) {
        // Anyone who is not the challenged user is treated as the challenger, even if they are not
        // part of the duel.
        if (UserService.getInstance().isCurrentUser(duelChallenge.getChallenged())) {
            return duelChallenge.getChallenger();
        } else {
            return duelChallenge.getChallenged();
        }
    }

    /**
     * Gets the latest unplayed round from specified duel.
     * Returned {@code Pair} contains the actual round in open state and its round number, counted from 1
     * in rounds stored last round first.
     *
     *  @param duelChallenge the duel to search in
     *  @return pair of {@code DuelRound} and index
     */
    public static Pair<DuelRound, Integer> getCurrentUnplayedRound(DuelChallenge duelChallenge) {
        Pair<DuelRound, Integer> currentRound = getCurrentRound(duelChallenge);
        if (currentRound != null) {
            boolean isCurrentUserChallenged = isCurrentUserChallenged(duelChallenge);
            // If the current user already submitted a score for the open round, the round is
            // withheld and only its index is returned, so the caller knows it is waiting on the
            // opponent.
            if ((isCurrentUserChallenged && currentRound.first.getCorrectCountChallenged() != null) || (!isCurrentUserChallenged && currentRound.first.getCorrectCountChallenger() != null)) {
                return new Pair<>(null, currentRound.second);
            } else {
            return currentRound;
        }
        } else {
            return null;
        }
    }


    /**
     * Gets the current {@code Round} from specified duel.
     * Returned {@code Pair} contains the actual round in open state and its round number, counted from 1
     * in rounds stored last round first.
     * It doesn't matter if the round was in fact played or not.
     *
     * @param duelChallenge the duel to search in
     * @return pair of {@code DuelRound} and index
     */
    public static Pair<DuelRound, Integer> getCurrentRound(DuelChallenge duelChallenge) {
        DuelRound round = null;
        List<DuelRound> rounds = duelChallenge.getRounds();

        if (rounds != null && !rounds.isEmpty()) {
            // The count starts at the number of rounds and drops only for rounds that are neither
            // OPEN nor COMPLETED, and only for those seen before the first OPEN. For example
            // COMPLETED, X, OPEN, X in a list of 4 gives index 3.
            int index = rounds.size();
            OUTER:
            for (int i = 0; i < rounds.size(); i++) {
                round = rounds.get(i);
                switch (round.getStatus()) {
                    case OPEN:
                        // A labelled break is needed because a plain break would only leave the
                        // switch, not the loop.
                        break OUTER;

                    case COMPLETED:
                        break;

                    default:
                        index--;

                }
            }

            // With no OPEN round, this returns the last round, not null. A null status throws
            // NullPointerException in the switch.
            return new Pair<>(round, index);

        } else {
            return null;
        }
    }

    /**
     * Gets the latest played round from specified duel.
     *
     * @param duelChallenge the duel to search in
     * @return pair of {@code DuelRound}
     */
    public static DuelRound getLastPlayedRound(DuelChallenge duelChallenge) {
        DuelRound round;
        List<DuelRound> rounds = duelChallenge.getRounds();

        if (rounds != null && !rounds.isEmpty()) {
            for (int i = 0; i < rounds.size(); i++) {
                round = rounds.get(i);
                switch (round.getStatus()) {
                    case OPEN:
                        // An open round counts as played as soon as either side has a score.
                        if (round.getCorrectCountChallenged() != null || round.getCorrectCountChallenger() != null) {
                            return round;
                        }
                        break;
                    case COMPLETED:
                        // The first qualifying round in list order wins, so this returns the
                        // earliest played round rather than the newest, unless the list is ordered
                        // newest first.
                        return round;
                }
            }
        }
        return null;
    }

    /**
     * Determines if current user participates in the given duel as the appointed user.
     *
     * @param duelChallenge  the duel to examine
     * @return {@code true} if current user is challenged, {@code false} otherwise
     */
    public static boolean isCurrentUserChallenged(DuelChallenge duelChallenge) {
        if (UserService.getInstance().isCurrentUser(duelChallenge.getChallenged())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Determines how far the current user is from his opponent in a completed duel.
     *
     * @param duelChallenge duel to evaluate
     * @return the difference of won rounds between current user and his opponent.
     * Positive values mean the currently logged in user has won.
     * Negative values mean his opponent has won.
     * {@code null} means the duel is not completed.
     */
    public static Integer currentUserWonRoundsDiff(DuelChallenge duelChallenge) {
        if(duelChallenge.getStatus() == ChallengeStatus.COMPLETED){
            // Unboxing throws NullPointerException if either rounds-won count is null on a
            // completed duel. For example challenged 3 and challenger 1 gives +2 for the
            // challenged user and -2 for the challenger.
            int diff = (duelChallenge.getChallengedRoundsWon() - duelChallenge.getChallengerRoundsWon());

            if (isCurrentUserChallenged(duelChallenge)) {
                return diff;
            } else {
                return -diff;
            }
        } else {
            return null;
        }
    }

    /**
     * Calculates difference between current user won rounds and his opponent won rounds in a specific duel round instance.
     *
     * @param duelChallenge duel to evaluate
     * @param duelRound round to evaluate
     *
     * @return difference between current user and his opponent won rounds.
     * Value is {@code null} the round hasn't completed yet.
     */
    public static Integer currentUserWonRoundDiff(DuelChallenge duelChallenge, DuelRound duelRound) {
        if(duelRound.getCorrectCountChallenged() != null && duelRound.getCorrectCountChallenger() != null) {
            // For example 5 and 3 correct answers give +2 from the challenged user's side. It
            // counts answers, not won rounds.
            Integer diff = duelRound.getCorrectCountChallenged() - duelRound.getCorrectCountChallenger();
            if (isCurrentUserChallenged(duelChallenge)) {
                return diff;
            } else {
                return -diff;
            }
        } else {
            return null;
        }
    }

    /**
     *  Determines if current user of the specific duel was draw, won or lost duel.
     *
     * @param duelChallenge duel to evaluate
     * @return result of the duel for the current user
     */
    public static DuelResult getResult(DuelChallenge duelChallenge) {
        // Null counts are checked before equals and compareTo, which would otherwise throw on
        // unboxing.
        if (duelChallenge.getChallengedRoundsWon() == null || duelChallenge.getChallengerRoundsWon() == null) {
            return DuelResult.INCOMPLETE;
        }

        // equals compares the Integer values; using == here would compare references outside the
        // small-integer cache.
        if (duelChallenge.getChallengedRoundsWon().equals(duelChallenge.getChallengerRoundsWon())) {
            return DuelResult.DRAW;
        } else if (duelChallenge.getChallengedRoundsWon().compareTo(duelChallenge.getChallengerRoundsWon()) < 0) {
            return isCurrentUserChallenged(duelChallenge) ? DuelResult.LOST : DuelResult.WON;
        } else {
            return isCurrentUserChallenged(duelChallenge) ? DuelResult.WON : DuelResult.LOST;
        }
    }

    /**
     * Determines if given user was involved in the duel and the user's result when finished from
     * the relational point of view. It learns from scores set in specific duel round.
     *
     * @param duelRound round to evaluate
     * @param isChallenged determines if the user to evaluate is challenged or challenger one.
     * @return result of the duel for the user
     */
    public static DuelResult getResult(DuelRound duelRound, boolean isChallenged) {
        // The isChallenged argument decides whose perspective the result takes; the current user
        // is not consulted.
        if (duelRound.getCorrectCountChallenged() == null || duelRound.getCorrectCountChallenger() == null) {
            return DuelResult.INCOMPLETE;
        }

        if (duelRound.getCorrectCountChallenged().equals(duelRound.getCorrectCountChallenger())) {
            return DuelResult.DRAW;
        } else if (duelRound.getCorrectCountChallenged().compareTo(duelRound.getCorrectCountChallenger()) < 0) {
            return isChallenged ? DuelResult.LOST : DuelResult.WON;
        } else {
            return isChallenged ? DuelResult.WON : DuelResult.LOST;
        }
    }
}
