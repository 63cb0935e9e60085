/*
 * Shows one Roadshow in full: an optional image loaded over the network, the title, a subtitle
 * combining warehouse name and date range, the description and a list of nearby warehouse events.
 * The Roadshow arrives as a JSON string in the fragment arguments, written by newInstance and
 * decoded by getRoadshow on each call. onViewCreated fills the views looked up by the inner
 * ViewHolder, starts the image request and sets the visibility of the image flipper and the
 * nearby-events cell. It then reports the viewed event's name to analytics.
 */
package com.eldalix.app.android.specialevents.detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eldalix.app.android.CostcoViewHolder;
import com.eldalix.app.android.analytics.AnalyticsManager;
import com.eldalix.app.android.base.BaseFragment;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.specialevents.model.Roadshow;
import com.eldalix.app.android.utils.DateUtils;
import com.eldalix.app.android.utils.StringUtils;
import com.eldalix.app.android.webservices.VolleyManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.raizlabs.android.coreutils.logging.Logger;

import java.util.HashMap;

public class SpecialEventDetailFragment extends BaseFragment<SpecialEventDetailFragment.ViewHolder>
{
    /**
     * Argument key, separate from the activity's extra key, and newInstance writes and getRoadshow
     * reads under it.
     */
    private static String EXTRA_ROADSHOW_STRING = "EventFragment:SerializedRoadshow";
    /**
     * Indices into the image ViewFlipper, where child 0 shows the image and child 1 the progress
     * indicator, and they must match the layout's child order.
     */
    static int VIEW_FLIPPER_CHILD_IMAGE = 0;
    private static int VIEW_FLIPPER_CHILD_PROGRESS = 1;

    public static SpecialEventDetailFragment newInstance(String roadshowString) {
        SpecialEventDetailFragment fragment = new SpecialEventDetailFragment();

        Bundle args = new Bundle();
        args.putString(EXTRA_ROADSHOW_STRING, roadshowString);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Parses the stored JSON with Gson on each call, and on a JsonParseException it logs the error
     * and returns null.
     */
    private Roadshow getRoadshow()
    {
        String serializedRoadshow = getArguments().getString(EXTRA_ROADSHOW_STRING);

        Roadshow roadshow = null;
        try
        {
            Gson gson = new Gson();
            roadshow = gson.fromJson(serializedRoadshow, Roadshow.class);
        } catch (JsonParseException ex)
        {
            Logger.e(SpecialEventDetailFragment.class.getSimpleName(), ex.toString());
        }

        return roadshow;
    }

    @Override
    protected ViewHolder createViewHolder()
    {
        return new ViewHolder();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        final Roadshow roadshow = getRoadshow();

        // There are three image states: no URL hides the flipper with GONE so it keeps no space, a
        // URL shows the progress child until the request ends, and a failed request makes the
        // flipper INVISIBLE so its space stays.
        if(!StringUtils.isNullOrEmpty(roadshow.getImage()))
        {

            //Set height for this particular screen
            SpecialEventDetailImageSize imageSize = new SpecialEventDetailImageSize(getActivity());
            // The height comes from SpecialEventDetailImageSize for the current activity and is
            // set before the request, so the image view already has its final height when the
            // bitmap arrives.
            getViewHolder().mImageView.getLayoutParams().height = imageSize.getHeight();

            getViewHolder().mViewFlipper.setDisplayedChild(VIEW_FLIPPER_CHILD_PROGRESS);
            getViewHolder().mViewFlipper.setVisibility(View.VISIBLE);

            // The listeners run after the request finishes. On success the bitmap is set, alt text
            // is added as "Image. " followed by the text when it is present, and the flipper
            // switches back to the image child.
            VolleyManager.getSharedInstance().callImage(roadshow.getImage(),
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            getViewHolder().mImageView.setImageBitmap(response);
                            if(!StringUtils.isNullOrEmpty(roadshow.getImageAltText())) {
                                getViewHolder().mImageView.setContentDescription("Image. " + roadshow.getImageAltText());
                            }
                            getViewHolder().mViewFlipper.setDisplayedChild(VIEW_FLIPPER_CHILD_IMAGE);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            //Don't show the image
                            getViewHolder().mViewFlipper.setVisibility(View.INVISIBLE);
                        }
                    });

        } else {
            //No image URL, don't show the view
            getViewHolder().mViewFlipper.setVisibility(View.GONE);
        }

        String warehouse = roadshow.getHelperWarehouseName();

        getViewHolder().mTitle.setText(roadshow.getTitle());
        // The format resource takes two arguments, the warehouse name and the DateUtils date-range
        // caption for the event's start and end.
        String subtitle = getResources().getString(R.string.SpecialEvents_Detail_Subtitle, warehouse,
                DateUtils.eventDateRangeCaption(roadshow.getStartDate(), roadshow.getEndDate()));
        getViewHolder().mSubtitle.setText(subtitle);
        getViewHolder().mDescription.setText(roadshow.getDescription());

        //Nearby Warehouses Events
        if(roadshow.getOtherWarehouses() != null && roadshow.getOtherWarehouses().size() > 0) {
            // The nearby cell is shown only for a non-null, non-empty list, and a null or empty
            // list hides it with GONE.
            getViewHolder().mNearbyEventsCell.setVisibility(View.VISIBLE);
            getViewHolder().mNearbyEventsCell.loadEventInfo(getRoadshow());
        } else {
            getViewHolder().mNearbyEventsCell.setVisibility(View.GONE);
        }

        // Sends a custom analytics action carrying the event title under the "eventname" parameter
        // every time the view is created.
        HashMap<String, Object> eventName = AnalyticsManager.getInstance().param("eventname", roadshow.getTitle());
        AnalyticsManager.getInstance().trackCustomAction("warehouseevent", eventName);
    }

    /**
     * Supplies the layout resource and looks up each view once in createHolder, and onViewCreated
     * then reaches them through getViewHolder().
     */
    static class ViewHolder implements CostcoViewHolder
    {

        ViewFlipper mViewFlipper;
        ImageView mImageView;
        TextView mTitle;
        TextView mSubtitle;
        TextView mDescription;
        NearbyEventsCell mNearbyEventsCell;

        @Override
        public int getLayoutResId()
        {
            return R.layout.fragment_event_detail;
        }

        @Override
        public void createHolder(View view)
        {
            mViewFlipper = (ViewFlipper) view.findViewById(R.id.fragment_eventDetails_imageViewFlipper);
            mImageView = (ImageView) view.findViewById(R.id.fragment_eventDetail_image);
            mTitle = (TextView) view.findViewById(R.id.fragment_eventDetails_title);
            mSubtitle = (TextView) view.findViewById(R.id.fragment_eventDetails_subtitle);
            mDescription = (TextView) view.findViewById(R.id.fragment_eventDetails_description) ;
            mNearbyEventsCell = (NearbyEventsCell) view.findViewById(R.id.fragment_nearbyEventsCell) ;
        }
    }
}
