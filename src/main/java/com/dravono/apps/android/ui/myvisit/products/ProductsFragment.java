/*
 * Lists one event's products in sections with sticky headers. Adapter taps become bookmark toggles
 * or open a product carousel. Factory.newInstance stores the event id under "event_id", and a lazy
 * value reads it once. Both onAttach, which passes it to the view model, and product taps use that
 * value. The adapter is built once with the fragment as its callbacks and follows the theme
 * through applyColoring. The base fragment gets the view model, adapter and empty-state resources
 * from the overrides here.
 */
package com.dravono.apps.android.ui.myvisit.products;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.os.BundleKt;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.product.ProductCarouselActivity;
import com.dravono.apps.core.ui.base.list.BaseListFragment;
import com.dravono.apps.core.ui.base.list.ListViewState;
import com.dravono.apps.core.ui.base.recycler.section.StickyHeaderItemDecoration;

import com.dravono.apps.core.ui.adapter.product.ProductCategory;
import com.dravono.apps.core.ui.adapter.product.recycler.Product;
import shared.design.base.core.ui.components.products.list.ProductAdapter;
import shared.design.base.core.ui.components.products.list.ProductsViewModelState;
import com.dravono.apps.core.ui.theme.coloring.Coloring;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

public final class ProductsFragment extends BaseListFragment<ProductsViewModelState, ListViewState<ProductsViewModelState>, ProductsViewModel> implements ProductAdapter.Callbacks {
    public static final Factory Companion = new Factory();
    private final int emptyMessageRes;
    private final int emptyTitleRes;
    /**
     * Evaluated on first access and cached after that. The first access is in onAttach, which
     * throws there if the arguments carry no "event_id".
     */
    private final Lazy eventIdLazy = LazyKt.lazy(() -> {
        String string = requireArguments().getString("event_id");
        Intrinsics.checkNotNull(string);
        return string;
    });
    private HashMap viewCache;
    private final int lottieRes = R.string.lottie_tutorial_products;
    /**
     * The fragment is the adapter's Callbacks, so bookmark, product and category taps all arrive
     * in the methods of this class.
     */
    private final ProductAdapter adapter = new ProductAdapter(this);

    public static final class Factory {
        private Factory() {
        }

        public final ProductsFragment newInstance(String eventId) {
            ProductsFragment productsFragment = new ProductsFragment();
            productsFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("event_id", eventId)));
            return productsFragment;
        }
    }

    public ProductsFragment() {
        this.emptyTitleRes = R.string.my_visit_products_empty_title;
        this.emptyMessageRes = R.string.my_visit_products_empty_message;
    }

    private final String getEventId() {
        return (String) this.eventIdLazy.getValue();
    }

    @Override
    public ProductsViewModel createViewModel() {
        ViewModel viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(ProductsViewModel.class);
        return (ProductsViewModel) viewModel;
    }

    @Override
    public int getEmptyAnimationRes() {
        return this.lottieRes;
    }

    @Override
    public int getEmptyMessageRes() {
        return this.emptyMessageRes;
    }

    @Override
    public int getEmptyTitleRes() {
        return this.emptyTitleRes;
    }

    @Override
    protected ProductAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void onProductBookmarkClicked(Product product) {
        // Only the view model is told about the product; the fragment does not change the row
        // itself. The redrawn list has to come back through the view model's state.
        getViewModel().toggleBookmark(product);
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onProductActionClicked(Product product) {
        ProductAdapter.Callbacks.super.onProductActionClicked(product);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getViewModel().setEventId(getEventId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The decoration is built over the same adapter instance that getAdapter gives the base
        // fragment, so it reads the items the list displays.
        getRecyclerView().addItemDecoration(new StickyHeaderItemDecoration(getAdapter()));
    }

    @Override
    public void onCategoryClicked(ProductCategory productCategory) {
    }

    @Override
    protected void applyColoring(Coloring coloring) {
        super.applyColoring(coloring);
        // The base colouring is applied first. The adapter then gets the same Coloring, so rows
        // bound afterwards use it.
        getAdapter().setColoring(coloring);
    }

    @Override
    public void onProductClicked(Product product, List<Product> products, int position) {
        Context context = getContext();
        // getContext is null while the fragment is detached. In that case the tap is dropped
        // instead of throwing, as requireContext would.
        if (context != null) {
            // The carousel opens at the tapped position and gets the event id from the lazy
            // argument.
            startActivity(ProductCarouselActivity.newIntent(context, products, position, getEventId()));
        }
    }

    @Override
    public void onShowMoreClicked() {
    }
}
