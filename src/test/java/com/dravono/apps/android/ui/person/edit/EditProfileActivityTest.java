/*
 * Opens the profile editor at page 1 with the me profile fetched from the API, edits the first
 * custom field and the bio, and saves. It then reads me back from the backend to check that both
 * edits arrived while untouched fields kept their values.
 */
package com.dravono.apps.android.ui.person.edit;

import static com.dravono.apps.android.testing.Backend.app;
import static com.dravono.apps.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void savingSendsTheProfileToTheBackend() throws Exception {
        // The editable profile is built from a blocking fetch of me tied to event ev1; page 1 is
        // the bio page.
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class,
                EditProfileActivity.newIntent(app(), app().getApi().me().blockingGet().toEditable(new ProfileEvent("ev1", "Najah Expo")), 1)).setup().get();
        EditText interests = ((RecyclerView) activity.findViewById(ViewIds.customFieldsRecyclerView)).getChildAt(0).findViewById(R.id.fieldInput);
        interests.setText("Retail, IoT, Robots");
        // The DONE editor action commits the field value into the profile.
        interests.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ((EditText) activity.findViewById(ViewIds.editText)).setText("Now looking for robots.");
        // One second of main-looper time lets the bio's typing delay pass, so the text is in the
        // profile before Save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.saveButton).performClick();
        // The activity finishes after saving, so the backend is read only once isFinishing is
        // true.
        waitUntil(activity::isFinishing);

        assertEquals("Profile saved", ShadowToast.getTextOfLatestToast());
        URL me = new URL(app().getPreferencesManager().getApiBaseUrl() + "me");
        JsonObject profile = JsonParser.parseReader(new InputStreamReader(me.openStream())).getAsJsonObject();
        assertEquals("Now looking for robots.", profile.get("bio").getAsString());
        // Email and city are not edited here and must come back unchanged.
        assertEquals("samir@atlas-retail.example.org", profile.get("email").getAsString());
        assertEquals("Casablanca", profile.get("city").getAsString());
        assertEquals("Retail, IoT, Robots", profile.getAsJsonArray("customFields").get(0).getAsJsonObject().get("value").getAsString());
    }
}
