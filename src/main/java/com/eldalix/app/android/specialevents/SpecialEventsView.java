/*
 * Renders a list of Roadshow events as stacked rows inside this vertical layout and opens the
 * detail screen when a row is tapped. init builds one EventCellAdapter, attaches a click listener
 * and hands the adapter to UniversalConverterFactory to bind it to this view group. loadEvents
 * later replaces the adapter's items, and the adapter creates and binds one SpecialEventItemView
 * per item.
 */
package com.eldalix.app.android.specialevents;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.specialevents.detail.SpecialEventDetailActivity;
import com.eldalix.app.android.specialevents.model.Roadshow;
import com.eldalix.app.android.utils.DateUtils;
import com.raizlabs.universaladapter.ListBasedAdapter;
import com.raizlabs.universaladapter.ViewHolder;
import com.raizlabs.universaladapter.converter.UniversalAdapter;
import com.raizlabs.universaladapter.converter.UniversalConverterFactory;
import com.raizlabs.universaladapter.converter.listeners.ItemClickedListener;

import java.util.List;

public class SpecialEventsView extends LinearLayout
{
    private EventCellAdapter mEventCellAdapter;
    public SpecialEventsView(Context context)
    {
        super(context);
        init();
    }

    public SpecialEventsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public SpecialEventsView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        setOrientation(VERTICAL);

        mEventCellAdapter = new EventCellAdapter();
        // A tap turns the tapped Roadshow into an Intent through
        // SpecialEventDetailActivity.getIntent, which serializes it, and starts that screen from
        // this view's context.
        mEventCellAdapter.setItemClickedListener(new ItemClickedListener<Roadshow, ViewHolder>() {
            @Override
            public void onItemClicked(@NonNull UniversalAdapter<Roadshow, ViewHolder> adapter, @NonNull Roadshow item, @NonNull ViewHolder holder, int position)
            {
                Intent intent = SpecialEventDetailActivity.getIntent(getContext(), item);
                getContext().startActivity(intent);
            }
        });
        // Binds the adapter to this LinearLayout, which then shows the adapter's rows as its own
        // children.
        UniversalConverterFactory.create(mEventCellAdapter, this);
    }

    public void loadEvents(List<Roadshow> events) {
        mEventCellAdapter.loadItemList(events);
    }

    /**
     * Each row is a new SpecialEventItemView in a plain ViewHolder, and binding fills it with the
     * title and the start to end date caption.
     */
    static class EventCellAdapter extends ListBasedAdapter<Roadshow, ViewHolder> {

        @Override
        protected ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            return new ViewHolder(new SpecialEventItemView(parent.getContext()));
        }

        @Override
        protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Roadshow model, int position)
        {
            String title = get(position).getTitle();
            SpecialEventItemView cellView = (SpecialEventItemView)holder.itemView;
            cellView.setContents(title, DateUtils.eventDateRangeCaption(model.getStartDate(), model.getEndDate()));
            // With 3 items getCount() - 1 is 2, so only the row at position 2 has its divider
            // hidden.
            if(getCount() - 1 == position) {
                //if it's the last cell, don't show bottom margin divider
                View divider = cellView.findViewById(R.id.view_eventCell_divider);
                divider.setVisibility(GONE);
            }

        }

    }
}
