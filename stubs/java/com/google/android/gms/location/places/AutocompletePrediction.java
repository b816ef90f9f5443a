// Stand-in for Google's AutocompletePrediction: one suggested place for what the user typed; the
// texts mark the typed part with the given style.
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import com.google.android.gms.common.data.Freezable;

import java.util.Locale;

public final class AutocompletePrediction implements Freezable<AutocompletePrediction> {
    private final Place place;
    private final String query;

    /** query: what was typed, trimmed and in lower case. */
    AutocompletePrediction(Place place, String query) {
        this.place = place;
        this.query = query;
    }

    public String getPlaceId() { return place.getId(); }

    public CharSequence getPrimaryText(CharacterStyle matchStyle) { return mark(place.getName().toString(), matchStyle); }
    public CharSequence getSecondaryText(CharacterStyle matchStyle) { return mark(place.getAddress().toString(), matchStyle); }
    public CharSequence getFullText(CharacterStyle matchStyle) { return mark(place.getName() + ", " + place.getAddress(), matchStyle); }

    /** Styles the first occurrence of the query (lower case) in text, ignoring case. */
    private CharSequence mark(String text, CharacterStyle style) {
        int at = text.toLowerCase(Locale.ROOT).indexOf(query);
        if (style == null || at < 0) return text;
        SpannableString s = new SpannableString(text);
        s.setSpan(CharacterStyle.wrap(style), at, at + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    @Override public AutocompletePrediction freeze() { return this; }
    @Override public boolean isDataValid() { return true; }
}
