// Stand-in for Play Services' Place (not served by any registry): the address typed in the stand-in
// picker.
package com.google.android.gms.location.places;

public class Place {
    private final CharSequence address;

    public Place(CharSequence address) {
        this.address = address;
    }

    public CharSequence getAddress() {
        return address;
    }
}
