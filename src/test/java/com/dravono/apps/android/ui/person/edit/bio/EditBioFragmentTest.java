/*
 * Tests the bio page of the profile editor. They check that the bio text is written back to the
 * shared EditProfileCommunicator after a one-second pause and that updates from the communicator
 * reach the text box. They also check that the event's custom fields are listed and edited,
 * including picking or capturing an image, and that the page buttons move between editor pages.
 * Each test starts from the editor at page 1 with the backend's me profile for event ev1. A
 * planted Timber tree collects log messages and is uprooted after each test, and time is advanced
 * by idling the main looper.
 */
package com.dravono.apps.android.ui.person.edit.bio;

import static com.dravono.apps.android.testing.Backend.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.android.ui.person.edit.EditProfileActivity;
import com.dravono.apps.android.ui.person.edit.EditProfileCommunicator;
import com.dravono.apps.android.ui.person.edit.EditProfileTextsFragment;
import com.dravono.apps.android.ui.person.edit.EditableProfile;
import com.dravono.apps.android.ui.person.edit.ProfileEvent;
import com.dravono.apps.core.ui.model.CustomField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class EditBioFragmentTest {
    @Rule
    public final Backend backend = new Backend();
    private final List<String> logged = new ArrayList<>();
    /**
     * Keeps only the message text of each log call made while the tree is planted.
     */
    private final Timber.Tree tree = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            logged.add(message);
        }
    };
    private EditProfileActivity activity;
    private EditProfileCommunicator communicator;

    @Before
    public void openTheBioPage() {
        Timber.plant(tree);
        Intent intent = EditProfileActivity.newIntent(app(), app().getApi().me().blockingGet().toEditable(new ProfileEvent("ev1", "Najah Expo")), 1);
        activity = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        // The communicator holds the profile the pages share; the tests set and read the profile
        // through it.
        communicator = activity.communicator;
    }

    @After
    public void uproot() {
        Timber.uproot(tree);
    }

    private EditText bio() {
        return activity.findViewById(ViewIds.editText);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs whatever becomes due; idle(0) runs
        // only what is already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View row(int position) {
        RecyclerView list = activity.findViewById(ViewIds.customFieldsRecyclerView);
        // Throws if that position has no laid-out view holder; the tests use only positions 0 and
        // 1.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private CustomField field(int position) {
        // The field at position in the list the custom fields map holds under the null key.
        return communicator.getProfile().getEventProfile().getCustomFields().get(null).get(position);
    }

    @Test
    public void theBioFollowsTheProfileAndABlankOneIsWrittenBackAsNoneASecondAfterTyping() {
        assertEquals("Looking for smart shelf solutions.", bio().getText().toString());
        // Blank text counts as no bio, so after one second the profile's bio is null.
        bio().setText("  ");
        idle(1000);
        assertEquals(null, communicator.getProfile().getBio());

        List<EditableProfile> updates = new ArrayList<>();
        // After three more seconds exactly one update is recorded and the box still holds the two
        // spaces, so writing null back does not clear what was typed.
        communicator.getProfileUpdates().subscribe(updates::add);
        idle(3000);
        assertEquals("  ", bio().getText().toString());
        assertEquals(1, updates.size());
    }

    @Test
    public void theBioIsWrittenBackOnlyOnceTypingHasStoppedForASecond() {
        // Timeline: A at 0 ms, AB at 600 ms. At 1200 ms only 600 ms have passed since AB, so the
        // old bio remains; at 1600 ms a full second has passed and AB is written.
        bio().setText("A");
        idle(600);
        bio().setText("AB");
        idle(600);
        assertEquals("Looking for smart shelf solutions.", communicator.getProfile().getBio());
        idle(400);
        assertEquals("AB", communicator.getProfile().getBio());
    }

    @Test
    public void anUpdateEqualToTheTextIsNotEchoedBackAsAnEdit() {
        List<EditableProfile> updates = new ArrayList<>();
        communicator.getProfileUpdates().subscribe(updates::add);
        // copy builds a new profile whose bio comes from another page; the box then shows that
        // text and two updates are recorded.
        EditableProfile update = communicator.getProfile().copy("u1", "Samir", "Haddad", null, null, null, "From another page", null, null, null, null, null, null, null);
        communicator.setProfile(update);
        idle(2000);

        assertEquals("From another page", bio().getText().toString());
        assertEquals(2, updates.size());
        // The communicator still holds the same instance, so the box change caused by the update
        // was not written back as a new edit.
        assertTrue(communicator.getProfile() == update);
    }

    @Test
    public void theEventsFieldsListUnderAnExplanationNamingTheEventAndHideWhenThereAreNone() {
        TextView explanation = activity.findViewById(ViewIds.customFieldExplanation);
        RecyclerView list = activity.findViewById(ViewIds.customFieldsRecyclerView);
        // The explanation names the event, and the event has two fields.
        assertEquals("These fields are asked by Najah Expo.", explanation.getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.customFieldsHeader).getVisibility());

        // A copy with no custom fields hides the header, explanation and list; idle(0) lets the
        // update reach the views.
        communicator.setProfile(communicator.getProfile().copy("u1", "Samir", "Haddad", null, null, null, null, null, null, null, null, null, null, null));
        idle(0);
        assertEquals(View.GONE, activity.findViewById(ViewIds.customFieldsHeader).getVisibility());
        assertEquals(View.GONE, explanation.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void anEditedFieldGoesToTheCommunicator() {
        EditText input = row(0).findViewById(R.id.fieldInput);
        input.setText("Retail, IoT, Logistics");
        // The DONE action commits the value into the communicator's field 0 at once, without
        // idling.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertEquals("Retail, IoT, Logistics", field(0).getValue());
    }

    @Test
    public void anImageFieldStoresThePickedPhotoAndAFailedCaptureShowsAndLogsTheError() {
        // A tap on the image row asks for content to pick; a long press, below, asks the camera.
        row(1).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The returned data URI becomes the field value.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/7")));
        assertEquals("content://photos/7", field(1).getValue());

        idle(0);
        row(1).performLongClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A capture result with no image keeps the picked value, shows the error as a toast and
        // logs it with a prefix.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals("No image was returned", ShadowToast.getTextOfLatestToast());
        assertEquals("Error selecting the photo: No image was returned", logged.get(logged.size() - 1));
        assertEquals("content://photos/7", field(1).getValue());
    }

    @Test
    public void thePageButtonsMoveThroughTheEditor() {
        // On page 1 the buttons carry the labels of the neighbouring pages; next swaps the page
        // container to the texts fragment and sets the activity title.
        TextView next = activity.findViewById(ViewIds.nextPageButton);
        assertEquals("Basics", ((TextView) activity.findViewById(ViewIds.prevPageButton)).getText().toString());
        assertEquals("Contact", next.getText().toString());
        next.performClick();
        idle(0);
        assertEquals("Contact", activity.getTitle().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.pageContainer) instanceof EditProfileTextsFragment);

        activity.findViewById(ViewIds.prevPageButton).performClick();
        idle(0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.pageContainer) instanceof EditBioFragment);
    }

    @Test
    public void aPageButtonWithABlankLabelIsHidden() {
        // The fragment is hosted in a plain AppCompatActivity outside the editor; a label of a
        // single space counts as blank and hides that button, while the Contact button stays
        // visible.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, EditBioFragment.Companion.newInstance(" ", "Contact")).commitNow();

        assertEquals(View.GONE, host.findViewById(ViewIds.prevPageButton).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(ViewIds.nextPageButton).getVisibility());
    }
}
