/*
 * Month and year picker for card expiry that keeps the selection from falling before the current
 * month. After inflation both wheels get their ranges and the held selection. The value listeners
 * adjust the other wheel when a choice would land in the past, and the mSelected fields mirror the
 * wheels for the getters.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.selneza.android.photo.R;

import java.util.Calendar;

public class DatePickerDialogLayout extends RelativeLayout {
	private static final String TAG = DatePickerDialogLayout.class.getSimpleName();
	
	NumberPicker monthPicker;
	NumberPicker yearPicker;
	
	/**
	 * -1 means not yet chosen; init replaces it with the current month or year.
	 */
	int mSelectedMonth = -1;
	int mSelectedYear = -1;
	
	public DatePickerDialogLayout(Context context) {
		super(context);
	}

	public DatePickerDialogLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		monthPicker = (NumberPicker)findViewById(R.id.monthPicker);
		yearPicker = (NumberPicker)findViewById(R.id.yearPicker);
		
		init();
	}
	
	protected void init() {
		Calendar calendar = Calendar.getInstance();
		final int currentYear = calendar.get(Calendar.YEAR);
		final int currentMonth = calendar.get(Calendar.MONTH);
		
		// Years run from the current year to 30 years ahead, without wrapping.
		final int maxYear = currentYear + 30;
		
		final String[] MONTHS = {"01", "02", "03", "04", "05", "06",
								  "07", "08", "09" ,"10", "11", "12"};
		
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		// Values stay 1 to 12 while the labels show two digits.
		monthPicker.setDisplayedValues(MONTHS);
		monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		yearPicker.setMinValue(currentYear);
		yearPicker.setMaxValue(maxYear);
		yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		yearPicker.setWrapSelectorWheel(false);
		
		if (mSelectedMonth == -1) {
			mSelectedMonth = currentMonth + 1;
		}
		
		if (mSelectedYear < currentYear || mSelectedYear > maxYear) {
			mSelectedYear = currentYear;
		}
		
		monthPicker.setValue(mSelectedMonth);
		yearPicker.setValue(mSelectedYear);
		
		monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// In June (MONTH gives 5), choosing month 3 while the current year is selected
				// moves the year on by one, so the pick becomes March of next year.
				if (newVal < currentMonth + 1 && mSelectedYear == currentYear) {
					mSelectedYear++;
					yearPicker.setValue(mSelectedYear);
				}
				
				mSelectedMonth = newVal;
			}
		});
		
		yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Going back to the current year raises an earlier month to the current one.
				if (newVal == currentYear && mSelectedMonth < currentMonth + 1) {
					mSelectedMonth = currentMonth + 1;
					monthPicker.setValue(mSelectedMonth);
				}
				
				mSelectedYear = newVal;
			}
		});
	}
	
	public int getSelectedMonth() {
		return mSelectedMonth;
	}
	
	public int getSelectedYear() {
		return mSelectedYear;
	}
	
	/**
	 * Reruns init to move the wheels, so it may only be called after inflation has set the
	 * pickers.
	 */
	public void setSelectedMonth(int month) {
		mSelectedMonth = month;
		init();
	}
	
	public void setSelectedYear(int year) {
		mSelectedYear = year;
		init();
	}
}
