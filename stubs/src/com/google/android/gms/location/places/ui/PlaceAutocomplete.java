// Stand-in for Play Services' PlaceAutocomplete (not served by any registry): opens
// AddressPickerActivity and reads the address it returns.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;

/**
 * Launches AddressPickerActivity, wrapping its text in a Place; unlike Play Services, it ignores
 * the filter and build never throws.
 */
public class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;

    public static Place getPlace(Context context, Intent intent) {
        return new Place(intent.getStringExtra(AddressPickerActivity.EXTRA_ADDRESS));
    }

    public static class IntentBuilder {
        public IntentBuilder(int mode) {
        }

        public IntentBuilder setFilter(AutocompleteFilter filter) {
            return this;
        }

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(activity, AddressPickerActivity.class);
        }
    }
}
