/*
 * Holds the navigation direction to the exhibitor carousel; it carries only an action id, so
 * arguments go separately as a bundle.
 */
package com.dravono.apps.android.ui.exhibitor.list;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dravono.apps.android.najahconnect.R;

public class ExhibitorsFragmentDirections {
   public static NavDirections actionExhibitorCarousel() {
      return new ActionOnlyNavDirections(R.id.actionExhibitorCarousel);
   }
}
