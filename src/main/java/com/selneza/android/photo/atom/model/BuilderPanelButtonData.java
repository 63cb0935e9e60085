package com.selneza.android.photo.atom.model;

/**
 * A builder panel button made from a product option value: its id is the option value key, its label the name.
 */
public class BuilderPanelButtonData {

    private final String id;
    private final String label;

    public BuilderPanelButtonData(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
