/*
 * JUnit builds this runner once per test class, so the property is set before that class's
 * Application is created and before any of its tests run.
 */
package com.belnerel.shangxue;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * Starts the backend stand-in in this JVM, outside Robolectric's sandbox, and points the app's
 * API base URL setting at it before any Application starts.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        System.setProperty("api_base_url", StandInServer.start());
    }
}
