/*
 * Stand-in for the Google Places search screen, which can't be had here: build() gives the
 * picker's Intent, and getPlace() reads the picked place's coordinates ("latitude" and
 * "longitude" extras) from the picker's result.
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * Builds the picker Intent after a services check and wraps the result's coordinates as a Place.
 */
public class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;

    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
            // The stub check always passes, so this never throws, unlike the library.
            if (status != ConnectionResult.SUCCESS) {
                throw new GooglePlayServicesNotAvailableException(status);
            }
            return new Intent("com.google.android.gms.location.places.ui.PICK_PLACE").putExtra("mode", mode);
        }
    }

    public static Place getPlace(Context context, Intent data) {
        final LatLng latLng = new LatLng(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0));
        return new Place() {
            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }
}
