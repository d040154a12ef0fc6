package com.dravono.apps.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravono.apps.android.App;
import com.dravono.apps.stub.backend.BackendServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Starts the stub backend on a free port for a test and points the app's settings at it. */
public final class Backend extends ExternalResource {
    private BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = BackendServer.start(0);
        app().getPreferencesManager().setApiBaseUrl(server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
    }

    public static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Timed out waiting");
    }
}
