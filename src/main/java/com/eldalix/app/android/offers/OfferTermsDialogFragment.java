/*
 * A dialog that shows the terms for either one offer book or the offer book cover, depending on
 * which newInstance created it. onViewCreated fills the text from the local database and then
 * registers a listener with OfferManager, so later offer data can replace the text. onDestroyView
 * drops the view holder and unregisters the same listener, so the two must stay paired.
 */
package com.eldalix.app.android.offers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldalix.app.android.base.BaseDialogFragment;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.shoppinglist.model.OfferBook;
import com.eldalix.app.android.shoppinglist.model.OfferBookCover;
import com.eldalix.app.android.utils.StringUtils;
import com.raizlabs.android.coreutils.functions.Delegate;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class OfferTermsDialogFragment extends BaseDialogFragment {

    private static final String ARG_COUPONBOOK_ID = "Offers:couponBookId";
    private static final String ARG_COUPON_COVER = "Offers:isCouponCover";

    /**
     * Sets only the book ID; the cover flag is absent, so isCouponCover reads false.
     */
    public static OfferTermsDialogFragment newInstance(String couponBookId) {
        OfferTermsDialogFragment fragment = new OfferTermsDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COUPONBOOK_ID, couponBookId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No book ID is stored, and the cover branches never read one.
     */
    public static OfferTermsDialogFragment newInstance() {
        OfferTermsDialogFragment fragment = new OfferTermsDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_COUPON_COVER, true);
        fragment.setArguments(args);
        return fragment;
    }

    final String getCouponBookId() {
        return getArguments().getString(ARG_COUPONBOOK_ID);
    }

    final boolean isCouponCover() {
        // getBoolean returns false when the key is missing.
        return getArguments().getBoolean(ARG_COUPON_COVER);
    }

    ViewHolder viewHolder;

    @Override
    protected int getViewLayoutResourceID() {
        return R.layout.view_offer_terms_dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewHolder = new ViewHolder(this, view);


        // These reads run synchronously on the calling thread, and the listener below may later
        // replace the text.
        if (isCouponCover()) {
            OfferBookCover couponBookCover = SQLite.select()
                                                   .from(OfferBookCover.class)
                                                   .querySingle();

            viewHolder.contentTextView.setText(couponBookCover.getTermsAndConditions());
        } else {
            OfferBook offerBook = SQLite.select()
                                        .from(OfferBook.class)
                                        .where(OfferBook.Table.id.is(getCouponBookId()))
                                        .querySingle();

            viewHolder.contentTextView.setText(offerBook.getTermsAndConditions());
        }

        OfferManager.getInstance()
                    .getAndListenForOfferBookChange(offersUpdatedListener);
    }

    private Delegate<OfferBookCover> offersUpdatedListener = new Delegate<OfferBookCover>() {
        @Override
        public void execute(OfferBookCover couponBookCover) {
            String termsString = "";

            if (!isCouponCover()) {
                // Walks the cover's books to the first whose ID equals this dialog's; with no
                // match, termsString stays empty.
                for (OfferBook couponBook : couponBookCover.getOfferBooks()) {
                    if (getCouponBookId().equals(couponBook.getId())) {
                        termsString = couponBook.getTermsAndConditions();
                        break;
                    }
                }
            } else {
                termsString = couponBookCover.getTermsAndConditions();
            }

            final Activity activity = getActivity();
            // Empty terms never overwrite the text already shown, and a detached fragment has no
            // activity to post to.
            if (!StringUtils.isNullOrEmpty(termsString) && activity != null) {
                final String terms = termsString;

                // Posts the change to the UI thread, where the TextView may be touched.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroyView may run between posting and running, which leaves
                        // viewHolder null.
                        if (viewHolder != null && viewHolder.contentTextView != null) {
                            viewHolder.contentTextView.setText(terms);
                        }
                    }
                });
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared so that updates still pending see null and skip.
        viewHolder = null;

        OfferManager.getInstance()
                    .stopListeningForOfferBookChange(offersUpdatedListener);
    }

    static class ViewHolder {
        final OfferTermsDialogFragment fragment;

        TextView contentTextView;

        ViewHolder(OfferTermsDialogFragment fragment, View view) {
            this.fragment = fragment;

            contentTextView = (TextView) view.findViewById(R.id.view_termsDialog_contentText);
        }
    }


}
