/*
 * Read access to per-retailer settings stored as Android bool, string, integer and array
 * resources. Each getter reads the resource on every call, except the progress dialog theme, which
 * is fixed when the object is built. Default product options come from "key:value" entries in the
 * product_options array. setDefaultProductOptions applies them to option descriptions only once,
 * guarded by a flag in Pni state. Premium products are parsed from a semicolon-separated string
 * and resolved through Pni.
 */
package com.selneza.android.photo.config;

import com.selneza.android.photo.R;
import android.app.ProgressDialog;
import android.content.Context;

import com.selneza.api.helpers.Pni;
import com.selneza.model.Product;
import com.selneza.model.ProductOption;
import com.selneza.model.ProductOptionDescription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RetailerConfig {

    /**
     * Used for every resource lookup, so it must stay valid for the life of this object.
     */
    private Context context;

    /**
     * Chosen once from enableDarkTheme, so getProgressDialogTheme does not read the resource
     * again.
     */
    private int progressDialogTheme;

    public RetailerConfig(Context context) {
        this.context = context;

        // enableDarkTheme reads through context, so context must be assigned before this call.
        if (enableDarkTheme()) {
            progressDialogTheme = ProgressDialog.THEME_HOLO_DARK;
        } else {
            progressDialogTheme = ProgressDialog.THEME_HOLO_LIGHT;
        }
    }

    public boolean promoCodeEnabled() {
        return context.getResources().getBoolean(R.bool.pni_show_promo_code);
    }

    public boolean editAccountEnabled() {
        return context.getResources().getBoolean(R.bool.pni_enable_edit_account);
    }

    public boolean showStoreHours() {
        return context.getResources().getBoolean(R.bool.pni_show_store_hours);
    }

    public boolean showPhoneNumber() {
        return context.getResources().getBoolean(R.bool.pni_show_phone_number);
    }

    public boolean showProductPricing() {
        return context.getResources().getBoolean(R.bool.pni_show_product_pricing);
    }

    public boolean optIntoNewsletter() {
        return context.getResources().getBoolean(R.bool.pni_opt_into_newsletter);
    }

    public boolean enableGuestAccounts() {
        return context.getResources().getBoolean(R.bool.pni_enable_guest_account);
    }

    public boolean showClubcard() {
        return context.getResources().getBoolean(R.bool.pni_show_clubcard);
    }

    public boolean enableShipToHome() {
        return context.getResources().getBoolean(R.bool.pni_enable_ship_to_home);
    }

    public boolean payInApp() {
        return context.getResources().getBoolean(R.bool.pni_pay_in_app);
    }

    public boolean showTaxes() {
        return context.getResources().getBoolean(R.bool.pni_show_taxes);
    }

    public boolean showHardcodedPromiseTime() {
        return context.getResources().getBoolean(R.bool.pni_show_hardcoded_promise_time);
    }

    public boolean keepSignedInDefault() {
        return context.getResources().getBoolean(R.bool.pni_keep_signed_in_default);
    }

    public boolean enableServiceTimes() {
        return context.getResources().getBoolean(R.bool.pni_enable_service_times);
    }

    public String getDefaultServiceTime() {
        return context.getResources().getString(R.string.pni_default_service_time);
    }

    public String getApiClientKey() {
        return context.getResources().getString(R.string.pni_api_client_key);
    }

    public boolean enableDarkTheme() {
        return context.getResources().getBoolean(R.bool.pni_use_dark_theme);
    }

    public int getProgressDialogTheme() {
        return progressDialogTheme;
    }

    public String getRetailerCode() {
       return context.getResources().getString(R.string.pni_retailer_code);
    }

    public String getCountryCode() {
        return context.getResources().getString(R.string.country_code);
    }

    public boolean getShowProjectApprovalCheckbox() {
        return context.getResources().getBoolean(R.bool.pni_show_project_approval_checkbox);
    }

    public boolean enableQuantityRowScrolling() { return  context.getResources().getBoolean(R.bool.pni_enable_quantity_row_scrolling); }
    
    public boolean isAtomEnabled() { return context.getResources().getBoolean(R.bool.pni_is_atom_enabled); }
    
    public boolean getShowSplashScreen() {
        return context.getResources().getBoolean(R.bool.pni_show_splashscreen);
    }

    public int getSplashScreenDuration() {
        return context.getResources().getInteger(R.integer.pni_splashscreen_duration);
    }


    public boolean showHardcodedRetailerLink() {
        return context.getResources().getBoolean(R.bool.pni_show_hardcoded_retailer_link);
    }
    
    public boolean linkToRetailerWebsite() {
        return context.getResources().getBoolean(R.bool.pni_link_to_retailer_website);
    }

    public boolean payInBrowser() {
        return context.getResources().getBoolean(R.bool.pni_pay_in_browser);
    }

    public boolean hideEnvelopeInCart() {
    	return context.getResources().getBoolean(R.bool.pni_hide_envelope_in_cart);
    }
    
    /**
     * The value is parsed from a string resource, so the text must be a decimal integer or
     * Integer.valueOf throws NumberFormatException.
     */
    public int getProductQuantityMax() {
        return Integer.valueOf(context.getString(R.string.pni_product_quantity_max));
    }

    public boolean showNewsletterOptIn() {
        return context.getResources().getBoolean(R.bool.pni_show_newsletter_opt_in);
    }

    public boolean showAppReviewDialog() {
        return context.getResources().getBoolean(R.bool.pni_show_app_review_dialog);
    }

    public boolean setActionbarToUppercase() {
        return context.getResources().getBoolean(R.bool.pni_actionbar_to_uppercase);
    }

    public boolean showTermsInLogin() {
        return context.getResources().getBoolean(R.bool.pni_show_terms_in_login);
    }

    public String getLoginType() {
        return context.getResources().getString(R.string.pni_login_type);
    }

    public boolean showProductUOM() {
        return context.getResources().getBoolean(R.bool.pni_show_product_uom);
    }
    // returns a product option from the configured defaults
    // if the defaults are not configured or the option key doesn't exist, then null is returned
    public ProductOption getDefaultProductOptionByKey(String optionKey) {

        // The list is rebuilt from resources on each call; the Key comparison is case-sensitive
        // and the first match wins.
        List<ProductOption> productOptions = getDefaultProductOptions();
        for (ProductOption productOption : productOptions) {
            if (productOption.Key.equals(optionKey)) {
                return productOption;
            }
        }

        return null;
    }

    public void setDefaultProductOptions(List<ProductOptionDescription> productOptionDescriptionList) {

        // Once the state flag is set, later calls change nothing, even when given a different
        // description list.
        if (!Pni.get().state.isDefaultProductOptionSet()) {

            for (ProductOptionDescription productOptionDescription : productOptionDescriptionList) {
                // Descriptions without a configured default are left as they are, because
                // setDefaultProductOption ignores a null option.
                setDefaultProductOption(productOptionDescription, getDefaultProductOptionByKey(productOptionDescription.Key));
            }

           Pni.get().state.setIsDefaultProductOptionSet(true);
        }
    }

    private void setDefaultProductOption(ProductOptionDescription productOptionDescription, ProductOption productOption) {
        if (productOption != null) {
            productOptionDescription.setSelectedOptionByValue(productOption.Value);
        }
    }

    private List<ProductOption> getDefaultProductOptions() {

        // Each entry is split on ":" and kept only with exactly two parts: "paper:glossy" is kept,
        // while "paper" or "a:b:c" is dropped.
        String[] optionStrings = context.getResources().getStringArray(R.array.product_options);

        List<ProductOption> optionsList = new ArrayList<ProductOption>();

        for (int o = 0; o < optionStrings.length; o++) {
            String[] s = optionStrings[o].split(":");
            if(s.length == 2){
                optionsList.add(new ProductOption(s[0], s[1]));
            }
        }

        return optionsList;
    }

    public List<String> getSupportedLanguages() {
        String[] languages = context.getResources().getStringArray(R.array.pni_supported_languages);
        // Copied into an ArrayList because Arrays.asList is fixed-size, so callers can add to or
        // remove from the result.
        return new ArrayList<String>(Arrays.asList(languages));
    }

    public List<String> getSpokeLocationIds() {
        String[] spokeLocationIds = context.getResources().getStringArray(R.array.pni_spoke_location_ids);
        return new ArrayList<String>(Arrays.asList(spokeLocationIds));
    }

    public List<Product> getPremiumProducts() {

        // Expects pairs like "a:b;c:d". Each pair with exactly two tokens is passed to
        // Pni.get().getProduct; malformed pairs and lookups returning null are skipped, so the
        // result may be shorter than the configured list.
        String[] premiumProductInfo = context.getResources().getString(R.string.pni_premium_product_names).split(";");

        List<Product> premiumProducts = new ArrayList<Product>();

        for (String product : premiumProductInfo) {
            String[] tokens = product.split(":");
            if (tokens.length == 2) {
                Product premiumProduct = Pni.get().getProduct(tokens[0], tokens[1]);
                if (premiumProduct != null) {
                    premiumProducts.add(premiumProduct);
                }
            }
        }

        return premiumProducts;
    }
    

}
