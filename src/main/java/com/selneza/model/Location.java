/*
 * Describes one store location parsed from JSON: address fields, coordinates, retailer details,
 * links and a list of opening hours. Missing keys become empty strings or 0. The phone number is
 * stripped of brackets, dashes and spaces, and a missing or purely numeric name is rebuilt from
 * the retailer name and store id. The coordinates and the first letter of the name then feed two
 * URL builders, one for a static map image and one for a geo: URI.
 */
package com.selneza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selneza.enums.LinkEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class Location implements Serializable {


    /**
     * Filled by LinkHolder from the same JSON, so getId returns its self link, or null when the
     * JSON had none.
     */
    public final LinkHolder Links;
    public final String Name;
    public final String RetailerName;
    public final String StoreId;
    public final String StoreStatus;
    public final String Address1, Address2;
    public final String City;
    public final String StateProvince;
    public final String PostalCode;
    public final String Country;
    public final String Phone;
    public final double Latitude;
    public final double Longitude;
    public final String RetailerCode;
    /**
     * Public and mutable; the JSON constructor appends one entry per element of the Hours array,
     * in array order.
     */
    public List<StoreHours> Hours = new ArrayList<>();

    /**
     * Preset square sizes of 300, 400 and 900.
     */
    public enum MapThumbSizeEnum {
        SMALL(300), MEDIUM(400), LARGE(900);

        private int size;

        MapThumbSizeEnum(int size) {
            this.size = size;
        }
        public int getSize(){
            return size;
        }
    }

    private Location() {
        Links = LinkHolder.getMock();
        StoreStatus = "StoreStatus";
        Phone = "000-555-0100";
        Country = "Country";
        City = "City";
        RetailerCode = "Exret";
        Name = "Vancouver 1";
        RetailerName = "Example Retailer";
        PostalCode = "V1V 2B2";
        StoreId = "StoreID";
        Address1 = "Address1";
        Address2 = "Address2";
        StateProvince = "StateProvince";
        Latitude = 40.0;
        Longitude = 40.0;
        Hours.add(StoreHours.getMock("Monday"));
        Hours.add(StoreHours.getMock("Tuesday"));
        Hours.add(StoreHours.getMock("Wednesday"));
        Hours.add(StoreHours.getMock("Friday"));
        Hours.add(StoreHours.getMock("Saturday"));
    }

    public Location(JsonObject json) {

        Links = new LinkHolder(json);
        StoreStatus = json.has("StoreStatus") ? json.get("StoreStatus").getAsString() : "";
        // Example: "(12) 3-45 6" is stored as "123456"; other characters, such as dots or a
        // leading plus, are kept.
        Phone = json.has("Phone") ? cleanPhoneNumber(json.get("Phone").getAsString()) : "";

        Country = json.has("Country") ? json.get("Country").getAsString() : "";
        City = json.has("City") ? json.get("City").getAsString() : "";
        RetailerCode = json.has("RetailerCode") ? json
                .get("RetailerCode").getAsString() : "";
        RetailerName = json.has("RetailerName") ? json
                .get("RetailerName").getAsString() : "";
        PostalCode = json
                .has("PostalCode") ? json.get("PostalCode").getAsString()
                : "";
        StoreId = json.has("StoreId") ? json.get("StoreId").getAsString()
                : "";
        Address1 = json.has("Address1") ? json.get("Address1").getAsString()
                : "";
        Address2 = json.has("Address2") ? json.get("Address2").getAsString()
                : "";
        StateProvince = json.has("StateProvince") ? json.get("StateProvince")
                .getAsString() : "";
        // Absent coordinates default to 0, which getMapUrl and getGeoMapUrl then use as real
        // coordinates.
        Latitude = json.has("Latitude") ? json.get("Latitude").getAsDouble() : 0;
        Longitude = json.has("Longitude") ? json.get("Longitude")
                .getAsDouble() : 0;

        // The name is replaced when it is missing, empty or only digits, and only if RetailerName
        // exists: Name "42" with RetailerName "Shop" and StoreId "7" becomes "Shop 7". Without
        // RetailerName the original value, possibly null, is kept.
        String name = json.has("Name") ? json.get("Name").getAsString() : null;
        if (name == null || name.equals("") || Pattern.matches("\\d+", name)) {
            if (json.has("RetailerName"))
                name = json.get("RetailerName").getAsString() + " " + StoreId;
        }
        Name = name;

        if (json.has("Hours")) {
            JsonArray hoursArray = json.get("Hours").getAsJsonArray();
            for (int i = 0; i < hoursArray.size(); i++) {
                // The cast assumes each element is a JSON object; any other element throws
                // ClassCastException.
                JsonObject hoursObject = (JsonObject) hoursArray.get(i);
                StoreHours sh = new StoreHours(hoursObject);
                Hours.add(sh);
            }
        }
    }

    /**
     * Removes only the four listed characters; a null input returns null, though the constructor
     * calls this only when Phone is present.
     */
    private String cleanPhoneNumber(final String phone) {
        if (phone == null) return null;
        //Remove brackets, dashes and spaces
        String cleanedPhone = phone.replace("(", "").replace(")", "");
        cleanedPhone = cleanedPhone.replace("-", "");
        cleanedPhone = cleanedPhone.replace(" ", "");
        return cleanedPhone;
    }

    @Override
    public String toString() {
        return "Location{" +
                "links=" + Links +
                ", StoreStatus='" + StoreStatus + '\'' +
                ", Phone='" + Phone + '\'' +
                ", RetailerCode='" + RetailerCode + '\'' +
                ", Country='" + Country + '\'' +
                ", City='" + City + '\'' +
                ", RetailerName='" + RetailerName + '\'' +
                ", PostalCode='" + PostalCode + '\'' +
                ", StoreId='" + StoreId + '\'' +
                ", Name='" + Name + '\'' +
                ", Address1='" + Address1 + '\'' +
                ", StateProvince='" + StateProvince + '\'' +
                ", Latitude=" + Latitude +
                ", Longitude=" + Longitude +
                ", hours=" + Hours +
                '}';
    }

    public LinkHolder getLinks() {
        return Links;
    }

    public String getId() {
        return Links.getLink(LinkEnum.SELF);
    }

    /**
     * make a thumbnail pointing to the location coordinates on google maps
     *
     * @param size width and height of the image in pixels
     * @param zoom zoom level of the map
     * @return url of the static map image
     */
    public String getMapUrl(int size, int zoom) {
        // The center and the marker share the same coordinates, the image is square at size by
        // size, and %7C is the encoded pipe separator. Example: size 400 and zoom 14 give
        // size=400x400 and zoom=14, with the marker labelled by the uppercased first character of
        // Name.
        String sZoom = String.valueOf(zoom);
        String sSize = String.valueOf(size);
        return "http://maps.googleapis.com/maps/api/staticmap?center="
                + this.Latitude + "," + this.Longitude + "&zoom=" + sZoom + "&size="
                + sSize + "x" + sSize + "&sensor=false&markers=color:orange%7Clabel:"
                + Character.toString(this.Name.charAt(0)).toUpperCase() + "%7C"
                + this.Latitude + "," + this.Longitude;
    }

    /**
     * A string that will launch an intent that brings up the google maps application
     *
     * @return String that is a url starting with geo
     */
    public String getGeoMapUrl() {
        // Example: Latitude 49.5, Longitude -123.0 and Name "shop" give
        // geo:0,0?q=49.5,-123.0(S)?z=14; %s formats each double the way Double.toString does.
        String label = Character.toString(this.Name.charAt(0)).toUpperCase();
        String callString = "geo:0,0?q=";
        double latitude = this.Latitude;
        double longitude = this.Longitude;
        int zoomLevel = 14;

        String latLng = String.format("%s,%s", latitude, longitude);
        String latLngLabel = String.format("%s(%s)", latLng, label);
        String specifyZoomLevel = String.format("z=%s", zoomLevel);
        return String.format("%s%s?%s", callString, latLngLabel, specifyZoomLevel);
    }

}
