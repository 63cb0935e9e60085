/*
 * Looks up a retailer's store locations near a coordinate and saves them in the retail manager
 * state. Both constructors share init() for the common fields; only the seven-argument form sets
 * radius, so the six-argument form leaves it at 0.0. execute() sends latitude, longitude, radius
 * and a fixed take of 100 as encoded query parameters on the retailer's LOCATIONS link. It issues
 * a GET without session details and parses a JSON array of locations. The list is saved to the
 * state before a RetailerLocationsEvent carrying the same list is posted.
 */
package com.selneza.api.commands;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.PniRetailManagerState;
import com.selneza.enums.LinkEnum;
import com.selneza.events.RetailerLocationsEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.Retailer;
import com.selneza.model.RetailerLocation;
import com.selneza.utility.PniClassUtil;
import com.selneza.utility.PniStringUtility;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetRetailerLocationsCommand extends HttpGetCommand implements ICommand {
    PniRetailManagerState retailManagerState;
    Retailer retailer;
    Bus bus;
    double longitude;
    double latitude;
    /**
     * Holds 0.0 when the constructor without a radius is used, and that value is still sent in the
     * query.
     */
    double radius;

    /**
     * Shared by both constructors so the common fields are assigned and checked the same way; the
     * fields are set before the checks run.
     */
    private void init(PniRetailManagerState retailManagerState, Bus bus, Retailer retailer, double longitude, double latitude) {
        this.retailManagerState = retailManagerState;
        this.retailer = retailer;
        this.bus = bus;
        this.longitude = longitude;
        this.latitude = latitude;
        PniClassUtil.checkNotNull(retailManagerState);
        PniClassUtil.checkNotNull(bus);
        PniClassUtil.checkNotNull(retailer);
        PniClassUtil.checkNotNull(longitude);
        PniClassUtil.checkNotNull(latitude);
    }

    public GetRetailerLocationsCommand(HttpClientInterface httpClient, PniRetailManagerState retailManagerState, Bus bus, Retailer retailer, double longitude, double latitude) {
        super(httpClient);

        init(retailManagerState, bus, retailer, longitude, latitude);
    }

    public GetRetailerLocationsCommand(HttpClientInterface httpClient, PniRetailManagerState retailManagerState, Bus bus, Retailer retailer, double longitude, double latitude, double radius) {
        super(httpClient);

        init(retailManagerState, bus, retailer, longitude, latitude);

        this.radius = radius;
        PniClassUtil.checkNotNull(radius);
    }

    @Override
    public void execute() throws PniApiException, IOException {
        List<BasicNameValuePair> qpairs = new LinkedList<>();
        // String.valueOf on a double gives its decimal form: for example, a latitude of 51.5 is
        // sent as "51.5" and an unset radius as "0.0".
        qpairs.add(new BasicNameValuePair("latitude", String.valueOf(latitude)));
        qpairs.add(new BasicNameValuePair("longitude", String.valueOf(longitude)));
        qpairs.add(new BasicNameValuePair("radius", String.valueOf(radius)));
        qpairs.add(new BasicNameValuePair("take", String.valueOf(100)));

        String url = retailer.getLinks().getLink(LinkEnum.LOCATIONS) + "?" + PniStringUtility.urlEncodeList(qpairs, PniStringUtility.EncodingType.UTF_8);

        String jsonResult = this.httpClient.sendGETRequest(url, null);
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(jsonResult);
        JsonArray result = element.getAsJsonArray();
        List<RetailerLocation> retailerLocations = RetailerLocation.fromJsonArray(result);
        // The state is updated first, so a subscriber that reads it when the event arrives sees
        // the new locations.
        retailManagerState.setRetailerLocations(retailerLocations);
        bus.post(new RetailerLocationsEvent(retailerLocations));
    }

    @Override
    public void redo() throws PniApiException, IOException {
        execute();
    }
}
