package com.dravono.apps.android.ui.person.edit;

import com.dravono.apps.core.ui.model.CustomField;
import com.dravono.apps.core.ui.model.ImageField;
import com.dravono.apps.core.ui.model.TextCustomField;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The seed's signed-in user (u1) as the profile editor gets it. */
public final class ProfileFixture {
    public static EditableProfile me() {
        HashMap<String, List<CustomField>> fields = new HashMap<>();
        fields.put(null, Arrays.asList(new TextCustomField("cf-interests", "Interests", true, "Retail, IoT"),
                new ImageField("cf-badge", "Badge photo", true, null)));
        return new EditableProfile("u1", "Samir", "Haddad", "https://img.example.org/p/u1.jpg", "Buyer", "Atlas Retail",
                "Looking for smart shelf solutions.", null, null, null, null, null, null,
                new EventProfile(new ProfileEvent("ev1", "Najah Expo"), fields));
    }
}
