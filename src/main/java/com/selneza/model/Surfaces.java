/*
 * Describes a printable surface by its name, its resolution and its size with bleed, given both in
 * inches and in pixels. The values come either from JSON or from fixed mock values. Only
 * Resolution has a getter; the other fields are package-private.
 */
package com.selneza.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class Surfaces implements Serializable {

    final String Name;
    final int Resolution;
    final int WidthInInchesWithBleed;
    final int HeightInInchesWithBleed;
    final int WidthInPixelsWithBleed;
    final int HeightInPixelsWithBleed;

    /**
     * The mock values are 8 by 10 inches at resolution 100, and 1000 by 1000 pixels.
     */
    private Surfaces() {
        Name = "Mock Surface";
        Resolution = 100;
        WidthInInchesWithBleed = 8;
        HeightInInchesWithBleed = 10;
        WidthInPixelsWithBleed = 1000;
        HeightInPixelsWithBleed = 1000;

    }

    @Override
    public String toString() {
        return "Surfaces{" +
                "Name='" + Name + '\'' +
                ", Resolution=" + Resolution +
                ", WidthInPixelsWithBleed=" + WidthInPixelsWithBleed +
                ", HeightInPixelsWithBleed=" + HeightInPixelsWithBleed +
                ", WidthInInchesWithBleed=" + WidthInInchesWithBleed +
                ", HeightInInchesWithBleed=" + HeightInInchesWithBleed +
                '}';
    }

    /**
     * Every key is required and read as an int; a missing key makes get return null, so the call
     * on it throws.
     */
    public Surfaces(JsonObject jsonObject) {
        this.Name = jsonObject.get("Name").getAsString();
        this.Resolution = jsonObject.get("Resolution").getAsInt();
        this.WidthInPixelsWithBleed = jsonObject.get("WidthInPixelsWithBleed").getAsInt();
        this.HeightInPixelsWithBleed = jsonObject.get("HeightInPixelsWithBleed").getAsInt();
        this.WidthInInchesWithBleed = jsonObject.get("WidthInInchesWithBleed").getAsInt();
        this.HeightInInchesWithBleed = jsonObject.get("HeightInInchesWithBleed").getAsInt();
    }

    public int getResolution() {
        return Resolution;
    }

    public static Surfaces getMock() {
        return new Surfaces();
    }
}
