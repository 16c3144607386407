/* Stand-in for the Baidu map SDK (not served by any registry): only the members the app calls. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The small place list (name, district, city, lat, lng) that geocoding and suggestions work on. */
public final class Places {
    public static final class Place {
        public final String name;
        public final String district;
        public final String city;
        public final LatLng pt;

        Place(String[] f) {
            name = f[0];
            district = f[1];
            city = f[2];
            pt = new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
        }
    }

    public static final List<Place> ALL = load();

    private static List<Place> load() {
        List<Place> places = new ArrayList<Place>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                Places.class.getResourceAsStream("/com/baidu/places.csv"), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (!line.trim().isEmpty()) places.add(new Place(line.split(",")));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return places;
    }

    public static Place nearest(LatLng ll) {
        Place best = null;
        double bestD = Double.MAX_VALUE;
        for (Place p : ALL) {
            double dLat = p.pt.latitude - ll.latitude;
            double dLng = (p.pt.longitude - ll.longitude) * Math.cos(Math.toRadians(ll.latitude));
            double d = dLat * dLat + dLng * dLng;
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }
}
