/*
 * Edits the bio text and the event custom fields of a profile held by an EditProfileCommunicator,
 * as one page of a paged flow. onViewCreated wires the page buttons from the prev_page and
 * next_page arguments, a subscription that feeds every profile update into updateProfile, a
 * debounced text watcher that writes the bio back, and the custom-field list. Data moves both ways
 * through the communicator, and each direction compares the text first so that an update is not
 * echoed back as an edit. For image fields, the tapped field is parked in pendingField until
 * ImageSelector delivers a URI or an error, and activity and permission results are forwarded to
 * the selector. Views are looked up through a cache that is emptied when the view is destroyed.
 */
package com.dravono.apps.android.ui.person.edit.bio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.person.edit.EditProfileCommunicator;
import com.dravono.apps.android.ui.person.edit.EditableProfile;
import com.dravono.apps.android.ui.person.edit.EventProfile;
import com.dravono.apps.android.ui.person.edit.ProfileEvent;
import com.dravono.apps.core.ui.base.BaseColoredFragment;
import com.dravono.apps.core.ui.utils.ColoringUtils;
import com.dravono.apps.core.ui.utils.ImageSelector;
import com.dravono.apps.core.ui.utils.ViewUtils;
import com.dravono.apps.core.ui.widget.ButtonUnderlined;

import lib.common.app.core.ui.ExceptionHandler;
import com.dravono.apps.core.ui.model.CustomField;
import com.dravono.apps.core.ui.model.ImageField;
import com.dravono.apps.core.ui.adapter.fields.CustomFieldsAdapter;
import com.dravono.apps.core.ui.theme.coloring.Coloring;
import lib.common.app.core.util.StringUtils;
import com.dravono.apps.core.util.log.Logger;

import java.util.HashMap;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Implements PageNavigable so the host can set a page listener, CustomFieldsAdapter.Callbacks for
 * field edits and image requests from the list, and ImageSelector.Listener for image results.
 */
public final class EditBioFragment extends BaseColoredFragment
        implements PageNavigable, CustomFieldsAdapter.Callbacks, ImageSelector.Listener {

    public static final Companion Companion = new Companion();

    private final CustomFieldsAdapter customFieldsAdapter = new CustomFieldsAdapter(this);

    /**
     * communicator, imageSelector and exceptionHandler are public and must be assigned before
     * onViewCreated; every use checks for null and throws the uninitialized-property exception.
     */
    public EditProfileCommunicator communicator;

    public ImageSelector imageSelector;

    public ExceptionHandler exceptionHandler;

    /**
     * Set by the host and allowed to stay null, in which case the previous and next buttons do
     * nothing.
     */
    private PageNavigationListener listener;

    /**
     * The image field waiting for a selector result. It is set on a pick or capture request and
     * cleared on the first URI or error, so a result that arrives with no pending field is
     * ignored.
     */
    private ImageField pendingField;

    /**
     * Id-to-view map filled lazily by getCachedView and emptied in onDestroyView.
     */
    private HashMap findViewCache;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ImageSelector selector = this.imageSelector;
        if (selector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageSelector");
        }

        // The selector is attached before the list can issue any pick or capture request.
        selector.attach(this);
        // newInstance stores blank labels as null, and a null label leaves the button text empty
        // and also hides the button.
        String nextPage = this.requireArguments().getString("next_page");
        Button nextButton = (ButtonUnderlined)this.getCachedView(ViewIds.nextPageButton);
        Intrinsics.checkNotNullExpressionValue(nextButton, "nextPageButton");
        nextButton.setText((CharSequence)nextPage);
        ButtonUnderlined nextButtonView = (ButtonUnderlined)this.getCachedView(ViewIds.nextPageButton);
        Intrinsics.checkNotNullExpressionValue(nextButtonView, "nextPageButton");
        // A missing label sets View.GONE, so it removes the button from the
        // layout entirely.
        byte nextVisibility;
        if (nextPage != null) {
            nextVisibility = View.VISIBLE;
        } else {
            nextVisibility = View.GONE;
        }

        nextButtonView.setVisibility(nextVisibility );
        ((ButtonUnderlined)this.getCachedView(ViewIds.nextPageButton)).setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
            public final void onClick(View it) {
                // The listener field is read at click time, so a listener set after view creation
                // still receives the click.
                PageNavigationListener pageListener = listener;
                if (pageListener != null) {
                    pageListener.onNextPage();
                }

            }
        }));
        String prevPage = this.requireArguments().getString("prev_page");
        Button prevButton = (ButtonUnderlined)this.getCachedView(ViewIds.prevPageButton);
        Intrinsics.checkNotNullExpressionValue(prevButton, "prevPageButton");
        prevButton.setText((CharSequence)prevPage);
        ButtonUnderlined prevButtonView = (ButtonUnderlined)this.getCachedView(ViewIds.prevPageButton);
        Intrinsics.checkNotNullExpressionValue(prevButtonView, "prevPageButton");
        byte prevVisibility;
        if (prevPage != null) {
            prevVisibility = View.VISIBLE;
        } else {
            prevVisibility = View.GONE;
        }

        prevButtonView.setVisibility(prevVisibility );
        ((ButtonUnderlined)this.getCachedView(ViewIds.prevPageButton)).setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
            public final void onClick(View it) {
                PageNavigationListener pageListener = listener;
                if (pageListener != null) {
                    pageListener.onPreviousPage();
                }

            }
        }));
        EditProfileCommunicator profileCommunicator = this.communicator;
        if (profileCommunicator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("communicator");
        }

        // Bound reference to updateProfile, invoked for every profile emitted by the communicator
        final class ProfileUpdateReference extends FunctionReferenceImpl implements Function1 {
            ProfileUpdateReference(EditBioFragment fragment) {
                super(1, fragment, EditBioFragment.class, "updateProfile",
                        "updateProfile(Lcom/dravono/apps/android/ui/person/edit/EditableProfile;)V", 0);
            }

            @Override
            public Object invoke(Object value) {
                this.invoke((EditableProfile)value);
                return Unit.INSTANCE;
            }

            public final void invoke(EditableProfile p1) {
                Intrinsics.checkNotNullParameter(p1, "p1");
                ((EditBioFragment)receiver).updateProfile(p1);
            }
        }
        // Whatever the helper returns is registered through the base class's addDisposable.
        addDisposable(profileCommunicator.getProfileUpdates().subscribe(new ProfileUpdateReference(this)::invoke));
        EditText bioText = (EditText)this.getCachedView(ViewIds.editText);
        Intrinsics.checkNotNullExpressionValue(bioText, "editText");
        final class TextChangeLambda extends Lambda implements Function1 {
            TextChangeLambda() {
                super(1);
            }

            public final void invoke(CharSequence it) {
                Intrinsics.checkNotNullParameter(it, "it");
                EditBioFragment.this.onTextChanged();
            }

            @Override
            public Object invoke(Object value) {
                this.invoke((CharSequence)value);
                return Unit.INSTANCE;
            }
        }
        // Debounced by 1000 ms, so a burst of typing produces one onTextChanged call about a
        // second after the last keystroke, instead of one profile copy per character.
        ViewUtils.afterTextChangedDebounced(bioText, 1000L, new TextChangeLambda());
        RecyclerView recyclerView = (RecyclerView)this.getCachedView(ViewIds.customFieldsRecyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "customFieldsRecyclerView");
        recyclerView.setAdapter(this.customFieldsAdapter);
        RecyclerView recyclerViewForLayout = (RecyclerView)this.getCachedView(ViewIds.customFieldsRecyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerViewForLayout, "customFieldsRecyclerView");
        // Without a layout manager the RecyclerView lays out no rows; LinearLayoutManager gives a
        // vertical list.
        recyclerViewForLayout.setLayoutManager(new LinearLayoutManager(this.getContext()));
    }

    public PageNavigationListener getListener() {
        return this.listener;
    }

    @Override
    public void setListener(PageNavigationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPhotoPickRequested(ImageField field) {
        Intrinsics.checkNotNullParameter(field, "field");
        // The field is remembered here because the selector's callback only carries a URI.
        this.pendingField = field;
        ImageSelector selector = this.imageSelector;
        if (selector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageSelector");
        }

        selector.pickPhoto(this);
    }

    // Pushes the edited bio to the communicator when it differs from the stored one
    private final void onTextChanged() {
        EditProfileCommunicator profileCommunicator = this.communicator;
        if (profileCommunicator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("communicator");
        }

        String currentBio = profileCommunicator.getProfile().getBio();
        EditText bioText = (EditText)this.getCachedView(ViewIds.editText);
        Intrinsics.checkNotNullExpressionValue(bioText, "editText");
        // The profile is written only when the text, blank read as none, differs from the stored
        // bio. A setText from updateProfile also fires the watcher, and this check stops that from
        // writing the same value back.
        if (!Intrinsics.areEqual(currentBio, StringUtils.nullIfBlank(bioText.getText().toString()))) {
            EditProfileCommunicator profileSource = this.communicator;
            if (profileSource == null) {
                Intrinsics.throwUninitializedPropertyAccessException("communicator");
            }

            EditableProfile profile = profileSource.getProfile();
            EditText editedText = (EditText)this.getCachedView(ViewIds.editText);
            Intrinsics.checkNotNullExpressionValue(editedText, "editText");

            // Builds a new profile from the current one, with the edited text, passed through
            // StringUtils.nullIfBlank, in the bio position and the other fields kept.
            EditableProfile updatedProfile = profile.copy(profile.component1(), profile.component2(), profile.component3(), profile.component4(), profile.component5(), profile.component6(), StringUtils.nullIfBlank(editedText.getText().toString()), profile.component8(), profile.component9(), profile.component10(), profile.component11(), profile.component12(), profile.component13(), profile.component14());
            EditProfileCommunicator profileTarget = this.communicator;
            if (profileTarget == null) {
                Intrinsics.throwUninitializedPropertyAccessException("communicator");
            }

            profileTarget.setProfile(updatedProfile);
        }
    }

    @Override
    public void onFieldEdited(CustomField field) {
        Intrinsics.checkNotNullParameter(field, "field");
        EditProfileCommunicator profileCommunicator = this.communicator;
        if (profileCommunicator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("communicator");
        }

        // Field edits skip the comparison done for the bio and are always forwarded.
        profileCommunicator.updateField(field);
    }

    private final void updateProfile(EditableProfile profile) {
        String bio = profile.getBio();
        EditText bioText = (EditText)this.getCachedView(ViewIds.editText);
        Intrinsics.checkNotNullExpressionValue(bioText, "editText");
        // setText is skipped when the view already shows this bio, blank text standing for none. A
        // redundant setText would move the cursor while the user types and fire the text watcher
        // again.
        if (!Intrinsics.areEqual(bio, StringUtils.nullIfBlank(bioText.getText().toString()))) {
            ((EditText)this.getCachedView(ViewIds.editText)).setText((CharSequence)profile.getBio());
        }

        EventProfile eventProfile = profile.getEventProfile();
        String eventName = null;
        HashMap<String, List<CustomField>> fieldsByKey;
        List<CustomField> customFields;
        // Falls back to an empty list when the event profile, its field map or the entry under the
        // null key is missing, which hides the header, explanation and list below.
        if (eventProfile == null || (fieldsByKey = eventProfile.getCustomFields()) == null
                || (customFields = fieldsByKey.get(null)) == null) {
            customFields = CollectionsKt.emptyList();
        }

        this.customFieldsAdapter.setItems(customFields);
        EventProfile currentEventProfile = profile.getEventProfile();
        if (currentEventProfile != null) {
            ProfileEvent event = currentEventProfile.getEvent();
            if (event != null) {
                eventName = event.getName();
            }
        }

        // The event name is wrapped in bold tags and rendered through ViewUtils.fromHtml, so it
        // appears bold inside the explanation sentence.
        String boldEventName = "<b>" + eventName + "</b>";
        TextView explanation = (TextView)this.getCachedView(ViewIds.customFieldExplanation);
        Intrinsics.checkNotNullExpressionValue(explanation, "customFieldExplanation");
        String explanationText = this.getString(
            R.string.profile_explanation_event_context,
            boldEventName
        );
        Intrinsics.checkNotNullExpressionValue(explanationText, "getString(R.string.profi…event_context, eventName)");
        explanation.setText(ViewUtils.fromHtml(explanationText));
        View[] views = new View[]{
            this.getCachedView(ViewIds.customFieldsHeader),
            (TextView)this.getCachedView(ViewIds.customFieldExplanation),
            (RecyclerView)this.getCachedView(ViewIds.customFieldsRecyclerView)};

        // Header, explanation and list share one visibility: visible when there is at least
        // one custom field, gone otherwise. For example, an empty field list hides all three
        // views.
        for (int index = 0; index < 3; ++index) {
            View item = views[index];
            Intrinsics.checkNotNullExpressionValue(item, "it");
            item.setVisibility(!customFields.isEmpty() ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void onImageSelectionError(Exception exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        // The pending field is cleared first, so a later URI is not applied to the field whose
        // request failed.
        this.pendingField = null;
        ExceptionHandler handler = this.exceptionHandler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("exceptionHandler");
        }

        String message = handler.getErrorMessage(exception);
        Context context = this.getContext();
        // getContext returns null once the fragment is detached; in that case the error is only
        // logged.
        if (context != null) {
            ViewUtils.showToast(context, message);
        }

        Logger.error("Error selecting the photo: " + message);
    }

    @Override
    public void onImageCaptureRequested(ImageField field) {
        Intrinsics.checkNotNullParameter(field, "field");
        this.pendingField = field;
        ImageSelector selector = this.imageSelector;
        if (selector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageSelector");
        }

        selector.capturePhoto(this);
    }

    @Override
    public void onImageUriReceived(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        ImageField field = this.pendingField;
        // A URI that arrives with no pending field is dropped.
        if (field != null) {
            this.pendingField = null;
            // Copies the field with the URI string in place of its previous image value. The only
            // write goes to the communicator; the adapter is not touched here.
            ImageField updatedField = field.copy(field.component1(), field.component2(), field.component3(), uri.toString());
            EditProfileCommunicator profileCommunicator = this.communicator;
            if (profileCommunicator == null) {
                Intrinsics.throwUninitializedPropertyAccessException("communicator");
            }

            profileCommunicator.updateField(updatedField);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ImageSelector selector = this.imageSelector;
        if (selector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageSelector");
        }

        // Every result is forwarded to the selector whatever its request code.
        selector.onActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_edit_bio, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…it_bio, container, false)");
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ImageSelector selector = this.imageSelector;
        if (selector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageSelector");
        }

        // Permission results are forwarded in the same way, whatever the request code.
        selector.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after the base teardown, so views from the destroyed hierarchy are
        // not reused when the view is created again.
        this.clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    // Caches views looked up by id until the view hierarchy is destroyed
    public View getCachedView(int id) {
        // Created on the first lookup.
        if (findViewCache == null) {
            findViewCache = new HashMap<>();
        }
        View view = (View) findViewCache.get(id);
        if (view == null) {
            View root = getView();
            // There is no root view before onCreateView or after onDestroyView; null is returned
            // and nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // An id that finds no view is stored as null. The next call looks it up again, because
            // a null entry reads the same as an absent one.
            findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void applyColoring(Coloring coloring) {
        Intrinsics.checkNotNullParameter(coloring, "coloring");
        super.applyColoring(coloring);
        // Both page buttons are tinted with the primary colour, including one that onViewCreated
        // has hidden.
        ButtonUnderlined[] buttons = new ButtonUnderlined[]{(ButtonUnderlined)this.getCachedView(ViewIds.nextPageButton), (ButtonUnderlined)this.getCachedView(ViewIds.prevPageButton)};

        for(int index = 0; index < 2; ++index) {
            ButtonUnderlined button = buttons[index];
            Intrinsics.checkNotNullExpressionValue(button, "it");
            ColoringUtils.applyButtonColor((TextView)button, coloring.getPrimaryColor());
        }

        EditText bioText = (EditText)this.getCachedView(ViewIds.editText);
        Intrinsics.checkNotNullExpressionValue(bioText, "editText");
        ColoringUtils.colorEditText((TextView)bioText, coloring);
        // The adapter receives the coloring for its own rows.
        this.customFieldsAdapter.setColoring(coloring);
    }

    public EditBioFragment() {
    }

    public static final class Companion {
        /**
         * Blank labels become null here, and onViewCreated reads a null label as an instruction to
         * hide that button.
         */
        public static EditBioFragment newInstance(String prevPage, String nextPage) {
            EditBioFragment fragment = new EditBioFragment();
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("prev_page", StringUtils.nullIfBlank(prevPage)), TuplesKt.to("next_page", StringUtils.nullIfBlank(nextPage))));
            return fragment;
        }

        private Companion() {
        }
    }
}
