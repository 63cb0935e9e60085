/*
 * Holds the size of a print surface including bleed, in inches as BigDecimal and in pixels,
 * together with its name and resolution. Values come from the six-argument constructor, from one
 * JSON object, or from a JSON array via fromJsonArray. getMock gives a fixed sample.
 */
package com.selneza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PrintSurfaceDescriptor implements Serializable {
	public final int    Resolution;
	public final   int  HeightInPixelsWithBleed;
	public final   int  WidthInPixelsWithBleed;
	public final   String Name;
	public final   BigDecimal HeightInInchesWithBleed;
	public final   BigDecimal WidthInInchesWithBleed;

	public PrintSurfaceDescriptor( String name, BigDecimal widthInInchesWithBleed, BigDecimal heightInInchesWithBleed, int widthInPixelsWithBleed, int heightInPixelsWithBleed, int resolution ) {
		Name = name;
		WidthInInchesWithBleed = widthInInchesWithBleed;
		HeightInInchesWithBleed = heightInInchesWithBleed;
		WidthInPixelsWithBleed = widthInPixelsWithBleed;
		HeightInPixelsWithBleed = heightInPixelsWithBleed;
		Resolution = resolution;
	}

	@Override
	public String toString() {
		return "PrintSurfaceDescriptor{" +
			"Name='" + Name + '\'' +
			", WidthInInchesWithBleed=" + WidthInInchesWithBleed +
			", HeightInInchesWithBleed=" + HeightInInchesWithBleed +
			", WidthInPixelsWithBleed=" + WidthInPixelsWithBleed +
			", HeightInPixelsWithBleed=" + HeightInPixelsWithBleed +
			", Resolution=" + Resolution +
			'}';
	}

	/**
	 * All six keys are required and are read without a has check. The inch values keep their exact
	 * decimal form as BigDecimal, while the pixel counts and the resolution are read as int.
	 */
	public PrintSurfaceDescriptor( JsonObject o ) {
		Name = o.get( "Name" ).getAsString();
		WidthInInchesWithBleed = o.get( "WidthInInchesWithBleed" ).getAsBigDecimal();
		HeightInInchesWithBleed = o.get( "HeightInInchesWithBleed" ).getAsBigDecimal();
		WidthInPixelsWithBleed = o.get( "WidthInPixelsWithBleed" ).getAsInt();
		HeightInPixelsWithBleed = o.get( "HeightInPixelsWithBleed" ).getAsInt();
		Resolution = o.get( "Resolution" ).getAsInt();
	}

    /**
     * Each element must be a JSON object. The result keeps array order and is a mutable ArrayList.
     */
    public static List<PrintSurfaceDescriptor> fromJsonArray( JsonArray surfaceArray ) {
		List<PrintSurfaceDescriptor> list = new ArrayList<PrintSurfaceDescriptor>();
		for ( int i = 0; i < surfaceArray.size(); i++ ) {
			JsonObject printSurfaceDescriptorObject = surfaceArray.get( i ).getAsJsonObject();
			list.add(new PrintSurfaceDescriptor( printSurfaceDescriptorObject));
		}
		return list;
	}

	/**
	 * Sample surface named "Surface": 4 by 4 inches, 1000 by 1000 pixels, resolution 150.
	 */
	public static PrintSurfaceDescriptor getMock() {
		return new PrintSurfaceDescriptor( "Surface", new BigDecimal( 4 ),new BigDecimal( 4 ), 1000, 1000, 150);

	}
}
