/*
 * Shows a one-screen request to turn on a group of notifications and saves the user's answer. In
 * onCreate the prompt type is read from the host activity's intent, defaulting to offers.
 * onViewCreated then fills the image, title, description and accept-button label for that type and
 * wires both buttons. Either button writes the matching preference flags to true or false and then
 * finishes the activity, so the answer is stored before the screen closes.
 */
package com.eldalix.app.android.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldalix.app.android.CostcoViewHolder;
import com.eldalix.app.android.base.BaseFragment;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.utils.GeneralPreferences;

public class PrettyPleaseFragment extends BaseFragment<PrettyPleaseFragment.ViewHolder> {

    /**
     * Key shared with PrettyPleaseActivity's intent factories. Its value is an int from
     * PrettyPleaseType.getValue(), not the enum itself.
     */
    public static final String EXTRA_PRETTY_PLEASE_TYPE = "EXTRA_PRETTY_PLEASE_TYPE";

    public static PrettyPleaseFragment newInstance() {
        return new PrettyPleaseFragment();
    }

    /**
     * Set in onCreate and read in onViewCreated, which the fragment lifecycle runs afterwards.
     */
    private PrettyPleaseType prettyPleaseType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to OFFERS's value 0. An int that matches no constant makes
        // fromInt return null.
        prettyPleaseType = PrettyPleaseType.fromInt(getActivity().getIntent().getIntExtra(EXTRA_PRETTY_PLEASE_TYPE, PrettyPleaseType.OFFERS.getValue()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both cases use the same layout and view holder. Only the header image, texts, accept
        // label and button actions differ.
        switch (prettyPleaseType) {

            case OFFERS: {

                // Initialize the viewholder
                getViewHolder().headerImageView.setImageDrawable(getResources().getDrawable(R.drawable.illustration_offers_scissors));
                getViewHolder().titleTextView.setText(getResources().getString(R.string.PrettyPlease_Header_Offers));
                getViewHolder().descriptionTextView.setText(getResources().getString(R.string.PrettyPlease_Description_Offers));
                getViewHolder().turnOnButton.setText(getResources().getString(R.string.PrettyPlease_Button_LetMeKnow));

                getViewHolder().turnOnButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Turn on settings
                        GeneralPreferences.getInstance().setReceiveOfferBookStartNotifications(true);
                        // Offers use two flags, for start and end notifications. Accepting sets
                        // both together, so neither is left off.
                        GeneralPreferences.getInstance().setReceiveOfferBookEndNotifications(true);

                        // Close the activity
                        getActivity().finish();
                    }
                });

                getViewHolder().noThanksButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Turn off settings
                        GeneralPreferences.getInstance().setReceiveOfferBookStartNotifications(false);
                        // Declining writes false explicitly rather than leaving the flags
                        // untouched, so an earlier opt-in is cleared too.
                        GeneralPreferences.getInstance().setReceiveOfferBookEndNotifications(false);

                        // Close the activity
                        getActivity().finish();
                    }
                });

                break;
            }

            case HOME_WAREHOUSE: {

                // Initialize the viewholder
                getViewHolder().headerImageView.setImageDrawable(getResources().getDrawable(R.drawable.illustration_costco_building));
                getViewHolder().titleTextView.setText(getResources().getString(R.string.PrettyPlease_Header_HomeWarehouse));
                getViewHolder().descriptionTextView.setText(getResources().getString(R.string.PrettyPlease_Description_HomeWarehouse));
                getViewHolder().turnOnButton.setText(getResources().getString(R.string.PrettyPlease_Button_RemindMe));

                getViewHolder().turnOnButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Turn on settings
                        GeneralPreferences.getInstance().setReceiveHomeWarehouseNotifications(true);

                        // Close the activity
                        getActivity().finish();
                    }
                });

                getViewHolder().noThanksButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Turn off settings
                        GeneralPreferences.getInstance().setReceiveHomeWarehouseNotifications(false);

                        // Close the activity
                        getActivity().finish();
                    }
                });

                break;
            }

            default:
                break;
        }
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    /**
     * Each constant carries a fixed int that travels as the intent extra. Reordering constants
     * does not change what an extra means, but changing the numbers would.
     */
    public enum PrettyPleaseType {
        OFFERS(0),
        HOME_WAREHOUSE(1);

        private final int value;

        PrettyPleaseType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear scan over the constants. For example, 1 returns HOME_WAREHOUSE, while 5 matches
         * nothing and reaches the null return.
         */
        public static PrettyPleaseType fromInt(int value) {
            for (PrettyPleaseType type : values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Holds the views of fragment_pretty_please. createHolder looks each one up by id in the
     * inflated view, so the fields stay null until it has run.
     */
    static class ViewHolder implements CostcoViewHolder {
        @Override
        public int getLayoutResId() {
            return R.layout.fragment_pretty_please;
        }

        @Override
        public void createHolder(View view) {
            headerImageView = (ImageView) view.findViewById(R.id.fragment_pretty_please_headerImage);
            titleTextView = (TextView) view.findViewById(R.id.fragment_pretty_please_title);
            descriptionTextView = (TextView) view.findViewById(R.id.fragment_pretty_please_description);
            turnOnButton = (Button) view.findViewById(R.id.fragment_pretty_please_turnOnButton);
            noThanksButton = (Button) view.findViewById(R.id.fragment_pretty_please_noThanksButton);
        }

        ImageView headerImageView;
        TextView titleTextView;
        TextView descriptionTextView;
        Button turnOnButton;
        Button noThanksButton;
    }
}
