/*
 * Builds the navigation actions that leave the people list, one per destination, each carrying its
 * string arguments and its action id. A static factory creates each action; the private
 * constructor rejects null arguments and stores them in a map keyed by argument name. getArguments
 * copies the stored entries into a Bundle that the navigation controller hands to the destination,
 * while equals and hashCode compare argument presence, values and action id, so two actions built
 * from the same inputs are interchangeable.
 */
package com.dravono.apps.android.ui.person.list.list;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.dravono.apps.android.najahconnect.R;

import java.util.HashMap;

public class PeopleFragmentDirections {
    /**
     * Both strings must be non-null; the constructor throws IllegalArgumentException otherwise.
     */
    public static ActionOnlinePeople actionOnlinePeople(String eventId, String viewId) {
        return new ActionOnlinePeople(eventId, viewId);
    }

    public static ActionSearchCriteria actionSearchCriteria(String eventId) {
        return new ActionSearchCriteria(eventId);
    }

    public static class ActionOnlinePeople implements NavDirections {
        /**
         * Keyed by argument name; the constructor always fills both "eventId" and "viewId", so
         * every instance holds both keys.
         */
        private final HashMap arguments;

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // Each key is copied only when present, so a Bundle never receives an entry for an
            // argument that was not stored.
            if (this.arguments.containsKey("eventId")) {
                bundle.putString("eventId", (String) this.arguments.get("eventId"));
            }
            if (this.arguments.containsKey("viewId")) {
                bundle.putString("viewId", (String) this.arguments.get("viewId"));
            }
            return bundle;
        }

        @Override
        public int getActionId() {
            return R.id.actionOnlinePeople;
        }

        public String getEventId() {
            return (String) this.arguments.get("eventId");
        }

        public String getViewId() {
            return (String) this.arguments.get("viewId");
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Uses exact class equality rather than instanceof, so a subclass instance never
            // equals this one.
            if (obj == null || ActionOnlinePeople.class != obj.getClass()) {
                return false;
            }
            ActionOnlinePeople actionOnlinePeople = (ActionOnlinePeople) obj;
            // Key presence is compared before values so that a missing key and a key mapped to
            // null are told apart.
            if (this.arguments.containsKey("eventId") != actionOnlinePeople.arguments.containsKey("eventId")) {
                return false;
            }
            if (getEventId() == null ? actionOnlinePeople.getEventId() != null : !getEventId().equals(actionOnlinePeople.getEventId())) {
                return false;
            }
            if (this.arguments.containsKey("viewId") != actionOnlinePeople.arguments.containsKey("viewId")) {
                return false;
            }
            // Only when viewId also matches does the result fall through to the action id
            // comparison; any mismatch ends in false.
            if (getViewId() == null ? actionOnlinePeople.getViewId() == null : getViewId().equals(actionOnlinePeople.getViewId())) {
                return getActionId() == actionOnlinePeople.getActionId();
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Combines eventId hash, viewId hash and action id with multiplier 31, null hashing to
            // 0; with both hashes 0 this gives ((0 + 31) * 31 + 0) * 31 + actionId = 29791 +
            // actionId.
            return (((((getEventId() != null ? getEventId().hashCode() : 0) + 31) * 31) + (getViewId() != null ? getViewId().hashCode() : 0)) * 31) + getActionId();
        }

        @Override
        public String toString() {
            return "ActionOnlinePeople(actionId=" + getActionId() + "){eventId=" + getEventId() + ", viewId=" + getViewId() + "}";
        }

        private ActionOnlinePeople(String eventId, String viewId) {
            this.arguments = new HashMap();
            // eventId is checked before viewId, so when both are null the message names eventId.
            if (eventId == null) {
                throw new IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("eventId", eventId);
            if (viewId != null) {
                this.arguments.put("viewId", viewId);
                return;
            }
            // Reached only for a null viewId, since the non-null branch returns after storing it.
            throw new IllegalArgumentException("Argument \"viewId\" is marked as non-null but was passed a null value.");
        }
    }

    public static class ActionSearchCriteria implements NavDirections {
        private final HashMap arguments;

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // Only the event id travels to the search criteria destination.
            if (this.arguments.containsKey("eventId")) {
                bundle.putString("eventId", (String) this.arguments.get("eventId"));
            }
            return bundle;
        }

        @Override
        public int getActionId() {
            return R.id.actionSearchCriteria;
        }

        public String getEventId() {
            return (String) this.arguments.get("eventId");
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || ActionSearchCriteria.class != obj.getClass()) {
                return false;
            }
            ActionSearchCriteria actionSearchCriteria = (ActionSearchCriteria) obj;
            if (this.arguments.containsKey("eventId") != actionSearchCriteria.arguments.containsKey("eventId")) {
                return false;
            }
            // Equal event ids (or both null) lead to comparing action ids; otherwise false.
            if (getEventId() == null ? actionSearchCriteria.getEventId() == null : getEventId().equals(actionSearchCriteria.getEventId())) {
                return getActionId() == actionSearchCriteria.getActionId();
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Same scheme as ActionOnlinePeople with one argument: an eventId hash of 1 gives (1 +
            // 31) * 31 + actionId = 992 + actionId.
            return (((getEventId() != null ? getEventId().hashCode() : 0) + 31) * 31) + getActionId();
        }

        @Override
        public String toString() {
            return "ActionSearchCriteria(actionId=" + getActionId() + "){eventId=" + getEventId() + "}";
        }

        /**
         * Stores eventId and returns early; a null eventId falls through to the exception.
         */
        private ActionSearchCriteria(String eventId) {
            this.arguments = new HashMap();
            if (eventId != null) {
                this.arguments.put("eventId", eventId);
                return;
            }
            throw new IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.");
        }
    }
}
