/*
 * Stand-in for the learning server, used by tests and local runs: a small working replacement
 * that answers every call of the app's RestService from in-memory state seeded by a JSON data
 * file, and serves the resource files next to it. It speaks HTTPS with the self-signed certificate
 * for 127.0.0.1 in the keystore beside the data file.
 */
package learningserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import learningserver.Model.CardProgress;
import learningserver.Model.ChatMessage;
import learningserver.Model.Duel;
import learningserver.Model.DuelRound;
import learningserver.Model.FinalExamResult;
import learningserver.Model.HistoryEvent;
import learningserver.Model.Registration;
import learningserver.Model.Seed;
import learningserver.Model.User;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers are RestResult objects ({"resultCode": ..., "returnObject": ...}) with HTTP 200; a
 * missing or wrong authorization gets HTTP 401 with a RestResult too. Paths may carry one leading
 * team segment (the app's rest_service_url_pattern), which is ignored.
 */
public class LearningServer {

    // The app's ReturnConstants.
    static final int OK = 0;
    static final int ERROR_INVALID_PARAMETER = 400;
    static final int ERROR_INVALID_PASSWORD = 401;
    static final int ERROR_INVALID_EMAIL = 402;
    static final int ERROR_EMAIL_ALREADY_USED = 403;
    static final int ERROR_NOT_FOUND = 404;
    static final int ERROR_UNSUPPORTED_PLATFORM = 405;
    static final int ERROR_ALREADY_EXISTS = 431;
    static final int ERROR_INVALID_STATE = 433;
    static final int ERROR_ALREADY_SET = 434;
    static final int ERROR_UNAUTHORIZED = 440;

    static final int DUEL_ROUNDS = 3;
    static final int CARDS_PER_ROUND = 3;
    static final int DUEL_TIME_PER_QUESTION_SEC = 30;
    /** Given with the answer to the round result that makes the sender win the duel. */
    static final int DUEL_WIN_TIME_BONUS_MINUTES = 10;
    static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    /** A learning card's id in a user's trainings is userId * this + the card's reference id. */
    static final long PROGRESS_ID_FACTOR = 1_000_000L;
    /** The keystore beside the data file and its password (also the key's). */
    static final String KEYSTORE = "server.p12";
    static final char[] KEYSTORE_PASSWORD = "learning-server".toCharArray();

    private static final List<String> PUBLIC_CALLS = Arrays.asList("POST register", "POST register-and-send", "POST request-account",
            "POST forgot-password");
    private static final List<String> ROOTS = Arrays.asList("login", "trainings", "learning-card-progress", "history-events",
            "final-exam-results", "push-registration", "register", "register-and-send", "request-account", "duels", "duel-rounds",
            "chats", "files", "forgot-password");

    private final Gson gson = new Gson();
    private final File filesDir;
    private final File keystoreFile;
    private final List<User> users;
    private final Map<Long, JsonObject> trainings = new LinkedHashMap<>();
    private final Map<Long, List<ChatMessage>> chats = new HashMap<>();
    private final Map<Long, CardProgress> cardProgress = new HashMap<>();
    private final Map<Long, List<HistoryEvent>> historyEvents = new HashMap<>();
    private final Map<Long, List<FinalExamResult>> finalExamResults = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final List<Duel> duels = new ArrayList<>();
    private final Map<Long, String> pushRegistrations = new HashMap<>();
    /** Every call it was sent, e.g. "GET login", in order. */
    private final List<String> calls = new ArrayList<>();
    /** The e-mail addresses a link for a new password was sent to, in order. */
    private final List<String> passwordResets = new ArrayList<>();
    /** Ids of what the server creates; above the seed's ids. */
    private long nextId = 100_000;
    private HttpsServer server;

    /**
     * Reads the data file; the resource files are served from the folder "files" beside it, and
     * the keystore is the file KEYSTORE beside it.
     */
    public LearningServer(File dataFile) throws IOException {
        Seed seed;
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(reader, Seed.class);
        }
        filesDir = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
        keystoreFile = new File(dataFile.getAbsoluteFile().getParentFile(), KEYSTORE);
        users = seed.users;
        for (JsonObject training : seed.trainings) {
            trainings.put(training.get("id").getAsLong(), training);
        }
        for (Model.Chat chat : seed.chats) {
            for (ChatMessage message : chat.messages) {
                message.chatId = chat.id;
            }
            chats.put(chat.id, new ArrayList<>(chat.messages));
        }
    }

    /**
     * Arguments: port (default 8080) and data file (default stubs/learning-server/data/seed.json).
     */
    public static void main(String[] args) throws IOException, GeneralSecurityException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/learning-server/data/seed.json");
        LearningServer learningServer = new LearningServer(dataFile);
        learningServer.start(port);
        System.out.println("Learning server at " + learningServer.getBaseUrl() + " with " + dataFile);
    }

    /**
     * Listens on 127.0.0.1; port 0 takes any free port.
     */
    public void start(int port) throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystoreFile)) {
            keyStore.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, KEYSTORE_PASSWORD);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The URL the app is given as server URL, e.g. https://127.0.0.1:8080/
     */
    public String getBaseUrl() {
        return "https://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // Read accessors for tests.

    /**
     * The id a learning card has in the given user's trainings; the app sends it back as
     * learningCardProgressId.
     */
    public static long progressId(long userId, long learningCardId) {
        return userId * PROGRESS_ID_FACTOR + learningCardId;
    }

    public synchronized User getUser(String email) {
        return userByEmail(email);
    }

    /** The stored progress of a user's learning card (by the card's reference id), or null. */
    public synchronized CardProgress getCardProgress(long userId, long learningCardId) {
        return cardProgress.get(progressId(userId, learningCardId));
    }

    public synchronized List<HistoryEvent> getHistoryEvents(long userId) {
        return new ArrayList<>(historyEvents.getOrDefault(userId, new ArrayList<>()));
    }

    public synchronized List<FinalExamResult> getFinalExamResults(long userId) {
        return new ArrayList<>(finalExamResults.getOrDefault(userId, new ArrayList<>()));
    }

    public synchronized List<Registration> getRegistrations() {
        return new ArrayList<>(registrations);
    }

    public synchronized List<Duel> getDuels() {
        return new ArrayList<>(duels);
    }

    public synchronized List<ChatMessage> getChatMessages(long chatId) {
        return new ArrayList<>(chats.getOrDefault(chatId, new ArrayList<>()));
    }

    public synchronized List<String> getCalls() {
        return new ArrayList<>(calls);
    }

    public synchronized List<String> getPasswordResets() {
        return new ArrayList<>(passwordResets);
    }

    /** The push registration id the user sent last, or null. */
    public synchronized String getPushRegistration(long userId) {
        return pushRegistrations.get(userId);
    }

    // HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            synchronized (this) {
                route(exchange);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        List<String> path = new ArrayList<>();
        for (String segment : exchange.getRequestURI().getPath().split("/")) {
            if (!segment.isEmpty()) {
                path.add(segment);
            }
        }
        if (!path.isEmpty() && !ROOTS.contains(path.get(0))) {
            path.remove(0);
        }
        if (path.isEmpty()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        if (path.get(0).equals("files")) {
            serveFile(exchange, path);
            return;
        }
        // e.g. "POST duels/{id}/accept", with id the path's number.
        StringBuilder call = new StringBuilder(exchange.getRequestMethod()).append(' ');
        Long id = null;
        for (int i = 0; i < path.size(); i++) {
            String segment = path.get(i);
            boolean number = segment.matches("\\d+");
            if (number) {
                id = Long.valueOf(segment);
            }
            call.append(i > 0 ? "/" : "").append(number ? "{id}" : segment);
        }
        calls.add(call.toString());
        User user = null;
        if (!PUBLIC_CALLS.contains(call.toString())) {
            user = authenticate(exchange);
            if (user == null) {
                return;
            }
        }
        String body = read(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = parseForm(contentType != null && contentType.startsWith("application/x-www-form-urlencoded") ? body : null);
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        JsonObject result;
        switch (call.toString()) {
            case "GET login":
                result = result(OK, userJson(user));
                break;
            case "GET trainings":
                JsonArray userTrainings = new JsonArray();
                for (Long trainingId : user.trainingIds) {
                    userTrainings.add(trainingJson(trainings.get(trainingId), user));
                }
                result = result(OK, userTrainings);
                break;
            case "POST learning-card-progress":
                result = storeCardProgress(user, gson.fromJson(body, CardProgress[].class));
                break;
            case "POST history-events":
                HistoryEvent[] events = gson.fromJson(body, HistoryEvent[].class);
                historyEvents.computeIfAbsent(user.id, k -> new ArrayList<>()).addAll(Arrays.asList(events));
                result = result(OK, gson.toJsonTree(events.length));
                break;
            case "POST final-exam-results":
                result = storeFinalExamResults(user, gson.fromJson(body, FinalExamResult[].class));
                break;
            case "POST push-registration":
                result = storePushRegistration(user, form.get("registrationId"), form.get("platform"));
                break;
            case "POST register":
                result = register(form);
                break;
            case "POST register-and-send":
                result = storeRegistration(Registration.REGISTER_AND_SEND, form);
                break;
            case "POST request-account":
                result = storeRegistration(Registration.REQUEST_ACCOUNT, form);
                break;
            case "POST forgot-password":
                result = sendPasswordReset(form.get("email"));
                break;
            case "GET trainings/{id}/opponents":
                result = opponents(user, id);
                break;
            case "GET trainings/{id}/duels":
                result = duels(user, id);
                break;
            case "POST duels":
                result = challenge(user, parseLong(form.get("trainingId")), parseLong(form.get("opponentId")));
                break;
            case "POST duels/{id}/accept":
                result = answerChallenge(user, id, "ACCEPTED");
                break;
            case "POST duels/{id}/decline":
                result = answerChallenge(user, id, "DECLINED");
                break;
            case "POST duel-rounds/{id}/result":
                result = storeRoundResult(user, id, Integer.parseInt(form.get("correctCount")));
                break;
            case "GET chats/{id}/messages":
                result = messages(user, id, parseLong(query.get("before")), parseLong(query.get("offset")), parseLong(query.get("limit")));
                break;
            case "POST chats/{id}/messages":
                result = storeMessage(user, id, form.get("text"));
                break;
            default:
                send(exchange, 404, "text/plain", new byte[0]);
                return;
        }
        sendJson(exchange, 200, result);
    }

    /**
     * The user of the bearer token or of the basic-auth e-mail and password; otherwise answers
     * 401 and gives null.
     */
    private User authenticate(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        int code = ERROR_UNAUTHORIZED;
        if (authorization != null && authorization.startsWith("Bearer ")) {
            String token = authorization.substring("Bearer ".length());
            for (User user : users) {
                if (token.equals(user.token)) {
                    return user;
                }
            }
        } else if (authorization != null && authorization.startsWith("Basic ")) {
            String[] credentials = new String(Base64.getDecoder().decode(authorization.substring("Basic ".length())),
                    StandardCharsets.UTF_8).split(":", 2);
            User user = userByEmail(credentials[0]);
            if (user == null) {
                code = ERROR_INVALID_EMAIL;
            } else if (credentials.length == 2 && credentials[1].equals(user.password)) {
                return user;
            } else {
                code = ERROR_INVALID_PASSWORD;
            }
        }
        sendJson(exchange, 401, result(code, null));
        return null;
    }

    private void serveFile(HttpExchange exchange, List<String> path) throws IOException {
        File file = path.size() == 2 ? new File(filesDir, path.get(1)) : null;
        if (file == null || !file.isFile() || !exchange.getRequestMethod().equals("GET")) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String type = Files.probeContentType(file.toPath());
        send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    // Calls

    private JsonObject storeCardProgress(User user, CardProgress[] progresses) {
        Map<Long, JsonObject> cards = cardsOf(user);
        List<Long> stored = new ArrayList<>();
        for (CardProgress progress : progresses) {
            CardProgress known = cardProgress.get(progress.learningCardProgressId);
            // Progress of cards the user does not have is left out; older progress does not
            // replace newer.
            if (cards.containsKey(progress.learningCardProgressId) && (known == null || known.updateTime <= progress.updateTime)) {
                cardProgress.put(progress.learningCardProgressId, progress);
                stored.add(progress.learningCardProgressId);
            }
        }
        cards = cardsOf(user);
        JsonArray answer = new JsonArray();
        for (Long progressId : stored) {
            answer.add(cards.get(progressId));
        }
        return result(OK, answer);
    }

    private JsonObject storeFinalExamResults(User user, FinalExamResult[] results) {
        int count = 0;
        for (FinalExamResult result : results) {
            if (user.trainingIds.contains(result.trainingId)) {
                finalExamResults.computeIfAbsent(user.id, k -> new ArrayList<>()).add(result);
                count++;
            }
        }
        return result(OK, gson.toJsonTree(count));
    }

    private JsonObject storePushRegistration(User user, String registrationId, String platform) {
        if (!"android".equals(platform)) {
            return result(ERROR_UNSUPPORTED_PLATFORM, null);
        }
        if (registrationId == null || registrationId.isEmpty()) {
            return result(ERROR_INVALID_PARAMETER, null);
        }
        pushRegistrations.put(user.id, registrationId);
        return result(OK, new JsonPrimitive(true));
    }

    /**
     * A user who can log in at once with the sent e-mail and password.
     */
    private JsonObject register(Map<String, String> form) {
        int check = checkNewEmail(form.get("email"));
        if (check != OK) {
            return result(check, null);
        }
        String password = form.get("password");
        if (password == null || password.isEmpty()) {
            return result(ERROR_INVALID_PASSWORD, null);
        }
        User user = new User();
        user.id = nextId++;
        user.email = form.get("email");
        user.password = password;
        user.postalCode = form.get("postalCode");
        user.firstName = form.get("firstName");
        user.lastName = form.get("lastName");
        user.salutation = form.get("salutation");
        users.add(user);
        return result(OK, userJson(user));
    }

    private JsonObject storeRegistration(String kind, Map<String, String> form) {
        int check = checkNewEmail(form.get("email"));
        if (check != OK) {
            return result(check, null);
        }
        Registration registration = new Registration();
        registration.id = nextId++;
        registration.kind = kind;
        registration.email = form.get("email");
        registration.firstName = form.get("firstName");
        registration.lastName = form.get("lastName");
        registration.salutation = form.get("salutation");
        registration.comment = form.get("comment");
        registrations.add(registration);
        return result(OK, gson.toJsonTree(registration.id));
    }

    /**
     * A known user is sent a link (recorded); an unknown address gets the same answer, so the
     * answer tells no one which addresses have an account.
     */
    private JsonObject sendPasswordReset(String email) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return result(ERROR_INVALID_EMAIL, null);
        }
        User user = userByEmail(email);
        if (user != null) {
            passwordResets.add(user.email);
        }
        return result(OK, new JsonPrimitive(true));
    }

    private int checkNewEmail(String email) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return ERROR_INVALID_EMAIL;
        }
        for (Registration registration : registrations) {
            if (registration.email.equalsIgnoreCase(email)) {
                return ERROR_EMAIL_ALREADY_USED;
            }
        }
        return userByEmail(email) != null ? ERROR_EMAIL_ALREADY_USED : OK;
    }

    private JsonObject opponents(User user, long trainingId) {
        if (!user.trainingIds.contains(trainingId)) {
            return result(ERROR_NOT_FOUND, null);
        }
        JsonArray opponents = new JsonArray();
        for (User other : users) {
            if (other != user && other.trainingIds.contains(trainingId)) {
                opponents.add(userJson(other));
            }
        }
        return result(OK, opponents);
    }

    private JsonObject duels(User user, long trainingId) {
        if (!user.trainingIds.contains(trainingId)) {
            return result(ERROR_NOT_FOUND, null);
        }
        JsonArray answer = new JsonArray();
        for (Duel duel : duels) {
            if (duel.trainingId == trainingId && (duel.challengerId == user.id || duel.challengedId == user.id)) {
                answer.add(duelJson(duel, user));
            }
        }
        return result(OK, answer);
    }

    private JsonObject challenge(User user, Long trainingId, Long opponentId) {
        User opponent = null;
        for (User other : users) {
            if (opponentId != null && other.id == opponentId) {
                opponent = other;
            }
        }
        if (trainingId == null || !user.trainingIds.contains(trainingId) || opponent == null || !opponent.trainingIds.contains(trainingId)) {
            return result(ERROR_NOT_FOUND, null);
        }
        if (opponent == user) {
            return result(ERROR_INVALID_PARAMETER, null);
        }
        for (Duel duel : duels) {
            boolean samePair = (duel.challengerId == user.id && duel.challengedId == opponent.id)
                    || (duel.challengerId == opponent.id && duel.challengedId == user.id);
            if (duel.trainingId == trainingId && samePair && (duel.status.equals("PENDING") || duel.status.equals("ACCEPTED"))) {
                return result(ERROR_ALREADY_EXISTS, null);
            }
        }
        Duel duel = new Duel();
        duel.id = nextId++;
        duel.trainingId = trainingId;
        duel.challengerId = user.id;
        duel.challengedId = opponent.id;
        duel.status = "PENDING";
        duel.timePerQuestionSec = DUEL_TIME_PER_QUESTION_SEC;
        // The rounds take the training's cards in turn, starting at a place set by the duel's id.
        List<Long> cardIds = new ArrayList<>();
        for (JsonElement group : trainings.get(trainingId).getAsJsonArray("progressGroups")) {
            for (JsonElement card : cards(group.getAsJsonObject())) {
                cardIds.add(card.getAsJsonObject().get("id").getAsLong());
            }
        }
        // The rounds are made last to first, so each can name the next one's id; the first round
        // has the highest id. They are kept in play order.
        for (int i = DUEL_ROUNDS - 1; i >= 0; i--) {
            DuelRound round = new DuelRound();
            round.id = nextId++;
            round.status = i == 0 ? "OPEN" : "LOCKED";
            for (int j = 0; j < CARDS_PER_ROUND && !cardIds.isEmpty(); j++) {
                round.learningCardReferenceIds.add(cardIds.get((int) ((duel.id + i * CARDS_PER_ROUND + j) % cardIds.size())));
            }
            round.nextId = duel.rounds.isEmpty() ? null : duel.rounds.get(0).id;
            duel.rounds.add(0, round);
        }
        duels.add(duel);
        return result(OK, duelJson(duel, user));
    }

    /**
     * The challenged user accepts or declines a pending duel.
     */
    private JsonObject answerChallenge(User user, long duelId, String status) {
        Duel duel = null;
        for (Duel candidate : duels) {
            if (candidate.id == duelId) {
                duel = candidate;
            }
        }
        if (duel == null) {
            return result(ERROR_NOT_FOUND, null);
        }
        if (duel.challengedId != user.id) {
            return result(ERROR_UNAUTHORIZED, null);
        }
        if (!duel.status.equals("PENDING")) {
            return result(ERROR_INVALID_STATE, null);
        }
        duel.status = status;
        if (status.equals("ACCEPTED")) {
            duel.rounds.get(0).expirationTime = System.currentTimeMillis() + DAY_MILLIS;
        } else {
            duel.completionDate = System.currentTimeMillis();
        }
        return result(OK, duelJson(duel, user));
    }

    /**
     * Once both players sent their result the round is completed and won by the higher count;
     * after the last round the duel is completed and won by the one with more rounds won.
     */
    private JsonObject storeRoundResult(User user, long roundId, int correctCount) {
        for (Duel duel : duels) {
            for (int i = 0; i < duel.rounds.size(); i++) {
                DuelRound round = duel.rounds.get(i);
                if (round.id != roundId) {
                    continue;
                }
                boolean challenger = duel.challengerId == user.id;
                if (!challenger && duel.challengedId != user.id) {
                    return result(ERROR_UNAUTHORIZED, null);
                }
                if (!duel.status.equals("ACCEPTED") || !round.status.equals("OPEN")) {
                    return result(ERROR_INVALID_STATE, null);
                }
                if ((challenger ? round.correctCountChallenger : round.correctCountChallenged) != null) {
                    return result(ERROR_ALREADY_SET, null);
                }
                if (challenger) {
                    round.correctCountChallenger = correctCount;
                    duel.challengerCorrectCount += correctCount;
                } else {
                    round.correctCountChallenged = correctCount;
                    duel.challengedCorrectCount += correctCount;
                }
                if (round.correctCountChallenger != null && round.correctCountChallenged != null) {
                    completeRound(duel, i);
                }
                return result(OK, duelJson(duel, user));
            }
        }
        return result(ERROR_NOT_FOUND, null);
    }

    private void completeRound(Duel duel, int index) {
        long now = System.currentTimeMillis();
        DuelRound round = duel.rounds.get(index);
        round.status = "COMPLETED";
        round.resultCommitted = true;
        round.completionTime = now;
        if (round.correctCountChallenger > round.correctCountChallenged) {
            duel.challengerRoundsWon++;
        } else if (round.correctCountChallenged > round.correctCountChallenger) {
            duel.challengedRoundsWon++;
        }
        if (index + 1 < duel.rounds.size()) {
            DuelRound next = duel.rounds.get(index + 1);
            next.status = "OPEN";
            next.expirationTime = now + DAY_MILLIS;
        } else {
            duel.status = "COMPLETED";
            duel.completionDate = now;
            if (duel.challengerRoundsWon != duel.challengedRoundsWon) {
                duel.winnerId = duel.challengerRoundsWon > duel.challengedRoundsWon ? duel.challengerId : duel.challengedId;
            }
        }
    }

    private JsonObject messages(User user, long chatId, Long before, Long offset, Long limit) {
        if (!isChatMember(user, chatId)) {
            return result(ERROR_NOT_FOUND, null);
        }
        List<ChatMessage> older = new ArrayList<>();
        for (ChatMessage message : chats.get(chatId)) {
            if (before == null || message.id < before) {
                older.add(message);
            }
        }
        older.sort((a, b) -> Long.compare(b.id, a.id));
        int from = (int) Math.min(offset != null ? offset : 0, older.size());
        int to = (int) Math.min(limit != null ? from + limit : older.size(), older.size());
        JsonArray answer = new JsonArray();
        for (ChatMessage message : older.subList(from, to)) {
            answer.add(messageJson(message));
        }
        return result(OK, answer);
    }

    private JsonObject storeMessage(User user, long chatId, String text) {
        if (!isChatMember(user, chatId)) {
            return result(ERROR_NOT_FOUND, null);
        }
        if (text == null || text.trim().isEmpty()) {
            return result(ERROR_INVALID_PARAMETER, null);
        }
        ChatMessage message = new ChatMessage();
        message.id = nextId++;
        message.chatId = chatId;
        message.senderId = user.id;
        message.text = text;
        message.creationDate = System.currentTimeMillis();
        chats.get(chatId).add(message);
        return result(OK, messageJson(message));
    }

    // State and JSON

    private User userByEmail(String email) {
        for (User user : users) {
            if (user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private User userById(long id) {
        for (User user : users) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    private boolean isChatMember(User user, long chatId) {
        for (Long trainingId : user.trainingIds) {
            JsonElement trainingChat = trainings.get(trainingId).getAsJsonObject("training").get("chatId");
            if (chats.containsKey(chatId) && trainingChat != null && !trainingChat.isJsonNull() && trainingChat.getAsLong() == chatId) {
                return true;
            }
        }
        return false;
    }

    /**
     * A group's learning cards; none when the group lists none.
     */
    private static JsonArray cards(JsonObject group) {
        return group.has("learningCards") ? group.getAsJsonArray("learningCards") : new JsonArray();
    }

    /**
     * The user's learning cards as the app gets them, by their ids.
     */
    private Map<Long, JsonObject> cardsOf(User user) {
        Map<Long, JsonObject> cards = new HashMap<>();
        for (Long trainingId : user.trainingIds) {
            for (JsonElement group : trainingJson(trainings.get(trainingId), user).getAsJsonArray("progressGroups")) {
                for (JsonElement card : cards(group.getAsJsonObject())) {
                    cards.put(card.getAsJsonObject().get("id").getAsLong(), card.getAsJsonObject());
                }
            }
        }
        return cards;
    }

    /**
     * The seed's training for the user: each card carries the user's progress id and stored
     * progress, the final exam fields come from the user's results, and resource URLs are
     * absolute.
     */
    private JsonObject trainingJson(JsonObject seedTraining, User user) {
        JsonObject training = seedTraining.deepCopy();
        JsonObject info = training.getAsJsonObject("training");
        int toBeLearned = info.get("correctAnswerCountToBeLearned").getAsInt();
        for (JsonElement group : training.getAsJsonArray("progressGroups")) {
            for (JsonElement element : cards(group.getAsJsonObject())) {
                JsonObject card = element.getAsJsonObject();
                long referenceId = card.get("id").getAsLong();
                card.addProperty("id", progressId(user.id, referenceId));
                card.addProperty("referenceId", referenceId);
                CardProgress progress = cardProgress.get(progressId(user.id, referenceId));
                if (progress != null) {
                    card.addProperty("consecutiveCorrectAnswerCount", progress.consecutiveCorrectAnswerCount);
                    card.addProperty("correctAnswerCount", progress.correctAnswerCount);
                    card.addProperty("falseAnswerCount", progress.falseAnswerCount);
                    card.addProperty("updateTime", progress.updateTime);
                    card.addProperty("learned", progress.consecutiveCorrectAnswerCount >= toBeLearned);
                }
            }
        }
        Float best = null;
        Long last = null;
        for (FinalExamResult result : finalExamResults.getOrDefault(user.id, new ArrayList<>())) {
            if (result.trainingId.equals(training.get("id").getAsLong())) {
                best = best == null ? result.percentage : Math.max(best, result.percentage);
                last = last == null ? result.completionTime : Math.max(last, result.completionTime);
            }
        }
        if (best != null) {
            training.addProperty("finalExamPassed", best >= info.get("finalExamMinPercentage").getAsInt());
            training.addProperty("finalExamPercentage", best);
            training.addProperty("lastFinalExamAttemptTimeStamp", last);
        }
        absoluteUrls(training);
        return training;
    }

    private JsonObject userJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("email", user.email);
        json.addProperty("salutation", user.salutation);
        json.addProperty("academicTitlePrefix", user.academicTitlePrefix);
        json.addProperty("firstName", user.firstName);
        json.addProperty("lastName", user.lastName);
        json.addProperty("academicTitleSuffix", user.academicTitleSuffix);
        if (user.image != null) {
            JsonObject image = user.image.deepCopy();
            absoluteUrls(image);
            json.add("image", image);
        }
        return json;
    }

    /**
     * The duel with both players, its rounds by id (the last round first, as the app reads them);
     * the time bonus goes to the user who won it.
     */
    private JsonObject duelJson(Duel duel, User user) {
        JsonObject json = gson.toJsonTree(duel).getAsJsonObject();
        JsonArray rounds = new JsonArray();
        for (int i = duel.rounds.size() - 1; i >= 0; i--) {
            rounds.add(json.getAsJsonArray("rounds").get(i));
        }
        json.add("rounds", rounds);
        json.add("challenger", userJson(userById(duel.challengerId)));
        json.add("challenged", userJson(userById(duel.challengedId)));
        if (duel.winnerId != null && duel.winnerId == user.id) {
            json.addProperty("timeBonusMinutes", DUEL_WIN_TIME_BONUS_MINUTES);
        }
        return json;
    }

    private JsonObject messageJson(ChatMessage message) {
        JsonObject json = gson.toJsonTree(message).getAsJsonObject();
        User sender = userById(message.senderId);
        if (sender != null) {
            JsonObject senderJson = userJson(sender);
            json.addProperty("sender", sender.firstName + " " + sender.lastName);
            json.add("profileImage", senderJson.has("image") ? senderJson.getAsJsonObject("image").get("url") : JsonNull.INSTANCE);
        }
        return json;
    }

    /**
     * Makes every relative "url" of a resource absolute with this server's base URL.
     */
    private void absoluteUrls(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) {
                absoluteUrls(child);
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (entry.getKey().equals("url") && value.isJsonPrimitive() && !value.getAsString().matches("[a-z]+:.*")) {
                    entry.setValue(new JsonPrimitive(getBaseUrl() + value.getAsString()));
                } else {
                    absoluteUrls(value);
                }
            }
        }
    }

    private static JsonObject result(int resultCode, JsonElement returnObject) {
        JsonObject result = new JsonObject();
        result.addProperty("resultCode", resultCode);
        result.add("returnObject", returnObject);
        return result;
    }

    private void sendJson(HttpExchange exchange, int status, JsonObject json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Parses "a=1&b=2" as a form body or query string.
     */
    private static Map<String, String> parseForm(String text) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return values;
    }

    private static Long parseLong(String value) {
        return value == null || value.isEmpty() ? null : Long.valueOf(value);
    }
}
