/*
 * Process-wide holder of the twelve map filters, created once when the static instance is built.
 * The filter screen shows a subset chosen by country. applyFilters then copies checkbox states
 * back, finding each row by its key tag. getActiveFilters and the needs-updating flag expose the
 * result. The subset and the master list hold the same filter objects, so a flag changed through
 * either one shows in both.
 */
package com.eldalix.app.android.findastore.map.filter;

import android.view.View;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.locale.LocaleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapFilterManager {

	/**
	 * Field initializers run before this body, so mMapFilters already exists when the list is
	 * filled.
	 */
	public MapFilterManager() {
		initializeFilterList();
	}

	private static final MapFilterManager INSTANCE = new MapFilterManager();

	private ArrayList<MapFilter> mMapFilters = new ArrayList<>();
	private boolean mMapNeedsUpdating = false;

	public static MapFilterManager getInstance() {
		return INSTANCE;
	}

	public void applyFilters(View contextView) {
		//TODO: Figure out how not to cast this at runtime
		boolean mapNeedsUpdating = false;
		// Each stored flag is compared with its row's checkbox before it is overwritten, and one
		// difference is enough to mark the map for updating. For example, gas stored off with its
		// box checked gives true. Filters with no tagged row in the view, such as those left out
		// of the country subset, keep their current flag.
		for (MapFilter filter : mMapFilters) {
			MapFilterItemView v = (MapFilterItemView) contextView.findViewWithTag(filter.getKey());
			if (v != null) {
				if (filter.isActive() != v.mCheckBox.isChecked()) {
					mapNeedsUpdating = true;
				}
				filter.setActive(v.mCheckBox.isChecked());
			}
		}

		// This replaces any earlier value, so a pending true is cleared when nothing changed this
		// time.
		setMapNeedsUpdating(mapNeedsUpdating);
	}

	/**
	 * Returns a new list on each call, in the order the filters were added; it is empty when none
	 * are active.
	 */
	public List<MapFilter> getActiveFilters() {
		List<MapFilter> out = new ArrayList<>();
		for (MapFilter filter : mMapFilters) {
			if (filter.isActive()) {
				out.add(filter);
			}
		}
		return out;
	}

	/**
	 * Flags an update even if every filter was already off.
	 */
	public void resetFilters() {
		for (MapFilter filter : mMapFilters) {
			filter.setActive(false);
		}

		setMapNeedsUpdating(true);
	}

	public boolean anyFiltersActive() {
		return getActiveFilters().size() > 0;
	}

	/**
	 * Oil change is kept only for Canada and car wash only for the US; every other filter is kept
	 * for all countries. Hidden filters are also switched off. For example, with country "US", an
	 * oil-change filter that was active is set inactive and left out.
	 */
	public ArrayList<MapFilter> getFilterSubsetForCountry() {
		String country = LocaleManager.get().getUserLocale()
									  .getCountry();

		ArrayList<MapFilter> out = new ArrayList<>();

		for (MapFilter filter : mMapFilters) {
			if (filter.getKey()
					  .equals(FILTER_KEYS.OIL_CHANGE)) {
				if (country.equals(Locale.CANADA.getCountry())) {
					out.add(filter);
				}
				else {
					filter.setActive(false);
				}
			}
			else if (filter.getKey()
						   .equals(FILTER_KEYS.CAR_WASH)) {
				if (country.equals(Locale.US.getCountry())) {
					out.add(filter);
				}
				else {
					filter.setActive(false);
				}
			}
			else {
				out.add(filter);
			}
		}
		return out;
	}

	public boolean getMapNeedsUpdating() {
		return mMapNeedsUpdating;
	}
	public void setMapNeedsUpdating(boolean updating) {
		mMapNeedsUpdating = updating;
	}

	private void initializeFilterList() {
		mMapFilters.add(new MapFilter(FILTER_KEYS.GAS, R.string.MapFilter_Filters_Gas, false, MapFilter.FILTER_TYPE.SERVICE));
		mMapFilters.add(new MapFilter(FILTER_KEYS.DIESEL, R.string.MapFilter_Filters_Diesel, false, MapFilter.FILTER_TYPE.SERVICE));
		mMapFilters.add(new MapFilter(FILTER_KEYS.AUTO, R.string.MapFilter_Filters_Tires, false, MapFilter.FILTER_TYPE.SERVICE));
		mMapFilters.add(new MapFilter(FILTER_KEYS.FOOD_COURT, R.string.MapFilter_Filters_FoodCourt, false, MapFilter.FILTER_TYPE.SERVICE));
		mMapFilters.add(new MapFilter(FILTER_KEYS.PHOTO_CENTER, R.string.MapFilter_Filters_PhotoCenter, false, MapFilter.FILTER_TYPE.SERVICE));
		mMapFilters.add(new MapFilter(FILTER_KEYS.OPTICAL, R.string.MapFilter_Filters_Optical, false, MapFilter.FILTER_TYPE.SERVICE));
		mMapFilters.add(new MapFilter(FILTER_KEYS.PHARMACY, R.string.MapFilter_Filters_Pharmacy, false, MapFilter.FILTER_TYPE.SERVICE));
		mMapFilters.add(new MapFilter(FILTER_KEYS.BUSINESS_CENTER, R.string.MapFilter_Filters_BusinessCenter, false, MapFilter.FILTER_TYPE.REGION));
		mMapFilters.add(new MapFilter(FILTER_KEYS.HEARING_AIDS, R.string.MapFilter_Filters_HearingAids, false, MapFilter.FILTER_TYPE.SERVICE));
		mMapFilters.add(new MapFilter(FILTER_KEYS.CAR_WASH, R.string.MapFilter_Filters_CarWash, false, MapFilter.FILTER_TYPE.SERVICE));
		mMapFilters.add(new MapFilter(FILTER_KEYS.PROPANE, R.string.MapFilter_Filters_Propane, false, MapFilter.FILTER_TYPE.SERVICE));
		mMapFilters.add(new MapFilter(FILTER_KEYS.OIL_CHANGE, R.string.MapFilter_Filters_OilChange, false, MapFilter.FILTER_TYPE.SERVICE));
	}

	/**
	 * These keys double as the row tags that applyFilters looks up, so each must be unique.
	 */
	static class FILTER_KEYS {
		public static final String GAS = "gas";
		public static final String DIESEL = "diesel";
		public static final String AUTO = "auto";
		public static final String FOOD_COURT = "food";
		public static final String PHOTO_CENTER = "photo";
		public static final String OPTICAL = "optical";
		public static final String PHARMACY = "pharmacy";
		public static final String BUSINESS_CENTER = "BD";
		public static final String HEARING_AIDS = "hearing";
		public static final String CAR_WASH = "carwash";
		public static final String PROPANE = "propane";
		public static final String OIL_CHANGE = "oil";

		private FILTER_KEYS() {
		}
	}
}
