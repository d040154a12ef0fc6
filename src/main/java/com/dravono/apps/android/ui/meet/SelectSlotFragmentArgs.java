/*
 * Carries the slot picker's five arguments in and out of a Bundle. toBundle and fromBundle use the
 * same keys: "userId", "exhibitorId", "contact", "slots" and "slot". A value written by one is
 * therefore read back by the other. SlotsGroup and Slot travel as Serializable. The builder only
 * forwards its five values to the private constructor.
 */
package com.dravono.apps.android.ui.meet;

import android.os.Bundle;

/**
 * The slot picker's arguments: the person ([getUserId]) or the exhibitor ([getExhibitorId]) met,
 * the contact's name or id, the slots offered and the one tapped (may be null).
 */
public class SelectSlotFragmentArgs {
    private final String userId;
    private final String exhibitorId;
    private final String contact;
    private final SlotsGroup slots;
    private final Slot slot;

    private SelectSlotFragmentArgs(String userId, String exhibitorId, String contact, SlotsGroup slots, Slot slot) {
        this.userId = userId;
        this.exhibitorId = exhibitorId;
        this.contact = contact;
        this.slots = slots;
        this.slot = slot;
    }

    public static SelectSlotFragmentArgs fromBundle(Bundle bundle) {
        // Setting the class loader before any read lets the Bundle resolve the app's SlotsGroup
        // and Slot classes when it deserializes them.
        bundle.setClassLoader(SelectSlotFragmentArgs.class.getClassLoader());
        // A missing key reads back as null, so any of the five arguments, not only slot, can be
        // null here.
        return new SelectSlotFragmentArgs(bundle.getString("userId"), bundle.getString("exhibitorId"),
                bundle.getString("contact"), (SlotsGroup) bundle.getSerializable("slots"),
                (Slot) bundle.getSerializable("slot"));
    }

    public String getUserId() {
        return userId;
    }

    public String getExhibitorId() {
        return exhibitorId;
    }

    public String getContact() {
        return contact;
    }

    public SlotsGroup getSlots() {
        return slots;
    }

    public Slot getSlot() {
        return slot;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("exhibitorId", exhibitorId);
        bundle.putString("contact", contact);
        bundle.putSerializable("slots", slots);
        bundle.putSerializable("slot", slot);
        return bundle;
    }

    public static class Builder {
        private final SelectSlotFragmentArgs args;

        public Builder(String userId, String exhibitorId, String contact, SlotsGroup slots, Slot slot) {
            args = new SelectSlotFragmentArgs(userId, exhibitorId, contact, slots, slot);
        }

        public SelectSlotFragmentArgs build() {
            return args;
        }
    }
}
