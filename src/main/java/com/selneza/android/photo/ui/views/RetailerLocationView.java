/*
 * A frame that shows a selected retailer location: its name, two address lines, phone number and a
 * small map image, plus a button labelled change or add. Passing a location shows and fills these
 * views and starts the map load; passing null hides them. The button's click handler is supplied
 * from outside through setListener.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.media_libraries.ImageLoader;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.model.RetailerLocation;
import com.selneza.utility.PniClassUtil;

public class RetailerLocationView extends FrameLayout{
	private static final String TAG = RetailerLocationView.class.getSimpleName();
	Context mContext;
	RetailerLocation location;
	ViewGroup locationLayout;
	PniSkinTextView mLocationNameTv;
	PniSkinTextView mAddress1Tv;
	PniSkinTextView mAddress2Tv;
	DialablePhoneNumberView mPhoneNumberTv;
	PniSkinTextView mChangeButton;
    ImageView pniMapImage;

	public RetailerLocationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RetailerLocationView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		inflate();
		findViews();		
	}

	private void inflate() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent and then adding the result wraps the layout inside this
		// frame.
		addView(inflater.inflate(R.layout.store_location_layout_1, null));
	}
	
	private void findViews() {
        pniMapImage = (ImageView) findViewById(R.id.pniMapImage);
		mLocationNameTv = (PniSkinTextView) findViewById(R.id.pniStoreLocationLayoutName);
		mAddress1Tv = (PniSkinTextView) findViewById(R.id.pniStoreLocationLayoutAddress1);
		mAddress2Tv = (PniSkinTextView) findViewById(R.id.pniStoreLocationLayoutAddress2);
		mPhoneNumberTv = (DialablePhoneNumberView) findViewById(R.id.pniStoreLocationLayoutPhoneTv);
		mChangeButton = (PniSkinTextView) findViewById(R.id.pniChangeButton);
        locationLayout = (RelativeLayout)findViewById(R.id.pniRetailerLocationLayout);
        PniClassUtil.checkNotNull(pniMapImage);
        PniClassUtil.checkNotNull(mChangeButton);
        PniClassUtil.checkNotNull(locationLayout);
    }

	
	/**
	 * A null argument hides the details and labels the button add, but keeps the stored location,
	 * so getLocation still returns the previous one.
	 */
	public void setRetailerLocation(RetailerLocation loc) {
		boolean locationSelected = ((loc != null) ? true : false);
		setViewsVisibility(locationSelected);
		setChangeButtonText(locationSelected);
		if (locationSelected) {
			setLocation(loc);
			populateUI();
            loadMap();
		}
	}

	private void setChangeButtonText(boolean locationSelected) {
		mChangeButton.setText(locationSelected ? R.string.pni_change : R.string.pni_add);
	}

	private void setLocation(RetailerLocation loc) {
		this.location = loc;
	}

    private void loadMap() {
        // Requests a map 200 wide at the small zoom level from resources; fit() waits for the
        // image view to be measured, and centerCrop fills it.
        ImageLoader.getPicasso().load(location.getMapUrl(200, getResources().getInteger(R.integer.pni_map_zoom_small)))
                .fit().centerCrop().into(pniMapImage);
    }

	/**
	 * GONE collapses the hidden views so the empty view takes no space.
	 */
	private void setViewsVisibility(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
        locationLayout.setVisibility(visibility);
		mLocationNameTv.setVisibility(visibility);
		mAddress1Tv.setVisibility(visibility);
		mAddress2Tv.setVisibility(visibility);
		mPhoneNumberTv.setVisibility(visibility);
	}
	
	public void setListener(OnClickListener listener) {
		mChangeButton.setOnClickListener(listener);
	}

    private void populateUI() {
        mLocationNameTv.setText(location.Name);
        mAddress1Tv.setText(location.Address1);
        // City, state or province, then postal code on a new line, e.g. City "Springfield",
        // StateProvince "IL", PostalCode "62701" gives "Springfield, IL" and "62701" on the next
        // line.
        String addressLine2 = String.format("%s, %s\n%s", location.City, location.StateProvince, location.PostalCode);
        mAddress2Tv.setText(addressLine2);
        // The retailer config decides whether the phone shows; when it does not, this hides the
        // phone view again after setViewsVisibility made it visible.
        if (PniApp.getInstance().getRetailerConfig().showPhoneNumber()) {
            mPhoneNumberTv.setDialablePhonenumber(location.Phone);
        } else {
            mPhoneNumberTv.setVisibility(GONE);
        }
    }

	public RetailerLocation getLocation() {
		return this.location;
	}
}
