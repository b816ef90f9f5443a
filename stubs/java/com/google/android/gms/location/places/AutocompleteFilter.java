// Stand-in for Google's AutocompleteFilter: a filter for suggestions; the place list stand-in has
// nothing to filter on, so it holds nothing.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
    private AutocompleteFilter() { }
}
