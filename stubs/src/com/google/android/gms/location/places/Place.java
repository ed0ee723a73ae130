// Stand-in for Play Services' Place (not served by any registry): the address typed in the stand-in
// picker.
package com.google.android.gms.location.places;

public class Place {
    public static final int TYPE_COUNTRY = 1005;

    private final CharSequence address;

    public Place(CharSequence address) {
        this.address = address;
    }

    public CharSequence getAddress() {
        return address;
    }
}
