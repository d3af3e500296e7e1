/*
 * Stand-in for the learning server, used by tests and local runs: the records it holds. Their
 * field names are the keys of the app's JSON.
 */
package learningserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the data file seeds and what the app sends; tests read these through LearningServer.
 */
public final class Model {

    private Model() {
    }

    /**
     * The data file: users, trainings in the app's own JSON shape (resource URLs relative to the
     * server, learning card ids as reference ids) and chats.
     */
    static class Seed {
        List<User> users = new ArrayList<>();
        List<JsonObject> trainings = new ArrayList<>();
        List<Chat> chats = new ArrayList<>();
    }

    static class Chat {
        long id;
        List<ChatMessage> messages = new ArrayList<>();
    }

    public static class User {
        public long id;
        public String email;
        public String password;
        /** The bearer token a login link carries for this user; null for none. */
        public String token;
        public String salutation;
        public String academicTitlePrefix;
        public String firstName;
        public String lastName;
        public String academicTitleSuffix;
        public String postalCode;
        /** A resource object whose url is relative to the server. */
        public JsonObject image;
        public List<Long> trainingIds = new ArrayList<>();
    }

    /** A learning card's progress as the app sends it (DTOLearningCardResult). */
    public static class CardProgress {
        public long learningCardProgressId;
        public int consecutiveCorrectAnswerCount;
        public int falseAnswerCount;
        public int correctAnswerCount;
        public long updateTime;
    }

    /** As the app sends it (DTOLearningCardHistoryEvent). */
    public static class HistoryEvent {
        public long startTime;
        public long duration;
        public boolean correct;
        public Long learningCardProgressId;
        public Long learningCardId;
    }

    /** As the app sends it (DTOFinalExamResult). */
    public static class FinalExamResult {
        public Long trainingId;
        public long completionTime;
        public float percentage;
        public List<HistoryEvent> historyEvents;
    }

    /** A registration whose access data is sent by e-mail, or a request for access. */
    public static class Registration {
        public static final String REGISTER_AND_SEND = "register-and-send";
        public static final String REQUEST_ACCOUNT = "request-account";

        public long id;
        public String kind;
        public String email;
        public String firstName;
        public String lastName;
        public String salutation;
        public String comment;
    }

    public static class ChatMessage {
        public long id;
        public long chatId;
        public long senderId;
        public String text;
        public long creationDate;
    }

    /** A duel; status is the app's ChallengeStatus name. */
    public static class Duel {
        public long id;
        public long trainingId;
        public long challengerId;
        public long challengedId;
        public String status;
        public int challengerCorrectCount;
        public int challengedCorrectCount;
        public int challengerRoundsWon;
        public int challengedRoundsWon;
        public int timePerQuestionSec;
        public Long completionDate;
        /** The winner once the duel is completed; null before and for a draw. */
        public Long winnerId;
        public List<DuelRound> rounds = new ArrayList<>();
    }

    /** A duel's round; status is the app's BoxStatus name (LOCKED, OPEN, COMPLETED). */
    public static class DuelRound {
        public long id;
        public String status;
        public List<Long> learningCardReferenceIds = new ArrayList<>();
        public Integer correctCountChallenger;
        public Integer correctCountChallenged;
        public boolean resultCommitted;
        public Long completionTime;
        public Long nextId;
        public Long expirationTime;
    }
}
