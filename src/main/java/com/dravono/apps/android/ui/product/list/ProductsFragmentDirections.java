/*
 * Builds the navigation action that leaves a product list for all the products of its view, in the
 * same layout (grid or list). The arguments go to the destination under the keys ProductsFilterFragment
 * reads.
 */
package com.dravono.apps.android.ui.product.list;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.dravono.apps.android.najahconnect.R;

import java.util.HashMap;

public class ProductsFragmentDirections {

    /**
     * Throws IllegalArgumentException at once when viewId or eventId is null; categoryId may be
     * null.
     */
    public static ProductsFragmentDirectionAction actionProducts(String viewId, String categoryId, String eventId, boolean isGrid) {
        return new ProductsFragmentDirectionAction(viewId, categoryId, eventId, isGrid);
    }

    public static class ProductsFragmentDirectionAction implements NavDirections {
        /**
         * A raw HashMap keyed by snake_case names; getArguments maps them to the Bundle keys the
         * destination reads.
         */
        private final HashMap arguments = new HashMap();

        private ProductsFragmentDirectionAction(String viewId, String categoryId, String eventId, boolean isGrid) {
            if (viewId == null) {
                throw new IllegalArgumentException("Argument \"view_id\" is marked as non-null but was passed a null value.");
            }
            // viewId is checked before anything is stored, so a failed call leaves no half-filled
            // action.
            this.arguments.put("view_id", viewId);
            this.arguments.put("category_id", categoryId);
            if (eventId == null) {
                throw new IllegalArgumentException("Argument \"event_id\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("event_id", eventId);
            // Autoboxed here, so the Boolean unboxing in getArguments never meets null.
            this.arguments.put("is_grid", isGrid);
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // The map keys and Bundle keys differ: view_id becomes viewId, category_id becomes
            // categoryId, event_id becomes eventId, and is_grid keeps its name.
            bundle.putString("viewId", (String) this.arguments.get("view_id"));
            bundle.putString("categoryId", (String) this.arguments.get("category_id"));
            bundle.putString("eventId", (String) this.arguments.get("event_id"));
            bundle.putBoolean("is_grid", (Boolean) this.arguments.get("is_grid"));
            return bundle;
        }

        @Override
        public int getActionId() {
            // NavController resolves this id to the actionProducts action in the navigation graph.
            return R.id.actionProducts;
        }
    }
}
