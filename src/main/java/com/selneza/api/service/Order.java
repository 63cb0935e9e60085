/*
 * Holds one checked-out order as final public strings plus a LinkHolder, built from explicit
 * values, from a Gson JsonObject, or from fixed mock values. fromJsonArray passes each array
 * element through the JsonObject constructor. getCheckoutDate tries three patterns through
 * getDateFromPattern and returns the first non-null result, shown in the default time zone when
 * the given zone differs from it.
 */
package com.selneza.api.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selneza.model.LinkHolder;
import com.selneza.utility.Log;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Order implements Serializable {

    public final String OrderNumber;

    public final String CheckedOutDateTime;

    public final String Status;
    public final String Price;

    public final LinkHolder Links;

    /**
     * Fixed values, used only by getMock.
     */
    private Order() {
         OrderNumber = "111111111111";
         CheckedOutDateTime = "2016-05-27T11:57:58.817";
         Status = "Canceled";
         Price = "999999999999";
         Links = new LinkHolder();
    }

    public Order(String orderNumber, String checkedOutDateTime, String status, String price, LinkHolder links) {
        OrderNumber = orderNumber;
        CheckedOutDateTime = checkedOutDateTime;
        Status = status;
        Price = price;
        Links = links;
    }

    /**
     * Price comes from the Total key; Gson's get returns null for an absent key, so a missing
     * field makes construction throw.
     */
    public Order(JsonObject orderDataObj){
        this.OrderNumber =orderDataObj.get("OrderNumber").getAsString();
        this.CheckedOutDateTime = orderDataObj.get("CheckedOutDateTime").getAsString();
        this.Status = orderDataObj.get("Status").getAsString();
        this.Price = orderDataObj.get("Total").getAsString();
        this.Links = new LinkHolder(orderDataObj);
    }

    public static List<Order> fromJsonArray(JsonArray orders){
        List<Order> orderList = new ArrayList<>();
        for(int i = 0;i<orders.size();i++){
            // Each element must be a JsonObject; any other element type fails the cast.
            orderList.add(new Order((JsonObject)orders.get(i)));
        }
        return orderList;
    }
    public String getCheckoutDate(String timezoneId){
        if(CheckedOutDateTime == null){
            return null;
        }
        // Patterns are tried in order and the first non-null result wins. With T replaced by a
        // space, 2016-05-27T11:57:58.817 parses with the last pattern, which ignores the trailing
        // .817.
        String[] formatPatterns = {"yyyy-MM-dd HH:mm:ss.SSS Z","yyyy-MM-dd HH:mm:ss Z","yyyy-MM-dd HH:mm:ss"};
        for(int i = 0;i<formatPatterns.length;i++){
            String date = getDateFromPattern(CheckedOutDateTime, formatPatterns[i], timezoneId);
            if(date != null) return date;

        }
        return null;

    }

    /**
     * When timezoneId does not contain the default zone's id, a parsed date is reformatted in the
     * default zone, e.g. 2016-05-27T11:57:58.817 read in UTC with a New York default gives
     * 2016-05-27 07:57 AM in an English locale. Otherwise the stored string comes back unchanged,
     * T included, even if parsing failed, so getCheckoutDate stops at the first pattern.
     */
    private String getDateFromPattern(String orderDate, String pattern, String timezoneId){
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone(timezoneId));
        Date date = null;
        try {
            date = dateFormat.parse(orderDate.replace("T"," "));
        } catch (ParseException e) {
            Log.w("Order", e.getMessage());
        }
        if(!timezoneId.contains(TimeZone.getDefault().getID())){
            // unparsable with this pattern: let the caller try the next one
            if (date == null) return null;
            DateFormat userFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.getDefault());
            userFormat.setTimeZone(TimeZone.getDefault());
            orderDate = userFormat.format(date);
        }
        return orderDate;
    }

    public static Order getMock() {
        return new Order();
    }


}
