package com.selneza.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Product that carries order-quantity rules (minimum, maximum, increment, package sizes or a fixed
 * list of quantities) and its options.
 */
public class AtomProduct extends Product {
    private String projectId;
    private int minQuantity = 0;
    private int maxQuantity;
    private int startingPackageSize;
    private float productStartPrice;
    private int packageSize;
    private int quantityIncrementSize = 0;
    private ArrayList<Integer> quantityList;
    private List<ProductOption> productOptionList;
    private String filter = "";
    private String categoryId;

    /**
     * Starts with the five-argument constructor, then overwrites the quantity fields with the
     * builder's values. Any setter not called leaves 0 or null. On this path filter stays "".
     */
    AtomProduct(Builder builder) {
        this(builder.Name, builder.Type, builder.categoryId, builder.projectId, builder.StartPrice);
        minQuantity = builder.getMinQuantity();
        quantityIncrementSize = builder.getIncremental();
        // The builder's list is stored as the same object, so later changes to it show here.
        quantityList = builder.getCustomQuantityList();
        this.maxQuantity = builder.getMaxQuantity();
        this.startingPackageSize = builder.getStartingPackageSize();
        this.packageSize = builder.getPackageSize();
        isAtomProduct = true;
        productOptionList = builder.productOptions;
    }

    public AtomProduct(String name, String type, String categoryId, String projectId, float productStartPrice) {
        super(name, type, categoryId);
        this.projectId = projectId;
        this.productStartPrice = productStartPrice;
        this.categoryId = categoryId;
        this.isAtomProduct = true;
    }

    /**
     * On this path maxQuantity, packageSize and startingPackageSize stay 0, and productOptionList
     * stays null.
     */
    public AtomProduct(String name, String type, String filter, String categoryId, String projectId, float productStartPrice,
                       int minQuantity, int increment, ArrayList<Integer> customQuantityList) {
        super(name, type, categoryId);
        this.projectId = projectId;
        this.isAtomProduct = true;
        this.filter = filter;
        this.productStartPrice = productStartPrice;
        this.minQuantity = minQuantity;
        this.quantityIncrementSize = increment;
        this.quantityList = customQuantityList;
    }

    public String getProjectId() {
        return projectId;
    }

    public int getQuantityIncrementSize() {
        return this.quantityIncrementSize;
    }

    public float getStartingPrice() {
        return productStartPrice;
    }

    public int getPackageSize() {
        return packageSize;
    }

    public int getStartingPackageSize() {
        return startingPackageSize;
    }

    /**
     * Returns the stored list itself, not a copy. It is null when no custom list was given.
     */
    public ArrayList<Integer> getQuantityList() {
        return quantityList;
    }

    public int getMaxQuantity() {
        return maxQuantity;
    }

    public int getMinQuantity() {
        return minQuantity;
    }

    public String getFilter() {
        return filter;
    }

    public List<ProductOption> getProductOptions() {
        return productOptionList;
    }

    /**
     * Setters return the builder so calls can be chained. Unset ints default to 0 and unset
     * references to null, and build() passes them on unchanged.
     */
    public static class Builder {
        String projectId;
        String Name;
        String Type;
        String categoryId;
        private int minQuantity;
        private int maxQuantity;
        private int startingPackageSize;
        private int packageSize;
        private int incremental;
        private ArrayList<Integer> customQuantityList;
        float StartPrice;
        /**
         * Never assigned or read in this builder.
         */
        private AtomProduct product;
        List<ProductOption> productOptions;

        public ArrayList<Integer> getCustomQuantityList() {
            return customQuantityList;
        }

        public int getMinQuantity() {
            return minQuantity;
        }

        public int getMaxQuantity() {
            return maxQuantity;
        }

        public int getStartingPackageSize() {
            return startingPackageSize;
        }

        public int getPackageSize() {
            return packageSize;
        }

        public int getIncremental() {
            return incremental;
        }

        public Builder setCustomQuantityList(ArrayList<Integer> customQuantityList) {
            this.customQuantityList = customQuantityList;
            return this;
        }

        public Builder setMinQuantity(int min) {
            this.minQuantity = min;
            return this;
        }

        public Builder setMaxQuantity(int max) {
            this.maxQuantity = max;
            return this;
        }

        public Builder setStartingPackageSize(int startQuantity) {
            this.startingPackageSize = startQuantity;
            return this;
        }

        public Builder setPackageSize(int packQty) {
            this.packageSize = packQty;
            return this;
        }

        public Builder setIncrement(int increment) {
            this.incremental = increment;
            return this;
        }

        public Builder name(String name) {
            this.Name = name;
            return this;
        }

        public Builder type(String type) {
            this.Type = type;
            return this;
        }

        public Builder categoryId(String categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder projectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder StartPrice(float startingPrice) {
            this.StartPrice = startingPrice;
            return this;
        }

        public Builder productOptions(List<ProductOption> productOptions) {
            this.productOptions = productOptions;
            return this;
        }


        public AtomProduct build() {
            return new AtomProduct(this);
        }


    }
}
