/*
 * Builds a settings screen that shows the user's home warehouse, region choice, notification
 * preferences and web links, and hands navigation off to the hosting activity. The nested
 * ViewHolder finds the views in the layout. onViewCreated fills them and attaches the click,
 * checkbox and spinner listeners, and onResume refreshes the warehouse section each time the
 * screen comes back. Click handlers reach the activity through the SettingsListener stored in
 * onActivityCreated and cleared in onDestroy. Region changes go to LocaleManager and checkbox
 * changes go straight to GeneralPreferences, while RegionAdapter and RegionHolder draw the country
 * codes in the region spinner.
 */
package com.eldalix.app.android.settings;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldalix.app.android.Constants;
import com.eldalix.app.android.CostcoViewHolder;
import com.eldalix.app.android.MainActivity;
import com.eldalix.app.android.analytics.AnalyticsManager;
import com.eldalix.app.android.base.BaseFragment;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.config.AppFeatureControl;
import com.eldalix.app.android.config.CompletedAppOptionsProvider;
import com.eldalix.app.android.config.ConfigManager;
import com.eldalix.app.android.customerservice.CompanyReferenceManager;
import com.eldalix.app.android.findastore.LocationUtils;
import com.eldalix.app.android.locale.LocaleManager;
import com.eldalix.app.android.utils.GeneralPreferences;
import com.eldalix.app.android.utils.StringUtils;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.WarehouseManager;
import com.raizlabs.android.coreutils.view.ViewUtils;
import com.raizlabs.universaladapter.ListBasedAdapter;
import com.raizlabs.universaladapter.converter.UniversalConverterFactory;

import java.util.Arrays;
import java.util.Locale;

public class SettingsMainFragment extends BaseFragment<SettingsMainFragment.ViewHolder> {

    /**
     * Host activity as a callback, set in onActivityCreated only when the activity implements
     * SettingsListener and nulled in onDestroy; handlers that check it do nothing while it is
     * null.
     */
    SettingsListener activityListener;
    RegionAdapter regionAdapter;
    /**
     * Spinner position to ignore on the spinner's next selection report; -1 means no report is
     * pending, so every selection is handled.
     */
    int initialRegionIndex = -1;

    /**
     * Callbacks the hosting activity implements so the fragment can pass navigation on instead of
     * performing it itself.
     */
    public interface SettingsListener {
        void launchChangeWarehouse();
        void launchWarehouseDetail(Warehouse warehouse);
        void launchBrowserForUrl(String url);
    }

    /**
     * Unlike the other handlers, this one casts getActivity() itself instead of going through the
     * activityListener field.
     */
    private final View.OnClickListener changeWarehouseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((SettingsListener) getActivity()).launchChangeWarehouse();
        }
    };


    private final View.OnClickListener aeroplanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Looks up the navigation URL under this key; navigateFeature decides whether anything
            // opens.
            navigateFeature("aeroplan", "aeroplan");
        }
    };

    private final View.OnClickListener emailOptInClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same path as the row above, with its own key and analytics tag.
            navigateFeature("emailOptIn", "email opt in");
        }
    };

    private final View.OnClickListener goToMyWarehouseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Needs both a home warehouse and an attached listener; otherwise the tap is ignored.
            if (WarehouseManager.getSharedInstance().getHomeWarehouse() != null && activityListener != null) {
                activityListener.launchWarehouseDetail(WarehouseManager.getSharedInstance().getHomeWarehouse());
            }
        }
    };

    private final View.OnClickListener goToLinkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Defaults used when the tapped view's id matches none of the cases below.
            String url = getString(R.string.CostcoDefaultUrl);
            String omnitureTag = "eldalix.com";
            // One listener serves three rows, so the view id picks the URL and analytics tag; for
            // example, a tap on the privacy row takes the privacy URL from the company reference
            // and the tag "privacy policy".
            switch (v.getId()) {
                case R.id.fragment_settings_termsConditionsButton:
                    url = CompanyReferenceManager.getInstance().getCompanyReference().getEcomUrls().getTermsAndConditions().getUrl();
                    omnitureTag = "terms and conditions";
                    break;
                case R.id.fragment_settings_privacyButton:
                    url = CompanyReferenceManager.getInstance().getCompanyReference().getEcomUrls().getPrivacy().getUrl();
                    omnitureTag = "privacy policy";
                    break;
                case R.id.fragment_settings_myAccountButton:
                    url = CompanyReferenceManager.getInstance().getCompanyReference().getEcomUrls().getMyAccount().getUrl();
                    omnitureTag = "my account";
                    break;
            }
            // Tracking and the browser launch both depend on the listener, so a tap with no
            // listener is neither tracked nor opened.
            if (activityListener != null) {
                AnalyticsManager.getInstance().trackPageLoad(omnitureTag);
                activityListener.launchBrowserForUrl(url);
            }
        }
    };

    private final View.OnClickListener debugClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CompletedAppOptionsProvider.getProvider().attach(getActivity(), R.id.container);
        }
    };

    public static SettingsMainFragment newInstance() {
        return new SettingsMainFragment();
    }

    @Override
    protected SettingsMainFragment.ViewHolder createViewHolder() {
        return new SettingsMainFragment.ViewHolder();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sign-up rows depend only on the locale, so they are set here and set again after each
        // region change.
        showOrHideSignUpContainer();
        getViewHolder().aeroplan.setOnClickListener(aeroplanClickListener);
        getViewHolder().emailOptIn.setOnClickListener(emailOptInClickListener);
        getViewHolder().changeWarehouseButton.setOnClickListener(changeWarehouseClickListener);
        getViewHolder().myWarehouseButton.setOnClickListener(goToMyWarehouseListener);
        getViewHolder().termsView.setOnClickListener(goToLinkListener);
        getViewHolder().privacyView.setOnClickListener(goToLinkListener);
        getViewHolder().accountView.setOnClickListener(goToLinkListener);
        // Tapping anywhere on the region row opens the spinner's dropdown.
        getViewHolder().regionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewHolder().regionSpinner.performClick();
            }
        });
        regionAdapter = new RegionAdapter();
        // Items are country codes, "US" then "CA", so position 0 is the United States and position
        // 1 is Canada.
        regionAdapter.loadItemList(Arrays.asList(Locale.US.getCountry(), Locale.CANADA.getCountry()));
        UniversalConverterFactory.create(regionAdapter, getViewHolder().regionSpinner);
        // Maps the user's locale country to a spinner position; a country not in the list, such as
        // "FR", gives -1 and falls back to 0, the US entry.
        int currentCountryIndex = regionAdapter.indexOf(LocaleManager.get().getUserLocale().getCountry());
        if (currentCountryIndex == -1) {
            currentCountryIndex = 0;
        }
        getViewHolder().regionSpinner.setSelection(currentCountryIndex);
        // The spinner reports the initial selection after layout; the listener skips that report
        // so the initial selection above does not itself trigger a locale change.
        initialRegionIndex = currentCountryIndex;
        getViewHolder().regionSpinner.setOnItemSelectedListener(regionSelectedListener);
        // Both version rows show a localized label, one space, then the app version name or the OS
        // release string.
        getViewHolder().appVersionTextView.setText(getActivity().getResources().getString(R.string.Settings_AppVersion) + " " + Constants.VersionName(getActivity()));
        getViewHolder().oSVersionTextView.setText(getActivity().getResources().getString(R.string.Settings_OSVersion) + " " + Build.VERSION.RELEASE);
        // Checkboxes take their stored state before their listeners are attached, so these
        // setChecked calls do not write the preferences back.
        getViewHolder().offerBookStartCheckbox.setChecked(GeneralPreferences.getInstance().receiveOfferBookStartNotifications());
        getViewHolder().offerBookEndCheckbox.setChecked(GeneralPreferences.getInstance().receiveOfferBookEndNotifications());
        getViewHolder().homeWarehouseCheckbox.setChecked(GeneralPreferences.getInstance().receiveHomeWarehouseNotifications());

        // Each toggle writes the new state straight to GeneralPreferences; nothing is batched or
        // confirmed.
        getViewHolder().offerBookStartCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GeneralPreferences.getInstance().setReceiveOfferBookStartNotifications(isChecked);
            }
        });
        getViewHolder().offerBookEndCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GeneralPreferences.getInstance().setReceiveOfferBookEndNotifications(isChecked);
            }
        });
        getViewHolder().homeWarehouseCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GeneralPreferences.getInstance().setReceiveHomeWarehouseNotifications(isChecked);
            }
        });

        // The debug section is always hidden here.
        ViewUtils.setVisibleOrGone(getViewHolder().debugModule, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is kept only when the activity implements SettingsListener; otherwise it
        // stays null and the link and warehouse-detail taps do nothing.
        if( getActivity() != null && getActivity() instanceof SettingsListener ) {
            activityListener = (SettingsListener)getActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a home warehouse or location setting changed on another screen
        // shows when the user returns.
        showOrHideWarehouseSection();
        enableOrDisableHomeWarehouseCheckbox();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activityListener = null;
    }

    private void enableOrDisableHomeWarehouseCheckbox() {
        getViewHolder().homeWarehouseCheckbox.setEnabled(shouldEnableHomeWarehouseCheckbox());
    }

    /**
     * Enabled only when a home warehouse is set and location services are on; if either is
     * missing, the checkbox is disabled and its checked state stays as it is.
     */
    private boolean shouldEnableHomeWarehouseCheckbox() {
        return WarehouseManager.getSharedInstance().getHomeWarehouse() != null && LocationUtils.locationServicesAreOn();
    }

    private void showOrHideWarehouseSection() {
        // Shown again when a home warehouse has been set since (e.g. through "change warehouse").
        if( WarehouseManager.getSharedInstance().getHomeWarehouse() != null ) {
            ViewUtils.setVisibleOrGone(getViewHolder().warehouseLayout, true);
            Warehouse warehouse = WarehouseManager.getSharedInstance().getHomeWarehouse();
            // The accessibility description for the warehouse row is formatted with the warehouse
            // name.
            String itemContentDescription = getString(R.string.ada_settings_warehouse_button, warehouse.getName());
            StringBuilder addressBuilder = new StringBuilder(warehouse.getAddressLine1())
                    .append("\n").append(warehouse.getCity() == null ? "" : warehouse.getCity())
                    .append(", ").append(warehouse.getTerritory())
                    .append(" ").append(warehouse.getPostalCode() == null ? "" : warehouse.getPostalCode());
            getViewHolder().warehouseNameView.setText(warehouse.getName());
            getViewHolder().warehouseAddressView.setText(addressBuilder.toString());
            getViewHolder().myWarehouseButton.setContentDescription(itemContentDescription);
        } else {
            ViewUtils.setVisibleOrGone(getViewHolder().warehouseLayout, false);
        }
    }

    final void showOrHideSignUpContainer() {
        // Compares the whole Locale, language included, with Locale.CANADA (en_CA), so a user
        // locale of fr_CA hides the container just as en_US does.
        getViewHolder().signUpContainer.setVisibility(LocaleManager.get().getUserLocale().equals(Locale.CANADA) ? View.VISIBLE : View.GONE);
    }

    /**
     * Every call records the nav click, even when no URL is found.
     */
    final void navigateFeature( String key, String analyticsTag ) {
        AppFeatureControl control = ConfigManager.getInstance().getCurrentAppConfig().getUserAppFeatureControl();
        AnalyticsManager.getInstance().trackNavClick(analyticsTag);
        // With no control or an empty URL for the key, nothing more happens; with a URL, the
        // browse screen starts and the current activity is finished, so going back does not return
        // here.
        if (control != null) {
            String featureUrl = control.getNavigationItemUrl(key);
            if (!StringUtils.isNullOrEmpty(featureUrl)) {
                startActivity(MainActivity.getBrowseIntent(getContext(), featureUrl));
                getActivity().finish();
            }
        }
    }

    private final AdapterView.OnItemSelectedListener regionSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Reads and clears the pending index in one step, so only the first report is
            // compared; with an initial index of 1, a first report at position 1 returns early,
            // while picking 1 again later after choosing 0 is handled normally.
            int initialIndex = initialRegionIndex;
            initialRegionIndex = -1;
            if (position == initialIndex) {
                return;
            }
            String newRegion = regionAdapter.get(position);
            // The locale is written only when the chosen country differs from the current one.
            if( !newRegion.equals(LocaleManager.get().getUserLocale().getCountry()) ) {
                LocaleManager.get().setLocaleCountry(newRegion);
            }
            // Redraws the spinner rows and re-evaluates the Canada-only sign-up container for the
            // new locale.
            regionAdapter.notifyDataSetChanged();
            showOrHideSignUpContainer();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Holds the settings views; every field stays null until createHolder has run on the inflated
     * layout.
     */
    static class ViewHolder implements CostcoViewHolder {

        View accountView;
        View termsView;
        TextView emailOptIn;
        TextView aeroplan;
        View regionView;
        Spinner regionSpinner;
        View signUpContainer;
        View changeWarehouseButton;
        View warehouseLayout;
        View myWarehouseButton;
        TextView warehouseNameView;
        TextView warehouseAddressView;
        View privacyView;
        TextView appVersionTextView;
        TextView oSVersionTextView;
        CheckBox offerBookStartCheckbox;
        CheckBox offerBookEndCheckbox;
        CheckBox homeWarehouseCheckbox;
        View debugModule;

        @Override
        public int getLayoutResId() {
            return R.layout.fragment_settings_main;
        }

        @Override
        public void createHolder(View base) {
            // One shared label is formatted into each of the three link descriptions below.
            String feature = base.getContext().getString(R.string.ada_settings_button);
            warehouseLayout = base.findViewById(R.id.fragment_settings_warehouseLayout);
            myWarehouseButton = base.findViewById(R.id.fragment_settings_myWarehouseLayout);
            changeWarehouseButton = base.findViewById(R.id.fragment_settings_changeWarehouseLayout);
            warehouseNameView = (TextView) base.findViewById(R.id.fragment_settings_warehouseName);
            warehouseAddressView = (TextView) base.findViewById(R.id.fragment_settings_warehouseAddr);
            termsView = base.findViewById(R.id.fragment_settings_termsConditionsButton);
            termsView.setContentDescription(base.getContext().getString(R.string.ada_settings_term_condition, feature));
            privacyView = base.findViewById(R.id.fragment_settings_privacyButton);
            privacyView.setContentDescription(base.getContext().getString(R.string.ada_settings_privacy_policy, feature));
            accountView = base.findViewById(R.id.fragment_settings_myAccountButton);
            accountView.setContentDescription(base.getContext().getString(R.string.ada_settings_myaccount, feature));
            regionView = base.findViewById(R.id.fragment_settings_regionButton);
            regionSpinner = (Spinner) base.findViewById(R.id.fragment_settings_regionSelector);
            signUpContainer = base.findViewById(R.id.fragment_settings_signUpContainer);
            aeroplan = (TextView) base.findViewById(R.id.fragment_settings_earnAeroPlanMiles);
            emailOptIn = (TextView) base.findViewById(R.id.fragment_settings_emailOffers);
            appVersionTextView = (TextView) base.findViewById(R.id.fragment_settings_appVersionTextView);
            oSVersionTextView = (TextView) base.findViewById(R.id.fragment_settings_osVersionTextView);
            offerBookStartCheckbox = (CheckBox) base.findViewById(R.id.fragment_settings_offerBookStartCheckbox);
            offerBookEndCheckbox = (CheckBox) base.findViewById(R.id.fragment_settings_offerBookEndCheckbox);
            homeWarehouseCheckbox = (CheckBox) base.findViewById(R.id.fragment_settings_homeWarehouseCheckbox);
            debugModule = base.findViewById(R.id.fragment_settings_debugModule);
        }

    }

    /**
     * Binds each country code string to a row inflated from list_item_region.
     */
    static class RegionAdapter extends ListBasedAdapter<String, RegionHolder> {

        @Override
        protected void onBindViewHolder(RegionHolder holder, String item, int position) {
            holder.regionText.setText(item);
        }

        @Override
        protected RegionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RegionHolder(inflateView(parent, R.layout.list_item_region));
        }
    }

    static class RegionHolder extends com.raizlabs.universaladapter.ViewHolder{

        TextView regionText;

        /**
         * The row view itself is cast to TextView, so the root of list_item_region must be a
         * TextView.
         */
        public RegionHolder(View itemView) {
            super(itemView);
            regionText = (TextView) itemView;
        }
    }
}
