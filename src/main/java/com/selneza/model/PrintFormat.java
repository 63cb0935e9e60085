/*
 * Wraps the list of print surfaces of a format. The list is filled either from the "Surfaces"
 * array of a JSON object or, for getMock, with one mock surface.
 */
package com.selneza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrintFormat implements Serializable {

    public final List<Surfaces> surfaces;

    /**
     * Only getMock uses this constructor. Its list is a plain ArrayList, unlike the unmodifiable
     * list that the JSON constructor stores.
     */
    private PrintFormat(){

        surfaces = new ArrayList<>();
        surfaces.add(Surfaces.getMock());
    }


    @Override
    public String toString() {
        return "PrintFormat{" +
                "surfaces=" + surfaces +
                '}';
    }

    /**
     * The "Surfaces" key is required, each element must be an object, and array order is kept.
     */
    public PrintFormat(JsonObject printFormatObject){
        JsonArray surfaceArray = printFormatObject.get("Surfaces").getAsJsonArray();
        List<Surfaces>    surfaceList =new ArrayList<>(  );
        for (int i =0;i<surfaceArray.size();i++){
            Surfaces surfaces = new Surfaces( surfaceArray.get( i ).getAsJsonObject());
            surfaceList.add(surfaces );
        }
        surfaces = Collections.unmodifiableList(surfaceList);
    }

    public static PrintFormat getMock() {
        return new PrintFormat();


    }


}
