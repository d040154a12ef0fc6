/*
 * Opens the product carousel against a test backend, either at a position in a list of products or
 * for a single product id, and works with the rows of the page shown. The Rows helpers find a row
 * by its title and wait for it to appear, and backend() reads the backend's raw answers over HTTP,
 * so a test can check what was saved and not only what the screen shows. The tests cover paging,
 * pull to refresh, bookmarking a product and its exhibitor, opening other carousels and viewers,
 * and the hint, which "got it" hides for one visit and closing dismisses on the backend.
 */
package com.dravono.apps.android.ui.product;

import static com.dravono.apps.android.testing.Backend.app;
import static com.dravono.apps.android.testing.Backend.waitUntil;
import static com.dravono.apps.android.ui.product.Rows.actionText;
import static com.dravono.apps.android.ui.product.Rows.row;
import static com.dravono.apps.android.ui.product.Rows.tap;
import static com.dravono.apps.android.ui.product.Rows.tapAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsActivity;
import com.dravono.apps.core.ui.adapter.product.recycler.Product;
import com.dravono.apps.core.ui.utils.viewer.ImageViewFragment;
import com.dravono.apps.core.ui.utils.viewer.UrlViewerFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ProductFragmentTest {
    /**
     * Supplies the backend that app(), waitUntil and backend() reach.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Products passed to the carousel carry only an id and a name; the page loads the rest from
     * the backend.
     */
    private static final Product S1 = new Product("pr1", "Shelf sensor S1");
    private static final Product D2 = new Product("pr2", "Door counter D2");

    private ProductCarouselActivity open(Intent intent) {
        return Robolectric.buildActivity(ProductCarouselActivity.class, intent).setup().get();
    }

    /** The page's product rows, once the backend's answer shows the product [name]. */
    private static RecyclerView page(ProductCarouselActivity activity, String name) throws InterruptedException {
        // The page's list exists only after the carousel has created its first page, so the lookup
        // waits for it.
        waitUntil(() -> activity.findViewById(R.id.recyclerView) != null);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Blocks until the backend's product data is shown as a row with that title.
        row(list, name);
        return list;
    }

    /**
     * The activity's first fragment is taken to be the page currently shown.
     */
    private static Fragment currentPage(ProductCarouselActivity activity) {
        return activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** The backend's answer to GET [path]. */
    private static String backend(String path) {
        // Reads the backend directly from the app's API base URL, with no app code in between.
        try (InputStream in = new URL(app().getPreferencesManager().getApiBaseUrl() + path).openStream()) {
            // The \A delimiter makes the whole stream one token, so next() returns the full body;
            // an IOException fails the test.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void pagesTheProductsFromThePositionOrOneProductById() throws Exception {
        // Position 1 in [S1, D2] opens on D2, and the title follows the product shown.
        ProductCarouselActivity activity = open(ProductCarouselActivity.newIntent(app(), Arrays.asList(S1, D2), 1, "ev1"));
        page(activity, "Door counter D2");
        assertEquals("Door counter D2", activity.getTitle().toString());

        // Opening by id alone loads the product from the backend; pr3's row is titled "Plant
        // tray".
        page(open(ProductCarouselActivity.newIntent(app(), "pr3", "ev1")), "Plant tray");
    }

    @Test
    public void pullToRefreshShowsTheBackendsChanges() throws Exception {
        ProductCarouselActivity activity = open(ProductCarouselActivity.newIntent(app(), Arrays.asList(S1), 0, "ev1"));
        RecyclerView list = page(activity, "Shelf sensor S1");
        // The bookmark is changed on the backend behind the screen's back, so only a refresh can
        // show it.
        app().getApi().toggleProductBookmark("pr1").blockingGet();
        // The listener a pull-down gesture calls.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.refreshLayout))).onRefresh();
        // "Bookmark" is the label for an unbookmarked product, so pr1 started out bookmarked and
        // the refresh picked up the change.
        waitUntil(() -> "Bookmark".equals(actionText(list, "Shelf sensor S1")));
    }

    @Test
    public void bookmarksTheProductAndAnExhibitorOnTheBackend() throws Exception {
        RecyclerView list = page(open(ProductCarouselActivity.newIntent(app(), Arrays.asList(D2), 0, "ev1")), "Door counter D2");
        tapAction(list, "Door counter D2");
        waitUntil(() -> "Bookmarked".equals(actionText(list, "Door counter D2")));
        // The app's API confirms that the product bookmark was saved, not just that the label
        // changed.
        assertTrue(app().getApi().productDetails("pr2").blockingGet().getBookmarked());

        tapAction(list, "Orbit Systems");
        waitUntil(() -> "Bookmark".equals(actionText(list, "Orbit Systems")));
        // The exhibitor was bookmarked to begin with, so the tap turns it off both on screen and
        // in the backend's raw JSON.
        assertTrue(backend("exhibitors/ex1").contains("\"bookmarked\":false"));
    }

    @Test
    public void opensTheOtherProductsAndTheExhibitorsCarousels() throws Exception {
        ProductCarouselActivity activity = open(ProductCarouselActivity.newIntent(app(), Arrays.asList(S1), 0, "ev1"));
        RecyclerView list = page(activity, "Shelf sensor S1");
        tap(list, "Store dashboard");
        Intent products = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductCarouselActivity.class.getName(), products.getComponent().getClassName());
        // Store dashboard is the second related product, so the new carousel opens at position 1.
        assertEquals(1, products.getIntExtra(ProductCarouselActivity.EXTRA_POSITION, -1));

        tap(list, "Orbit Systems");
        Intent exhibitors = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExhibitorsActivity.class.getName(), exhibitors.getComponent().getClassName());
    }

    @Test
    public void opensLinksInTheUrlViewerAndImagesInTheImageViewer() throws Exception {
        ProductCarouselActivity activity = open(ProductCarouselActivity.newIntent(app(), Arrays.asList(S1), 0, "ev1"));
        RecyclerView list = page(activity, "Shelf sensor S1");
        tap(list, "https://orbit.example.org/s1");
        // The link opens in a URL viewer added as the first child fragment of the current page.
        waitUntil(() -> currentPage(activity).getChildFragmentManager().getFragments().get(0) instanceof UrlViewerFragment);

        // The second attached row holds the image.
        list.getChildAt(1).performClick();
        // The image viewer is added as the second child, since the URL viewer is still there.
        waitUntil(() -> currentPage(activity).getChildFragmentManager().getFragments().get(1) instanceof ImageViewFragment);
    }

    @Test
    public void aPageViewMadeAgainGetsTheHintsTextsAndButton() throws Exception {
        ProductCarouselActivity activity = open(ProductCarouselActivity.newIntent(app(), Arrays.asList(S1), 0, "ev1"));
        page(activity, "Shelf sensor S1");
        Fragment page = currentPage(activity);
        // Detaching and attaching the page destroys and rebuilds its view, so the asserts check
        // that view setup runs again.
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        View view = page.requireView();
        assertEquals("Products you bookmark tell us what to suggest for you.", ((TextView) view.findViewById(R.id.explanation)).getText().toString());
        view.findViewById(R.id.actionButton).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.hintLayout).getVisibility());
    }

    @Test
    public void gotItHidesTheHintAndClosingItDismissesItForGoodOnTheBackend() throws Exception {
        ProductCarouselActivity activity = open(ProductCarouselActivity.newIntent(app(), Arrays.asList(S1), 0, "ev1"));
        page(activity, "Shelf sensor S1");
        View hint = activity.findViewById(R.id.hintLayout);
        assertEquals(View.VISIBLE, hint.getVisibility());
        Spanned title = (Spanned) ((TextView) hint.findViewById(R.id.titleText)).getText();
        // The title's image span is drawn in the blue_gray colour.
        assertEquals(app().getColor(R.color.blue_gray), ((GradientDrawable) title.getSpans(0, title.length(), ImageSpan.class)[0].getDrawable()).getColor().getDefaultColor());
        activity.findViewById(R.id.actionButton).performClick();
        assertEquals(View.GONE, hint.getVisibility());
        // "Got it" hides the hint only on screen, and the backend's profile still has no
        // products-for-you entry.
        assertFalse(backend("me").contains("products-for-you"));

        ProductCarouselActivity again = open(ProductCarouselActivity.newIntent(app(), Arrays.asList(S1), 0, "ev1"));
        page(again, "Shelf sensor S1");
        // Because "got it" saved nothing, the hint shows again on the next visit.
        assertEquals(View.VISIBLE, again.findViewById(R.id.hintLayout).getVisibility());
        TextView closeButton = again.findViewById(R.id.closeButton);
        assertEquals(app().getColoring().getPrimaryColor(), closeButton.getCurrentTextColor());
        closeButton.performClick();
        assertEquals(View.GONE, again.findViewById(R.id.hintLayout).getVisibility());
        // Closing is written to the backend asynchronously, so the test polls until the profile
        // holds products-for-you.
        waitUntil(() -> backend("me").contains("products-for-you"));

        ProductCarouselActivity later = open(ProductCarouselActivity.newIntent(app(), Arrays.asList(S1), 0, "ev1"));
        page(later, "Shelf sensor S1");
        // Once it is dismissed on the backend, the hint stays hidden on later visits.
        assertEquals(View.GONE, later.findViewById(R.id.hintLayout).getVisibility());
    }
}
