/*
 * Carries the print surface descriptors of a fulfillment's print format. They are parsed from the
 * required "Surfaces" array or, for getMock, set to a single mock descriptor.
 */
package com.selneza.model;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Contains Print Surface details for Product Fulfillment Details
 */

public class PrintFormatDetails implements Serializable {

    public final List<PrintSurfaceDescriptor> Surfaces;

    public PrintFormatDetails(JsonObject o){
        Surfaces = PrintSurfaceDescriptor.fromJsonArray(o.get("Surfaces").getAsJsonArray());
    }

    /**
     * The mock holds exactly one descriptor, taken from PrintSurfaceDescriptor.getMock.
     */
    private PrintFormatDetails(){
        Surfaces = new ArrayList<PrintSurfaceDescriptor>(  );
        Surfaces.add(PrintSurfaceDescriptor.getMock());
    }

    public static PrintFormatDetails getMock() {
        return new PrintFormatDetails(  );
    }
}
