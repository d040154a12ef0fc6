package com.dravono.apps.android.ui.product

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import java.util.ArrayList

/** The product carousel: product pages of [EXTRA_PRODUCTS] from [EXTRA_POSITION], or one product by id. */
class ProductCarouselActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_PRODUCTS = "products"
        const val EXTRA_PRODUCT_ID = "product_id"
        const val EXTRA_POSITION = "position"
        const val EXTRA_EVENT_ID = "event_id"

        @JvmStatic
        fun newIntent(context: Context, products: List<Product>, position: Int, eventId: String): Intent =
            Intent(context, ProductCarouselActivity::class.java)
                .putExtra(EXTRA_PRODUCTS, ArrayList(products))
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_EVENT_ID, eventId)

        @JvmStatic
        fun newIntent(context: Context, productId: String, eventId: String): Intent =
            Intent(context, ProductCarouselActivity::class.java)
                .putExtra(EXTRA_PRODUCT_ID, productId)
                .putExtra(EXTRA_EVENT_ID, eventId)
    }
}
