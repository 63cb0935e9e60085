/*
 * Host stand-in (Robolectric) for the device's geocoding service behind android.location.Geocoder, which the host
 * lacks (Robolectric's own shadow answers only reverse look-ups from a preset list). Listed in
 * robolectric.properties, it replaces that shadow: the service is present, and getFromLocationName answers from the
 * small gazetteer stubs/data/geocoder.json (cities and postal codes near the stand-in warehouses): places whose address
 * line (name, province or state, postal code, country) contains each comma-separated part of the query, ignoring case
 * and accents, those whose name or postal code starts with it first, at most maxResults. Not a real geocoder.
 */
package stubs.host;

import android.location.Address;
import android.location.Geocoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class ShadowGeocoder {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        if (locationName == null) {
            throw new IllegalArgumentException("locationName == null");
        }
        // "M5J 2N8, Toronto, ON" (a found place as the app writes it back) matches when each part is in the place's address.
        List<String> parts = new ArrayList<>();
        for (String part : plain(locationName).split(",")) {
            if (!part.trim().isEmpty()) {
                parts.add(part.trim());
            }
        }
        List<Address> starting = new ArrayList<>();
        List<Address> containing = new ArrayList<>();
        if (parts.isEmpty()) {
            return starting;
        }
        File file = new File(System.getProperty("stubs.data", "stubs/data"), "geocoder.json");
        try {
            JSONArray places = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                Address address = address(place);
                boolean all = true;
                for (String part : parts) {
                    // a trailing country code ("Vancouver ca", as the store search adds it) names the place's country
                    String country = " " + plain(address.getCountryCode());
                    all &= plain(address.getAddressLine(0)).contains(part) || part.endsWith(country)
                            && plain(address.getAddressLine(0)).contains(part.substring(0, part.length() - country.length()).trim());
                }
                if (!all) {
                    continue;
                }
                if (plain(address.getPostalCode()).startsWith(parts.get(0))) {
                    // A postal code found names the place, as a device's geocoder answers it.
                    address.setFeatureName(address.getPostalCode());
                    starting.add(address);
                } else if (plain(place.getString("name")).startsWith(parts.get(0))) {
                    starting.add(address);
                } else {
                    containing.add(address);
                }
            }
        } catch (JSONException e) {
            throw new IOException("unreadable gazetteer " + file, e);
        }
        starting.addAll(containing);
        return new ArrayList<>(starting.subList(0, Math.min(maxResults, starting.size())));
    }

    private static Address address(JSONObject place) throws JSONException {
        Address address = new Address(Locale.getDefault());
        address.setFeatureName(place.getString("name"));
        address.setLocality(place.getString("name"));
        address.setAdminArea(place.getString("adminArea"));
        address.setPostalCode(place.getString("postalCode"));
        address.setCountryCode(place.getString("countryCode"));
        address.setCountryName(place.getString("countryName"));
        address.setAddressLine(0, place.getString("name") + ", " + place.getString("adminArea") + " "
                + place.getString("postalCode") + ", " + place.getString("countryName"));
        address.setLatitude(place.getDouble("lat"));
        address.setLongitude(place.getDouble("lng"));
        return address;
    }

    private static String plain(String text) {
        return Normalizer.normalize(text.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }
}
