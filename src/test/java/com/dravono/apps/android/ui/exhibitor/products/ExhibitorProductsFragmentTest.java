package com.dravono.apps.android.ui.exhibitor.products;

import static com.dravono.apps.android.testing.Backend.app;
import static com.dravono.apps.android.testing.Backend.waitUntil;
import static com.dravono.apps.android.ui.product.Rows.tap;
import static com.dravono.apps.android.ui.product.Rows.titles;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.android.ui.product.list.ProductsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorProductsFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void showsTheExhibitorsProductsAsAListAndDrillsIntoACategory() throws Exception {
        Intent intent = new Intent(app(), ProductsActivity.class)
                .putExtras(ExhibitorProductsDirections.newActionProducts("ex1", null, null, "Orbit Systems", "ev1").getArguments());
        ProductsActivity activity = Robolectric.buildActivity(ProductsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> titles(list).equals(Arrays.asList("Sensors", "Software", "Shelf sensor S1", "Door counter D2", "Store dashboard")));
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup().getSpanSize(2));

        tap(list, "Sensors");
        waitUntil(() -> {
            RecyclerView shown = activity.findViewById(R.id.recyclerView);
            return titles(shown).equals(Arrays.asList("Shelf sensor S1", "Door counter D2"));
        });
        assertEquals("Sensors", activity.getTitle().toString());
    }
}
