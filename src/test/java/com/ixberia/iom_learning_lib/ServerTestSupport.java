package com.ixberia.iom_learning_lib;

import com.ixberia.iom_learning_lib.http.HttpClientHolder;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.model.services.TrainingService;

import org.junit.rules.ExternalResource;

import java.io.File;

import learningserver.LearningServer;

/**
 * Starts the learning server replacement on a free local port for one test and points the app's
 * REST client at it.
 */
public class ServerTestSupport extends ExternalResource {

    public static final String ANNA = "anna@example.com";
    public static final String ANNA_PASSWORD = "anna-pass-1";

    public LearningServer server;

    @Override
    protected void before() throws Throwable {
        server = new LearningServer(new File("stubs/learning-server/data/seed.json"));
        server.start(0);
        RestService.init(server.getBaseUrl());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Logs the REST client in as the given user and stores that user's trainings locally. */
    public void syncTrainingsAs(String eMail, String password) throws Exception {
        HttpClientHolder.initHttpClient(eMail, password);
        TrainingService.getInstance().getTrainingsFromServerBlocking();
    }
}
