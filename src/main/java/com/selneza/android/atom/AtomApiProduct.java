/*
 * Public fields hold a product's options, spreads, color themes, asset URLs and merchandising
 * quantities. It has no behavior and reaches callers through ProductCallback.onSuccess.
 */
package com.selneza.android.atom;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AtomApiProduct {
    public ArrayList<AtomApiProductColorTheme> ColorThemes;
    public ArrayList<AtomProductOption> ProductOptions;
    public ArrayList<String> ProductAssetRelativeUrls;
    public String ProductAssetUrl;
    public String ProductType;
    public ArrayList<AtomApiProductSpread> Spreads;
    public String ProductCode;
    public String LocalizedName;
    public String LocalizedDescription;
    public String LocalizedInformation;
    public String ProductKey;
    public String Size;
    public String DesignCode;
    public LinkedHashMap<String, String> Links;
    /**
     * The primitive boolean and int fields default to false and 0 when never assigned, while
     * reference fields default to null.
     */
    public boolean IsCustomizable;
    public boolean IsSameDayDelivery;
    public int ProductSpecVersion;
    public String Orientation;
    public String ProductTypeCategory;
    public String DesignerCode;
    public String SuiteKey;
    public String TemplateCode;
    public int TemplateVersion;
    public AtomApiProductMerchandisingSpec MerchandisingSpec;
}
