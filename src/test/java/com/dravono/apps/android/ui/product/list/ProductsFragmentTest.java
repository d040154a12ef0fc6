/*
 * Robolectric tests that drive the products list screen from its intents: the grid layout, paging
 * at the end of the list, category drill-down, bookmarking, filtering, the carousel, the My Visit
 * menu item and navigation to all products. Tests open the activity through open or openView, read
 * rows on the recyclerView through the Rows helpers, and pass conditions to waitUntil before
 * asserting. Robolectric records started activities instead of launching them, so tests read them
 * back with getNextStartedActivity and open the captured intent themselves where they need the
 * next screen.
 */
package com.dravono.apps.android.ui.product.list;

import static com.dravono.apps.android.testing.Backend.app;
import static com.dravono.apps.android.testing.Backend.waitUntil;
import static com.dravono.apps.android.testing.Filters.choose;
import static com.dravono.apps.android.ui.product.Rows.row;
import static com.dravono.apps.android.ui.product.Rows.tap;
import static com.dravono.apps.android.ui.product.Rows.tapAction;
import static com.dravono.apps.android.ui.product.Rows.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Window;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.android.ui.home.event.EventActivity;
import com.dravono.apps.android.ui.myvisit.MyVisitsActivity;
import com.dravono.apps.android.ui.product.ProductCarouselActivity;
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductsFragmentTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own Backend rule.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * setup() takes the activity through create, start and resume, so its views exist before any
     * lookup.
     */
    private ProductsActivity open(Intent intent) {
        return Robolectric.buildActivity(ProductsActivity.class, intent).setup().get();
    }

    /**
     * Skips the launcher; a null categoryId lists the view's categories first, while an id such as
     * c-sensors lists only that category's products.
     */
    private ProductsActivity openView(String categoryId) {
        return open(ProductsActivity.createIntent(app(), "v-products", categoryId, "ev1", "Products", 0));
    }

    private static RecyclerView list(ProductsActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void theLaunchersProductsRowOpensTheViewsProductsInAGridAsTheBackendSays() throws Exception {
        EventActivity launcher = Robolectric.buildActivity(EventActivity.class).setup().get();
        tap(launcher.findViewById(R.id.recyclerView), "Products");
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ProductsActivity.class.getName(), intent.getComponent().getClassName());

        ProductsActivity activity = open(intent);
        RecyclerView list = list(activity);
        row(list, "Shelf sensor S1");
        // Categories come first, then the All products row, then the products, so position 4 holds
        // the first product.
        assertEquals(Arrays.asList("Sensors", "Packaging", "Software", "All products", "Shelf sensor S1", "Door counter D2"),
                titles(list).subList(0, 6));
        // The category at position 0 spans 2 grid columns and the product at position 4 spans 1.
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        assertEquals(2, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(4));
        assertEquals("Products", activity.getTitle().toString());
    }

    /**
     * The small screen set by these qualifiers is what keeps a 5 pixel scroll short of the list's
     * end.
     */
    @Test
    @Config(qualifiers = "w320dp-h240dp-mdpi")
    public void moreProductsLoadOnlyAtTheEndOfTheList() throws Exception {
        RecyclerView list = list(openView(null));
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        list.scrollBy(0, 5);
        // The always-true condition makes the checks below run after waitUntil returns, not
        // straight after the scroll.
        waitUntil(() -> true);
        // No refresh indicator and a count still at 8 show that the short scroll requested
        // nothing.
        assertFalse(((SwipeRefreshLayout) list.getParent()).isRefreshing());
        assertEquals(8, list.getAdapter().getItemCount());

        // Scrolling past the end brings one more item, making 9; the second scroll brings that row
        // into view.
        list.scrollBy(0, 10000);
        waitUntil(() -> list.getAdapter().getItemCount() == 9);
        list.scrollBy(0, 10000);
        row(list, "Pick robot R5");
    }

    @Test
    public void aCategoryOpensItsOwnListOfItsProducts() throws Exception {
        ProductsActivity activity = openView(null);
        // A category opens a new products activity that carries its id, rather than changing this
        // list.
        tap(list(activity), "Sensors");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("c-sensors", intent.getStringExtra("categoryId"));

        RecyclerView list = list(open(intent));
        waitUntil(() -> titles(list).equals(Arrays.asList("Shelf sensor S1", "Door counter D2")));
        assertEquals("Sensors", ((android.app.Activity) list.getContext()).getTitle().toString());
    }

    @Test
    public void selectingAProductBookmarksItOnTheBackend() throws Exception {
        RecyclerView list = list(openView("c-sensors"));
        // tapAction hits the row's action control; tapping the row itself opens the carousel
        // instead.
        tapAction(list, "Door counter D2");
        waitUntil(() -> "Bookmarked".contentEquals(((TextView) list.getChildAt(titles(list).indexOf("Door counter D2")).findViewById(R.id.action)).getText()));
        // Reading pr2 back from the API checks that the bookmark was stored and not only shown.
        assertTrue(app().getApi().productDetails("pr2").blockingGet().getBookmarked());
    }

    @Test
    public void theFilterNarrowsTheList() throws Exception {
        ProductsActivity activity = openView("c-software");
        RecyclerView list = list(activity);
        row(list, "Store dashboard");
        // The entry at index 2 of what choose returns must be the exhibitor option; after choosing
        // it, a single product remains.
        assertEquals("Exhibitor: Nova Labs", choose(activity, 2).get(2));
        waitUntil(() -> titles(list).equals(Collections.singletonList("Pick robot R5")));
    }

    @Test
    public void aProductOpensTheCarouselOfTheListsProducts() throws Exception {
        ProductsActivity activity = openView("c-sensors");
        tap(list(activity), "Door counter D2");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductCarouselActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped product is the second of the two sensors products, hence position 1 and a
        // list of 2.
        assertEquals(1, intent.getIntExtra(ProductCarouselActivity.EXTRA_POSITION, -1));
        assertEquals(2, ((List<?>) intent.getSerializableExtra(ProductCarouselActivity.EXTRA_PRODUCTS)).size());
    }

    @Test
    public void theMyVisitItemOpensMyVisitOnItsProductsTab() throws Exception {
        ProductsActivity activity = openView(null);
        row(list(activity), "Shelf sensor S1");
        // Robolectric shows no options menu, so one is built and passed through create and then
        // prepare, the framework's order, so visibility reflects what prepare decides.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        assertTrue(menu.findItem(R.id.actionMyVisit).isVisible());

        shadowOf(activity).clickMenuItem(R.id.actionMyVisit);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyVisitsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(MyVisitTabType.PRODUCTS, intent.getSerializableExtra(MyVisitsActivity.EXTRA_TAB));
        assertEquals("My Visit", intent.getStringExtra(MyVisitsActivity.EXTRA_TITLE));
    }

    @Test
    public void allProductsReachesItsDestinationInTheSameLayout() throws Exception {
        ProductsActivity activity = openView(null);
        tap(list(activity), "All products");
        NavController nav = ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHost)).getNavController();
        waitUntil(() -> nav.getPreviousBackStackEntry() != null);
        // All products pushes productsFragment again inside the same NavHost, with is_grid set and
        // the same viewId, instead of starting an activity.
        assertEquals(R.id.productsFragment, nav.getCurrentDestination().getId());
        assertEquals(R.id.productsFragment, nav.getPreviousBackStackEntry().getDestination().getId());
        assertTrue(nav.getCurrentBackStackEntry().getArguments().getBoolean("is_grid"));
        assertEquals("v-products", nav.getCurrentBackStackEntry().getArguments().getString("viewId"));
        row(list(activity), "Shelf sensor S1");
    }
}
