// Part of the stand-in for Google's place service: the place list shipped in places.json (a
// resource at the class path root), searched case-insensitively by name and address.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

final class PlaceList {
    /** At most this many suggestions are given for one query. */
    static final int MAX_SUGGESTIONS = 5;
    private static List<Place> places;

    private PlaceList() {
    }

    static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try (InputStream in = PlaceList.class.getClassLoader().getResourceAsStream("places.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                JSONArray array = new JSONArray(out.toString("UTF-8"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    list.add(new Place(o.getString("id"), o.getString("name"), o.getString("address"),
                            new LatLng(o.getDouble("lat"), o.getDouble("lng"))));
                }
            } catch (Exception e) {
                throw new IllegalStateException("places.json could not be read", e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** Places whose name or address contains the query, ignoring case; none for a blank query. */
    static List<Place> search(String query) {
        List<Place> found = new ArrayList<>();
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return found;
        for (Place p : all()) {
            if (found.size() == MAX_SUGGESTIONS) break;
            if (p.getName().toString().toLowerCase(Locale.ROOT).contains(q)
                    || p.getAddress().toString().toLowerCase(Locale.ROOT).contains(q))
                found.add(p);
        }
        return found;
    }

    static Place byId(String id) {
        for (Place p : all()) if (p.getId().equals(id)) return p;
        return null;
    }
}
