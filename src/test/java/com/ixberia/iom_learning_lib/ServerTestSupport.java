package com.ixberia.iom_learning_lib;

import android.net.Uri;

import com.ixberia.iom_learning_lib.http.HttpClientHolder;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.model.services.TrainingService;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import learningserver.LearningServer;

/**
 * Starts the learning server replacement for one test, on a free local port or on the port of the
 * app's rest_service_url setting, and points the app's REST client at it.
 */
public class ServerTestSupport extends ExternalResource {

    /**
     * Must match a user in the seed file.
     */
    public static final String ANNA = "anna@example.com";
    public static final String ANNA_PASSWORD = "anna-pass-1";

    public LearningServer server;
    private final boolean onSettingsPort;

    public ServerTestSupport() {
        this(false);
    }

    public ServerTestSupport(boolean onSettingsPort) {
        this.onSettingsPort = onSettingsPort;
    }

    @Override
    protected void before() throws Throwable {
        // The path is relative to the working directory of the test run.
        server = new LearningServer(new File("stubs/learning-server/data/seed.json"));
        // Port 0 takes any free port; the settings port serves code that reads the configured URL
        // instead of the REST client's.
        server.start(onSettingsPort ? Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.rest_service_url)).getPort() : 0);
        // Before anything in the test calls the REST client.
        RestService.init(server.getBaseUrl());
    }

    @Override
    protected void after() {
        // Runs after every test, even one that failed.
        server.stop();
    }

    /** Logs the REST client in as the given user and stores that user's trainings locally. */
    public void syncTrainingsAs(String eMail, String password) throws Exception {
        // Credentials go in first, since the sync uses them.
        HttpClientHolder.initHttpClient(eMail, password);
        // Blocking, so the trainings are stored when this returns.
        TrainingService.getInstance().getTrainingsFromServerBlocking();
    }
}
