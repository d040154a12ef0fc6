/*
 * Acts as a container built on BaseFilterFragment that supplies an ExhibitorsListFragment and renders
 * no state of its own. onAttach parses ExhibitorsListArgs from the fragment arguments, and
 * createContentFragment, onViewCreated and onResume all read that field, so attach must succeed first.
 * Missing arguments make attach throw IllegalStateException. The args supply the view id, event
 * id, event name and color for the child fragment, the color for setThemeColor, and the label used
 * as the title.
 */
package com.dravono.apps.android.ui.exhibitor.list;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.filter.BaseFilterFragment;
import com.dravono.apps.core.ui.base.BaseViewModel;
import com.dravono.apps.core.ui.base.TitleHost;
import com.dravono.apps.core.ui.base.ViewState;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ExhibitorsFragment extends BaseFilterFragment<ViewState, BaseViewModel> {

    /**
     * Maps a view id to its found View; findViewCached fills it and onDestroyView clears it.
     */
    private HashMap viewCache;
    /**
     * Null until onAttach, and each reader throws an UninitializedPropertyAccessException if it is
     * still null.
     */
    private ExhibitorsListArgs args;

    /**
     * Returned by getFiltersTextRes; onResume separately sets the label from the arguments on a
     * TitleHost activity.
     */
    private final int titleRes = R.string.discover_filters_text;


    /**
     * BaseViewModel is enough here because renderState ignores every state.
     */
    @Override
    public BaseViewModel createViewModel() {
        ViewModel viewModel = ViewModelProviders.of(this, this.getViewModelFactory()).get(BaseViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProviders.of(th…ultViewModel::class.java]");
        return (BaseViewModel) viewModel;
    }

    /**
     * The view id, event id and event name must all be non-null, or the checks fail before the
     * child is built; the color is passed on unchecked.
     */
    @Override
    public Fragment createContentFragment() {
        ExhibitorsListFragment.Factory factory = ExhibitorsListFragment.FACTORY;
        ExhibitorsListArgs currentArgs = this.args;
        if (currentArgs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("args");
        }

        String viewId = currentArgs.getViewId();
        Intrinsics.checkNotNullExpressionValue(viewId, "args.viewId");
        currentArgs = this.args;
        if (currentArgs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("args");
        }

        String eventId = currentArgs.getEventId();
        Intrinsics.checkNotNullExpressionValue(eventId, "args.eventId");
        currentArgs = this.args;
        if (currentArgs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("args");
        }

        String eventName = currentArgs.getEventName();
        Intrinsics.checkNotNullExpressionValue(eventName, "args.eventName");
        currentArgs = this.args;
        if (currentArgs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("args");
        }

        return factory.newInstance(viewId, eventId, eventName, currentArgs.getColor());
    }

    @Override
    public Integer getFiltersTextRes() {
        return this.titleRes;
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * The first call for an id looks it up under the root view and stores the result, and later
     * calls read it from the map. With no root view it returns null and stores nothing. A lookup
     * that finds no view stores null, so the next call looks it up again.
     */
    @Override
    public View findViewCached(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(resId);
        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            cachedView = rootView.findViewById(resId);
            this.viewCache.put(resId, cachedView);
        }

        return cachedView;
    }

    /**
     * Throws when there is no arguments bundle or when fromBundle returns null.
     */
    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            ExhibitorsListArgs parsedArgs = ExhibitorsListArgs.fromBundle(arguments);
            if (parsedArgs != null) {
                this.args = parsedArgs;
                return;
            }
        }

        // Reached only when no args could be stored.
        throw new IllegalStateException("Args not passed to ExhibitorsFragment!");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super, so views from the destroyed hierarchy are not returned for the next
        // one.
        this.clearViewCache();
    }

    /**
     * Runs on every resume, so the label is set again whenever this screen returns to the front;
     * activities that are not a TitleHost get no title.
     */
    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = this.getActivity();
        if (activity instanceof TitleHost) {
            TitleHost titleHost = (TitleHost) activity;
            ExhibitorsListArgs currentArgs = this.args;
            if (currentArgs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("args");
            }

            String label = currentArgs.getLabel();
            Intrinsics.checkNotNullExpressionValue(label, "args.label");
            titleHost.setToolbarTitle(label);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ExhibitorsListArgs currentArgs = this.args;
        if (currentArgs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("args");
        }

        // Hands the color from the arguments to the filter set-up after the base view exists.
        this.setThemeColor(currentArgs.getColor());
    }

    @Override
    public void renderState(ViewState state) {
        // This container renders no state of its own
        Intrinsics.checkNotNullParameter(state, "state");
    }
}
