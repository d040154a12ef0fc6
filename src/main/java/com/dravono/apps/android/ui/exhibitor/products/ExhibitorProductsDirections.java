/*
 * Builds the navigation action that leads to the products destination. It carries five string
 * arguments: exhibitor id, root category id, category id, category name and event id. The private
 * constructor rejects a null exhibitor id, category name or event id, while both category ids may
 * be null. getArguments copies the stored values into a new Bundle for the navigator. equals,
 * hashCode and toString treat two actions with the same arguments and action id as equal.
 */
package com.dravono.apps.android.ui.exhibitor.products;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.dravono.apps.android.najahconnect.R;

import java.util.HashMap;

public class ExhibitorProductsDirections {

    /**
     * This is the only way to get an ActionProducts, because the constructor is private, so every
     * instance has passed the null checks.
     */
    public static ActionProducts newActionProducts(String exhibitorId,
                                                   String rootCategoryId,
                                                   String categoryId,
                                                   String categoryName,
                                                   String eventId) {
        return new ActionProducts(exhibitorId, rootCategoryId, categoryId, categoryName, eventId);
    }

    public static class ActionProducts implements NavDirections {
        /**
         * Holds the values keyed by argument name. The constructor always puts all five keys, so
         * every containsKey check below is true for instances built here.
         */
        private final HashMap arguments = new HashMap();

        private ActionProducts(String exhibitorId,
                               String rootCategoryId,
                               String categoryId,
                               String categoryName,
                               String eventId) {
            // Each check throws before the value is stored. A failure aborts construction, so a
            // half-filled map is never visible.
            if (exhibitorId == null) {
                throw new IllegalArgumentException("Argument \"exhibitorId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("exhibitorId", exhibitorId);
            // Both category ids are stored even when null, so the key is present with a null
            // value.
            this.arguments.put("rootCategoryId", rootCategoryId);
            this.arguments.put("categoryId", categoryId);
            if (categoryName == null) {
                throw new IllegalArgumentException("Argument \"categoryName\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("categoryName", categoryName);
            if (eventId == null) {
                throw new IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("eventId", eventId);
        }

        @Override
        public Bundle getArguments() {
            // A new Bundle is built on every call, so callers can change it without touching this
            // action. A null category id is written with putString as a null value.
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("exhibitorId")) {
                __result.putString("exhibitorId", (String) this.arguments.get("exhibitorId"));
            }
            if (this.arguments.containsKey("rootCategoryId")) {
                __result.putString("rootCategoryId", (String) this.arguments.get("rootCategoryId"));
            }
            if (this.arguments.containsKey("categoryId")) {
                __result.putString("categoryId", (String) this.arguments.get("categoryId"));
            }
            if (this.arguments.containsKey("categoryName")) {
                __result.putString("categoryName", (String) this.arguments.get("categoryName"));
            }
            if (this.arguments.containsKey("eventId")) {
                __result.putString("eventId", (String) this.arguments.get("eventId"));
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // The same resource id takes part in equals and hashCode, so actions are also told
            // apart by destination.
            return R.id.actionProducts;
        }

        public String getExhibitorId() {
            return (String) this.arguments.get("exhibitorId");
        }

        public String getRootCategoryId() {
            return (String) this.arguments.get("rootCategoryId");
        }

        public String getCategoryId() {
            return (String) this.arguments.get("categoryId");
        }

        public String getCategoryName() {
            return (String) this.arguments.get("categoryName");
        }

        public String getEventId() {
            return (String) this.arguments.get("eventId");
        }

        @Override
        public boolean equals(Object object) {
            // Checking the exact class rules out subclasses, which keeps equals symmetric.
            if (this == object) {
                return true;
            }
            if (object == null || ActionProducts.class != object.getClass()) {
                return false;
            }
            ActionProducts that = (ActionProducts) object;
            // For each argument, key presence is compared first and then the value, null-safely.
            // Two nulls count as equal, and one null against a string does not.
            if (this.arguments.containsKey("exhibitorId") != that.arguments.containsKey("exhibitorId")) {
                return false;
            }
            if (getExhibitorId() != null ? !getExhibitorId().equals(that.getExhibitorId()) : that.getExhibitorId() != null) {
                return false;
            }
            if (this.arguments.containsKey("rootCategoryId") != that.arguments.containsKey("rootCategoryId")) {
                return false;
            }
            if (getRootCategoryId() != null ? !getRootCategoryId().equals(that.getRootCategoryId()) : that.getRootCategoryId() != null) {
                return false;
            }
            if (this.arguments.containsKey("categoryId") != that.arguments.containsKey("categoryId")) {
                return false;
            }
            if (getCategoryId() != null ? !getCategoryId().equals(that.getCategoryId()) : that.getCategoryId() != null) {
                return false;
            }
            if (this.arguments.containsKey("categoryName") != that.arguments.containsKey("categoryName")) {
                return false;
            }
            if (getCategoryName() != null ? !getCategoryName().equals(that.getCategoryName()) : that.getCategoryName() != null) {
                return false;
            }
            if (this.arguments.containsKey("eventId") != that.arguments.containsKey("eventId")) {
                return false;
            }
            if (getEventId() != null ? !getEventId().equals(that.getEventId()) : that.getEventId() != null) {
                return false;
            }
            // Reached only when all five arguments match.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Uses the usual 31-multiplier fold, treating null as 0 and seeding the first term
            // with +31. With all five arguments null the result is 31^6 = 887503681 plus the
            // action id. With real strings the int arithmetic may wrap, which is harmless because
            // equal actions still hash alike.
            return (((((((((((getExhibitorId() != null ? getExhibitorId().hashCode() : 0) + 31) * 31) + (getRootCategoryId() != null ? getRootCategoryId().hashCode() : 0)) * 31) + (getCategoryId() != null ? getCategoryId().hashCode() : 0)) * 31) + (getCategoryName() != null ? getCategoryName().hashCode() : 0)) * 31) + (getEventId() != null ? getEventId().hashCode() : 0)) * 31) + getActionId();
        }

        @Override
        public String toString() {
            // Prints every argument, including nulls, after the action id, for logging.
            return "ActionProducts(actionId=" + getActionId() + "){exhibitorId=" + getExhibitorId() + ", rootCategoryId=" + getRootCategoryId() + ", categoryId=" + getCategoryId() + ", categoryName=" + getCategoryName() + ", eventId=" + getEventId() + "}";
        }
    }
}
