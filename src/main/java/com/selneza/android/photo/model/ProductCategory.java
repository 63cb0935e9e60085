/*
 * Node of a product category tree, linked to its parent and children by id, with a thumbnail URL
 * and display label.
 */
package com.selneza.android.photo.model;

import java.util.List;

public class ProductCategory {
    public final String id;
    public final String parentCategoryId;
    public final String thumbUrl;
    public final String label;
    public final List<String> childCategoryIds;

    public ProductCategory(String id, String parentCategoryId, String thumbUrl, String label, List<String> childCategoryIds) {
        this.id = id;
        this.parentCategoryId = parentCategoryId;
        this.thumbUrl = thumbUrl;
        this.label = label;
        this.childCategoryIds = childCategoryIds;
    }

    /**
     * A null child list and an empty one both count as a leaf.
     */
    public boolean isLeaf() {
        return childCategoryIds == null || childCategoryIds.size() == 0;
    }
}
