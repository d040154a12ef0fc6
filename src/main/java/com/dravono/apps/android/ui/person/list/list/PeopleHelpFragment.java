/*
 * Shows a help screen whose empty-state widget explains a matchmaking tutorial worded around a
 * label taken from the navigation arguments, and lets the user go back from it. The label is read
 * lazily from the fragment arguments once, then used twice in onViewCreated: as the host
 * activity's title when that activity is a TitleHost, and as the single argument formatted into
 * the explanatory message. Views are looked up through findViewCached, whose map is emptied in
 * onDestroyView so that a recreated view never reuses stale references. The empty view's action
 * button pops the navigation back stack.
 */
package com.dravono.apps.android.ui.person.list.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.FragmentKt;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.core.ui.base.BaseColoredFragment;
import com.dravono.apps.core.ui.base.TitleHost;
import com.dravono.apps.core.ui.widget.LottieEmptyView;
import com.dravono.apps.core.ui.theme.coloring.Coloring;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.StringCompanionObject;

public final class PeopleHelpFragment extends BaseColoredFragment {
    /**
     * Built on first getArgs call and then reused, so the arguments bundle is parsed at most once
     * per fragment instance.
     */
    private final Lazy argsLazy = LazyKt.lazy(new ArgsLoader());
    /**
     * Maps view ids to found views; created on demand by findViewCached and emptied, not nulled,
     * by clearViewCache.
     */
    private HashMap viewCache;

    private final PeopleHelpFragmentArgs getArgs() {
        return (PeopleHelpFragmentArgs) this.argsLazy.getValue();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // This screen contributes no menu items, so the host's options menu is not asked to
        // include it.
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.fragment_attendee_help, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou\u2026e_help, container, false)");
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super runs drops references into the destroyed hierarchy; without it a
        // later findViewCached would hand back views from the old layout.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity lifecycleActivity = getActivity();
        // The title is only set when the hosting activity implements TitleHost; any other
        // activity, or none, leaves the title untouched.
        if (!(lifecycleActivity instanceof TitleHost)) {
            lifecycleActivity = null;
        }
        TitleHost titleHost = (TitleHost) lifecycleActivity;
        if (titleHost != null) {
            String label = getArgs().label();
            Intrinsics.checkNotNullExpressionValue(label, "args.label");
            titleHost.setToolbarTitle(label);
        }
        // The same emptyView is fetched twice below; the second lookup is served from the cache
        // filled here.
        LottieEmptyView lottieEmptyView = (LottieEmptyView) findViewCached(ViewIds.emptyView);
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        String string = getString(R.string.matchmaking_tutorial_explain);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.matchmaking_tutorial_explain)");
        // The label fills the single placeholder of the localized tutorial text.
        String message = String.format(string, getArgs().label());
        Intrinsics.checkNotNullExpressionValue(message, "java.lang.String.format(format, *args)");
        lottieEmptyView.setMessage(message);
        ((LottieEmptyView) findViewCached(ViewIds.emptyView)).setOnActionClickedListener(new NavigateUpAction());
    }

    @Override
    protected void applyColoring(Coloring coloring) {
        Intrinsics.checkNotNullParameter(coloring, "coloring");
        // super applies the base coloring first, then the empty view is tinted; this relies on the
        // view already existing, since findViewCached returns null without one.
        super.applyColoring(coloring);
        ((LottieEmptyView) findViewCached(ViewIds.emptyView)).setColoring(coloring);
    }

    // Looks a view up by id once and caches it until the view is destroyed.
    public View findViewCached(int i2) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i2));
        if (view == null) {
            View view2 = getView();
            // Before onCreateView or after the view is destroyed there is nothing to search, so
            // null is returned without touching the cache.
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i2);
            // A null result from findViewById is stored too, but since get then yields null the
            // lookup is simply repeated on the next call.
            this.viewCache.put(Integer.valueOf(i2), view);
        }
        return view;
    }

    final class ArgsLoader extends Lambda<PeopleHelpFragmentArgs> implements Function0<PeopleHelpFragmentArgs> {
        ArgsLoader() {
            super(0);
        }

        @Override
        public final PeopleHelpFragmentArgs invoke() {
            Bundle arguments = PeopleHelpFragment.this.getArguments();
            // Throws when the fragment was created without arguments, so the label key can never
            // be read from a missing bundle.
            Intrinsics.checkNotNull(arguments);
            return PeopleHelpFragmentArgs.fromBundle(arguments);
        }
    }

    final class NavigateUpAction extends Lambda<Unit> implements Function0<Unit> {
        NavigateUpAction() {
            super(0);
        }

        public final void navigateUp() {
            // Resolves the NavController from this fragment at click time and pops one
            // destination.
            FragmentKt.findNavController(PeopleHelpFragment.this).navigateUp();
        }

        @Override
        public Unit invoke() {
            navigateUp();
            // Returns the Unit singleton because the listener expects a value-returning function.
            return Unit.INSTANCE;
        }
    }
}
