/*
 * Shows the products of one event view, optionally narrowed to a category, and sends user actions
 * on to other screens. The view, event and category ids come from the fragment arguments that
 * Companion.newInstance sets. onAttach hands them to ProductsViewModel together with
 * filterCommunicator, so the arguments must be present before the fragment attaches. State updates
 * pass from the view model through renderState into ProductAdapter, whose grid flag follows the
 * view model, and scrolling to the end asks the view model for more items. Category taps, the
 * product carousel, the My Visits menu item and the direction action each start an activity or a
 * navigation action that carries the same event id.
 */
package com.dravono.apps.android.ui.product.list;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.filter.FilterCommunicator;
import com.dravono.apps.android.ui.myvisit.MyVisitsActivity;
import com.dravono.apps.android.ui.myvisit.MyVisitsConfig;
import com.dravono.apps.android.ui.product.ProductCarouselActivity;
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType;
import com.dravono.apps.core.ui.base.list.BaseListFragment;
import com.dravono.apps.core.ui.utils.ViewUtils;

import com.dravono.apps.core.ui.adapter.product.ProductCategory;
import com.dravono.apps.core.ui.adapter.product.recycler.Product;
import shared.core.ui.common.feature.product.catalog.list.ProductAdapter;
import shared.core.ui.common.feature.product.catalog.list.ProductsViewModelState;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import androidx.core.os.BundleKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProductsFragment
    extends BaseListFragment<ProductsViewModelState, ProductsListState, ProductsViewModel>
    implements ProductAdapter.Listener {

  public static final Companion Companion = new Companion();

  /**
   * Read once in onAttach and passed to the view model, so it must be assigned before the fragment
   * attaches.
   */
  public FilterCommunicator filterCommunicator;

  /**
   * Filled by CategoryIdProvider, which does not null-check, so unlike the event and view ids this
   * value may be null when the argument is absent.
   */
  private final Lazy categoryId$delegate;

  private final Lazy eventId$delegate;
  private final Lazy viewId$delegate;
  private HashMap viewCache;
  /**
   * The single adapter that getAdapter() returns; this fragment is its listener for taps and
   * selections.
   */
  private final ProductAdapter productAdapter = new ProductAdapter(this);

  public ProductsFragment() {
    this.eventId$delegate = LazyKt.lazy(new EventIdProvider());
    this.viewId$delegate = LazyKt.lazy(new ViewIdProvider());
    this.categoryId$delegate = LazyKt.lazy(new CategoryIdProvider());
  }

  private String categoryId() {
    return (String) this.categoryId$delegate.getValue();
  }

  private String eventId() {
    return (String) this.eventId$delegate.getValue();
  }

  private String viewId() {
    return (String) this.viewId$delegate.getValue();
  }

  /**
   * Does nothing when the view model has no My Visits config or when the fragment has no context.
   * A missing label becomes an empty string, so the intent always gets a non-null selected menu.
   * The activity opens on the products tab.
   */
  private void openMyVisits() {
    MyVisitsConfig myVisitsConfig = this.getViewModel().getMyVisitsConfig();
    if (myVisitsConfig != null) {
      Context context = this.getContext();
      if (context != null) {
        ProductsViewModel viewModel = this.getViewModel();
        String selectedMenu = viewModel.getMyVisitsLabel();
        if (selectedMenu == null) {
          selectedMenu = "";
        }

        android.content.Intent intent = MyVisitsActivity.Companion.createIntent(context, eventId(), selectedMenu, myVisitsConfig, MyVisitTabType.PRODUCTS);
        this.startActivity(intent);
      }
    }
  }

  @Override
  public void clearViewCache() {
    HashMap cache = this.viewCache;
    if (cache != null) {
      cache.clear();
    }

  }

  @Override
  public ProductsViewModel createViewModel() {
    ViewModel viewModel = ViewModelProviders.of(this, this.getViewModelFactory()).get(ProductsViewModel.class);
    return (ProductsViewModel) viewModel;
  }

  /**
   * All three ids are read here, so a missing view_id or event_id argument fails at attach time
   * through the providers' null checks. Options menu support is switched on so that the menu
   * callbacks below run.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ProductsViewModel viewModel = this.getViewModel();
    String eventId = this.eventId();
    String viewId = this.viewId();
    String categoryId = categoryId();
    FilterCommunicator communicator = this.filterCommunicator;
    viewModel.init(eventId, viewId, categoryId, communicator);
    this.setHasOptionsMenu(true);
  }

  /**
   * Opens a new products screen scoped to the chosen category. It reuses this screen's view and
   * event ids and passes the category's name and color along.
   */
  @Override
  public void onCategorySelected(ProductCategory category) {
    Context context = this.getContext();
    if (context != null) {
      String viewId = viewId();
      String categoryId = category.getId();
      String eventId = eventId();
      this.startActivity(ProductsActivity.Companion.createIntent(context, viewId, categoryId, eventId, category.getName(), category.getColor()));
    }

  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_fragment_products_list, menu);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.clearViewCache();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the My Visits item is handled here; every other item goes to the base class.
    if (item.getItemId() == R.id.actionMyVisit) {
      this.openMyVisits();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Runs each time the menu is prepared, so the item's visibility follows the view model's
    // current isMyVisitEnabled value. The inflated menu must contain actionMyVisit for findItem to
    // return an item.
    MenuItem myVisitItem = menu.findItem(R.id.actionMyVisit);
    myVisitItem.setVisible(this.getViewModel().isMyVisitEnabled());
  }

  @Override
  public void onProductSelected(Product product) {
    this.getViewModel().onProductSelected(product);
  }

  @Override
  public void onProductTapped(Product product) {
    // Delegates to the listener interface's default implementation instead of handling the tap
    // here.
    ProductAdapter.Listener.super.onProductTapped(product);
  }

  @Override
  public void renderState(ProductsListState state) {
    // The grid flag reaches the adapter before the base class handles the new state, so items are
    // laid out in the current mode.
    this.getAdapter().setGrid(this.getViewModel().isGrid());
    super.renderState(state);
    this.requireActivity().invalidateOptionsMenu();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Context context = this.requireContext();
    view.setBackgroundColor(ViewUtils.getColorCompat(context, R.color.theme_background));
    RecyclerView recyclerView = this.getRecyclerView();
    Context viewContext = view.getContext();
    // The layout manager is given the adapter, which links its layout decisions to the adapter.
    recyclerView.setLayoutManager(new ProductsLayoutManager(viewContext, this.getAdapter()));
    RecyclerView.ItemAnimator itemAnimator = this.getRecyclerView().getItemAnimator();
    // Only a SimpleItemAnimator exposes the change-animation switch; any other animator type is
    // left as it is.
    SimpleItemAnimator someAnimator = (SimpleItemAnimator) ((itemAnimator instanceof SimpleItemAnimator) ? itemAnimator : null);
    if (someAnimator != null) {
      someAnimator.setSupportsChangeAnimations(false);
    }

    this.getRecyclerView().clearOnScrollListeners();
    this.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Runs on every scroll event while the list sits at its end, so loadMore may be called
        // several times in a row.
        if (ViewUtils.isScrolledToEnd(recyclerView)) {
          ProductsViewModel viewModel = ProductsFragment.this.getViewModel();
          viewModel.loadMore();
        }
      }
    });
  }

  @Override
  protected ProductAdapter getAdapter() {
    return this.productAdapter;
  }

  @Override
  public void openProductCarousel(Product product, List<Product> allProducts, int position) {
    Context context = this.getContext();
    if (context != null) {
      String eventId = eventId();
      this.startActivity(ProductCarouselActivity.Companion.newIntent(context, allProducts, position, eventId));
    }

  }

  @Override
  public void openProductsDirection() {
    // Passes the current grid flag so that the destination opens in the same layout mode.
    ProductsFragmentDirections.ProductsFragmentDirectionAction action = ProductsFragmentDirections.actionProducts(viewId(), categoryId(), eventId(), this.getViewModel().isGrid());
    androidx.navigation.fragment.FragmentKt.findNavController(this).navigate(action);
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * Stores the values under view_id, category_id, event_id and color, the same keys the id
     * providers read back. Color is not read anywhere in this class.
     */
    public final ProductsFragment newInstance(String viewId, String categoryId, String eventId, int color) {
      ProductsFragment fragment = new ProductsFragment();
      fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("view_id", viewId), TuplesKt.to("category_id", categoryId), TuplesKt.to("event_id", eventId), TuplesKt.to("color", color)));
      return fragment;
    }
  }

  public final class CategoryIdProvider extends Lambda<String> implements Function0<String> {
    @Override
    public final String invoke() {
      return ProductsFragment.this.requireArguments().getString("category_id");
    }

    CategoryIdProvider() {
      super(0);
    }
  }

  public final class EventIdProvider extends Lambda<String> implements Function0<String> {
    @Override
    public final String invoke() {
      Bundle arguments = ProductsFragment.this.requireArguments();
      String eventId = arguments.getString("event_id");
      // Throws NullPointerException when event_id is missing from the arguments.
      Objects.requireNonNull(eventId);
      return eventId;
    }

    EventIdProvider() {
      super(0);
    }
  }

  public final class ViewIdProvider extends Lambda<String> implements Function0<String> {
    @Override
    public final String invoke() {
      Bundle arguments = ProductsFragment.this.requireArguments();
      String viewId = arguments.getString("view_id");
      // Throws NullPointerException when view_id is missing from the arguments.
      Objects.requireNonNull(viewId);
      return viewId;
    }

    ViewIdProvider() {
      super(0);
    }
  }
}
