// Stand-in for Play Services' AutocompleteFilter (not served by any registry); the stand-in picker
// makes no suggestions, so the filter holds nothing.
package com.google.android.gms.location.places;

public class AutocompleteFilter {

    public static class Builder {
        public Builder setTypeFilter(int typeFilter) {
            return this;
        }

        public Builder setCountry(String country) {
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter();
        }
    }
}
