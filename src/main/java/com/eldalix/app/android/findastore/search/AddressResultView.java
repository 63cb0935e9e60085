/*
 * Renders one address row. It inflates view_address_result into itself, then on loadAddress asks
 * AddressFormatter for a title and subtitle pair. The pair comes back synchronously through the
 * callback field. The image is shown only for addresses that have both coordinates.
 */
package com.eldalix.app.android.findastore.search;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldalix.app.android.ca.R;
import com.raizlabs.android.coreutils.view.ViewUtils;

public class AddressResultView extends LinearLayout {

    TextView mTitle;
    TextView mSubtitle;

    private ImageView mImage;

    private AddressFormatter.TwoPartAddressCallback mTwoPartAddressListener = new AddressFormatter.TwoPartAddressCallback() {

        @Override
        public void onAddressFormatted(String title, String subtitle) {
            // An empty title is replaced by the subtitle, and the subtitle line is then gone. For
            // example, (null, "Ontario") shows "Ontario" alone.
            if (TextUtils.isEmpty(title)) {
                title = subtitle;
                subtitle = null;
            }

            mTitle.setText(title);
            mSubtitle.setText(subtitle);
            ViewUtils.setVisibleOrGone(mSubtitle, !TextUtils.isEmpty(subtitle));
        }
    };

    public AddressResultView(Context context) {
        super(context);
        init();
    }

    public AddressResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddressResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_address_result, this);
        mTitle = (TextView) findViewById(R.id.view_addressResult_title);
        mSubtitle = (TextView) findViewById(R.id.view_addressResult_subtitle);
        mImage = (ImageView) findViewById(R.id.view_addressResult_image);
    }

    // region ItemView
    public void loadAddress(Address address) {
        AddressFormatter.formatTwoPartAddress(address, mTwoPartAddressListener);
        // The "no results" placeholder addresses built by WarehouseSearch carry no coordinates, so
        // they show without the image.
        ViewUtils.setVisibleOrGone(mImage, (address.hasLatitude() && address.hasLongitude()));
    }
    // endregion
}
