/*
 * Hosts the product list's navigation graph under a toolbar that takes its title and color from
 * the launch intent. createIntent puts the view, category and event ids under the keys that
 * ProductsFilterFragment reads from its arguments.
 */
package com.dravono.apps.android.ui.product.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.base.BaseActivity
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.ViewState

/** A product list: an event view's products, of one category when given. */
class ProductsActivity : BaseActivity<ViewState, BaseViewModel>() {

    override val navGraphId = R.navigation.nav_products

    override fun createViewModel() = ViewModelProvider(this, viewModelFactory).get(BaseViewModel::class.java)

    /**
     * Empty, because the activity draws nothing from view state.
     */
    override fun renderState(state: ViewState) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing name leaves the default toolbar title.
        intent.getStringExtra(EXTRA_NAME)?.let { setToolbarTitle(it) }
        // getIntExtra returns 0 when the extra is absent, so 0 means no color and the theme stays
        // as it is; a color whose int value is 0 is skipped as well.
        intent.getIntExtra(EXTRA_COLOR, 0).takeIf { it != 0 }?.let { setThemeColor(it) }
        setupNavigation()
    }

    companion object {
        private const val EXTRA_NAME = "name"
        private const val EXTRA_COLOR = "color"

        /**
         * JvmStatic lets Java call ProductsActivity.createIntent directly. A null categoryId or
         * name is still put, so the key is present with a null value.
         */
        @JvmStatic
        fun createIntent(context: Context, viewId: String, categoryId: String?, eventId: String, name: String?, color: Int): Intent =
            Intent(context, ProductsActivity::class.java)
                .putExtra("viewId", viewId)
                .putExtra("categoryId", categoryId)
                .putExtra("eventId", eventId)
                .putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_COLOR, color)
    }
}
