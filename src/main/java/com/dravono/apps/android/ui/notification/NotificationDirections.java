/*
 * Builds navigation actions from the notification screen for the androidx Navigation library.
 * Exhibitors and connection requests use action-only directions that carry no arguments. Meeting
 * requests and session rating use dedicated classes that keep their arguments in a map and copy
 * them into a Bundle in getArguments. Those classes also define equals and hashCode over the
 * action id and the stored arguments.
 */
package com.dravono.apps.android.ui.notification;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dravono.apps.android.najahconnect.R;

import java.util.HashMap;

public class NotificationDirections {
    /**
     * This carries no arguments; navigation uses only the action id.
     */
    public static NavDirections toExhibitors() {
        return new ActionOnlyNavDirections(R.id.actionExhibitors);
    }

    /**
     * This forwards to the RateSessionAction constructor, which rejects a null sessionName or
     * sessionId.
     */
    public static RateSessionAction toRateSession(String sessionName, float rate, String feedback, String sessionId, float backendRate) {
        return new RateSessionAction(sessionName, rate, feedback, sessionId, backendRate);
    }

    public static NavDirections toConnectionRequests() {
        return new ActionOnlyNavDirections(R.id.connectionRequests);
    }

    public static MeetingRequestsAction toMeetingRequests() {
        return new MeetingRequestsAction();
    }

    /**
     * Directions to the meeting requests destination, with a single optional boolean argument
     * named isHorizontal.
     */
    public static class MeetingRequestsAction implements NavDirections {
        /**
         * The constructor leaves this map empty, and the class has no setter for it; an absent
         * "isHorizontal" reads as true.
         */
        private final HashMap arguments = new HashMap();

        private MeetingRequestsAction() {
        }

        public boolean isHorizontal() {
            return !this.arguments.containsKey("isHorizontal") || (Boolean) this.arguments.get("isHorizontal");
        }

        @Override
        public int getActionId() {
            return R.id.meetingRequests;
        }

        /**
         * An absent "isHorizontal" key falls back to true, so while the map stays empty the bundle
         * always carries isHorizontal=true.
         */
        @Override
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("isHorizontal")) {
                boolean isHorizontal = (Boolean) this.arguments.get("isHorizontal");
                __result.putBoolean("isHorizontal", isHorizontal);
            } else {
                __result.putBoolean("isHorizontal", true);
            }

            return __result;
        }

        /**
         * Two actions are equal when they agree on whether the key is present, on its value and on
         * the action id. The getClass() check also makes a subclass instance unequal.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                MeetingRequestsAction that = (MeetingRequestsAction) object;
                if (this.arguments.containsKey("isHorizontal") != that.arguments.containsKey("isHorizontal")) {
                    return false;
                } else if (this.isHorizontal() != that.isHorizontal()) {
                    return false;
                } else {
                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // This combines the flag (1 or 0) and the action id with the usual 31 multiplier, over
            // the same fields that equals compares.
            int result = 1;
            result = 31 * result + (this.isHorizontal() ? 1 : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "MeetingRequests(actionId=" + this.getActionId() + "){isHorizontal=" + this.isHorizontal() + "}";
        }
    }

    /**
     * Directions to the rate-session destination, carrying the session name, rate, optional
     * feedback, session id and backend rate.
     */
    public static class RateSessionAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * sessionName and sessionId are required and throw IllegalArgumentException when null,
         * while feedback may be null. The checks run in order, so a null sessionName fails before
         * sessionId is examined, and a failed constructor never returns the half-filled instance.
         */
        private RateSessionAction(String sessionName, float rate, String feedback, String sessionId, float backendRate) {
            if (sessionName == null) {
                throw new IllegalArgumentException("Argument \"sessionName\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("sessionName", sessionName);
                // Float values are boxed into the map, and the getters unbox them again.
                this.arguments.put("rate", rate);
                this.arguments.put("feedback", feedback);
                if (sessionId == null) {
                    throw new IllegalArgumentException("Argument \"sessionId\" is marked as non-null but was passed a null value.");
                } else {
                    this.arguments.put("sessionId", sessionId);
                    this.arguments.put("backendRate", backendRate);
                }
            }
        }

        public String getSessionName() {
            return (String) this.arguments.get("sessionName");
        }

        public float getRate() {
            return (Float) this.arguments.get("rate");
        }

        public String getFeedback() {
            return (String) this.arguments.get("feedback");
        }

        public String getSessionId() {
            return (String) this.arguments.get("sessionId");
        }

        public float getBackendRate() {
            return (Float) this.arguments.get("backendRate");
        }

        @Override
        public int getActionId() {
            return R.id.actionRateSession;
        }

        /**
         * The constructor stores every key, so all five entries always reach the bundle; the
         * containsKey checks only skip keys that were never set.
         */
        @Override
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("sessionName")) {
                String sessionName = (String) this.arguments.get("sessionName");
                __result.putString("sessionName", sessionName);
            }

            if (this.arguments.containsKey("rate")) {
                float rate = (Float) this.arguments.get("rate");
                __result.putFloat("rate", rate);
            }

            if (this.arguments.containsKey("feedback")) {
                String feedback = (String) this.arguments.get("feedback");
                __result.putString("feedback", feedback);
            }

            if (this.arguments.containsKey("sessionId")) {
                String sessionId = (String) this.arguments.get("sessionId");
                __result.putString("sessionId", sessionId);
            }

            if (this.arguments.containsKey("backendRate")) {
                float backendRate = (Float) this.arguments.get("backendRate");
                __result.putFloat("backendRate", backendRate);
            }

            return __result;
        }

        /**
         * Fields are compared one by one, first on whether the key is present and then on its
         * value. Strings use equals, with null matching only null. Floats use Float.compare, so
         * NaN equals NaN but 0.0f and -0.0f differ; a rate of 0.0f against -0.0f makes two actions
         * unequal.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                RateSessionAction that = (RateSessionAction) object;
                if (this.arguments.containsKey("sessionName") != that.arguments.containsKey("sessionName")) {
                    return false;
                } else if (this.getSessionName() != null ? !this.getSessionName().equals(that.getSessionName()) : that.getSessionName() != null) {
                    return false;
                } else if (this.arguments.containsKey("rate") != that.arguments.containsKey("rate")) {
                    return false;
                } else if (Float.compare(that.getRate(), this.getRate()) != 0) {
                    return false;
                } else if (this.arguments.containsKey("feedback") != that.arguments.containsKey("feedback")) {
                    return false;
                } else if (this.getFeedback() != null ? !this.getFeedback().equals(that.getFeedback()) : that.getFeedback() != null) {
                    return false;
                } else if (this.arguments.containsKey("sessionId") != that.arguments.containsKey("sessionId")) {
                    return false;
                } else if (this.getSessionId() != null ? !this.getSessionId().equals(that.getSessionId()) : that.getSessionId() != null) {
                    return false;
                } else if (this.arguments.containsKey("backendRate") != that.arguments.containsKey("backendRate")) {
                    return false;
                } else if (Float.compare(that.getBackendRate(), this.getBackendRate()) != 0) {
                    return false;
                } else {
                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        /**
         * Floats are hashed with floatToIntBits, the same bit view that Float.compare uses for
         * equality, so actions that are equal under equals also hash alike; null strings add 0.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getSessionName() != null ? this.getSessionName().hashCode() : 0);
            result = 31 * result + Float.floatToIntBits(this.getRate());
            result = 31 * result + (this.getFeedback() != null ? this.getFeedback().hashCode() : 0);
            result = 31 * result + (this.getSessionId() != null ? this.getSessionId().hashCode() : 0);
            result = 31 * result + Float.floatToIntBits(this.getBackendRate());
            result = 31 * result + this.getActionId();
            return result;
        }

        @Override
        public String toString() {
            // The result lists the action id and every argument, and null strings are printed as
            // "null".
            return "ActionRateSession(actionId=" + this.getActionId() + "){sessionName=" + this.getSessionName() + ", rate=" + this.getRate() + ", feedback=" + this.getFeedback() + ", sessionId=" + this.getSessionId() + ", backendRate=" + this.getBackendRate() + "}";
        }
    }
}
