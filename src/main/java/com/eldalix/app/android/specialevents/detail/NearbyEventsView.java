/*
 * Lists the other warehouses attached to a Roadshow, one row per OtherWarehouses entry, each
 * showing the warehouse name and a date-range caption. init creates the adapter and binds it to
 * this vertical layout through UniversalConverterFactory. loadNearbyEvents replaces the adapter's
 * items, and the adapter builds and fills a NearbyEventItemView for each row. Unlike the main
 * events list, these rows have no click listener.
 */
package com.eldalix.app.android.specialevents.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldalix.app.android.specialevents.model.OtherWarehouses;
import com.eldalix.app.android.utils.DateUtils;
import com.raizlabs.universaladapter.ListBasedAdapter;
import com.raizlabs.universaladapter.ViewHolder;
import com.raizlabs.universaladapter.converter.UniversalConverterFactory;

import java.util.Date;
import java.util.List;

public class NearbyEventsView extends LinearLayout
{
    private NearbyEventAdapter mNearbyEventAdapter;
    public NearbyEventsView(Context context)
    {
        super(context);
        init();
    }

    public NearbyEventsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public NearbyEventsView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        setOrientation(VERTICAL);

        mNearbyEventAdapter = new NearbyEventAdapter();
        UniversalConverterFactory.create(mNearbyEventAdapter, this);
    }

    public void loadNearbyEvents(List<OtherWarehouses> otherWarehouses) {
        mNearbyEventAdapter.loadItemList(otherWarehouses);
    }

    /**
     * Rows are plain NearbyEventItemView instances held in a generic ViewHolder, so binding casts
     * itemView back to that type.
     */
    static class NearbyEventAdapter extends ListBasedAdapter<OtherWarehouses, ViewHolder> {

        @Override
        protected ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            return new ViewHolder(new NearbyEventItemView(parent.getContext()));
        }

        @Override
        protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OtherWarehouses otherWarehouses, int position)
        {
            // Name and both dates come from the entry at position, and the dates go through the
            // same DateUtils caption the main events list uses, so both lists format ranges alike.
            String warehouseName = get(position).getName();
            Date startDate = get(position).getStartDate();
            Date endDate = get(position).getEndDate();
            ((NearbyEventItemView)holder.itemView).setContents(warehouseName, DateUtils.eventDateRangeCaption(startDate, endDate));
        }
    }
}
