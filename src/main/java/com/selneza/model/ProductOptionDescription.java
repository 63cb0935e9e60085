/*
 * Describes one configurable option of a product: its key, display name, type and the allowed
 * values, with a mutable currently selected value. JSON parsing selects the first value by
 * default, and callers can change the selection by key, by value or directly. Boolean-typed
 * descriptions map true and false back to the value keys to send.
 */
package com.selneza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selneza.enums.ProductOptionTypes;
import com.selneza.utility.Log;
import com.selneza.utility.PniClassUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductOptionDescription implements Serializable {
    private static final String TAG = ProductOptionDescription.class.getSimpleName();


    /**
     * "Name" and "OptionType" are required, while a missing "Key" becomes the empty string and
     * missing "Values" an empty list. The selection defaults to the first value.
     */
    public ProductOptionDescription(JsonObject obj) {

        PniClassUtil.checkNotNull(obj);
        Log.v(TAG, "ctor: " + obj.toString());
        if (obj.has("Key")) {
            Key = obj.get("Key").getAsString();
        }else {
            Key = "";
        }
        Name = obj.get("Name").getAsString();
        OptionType = obj.get("OptionType").getAsString();
        if (obj.has("Values")) {
            this.Values = ProductOption.fromJsonArray(obj.get("Values").getAsJsonArray());
        } else {
            this.Values = Collections.emptyList();
        }
        setDefaultSelectedOption();
    }

    public ProductOptionDescription(String key, String name, String type) {
        PniClassUtil.checkNotNull(key);
        PniClassUtil.checkNotNull(name);
        PniClassUtil.checkNotNull(type);
        this.Key = key;
        this.Name = name;
        this.OptionType = type;
        // The empty list cannot be added to, and no default selection is set, so getSelectedOption
        // returns null until a setter runs.
        this.Values = Collections.emptyList();
    }


    // The value count checks have no effect; every option type is accepted
    public boolean isValid() {
        // Enum valueOf throws IllegalArgumentException for a type name with no matching constant,
        // and fromJsonArray passes that exception on.
        ProductOptionTypes type = ProductOptionTypes.valueOf(OptionType);
        switch (type) {
            case Boolean:
                if (Values.size() != 2) {
                }
                break;
            case Select:
                if (Values.size() <= 1) {
                }
                break;
        }
        return true;
    }

    private void setDefaultSelectedOption() {
        if (Values.size() > 0) {
            selectedOption = Values.get(0);
        }
    }

    /**
     * Backs getMock: a Boolean option whose two values have keys and values "true" and "false".
     * Unlike the JSON constructor, it leaves the selection null.
     */
    private ProductOptionDescription() {
        Key = "Key";
        Name = "Name";
        OptionType = "Boolean";
        Values = new ArrayList<>();
        Values.add(new ProductOption("true", "true"));
        Values.add(new ProductOption("false", "false"));
    }

    /**
     * Keeps only descriptions that pass isValid, in array order.
     */
    public static List<ProductOptionDescription> fromJsonArray(JsonArray array) {
        List<ProductOptionDescription> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            ProductOptionDescription pod = new ProductOptionDescription(array.get(i).getAsJsonObject());
            if (pod.isValid()) {
                list.add(pod);
            }
        }
        return list;
    }

    /**
     * Matches on key, name and type ignoring case; values and the current selection play no part.
     */
    public Boolean equalsForFiltering(ProductOptionDescription pod) {

        return this.Key.toLowerCase().equals(pod.Key.toLowerCase()) &&
               this.Name.toLowerCase().equals(pod.Name.toLowerCase()) &&
               this.OptionType.toLowerCase().equals(pod.OptionType.toLowerCase());

    }

    @Override
    public String toString() {
        return "ProductOptionDescription{" +
               "Key='" + Key + '\'' +
               ", Name='" + Name + '\'' +
               ", OptionType='" + OptionType + '\'' +
               ", Values=" + Values +
               '}';
    }

    public static ProductOptionDescription getMock() {
        return new ProductOptionDescription();
    }


    /**
     * Returns the key of the first value whose Value is "true" ignoring case; for the mock this is
     * "true". With no such value it falls back to "True".
     */
    public String getTrueValue() {
        if (!OptionType.equals(ProductOptionTypes.Boolean.name())) throw new IllegalStateException("Only Works for boolean types, current: " + OptionType);

        for (ProductOption option : Values) {
            if (option.Value.equalsIgnoreCase("true")) return option.Key;
        }
        return "True";
    }

    /**
     * Mirror of getTrueValue for "false", falling back to "False".
     */
    public String getFalseValue() {
        if (!OptionType.equals(ProductOptionTypes.Boolean.name())) throw new IllegalStateException("Only Works for boolean types, current: " + OptionType);

        for (ProductOption option : Values) {
            if (option.Value.equalsIgnoreCase("false")) return option.Key;
        }
        return "False";
    }

    private ProductOption selectedOption;

    public final String Key;
    public final String Name;
    public final String OptionType;
    public final List<ProductOption> Values;

    /**
     * Picks the first value whose key matches ignoring case; with no match, the previous selection
     * stays.
     */
    public void setSelectedOptionByKey(String value) {
        for (ProductOption option : Values) {
            if (option.Key.equalsIgnoreCase(value)) {
                selectedOption = option;
                break;
            }
        }
    }

    public void setSelectedOptionByValue(String value) {
        for (ProductOption option : Values) {
            if (option.Value.equalsIgnoreCase(value)) {
                selectedOption = option;
                break;
            }
        }
    }

    /**
     * Accepts any option, including one not in Values or null.
     */
    public void setSelectedOption(ProductOption option) {
        selectedOption = option;
    }

    public ProductOption getSelectedOption() {
        return selectedOption;
    }
}
