package com.ixberia.iom_learning_lib.http.rest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.ixberia.android_base_lib.util.Logger;
import com.ixberia.android_base_lib.util.SystemHelper;
import com.ixberia.iom_learning_lib.exception.PersistenceException;
import com.ixberia.iom_learning_lib.exception.RestServerException;
import com.ixberia.iom_learning_lib.http.HttpClientHolder;
import com.ixberia.iom_learning_lib.http.rest.dto.DTOFinalExamResult;
import com.ixberia.iom_learning_lib.http.rest.dto.DTOLearningCardHistoryEvent;
import com.ixberia.iom_learning_lib.http.rest.dto.DTOLearningCardResult;
import com.ixberia.iom_learning_lib.http.rest.dto.DTOUtil;
import com.ixberia.iom_learning_lib.http.rest.dto.RestResult;
import com.ixberia.iom_learning_lib.http.rest.dto.ReturnConstants;
import com.ixberia.iom_learning_lib.model.Models;
import com.ixberia.iom_learning_lib.model.chat.ChatMessage;
import com.ixberia.iom_learning_lib.model.duel.DuelChallenge;
import com.ixberia.iom_learning_lib.model.enums.LearningCardEventType;
import com.ixberia.iom_learning_lib.model.enums.Salutation;
import com.ixberia.iom_learning_lib.model.tracking.LearningCardEvent;
import com.ixberia.iom_learning_lib.model.training.FinalExamResult;
import com.ixberia.iom_learning_lib.model.training.LearningCard;
import com.ixberia.iom_learning_lib.model.training.Training;
import com.ixberia.iom_learning_lib.model.user.User;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;
import com.ixberia.iom_learning_lib.util.PreferenceHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The learning server's REST API. Every answer is a {@link RestResult}; paths are relative to the
 * server URL given to {@link #init(String)}, which must end with a slash.
 */
public interface RestService {

    String LOG_TAG = "RestService";

    /**
     * The user of the credentials or bearer token the HTTP client sends.
     */
    @GET("login")
    Call<RestResult<User>> login();

    /**
     * The current user's trainings with their info, progress groups, learning cards and resources.
     */
    @GET("trainings")
    Call<RestResult<List<Training>>> getTrainings();

    /**
     * Answers the server's learning cards of the sent progress.
     */
    @POST("learning-card-progress")
    Call<RestResult<List<LearningCard>>> sendLearningCardProgress(@Body List<DTOLearningCardResult> learningCardResults);

    /**
     * Answers the number of events the server stored.
     */
    @POST("history-events")
    Call<RestResult<Integer>> sendHistoryEvents(@Body List<DTOLearningCardHistoryEvent> historyEvents);

    /**
     * Answers the number of results the server stored.
     */
    @POST("final-exam-results")
    Call<RestResult<Integer>> sendFinalExamResults(@Body List<DTOFinalExamResult> finalExamResults);

    /**
     * Registers the device's push id. Callers pass the platform name, for example "android".
     */
    @FormUrlEncoded
    @POST("push-registration")
    Call<RestResult<Boolean>> sendPushRegistration(@Field("registrationId") String registrationId, @Field("platform") String platform);

    /**
     * Registers a user who can log in with the given e-mail and password at once.
     */
    @FormUrlEncoded
    @POST("register")
    Call<RestResult<User>> register(@Field("email") String email, @Field("password") String password, @Field("postalCode") String postalCode,
                                    @Field("firstName") String firstName, @Field("lastName") String lastName, @Field("salutation") Salutation salutation);

    /**
     * Registers a user whose access data the server sends by e-mail; answers the registration's id.
     */
    @FormUrlEncoded
    @POST("register-and-send")
    Call<RestResult<Integer>> registerAndSend(@Field("email") String email, @Field("firstName") String firstName, @Field("lastName") String lastName,
                                              @Field("salutation") Salutation salutation, @Field("comment") String comment);

    /**
     * Asks for access to the app; answers the request's id.
     */
    @FormUrlEncoded
    @POST("request-account")
    Call<RestResult<Integer>> requestAccount(@Field("email") String email, @Field("firstName") String firstName, @Field("lastName") String lastName,
                                             @Field("salutation") Salutation salutation, @Field("comment") String comment);

    /**
     * Asks the server to send a link for a new password to the e-mail address.
     */
    @FormUrlEncoded
    @POST("forgot-password")
    Call<RestResult<Boolean>> requestPasswordReset(@Field("email") String email);

    /**
     * The other users of the training who can be challenged to a duel.
     */
    @GET("trainings/{trainingId}/opponents")
    Call<RestResult<List<User>>> getOpponents(@Path("trainingId") Long trainingId);

    /**
     * The current user's duels in the training.
     */
    @GET("trainings/{trainingId}/duels")
    Call<RestResult<List<DuelChallenge>>> getDuels(@Path("trainingId") Long trainingId);

    @FormUrlEncoded
    @POST("duels")
    Call<RestResult<DuelChallenge>> challenge(@Field("trainingId") Long trainingId, @Field("opponentId") Long opponentId);

    @POST("duels/{challengeId}/accept")
    Call<RestResult<DuelChallenge>> acceptChallenge(@Path("challengeId") long challengeId);

    @POST("duels/{challengeId}/decline")
    Call<RestResult<DuelChallenge>> declineChallenge(@Path("challengeId") long challengeId);

    /**
     * Answers the round's duel as it stands after the result.
     */
    @FormUrlEncoded
    @POST("duel-rounds/{roundId}/result")
    Call<RestResult<DuelChallenge>> sendRoundResult(@Path("roundId") long roundId, @Field("correctCount") int correctCount);

    @FormUrlEncoded
    @POST("chats/{chatId}/messages")
    Call<RestResult<ChatMessage>> sendMessage(@Path("chatId") long chatId, @Field("text") String text);

    /**
     * Newest first: at most limit messages older than the message with id before (the newest ones
     * when before is null), after skipping offset of them.
     */
    @GET("chats/{chatId}/messages")
    Call<RestResult<List<ChatMessage>>> getMessagesBefore(@Path("chatId") long chatId, @Query("before") Long before,
                                                          @Query("offset") Long offset, @Query("limit") Long limit);

    /**
     * Holds the service of the current server URL.
     */
    final class Holder {
        /**
         * Null until init(String) runs.
         */
        private static RestService service;

        private Holder() {
        }
    }

    /**
     * Points the service at the server URL. Model types are read as their requery entity classes,
     * so what Gson reads can be stored as it is.
     *
     * @throws IllegalArgumentException if the URL is not a valid base URL
     */
    static void init(String url) {
        // Maps each model's declared base type to its requery entity class.
        final Map<Class<?>, Class<?>> entityClasses = new HashMap<>();
        for (io.requery.meta.Type<?> type : Models.DEFAULT.getTypes()) {
            entityClasses.put(type.getBaseType(), type.getClassType());
        }
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
                Class<?> entityClass = entityClasses.get(typeToken.getRawType());
                // Returning null passes every non-model type on to Gson's other factories.
                return entityClass != null ? (TypeAdapter<T>) gson.getAdapter(entityClass) : null;
            }
        }).create();
        // baseUrl throws IllegalArgumentException for a URL that is not a valid base, including
        // one without a trailing slash.
        Holder.service = new Retrofit.Builder()
                .baseUrl(url)
                .client(HttpClientHolder.getOKHttpClient())
                // Enqueued calls answer on the main thread, as Retrofit does by itself only where
                // it detects Android by its VM name (not under Robolectric).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(RestService.class);
    }

    /**
     * The service on the server URL of the last init; its requests carry the authorization of the
     * last login.
     */
    static RestService createService() {
        // Returns null when init(String) has not run.
        return Holder.service;
    }

    /**
     * @return the result's object
     * @throws RestServerException with the HTTP status when the call failed, else with the result
     *                             code when it is not OK
     */
    static <T> T checkAndUnwrap(Response<RestResult<T>> response) throws RestServerException {
        // A non-2xx answer reports its HTTP status, not a result code.
        if (!response.isSuccessful()) {
            throw new RestServerException(response.code());
        }
        RestResult<T> result = response.body();
        // A 2xx answer with an empty body becomes ERROR_UNKNOWN.
        if (result == null) {
            throw new RestServerException(ReturnConstants.ERROR_UNKNOWN);
        }
        if (!result.isOK()) {
            throw new RestServerException(result.getResultCode());
        }
        // May still be null when the result is OK.
        return result.getReturnObject();
    }

    /**
     * For callers that need a return object and treat every kind of failure alike.
     */
    static <T> boolean isResponseOkAndBodyNotEmpty(Response<RestResult<T>> response) {
        return response.isSuccessful() && response.body() != null && response.body().isOK() && response.body().hasReturnObject();
    }

    /**
     * Sends the stored history events of normal learning and deletes those the server took.
     * Failures are logged; the events stay for the next try.
     */
    static void sendHistoryEvents() {
        // Holding the lock on Holder.class means overlapping calls, such as two async sends,
        // cannot send the same stored events twice.
        synchronized (Holder.class) {
            try {
                List<LearningCardEvent> events = PersistenceService.getInstance().getAllLearningCardEvents(LearningCardEventType.NORMAL);
                if (events != null && !events.isEmpty()) {
                    checkAndUnwrap(createService().sendHistoryEvents(DTOUtil.wrap(events)).execute());
                    // Only the events that were sent are deleted, and only after the server's OK.
                    // Events stored meanwhile wait for the next call. If the delete fails, the
                    // events are sent again next time.
                    PersistenceService.getInstance().deleteHistoryEvents(events);
                }
            } catch (IOException | RestServerException | PersistenceException e) {
                Logger.w(LOG_TAG, "Failed to send history events", e);
            }
        }
    }

    static void sendHistoryEventsAsync() {
        // The blocking execute() needs a thread other than the main one, where Android forbids
        // network access.
        new Thread() {
            @Override
            public void run() {
                sendHistoryEvents();
            }
        }.start();
    }

    /**
     * Sends the stored final exam results with their history events and deletes them once the
     * server took them.
     *
     * @return the number of results the server stored
     */
    static int sendFinalExamResults() throws IOException, RestServerException, PersistenceException {
        // Blocks and throws instead of logging, so callers must run it off the main thread and
        // handle failures.
        List<FinalExamResult> results = PersistenceService.getInstance().getFinalExamResults();
        if (results == null || results.isEmpty()) {
            return 0;
        }
        Integer count = checkAndUnwrap(createService().sendFinalExamResults(DTOUtil.wrapFinalExamResults(results)).execute());
        // The results are deleted last. If a delete fails partway, the results stay and are sent
        // again on the next call.
        for (FinalExamResult result : results) {
            if (result.getHistoryEvents() != null) {
                PersistenceService.getInstance().deleteHistoryEvents(new ArrayList<>(result.getHistoryEvents()));
            }
        }
        PersistenceService.getInstance().deleteFinalExamResults(results);
        return count != null ? count : 0;
    }

    /**
     * Sends a new push registration id when one is waiting and the device is online. Failures are
     * logged; the id stays marked for the next try.
     */
    static void sendPushRegToServer(Context context) {
        String registrationId = PreferenceHelper.getPushRegId();
        // The local checks run first, so nothing is sent without a waiting id. The blocking call
        // below needs a thread other than the main one.
        if (PreferenceHelper.isPushRegUpdateNeeded() && registrationId != null && SystemHelper.isOnline(context)) {
            try {
                checkAndUnwrap(createService().sendPushRegistration(registrationId, "android").execute());
                // Marked done only after the server's OK. Any failure keeps the id pending.
                PreferenceHelper.setPushRegUpdateDone();
            } catch (IOException | RestServerException e) {
                Logger.w(LOG_TAG, "Failed to send push registration", e);
            }
        }
    }
}
