package com.selneza.android.photo.ui.selectQuantityScreen;

import com.selneza.android.photo.api.PniProxy;
import com.selneza.model.Product;
import com.selneza.model.ProductFulfillmentDetails;
import com.selneza.model.ProductOption;
import com.selneza.model.ProductOptionDescription;
import com.selneza.utility.Log;
import com.selneza.utility.PniClassUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility for checking product availability for one or more products based on if a list of product
 * option descriptions passed in are supported at retail.
 */
public class ProductOptionAvailabilityUtil {

    private static final String TAG = ProductOptionAvailabilityUtil.class.getSimpleName();
    /**
     * The availability check compares against the literal "ALL", not this constant, so the two
     * must stay equal.
     */
    public static final String ALL_OPTIONS_KEY = "ALL";
    public static final String SURFACE_OPTION_KEY = "Surface";

    /**
     * Iterates through the list of products passed in and returns a list of those products
     * that are not available. These products have product options within them that are not
     * supported, based on what product options were passed in.
     *
     * @param selectedOptionKey the key for the currently selected options to compare against
     * @param pickedProductsList the list of products to check for availability
     * @param selectedOptions a list of product options to compare against (selected options AND
     *                        associated supported choices).
     * @return A list of products that are not supported at retail, based on the product options
     * picked.
     */
    public static List<Product> getUnavailableProductsList(String selectedOptionKey,
                                                           List<Product> pickedProductsList,
                                                    List<ProductOptionDescription> selectedOptions) {
        // Keeps the input order; a product listed twice is reported twice if unavailable.
        List<Product> unavailableProductsList = new ArrayList<>();
        for (Product p : pickedProductsList) {
            if (!checkIfProductIsAvailable(selectedOptionKey, p, selectedOptions)) {
                unavailableProductsList.add(p);
            }
        }
        return unavailableProductsList;
    }

    /**
     * Checks if the given product can be supported, based on the list of supported product
     * descriptions.
     *
     * @param selectedOptionKey the key for the currently selected options to compare against
     * @param product The product to check for availability
     * @param quantity The quantity of the product
     * @param selectedOptions supported product descriptions used for comparison.
     * @return true if this products is supported, based on the list of product descriptions
     * passed in, or if the quantity is 0. false otherwise.
     */
    public static boolean isProductAvailable(String selectedOptionKey, Product product, int quantity, List<ProductOptionDescription> selectedOptions) {
        boolean available = checkIfProductIsAvailable(selectedOptionKey, product, selectedOptions);
        // The availability lookup still runs for a quantity of 0, but any such product counts as
        // available.
        return available || quantity == 0;
    }

    /**
     * Checks if any product within the given productQuantityMap is unavailable, based on a list of
     * supported product descriptions.
     *
     * @param selectedOptionKey the key for the currently selected options to compare against
     * @param productQuantityMap Map sorted by product type, containing lists of actual products used for the check.
     * @param selectedOptions supported product descriptions used for comparison.
     * @return true if a product within the map not supported, based on product options. False otherwise.
     */
    public static boolean checkIfProductsUnavailable(String selectedOptionKey, Map<String, HashMap<Product, Integer>> productQuantityMap,  List<ProductOptionDescription> selectedOptions) {

        // Stops at the first unavailable product; an empty map gives false. Inner maps and their
        // quantities must be non-null, since each quantity is unboxed to int.
        for (String key : productQuantityMap.keySet()) {
            HashMap<Product, Integer> productQuantity = productQuantityMap.get(key);

            for (Product p : productQuantity.keySet()) {
                if (!isProductAvailable(selectedOptionKey, p, productQuantity.get(p), selectedOptions)) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Matches descriptions passed up to the product passed to see if this product is supported for a
     * given product choice, using the product details from the proxy to compare the product options
     * passed against each individual product choice chosen at the retailer.
     */
    private static boolean checkIfProductIsAvailable(String selectedOptionKey, Product product, List<ProductOptionDescription> selectedOptions) {

        PniClassUtil.checkNotNull(product, "Product is null");

        // Our Atom products should always be available
        if (product.isAtomProduct()) {
            return true;
        }

        // Missing details count as unavailable, so products whose details are not loaded yet are
        // reported as unavailable.
        ProductFulfillmentDetails productFulfillmentDetails = PniProxy.getLocalized().getProductDetails(product);

        if (productFulfillmentDetails != null) {
            // Check our selected product options against the supported product descriptions found
            // within this retailer.

            final List<ProductOptionDescription> supportedProductDescriptions = productFulfillmentDetails.Options;

            for (ProductOptionDescription od : selectedOptions) {

                // "ALL" checks every selected option; any other key checks only options with that
                // Key. selectedOptionKey must be non-null. An empty selectedOptions list leaves
                // the product available.
                if ("ALL".equals(selectedOptionKey) || selectedOptionKey.equals(od.Key)) {
                    boolean isSupported = compareSupportedWithCurrSelectedOption(supportedProductDescriptions, od);
                    // If any product option chosen is not supported, then mark this product as being not supported
                    // at retail
                    if (!isSupported) return false;
                }
            }
        } else {
            Log.e(TAG, "Product details are null. Have product details been retrieved from the API?");
            return false;
        }

        return true;
    }

    /**
     * Checks if the provided product description is supported, based on the key for the product description given.
     * If supported, then enumerate through the product option choices for the given product description and match
     * them up against the 'supported product descriptions' found for the given product. If there's at least one
     * product option choice not supported, then the current product option chosen is not supported at retail.
     *
     * @param supportedProductDescriptions list of supported product descriptions typically found for a product
     * @param selectedDescription product description to compare
     * @return true if there's a match with a product option choice for the given product description, false if not.
     * Also returns true if there's no product option supported for the given product description. This allows
     * comparison to be made for possible other options valid for the product.
     */
    private static boolean compareSupportedWithCurrSelectedOption(
            List<ProductOptionDescription> supportedProductDescriptions, ProductOptionDescription selectedDescription) {

        // A selected option whose Key appears in no supported description is treated as supported.
        for (ProductOptionDescription pdd : supportedProductDescriptions) {
            // If the provided product descriptions key matches with a 'supported' product description,
            // check for consistency: make sure the current product description found labeled that product
            // description's chosen option doesn't fall outside the supported collection of product options.
            if (pdd.Key.equals(selectedDescription.Key)) {
                ProductOption selectedProductOption = selectedDescription.getSelectedOption();
                // A description with no chosen option places no restriction.
                if (selectedProductOption != null) {
                    // No supported values listed, so skip this description
                    if (pdd.Values.size() <= 0) {
                        continue;
                    }
                    boolean found = false;
                    for (ProductOption value : pdd.Values) {
                        // Keys match case-insensitively. For example, a chosen "glossy" matches a
                        // supported "Glossy".
                        if (selectedProductOption.Key.equalsIgnoreCase(value.Key)) {
                            found = true;
                        }
                    }
                    if (!found) {
                        // Every supported description with this key and a non-empty value list
                        // must contain the choice. With Surface values [Matte] and a chosen
                        // Glossy, the product is unsupported.
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
