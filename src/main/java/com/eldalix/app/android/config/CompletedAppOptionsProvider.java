/*
 * Extends AppOptionsProvider with a tester screen: attach puts OptionsFragment into a container,
 * and the fragment builds a vertical list of check boxes, one per option key. Each box reads and
 * writes the same SharedPreferences that the base class's getters read, so a toggle takes effect
 * on the next getter call.
 */
package com.eldalix.app.android.config;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * The options screen for testers: switches for each {@link AppOptionsProvider} option.
 */
public class CompletedAppOptionsProvider extends AppOptionsProvider {

    /**
     * A singleton separate from AppOptionsProvider's own PROVIDER; both read the same preferences
     * file through the inherited getOptions.
     */
    private static final CompletedAppOptionsProvider PROVIDER = new CompletedAppOptionsProvider();

    public static CompletedAppOptionsProvider getProvider() {
        return PROVIDER;
    }

    /**
     * Shows the options screen in the container, on the activity's back stack.
     */
    public void attach(FragmentActivity activity, int containerId) {
        // addToBackStack lets the Back button remove this screen and restore the container's
        // earlier fragment.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, new OptionsFragment())
                .addToBackStack(OptionsFragment.class.getName())
                .commit();
    }

    public static class OptionsFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout layout = new LinearLayout(inflater.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(0xFFFFFFFF);
            addSwitch(layout, KEY_ALWAYS_SHOW_OFFERS_PRETTY_PLEASE, "Always show the offers notification request");
            addSwitch(layout, KEY_FORCE_MULTIPLE_BOOKS_DISPLAY, "Always show the coupon book covers");
            return layout;
        }

        private void addSwitch(LinearLayout layout, final String key, String label) {
            final SharedPreferences options = PROVIDER.getOptions();
            CheckBox box = new CheckBox(layout.getContext());
            box.setText(label);
            // The default of false matches the base getters, so an option that was never set shows
            // unchecked.
            box.setChecked(options.getBoolean(key, false));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // apply writes to disk in the background, while the in-memory preferences
                    // change at once.
                    options.edit().putBoolean(key, checked).apply();
                }
            });
            layout.addView(box);
        }
    }
}
