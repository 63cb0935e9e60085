package com.selneza.android.photo.ui.gifts.model;

/**
 * One canvas of the project in the review list.
 */
public class ProjectPreviewItemData {

    private final String id;
    private final String label;

    public ProjectPreviewItemData(String id, String label) {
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
