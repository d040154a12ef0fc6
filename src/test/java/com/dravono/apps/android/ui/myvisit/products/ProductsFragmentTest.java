/*
 * Drives the products tab of the my-visit screen against data served through the Backend rule. It
 * checks three things: saved products are grouped under category headers, tapping a product starts
 * the product carousel at that product's index, and tapping a product's bookmark removes it from
 * the list and lowers the saved total that the API reports.
 */
package com.dravono.apps.android.ui.myvisit.products;

import static com.dravono.apps.android.testing.Backend.app;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.android.ui.myvisit.MyVisitScreen;
import com.dravono.apps.android.ui.product.ProductCarouselActivity;
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType;
import com.dravono.apps.core.ui.adapter.product.recycler.Product;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import shared.design.base.core.ui.components.products.list.ProductCategoryItem;
import shared.design.base.core.ui.components.products.list.ProductItem;

@RunWith(RobolectricTestRunner.class)
public class ProductsFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * True only for a ProductItem row whose product name matches exactly; the instanceof check
     * rejects category headers and other row types before the cast.
     */
    private static boolean named(Object item, String name) {
        return item instanceof ProductItem && ((ProductItem) item).getProduct().getName().equals(name);
    }

    @Test
    public void savedProductsByCategoryOpenTheCarouselAndTheBookmarkDropsThem() throws Exception {
        MyVisitScreen screen = new MyVisitScreen(MyVisitTabType.PRODUCTS);
        List<Object> items = screen.items();
        // Headers sit at indexes 0 and 2, so the four items are two categories, each followed by
        // one product.
        assertEquals(4, items.size());
        assertEquals("Packaging", ((ProductCategoryItem) items.get(0)).getTitle());
        assertEquals("Sensors", ((ProductCategoryItem) items.get(2)).getTitle());

        screen.row(item -> named(item, "Shelf sensor S1")).performClick();
        Intent carousel = screen.nextStarted();
        assertEquals(ProductCarouselActivity.class.getName(), carousel.getComponent().getClassName());
        // The carousel gets the whole product list plus the tapped product's index, so position 1
        // and the id read at index 1 must describe the same product.
        assertEquals(1, carousel.getIntExtra(ProductCarouselActivity.EXTRA_POSITION, -1));
        assertEquals("pr1", ((List<Product>) carousel.getSerializableExtra(ProductCarouselActivity.EXTRA_PRODUCTS)).get(1).getId());

        screen.row(item -> named(item, "Plant tray")).findViewById(R.id.bookmark).performClick();
        // One bookmark tap must shrink the list from 4 to 2 items, so the emptied category's
        // header goes with its product.
        screen.waitFor(() -> screen.items().size() == 2);
        assertEquals(1, app().getApi().myVisitProducts("ev1").blockingGet().getTotal());
    }
}
