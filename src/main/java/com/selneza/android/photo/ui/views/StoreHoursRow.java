/*
 * Displays one line of store hours: a day label, or a range of days that share the same times,
 * next to its hour range. setHours reads the times only from the first StoreHours entry, relying
 * on the caller to group days with equal times.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selneza.android.photo.R;
import com.selneza.model.StoreHours;
import com.selneza.utility.PniClassUtil;

import java.util.List;

public class StoreHoursRow extends FrameLayout {
	TextView mDayTv;
	TextView mHourTv;
    Context context;
	public StoreHoursRow(Context context) {
		super(context);
        this.context = context;
		inflate();
	}

	public StoreHoursRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        this.context = context;
		inflate();
	}

	public StoreHoursRow(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
		inflate();
	}

	private void inflate() {
		inflate(getContext(), R.layout.store_hours_row, this);

		mDayTv = (TextView) findViewById(R.id.pniDayOfWeek);
		mHourTv = (TextView) findViewById(R.id.pniHourRange);

		PniClassUtil.checkNotNull(mDayTv);
		PniClassUtil.checkNotNull(mHourTv);
	}

    /**
     * Looks up a string resource named pni_ plus the lowercased day in the app's package;
     * getIdentifier returns 0 when none exists, and the raw day text is returned instead.
     */
    public String getLocalizedDay(String day) {
        String name = "pni_" + day.toLowerCase();
        String packName = context.getPackageName();

        int resId = getResources().getIdentifier(name, "string", packName);
        if( resId > 0 )
            return getResources().getString(resId);
        return day;
    }

	public void setHours(List<StoreHours> stores){
		String dayName = getLocalizedDay(stores.get(0).DayOfWeek);
        String hoursText = stores.get(0).OpeningTime;

		// reformat hours output
		if (!stores.get(0).OpeningTime
				.equalsIgnoreCase(stores.get(0).ClosingTime)) {
			hoursText += "-" + stores.get(0).ClosingTime;
		}

        String daysText = dayName;

		// reformat day output
		if (stores.size() == 2) {
            daysText += "," + getLocalizedDay(stores.get(1).DayOfWeek);
		} else if (stores.size() > 2) {
            daysText += "-" + getLocalizedDay(stores.get(stores.size() - 1).DayOfWeek);
		}

		mDayTv.setText(daysText);
		mHourTv.setText(hoursText);
	}
}
