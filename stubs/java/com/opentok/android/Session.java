/*
 * Stand-in for the Vonage (OpenTok) video SDK's session, which cannot be had here: a call room
 * that a client joins with the service's api key, session id and a token from the event backend.
 * It carries no audio or video; connect() tells the listener, on the main thread, that the client
 * joined (any non-empty token) or an error.
 */
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onError(Session session, String message);
    }

    public static class Builder {
        private final String apiKey;
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(apiKey, sessionId);
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String apiKey;
    private final String sessionId;
    private SessionListener listener;

    private Session(String apiKey, String sessionId) {
        this.apiKey = apiKey;
        this.sessionId = sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        this.listener = listener;
    }

    public void connect(String token) {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (apiKey == null || apiKey.isEmpty() || sessionId == null || token == null || token.isEmpty()) {
                listener.onError(this, "Invalid session credentials");
            } else {
                listener.onConnected(this);
            }
        });
    }

    /** Leaves the room: the listener hears nothing more. */
    public void disconnect() {
        listener = null;
    }
}
