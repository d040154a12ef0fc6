/*
 * Pages through products one fragment each, starting at a given position and titling the screen
 * with the shown product's name. The two newIntent builders give either a whole list with a start
 * position or a single product id, and onCreate uses the list when present.
 */
package com.dravono.apps.android.ui.product

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.base.recycler.PagedFragmentAdapter
import java.util.ArrayList

/** The product carousel: product pages of [EXTRA_PRODUCTS] from [EXTRA_POSITION], or one product by id. */
class ProductCarouselActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_carousel)
        // Both newIntent builders set it; an intent without it throws here.
        val eventId = intent.getStringExtra(EXTRA_EVENT_ID)!!
        @Suppress("UNCHECKED_CAST")
        val products = intent.getSerializableExtra(EXTRA_PRODUCTS) as List<Product>?
            ?: listOf(Product(intent.getStringExtra(EXTRA_PRODUCT_ID)!!, ""))
        val pager = findViewById<ViewPager2>(R.id.viewPager)
        pager.adapter = object : PagedFragmentAdapter<Product>(supportFragmentManager, lifecycle) {
            override fun createFragment(position: Int) = ProductFragment.newInstance(items[position], eventId, true)
        }.apply { setItems(products) }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                title = products[position].name
            }
        })
        // Without EXTRA_POSITION this opens the first page; false jumps there with no scroll
        // animation.
        pager.setCurrentItem(intent.getIntExtra(EXTRA_POSITION, 0), false)
    }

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
