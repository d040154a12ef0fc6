/*
 * Stand-in for the Mapwize indoor-map SDK's map view, which cannot be had: instead of drawing the
 * venue's floors it writes the venue shown and the place selected on it.
 */
package io.mapwize.sdk;

import android.content.Context;
import android.widget.TextView;

public class MapwizeView extends TextView {
    private String venueId;
    private String placeId;

    public MapwizeView(Context context) {
        super(context);
    }

    /** Shows the venue [venueId]. */
    public void showVenue(String venueId) {
        this.venueId = venueId;
        draw();
    }

    /** Highlights the place [placeId] on the venue. */
    public void selectPlace(String placeId) {
        this.placeId = placeId;
        draw();
    }

    public String getVenueId() {
        return venueId;
    }

    public String getPlaceId() {
        return placeId;
    }

    private void draw() {
        setText("Venue " + venueId + (placeId == null ? "" : "\nPlace " + placeId));
    }
}
