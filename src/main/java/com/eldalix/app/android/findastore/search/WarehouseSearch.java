/*
 * Geocodes free-text queries on a dedicated looper thread and reports the matches to a single
 * listener. Each call to query cancels the previous QueryTask, posts a new one and records it as
 * current. A finished task's result reaches the listener only if that task is still current, so
 * late answers to old queries are dropped. Both steps lock the WarehouseSearch instance. When a
 * non-empty query yields no located address, a single placeholder Address carrying a localized
 * message is returned instead.
 */
package com.eldalix.app.android.findastore.search;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.eldalix.app.android.CostcoApplication;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.locale.LocaleManager;
import com.raizlabs.LooperThread;
import com.raizlabs.android.coreutils.collections.ListUtils;
import com.raizlabs.android.coreutils.functions.Predicate;
import com.raizlabs.android.coreutils.logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WarehouseSearch {

    private LooperThread mBackgroundWorker;
    private QueryTask mCurrentQuery;

    private WarehouseSearchListener mListener;

    private Geocoder mGeocoder;

    public WarehouseSearch(Context context) {
        // One worker thread per instance, so queries run one at a time in the order they were
        // posted.
        mBackgroundWorker = new LooperThread(getClass().getSimpleName() + " Worker");
        mBackgroundWorker.start();

        mGeocoder = new Geocoder(context);
    }

    public BaseSearchTask<Address> query(String query) {
        synchronized (this) {
            // Cancelling means an old task that has not started yet skips performWork, and one
            // that is already running does not dispatch its result.
            if (mCurrentQuery != null) {
                mCurrentQuery.cancel();
            }
            mCurrentQuery = new QueryTask(query, mGeocoder);
            mBackgroundWorker.getHandler().post(mCurrentQuery);
            return mCurrentQuery;
        }
    }

    public void setListener(WarehouseSearchListener listener) {
        mListener = listener;
    }

    protected void dispatchQueryResult(final QueryTask query, final List<Address> result) {
        synchronized (WarehouseSearch.this) {
            // Comparing against mCurrentQuery is a second guard. A task that was superseded after
            // its own cancel check still reaches nothing.
            if (query != null && query.equals(mCurrentQuery) && mListener != null) {
                mListener.onQueryResult(query.mQuery, result);
            }
        }
    }

    public interface WarehouseSearchListener {
        void onQueryResult(String query, List<Address> result);
    }

    class QueryTask extends BaseSearchTask<Address> {
        String mQuery;
        private Geocoder mGeocoder;

        public QueryTask(String query, Geocoder geocoder) {
            super();
            mQuery = query;
            mGeocoder = geocoder;
        }

        @Override
        protected void performWork() {
            try {
                // Asks for at most five matches. The call blocks, which is why it runs on the
                // worker thread.
                List<Address> results = mGeocoder.getFromLocationName(mQuery, 5);

                if (results == null) {
                    results = new ArrayList<>();
                }

                // Remove addresses that have no locations
                ListUtils.filter(results, new Predicate<Address>() {
                    @Override
                    public boolean evaluate(Address address) {
                        return address.hasLatitude() && address.hasLongitude();
                    }
                });

                //Display no search results found error
                if (results.isEmpty() && mQuery != null && !mQuery.isEmpty()) {
                    Address noResultsAddress = new Address(LocaleManager.get().getUserLocale());
                    //check if no results available because geocoder is not available or no warehouse found
                    if(Geocoder.isPresent()) {
                        noResultsAddress.setAddressLine(0, CostcoApplication.getInstance().getString(R.string.Warehouse_SearchResultNotFound));
                        noResultsAddress.setLocality(CostcoApplication.getInstance().getString(R.string.Warehouse_SearchResultNotFound_Description));
                    } else {
                        noResultsAddress.setAddressLine(0, CostcoApplication.getInstance().getString(R.string.Warehouse_SearchNotAvailable));
                        noResultsAddress.setLocality(CostcoApplication.getInstance().getString(R.string.Warehouse_SearchNotAvailable_Description));
                    }
                    results.add(noResultsAddress);
                }
                setResult(results);
            } catch (IOException e) {
                Logger.e(this.getClass().getName(), "Error performing geocoding query", e);
                setResult(null);
            }
        }

        @Override
        protected void dispatchResult(List<Address> result) {
            WarehouseSearch.this.dispatchQueryResult(this, result);
        }

        public String getQuery() {
            return mQuery;
        }
    }
}
