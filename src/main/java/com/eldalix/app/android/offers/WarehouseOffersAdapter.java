/*
 * Flattens offers into a single list in which each department header (a CouponDepartmentRelation)
 * is followed by its Offer rows, and binds the two row types. The constructor's shopping-list-item
 * lookup picks the mode. With no matching item, browse mode takes departments and offers for one
 * coupon book from OfferManager. With a matching item, related mode queries every department
 * relation, grouped by department and ordered by orderIndex, and keeps only departments that have
 * valid offers related to the item. buildList records each header's index in mDepartmentPositions
 * so getDepartmentPosition can jump to a department. Row type, enabled state and binding are all
 * decided by the runtime class of the item at a position. WarehouseOfferHolder renders one offer
 * and reaches back through the adapter's offersListView for the clip-hint animation.
 */
package com.eldalix.app.android.offers;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldalix.app.android.MainActivity;
import com.eldalix.app.android.analytics.AnalyticsManager;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.locale.LocaleManager;
import com.eldalix.app.android.shoppinglist.ShoppingListManager;
import com.eldalix.app.android.shoppinglist.model.CouponDepartmentRelation;
import com.eldalix.app.android.shoppinglist.model.CouponDepartmentRelation$Table;
import com.eldalix.app.android.shoppinglist.model.Offer;
import com.eldalix.app.android.shoppinglist.model.OfferDepartment;
import com.eldalix.app.android.shoppinglist.model.ShoppingListItem;
import com.eldalix.app.android.shoppinglist.model.ShoppingListItem$Table;
import com.eldalix.app.android.utils.StringUtils;
import com.eldalix.app.android.widget.CouponListDataWebView;
import com.raizlabs.android.coreutils.logging.Logger;
import com.raizlabs.android.coreutils.view.ViewUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.universaladapter.ListBasedAdapter;
import com.raizlabs.universaladapter.ViewHolder;
import com.raizlabs.widget.FontTextView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarehouseOffersAdapter extends ListBasedAdapter<Object, ViewHolder> {

    /**
     * Maps an OfferDepartment id to the index of its header in the flattened list; rebuilt from
     * scratch on each buildList.
     */
    private HashMap<String, Integer> mDepartmentPositions;
    /**
     * Null when no ShoppingListItem has the given id, for example when -1 is passed, which selects
     * browse mode in buildList.
     */
    private ShoppingListItem associatedItem;
    private String offerBookId;

    /**
     * Package-visible so WarehouseOfferHolder can run the coach animation on it.
     */
    WarehouseOffersListView offersListView;

    public WarehouseOffersAdapter(long shoppingListItemID, String offerBookId ,WarehouseOffersListView offersListView) {
        this.offersListView = offersListView;
        mDepartmentPositions = new HashMap<>();
        // Queried once, on the thread that constructs the adapter; later rebuilds reuse this item
        // and do not reload it.
        associatedItem = SQLite.select()
                .from(ShoppingListItem.class)
                .where(ShoppingListItem$Table.mId.is(shoppingListItemID))
                .querySingle();
        this.offerBookId = offerBookId;
    }

    public void reloadDepartments() {
        // Wrapping buildList in a transaction batches its many add calls; the single notification
        // is posted to the UI thread afterwards.
        beginTransaction();
        buildList();
        endTransaction();

        notifyDataSetChangedOnUIThread();
    }

    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;

        // An unknown view type yields a null holder.
        switch (viewType) {
            case ViewType.OFFER:
                holder = new WarehouseOfferHolder(this, inflateView(parent,
                        WarehouseOfferHolder.LAYOUT_RESOURCE));
                break;
            case ViewType.DEPARTMENT:
                holder = new DepartmentHolder(inflateView(parent, DepartmentHolder.LAYOUT_RESOURCE));
                break;
            default:
        }

        return holder;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object item, int position) {
        // Dispatches on the row's type; rows of any other class match neither branch and are not
        // bound.
        if (getItemViewType(position) == ViewType.DEPARTMENT) {
            ((DepartmentHolder) holder).load(((CouponDepartmentRelation) item).getDepartment());
        } else if (getItemViewType(position) == ViewType.OFFER) {
            ((WarehouseOfferHolder) holder).load((Offer) item);
        }
    }

    public void buildList() {
        // Both the items and the header positions are cleared, so stale indexes never survive a
        // rebuild.
        clear();
        mDepartmentPositions.clear();
        int relatedItemCount = 0;

        if(associatedItem == null) { // if there is no associated item then assume browse warehouse offers

            Map<CouponDepartmentRelation, List<Offer>> depAndOfferMap = OfferManager.getInstance().getValidDepartmentsMapForCouponBookId(offerBookId);

            int currentIndex = 0;
            // Headers appear in the iteration order of the returned map's key set.
            for (CouponDepartmentRelation depRelation : depAndOfferMap.keySet()) {
                // The object list contains both department objects and offer objects, each department
                // followed by its offers. currentIndex keeps track of the list position of each one.
                    add(depRelation);
                    // Example: department A with 3 offers, then B: A's header is at 0, its offers
                    // at 1 to 3, and B's header at 4.
                    mDepartmentPositions.put(depRelation.getDepartment().getId(), currentIndex);
                    currentIndex++;

                List<Offer> offersForGivenDepartment = depAndOfferMap.get(depRelation);

                for (Offer offer : offersForGivenDepartment) {
                    add(offer);
                    currentIndex++;
                }
            }

        } else { // else show related offers for the associated item

            // Without any valid coupon book, related mode leaves the list empty.
            if(OfferManager.getInstance().hasAnyValidCouponBooks()) {
                List<CouponDepartmentRelation> couponDepartmentRelations =
                        SQLite.select().from(CouponDepartmentRelation.class)
                                .where()
                                .groupBy(CouponDepartmentRelation$Table.department_id)
                                .orderBy(CouponDepartmentRelation$Table.orderIndex, true)
                                .queryList();

                for (CouponDepartmentRelation department: couponDepartmentRelations) {
                    List<Offer> offers = ShoppingListManager.getInstance()
                            .getValidRelatedOffersFromDepartment(department.getDepartment(), associatedItem);

                    // A department with no related offers gets no header and no map entry, so
                    // getDepartmentPosition returns -1 for it.
                    if(!offers.isEmpty()) {
                        // add department header to the list
                        add(department);
                        mDepartmentPositions.put(department.getDepartment().getId(), relatedItemCount);
                        relatedItemCount++;

                        // add the offers to the list
                        for (Offer relatedOffer : offers) {
                            add(relatedOffer);
                            relatedItemCount++;
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewTypeCount() {
        return ViewType.COUNT;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable across rebuilds.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = get(position);
        // Anything that is neither an Offer nor a CouponDepartmentRelation is reported as
        // IGNORE_ITEM_VIEW_TYPE.
        return o instanceof Offer ? ViewType.OFFER :
                (o instanceof CouponDepartmentRelation ? ViewType.DEPARTMENT : Adapter.IGNORE_ITEM_VIEW_TYPE);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Required because header rows are disabled; only Offer rows are clickable, as isEnabled
        // checks.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return get(position) instanceof Offer;
    }

    @Override
    public boolean isHeaderEnabled(int position) {
        return false;
    }

    /**
     * Gets the first position of an item in the given department.
     *
     * @param offerDepartmentId The {@link OfferDepartment} ID
     * @return The position, or -1
     */
    public int getDepartmentPosition(String offerDepartmentId) {
        int position = -1;

        // A null or empty id, or a department not in the current list, gives -1.
        if (!StringUtils.isNullOrEmpty(offerDepartmentId) && mDepartmentPositions != null) {
            Integer foundPosition = mDepartmentPositions.get(offerDepartmentId);

            if (foundPosition != null) {
                position = foundPosition.intValue();
            }
        }

        return position;
    }

    /**
     * Defines the types of views for this {@link WarehouseOffersAdapter}.
     **/
    public static class ViewType {
        /**
         * COUNT must cover both type values, 0 and 1.
         */
        final static int COUNT = 2;
        final static int DEPARTMENT = 0;
        final static int OFFER = 1;
    }

    static class DepartmentHolder extends ViewHolder {

        static final int LAYOUT_RESOURCE = R.layout.list_item_department_title;

        private TextView title;

        public DepartmentHolder(View v) {
            super(v);

            title = (TextView) v.findViewById(R.id.view_department_title_text);
        }

        void load(OfferDepartment department) {
            title.setText(department.getName());
        }
    }

    /**
     * An inner class, but it is also handed the adapter explicitly and uses that reference for the
     * list view.
     */
    class WarehouseOfferHolder extends ViewHolder {

        static final int LAYOUT_RESOURCE = R.layout.list_item_warehouse_offer;
        final WarehouseOffersAdapter adapter;
        CouponListDataWebView offerDataWebView;
        ImageView buyOnlineImage;
        ImageView appProofRequired;
        ImageView offerImage;
        View clippedIndicator;
        ImageView clipHintButton;
        FontTextView clipHintTextView;

        private View.OnClickListener onlineButtonListener = new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                // The tag is the Offer stored when the buy-online image was set up in load.
                Offer offer = (Offer) v.getTag();
                Context context = v.getContext();
                context.startActivity(MainActivity.getBrowseIntent(context, offer.getCouponProductURL()));
                // The custom action name is passed as-is to analytics.
                AnalyticsManager.getInstance().trackCustomAction("viewatcostco");
            }
        };

        private View.OnClickListener clipHintListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the row's itemView, set in load, so the animation targets the clicked
                // row.
                adapter.offersListView.doCoachAnimation((View)v.getTag());
            }
        };

        public WarehouseOfferHolder(WarehouseOffersAdapter adapter, View v) {
            super(v);
            this.adapter = adapter;
            offerDataWebView = (CouponListDataWebView) v.findViewById(R.id.list_item_warehouse_offer_summaryWebView);
            buyOnlineImage = (ImageView) v.findViewById(R.id.list_item_warehouse_offer_alternateAvailability);
            appProofRequired = (ImageView) v.findViewById(R.id.list_item_warehouse_offer_requiresCoupon);
            offerImage = (ImageView) v.findViewById(R.id.list_item_warehouse_offer_icon);
            // Every row's image gets the same transition name.
            ViewCompat.setTransitionName(offerImage , "warhouse_offers_image_transition");
            clippedIndicator = v.findViewById(R.id.list_item_warehouse_offer_clippedIcon);
            clipHintButton = (ImageView) v.findViewById(R.id.list_item_warehouse_offer_clip_hint_button);
            clipHintTextView = (FontTextView) v.findViewById(R.id.list_item_warehouse_offer_clip_hint_text);
        }

        public void load(Offer offer) {
            if(offer != null) {
                // load html data
                if (!StringUtils.isNullOrEmpty(offer.getId())) {
                    // The offer id is passed along with the HTML; offers without an id get no HTML
                    // loaded and only an error log.
                    offerDataWebView.loadData(offer.getCouponListHTML(), offer.getId());
                } else {
                    Logger.e(WarehouseOffersAdapter.class.getSimpleName(), "CouponID for offer: " + offer.getProductName() + " was null!!!");
                }
                // The listener and tag are reassigned on each bind because holders are recycled
                // across offers.
                clipHintButton.setOnClickListener(clipHintListener);
                clipHintButton.setTag(this.itemView);
                // Set clipped/unclipped
                boolean isOfferClipped = ShoppingListManager.getInstance().isOfferClipped(offer);
                ViewUtils.setVisibleOrGone(clippedIndicator, isOfferClipped);


                boolean showBuyOnline = false;
                if (offer.isShowAvailableOnline()) {
                    // only show buy online for offers on local store
                    final String offerCountry = OfferManager.getInstance().getCurrentOffers().getCountry();
                    final String userCountry = LocaleManager.get().getUserLocale().getCountry();
                    // Countries are compared ignoring case; buy-online needs the user's country to
                    // match the current offer book's.
                    final boolean sameCountry = userCountry.equalsIgnoreCase(offerCountry);
                    boolean buyOnline;
                    // load the buy online image only if the product URL is not empty
                    buyOnline = !StringUtils.isNullOrEmpty(offer.getCouponProductURL());
                    showBuyOnline = sameCountry && buyOnline;
                    // The click listener and tag are set only when the image will be shown; a
                    // recycled row may keep an older tag, but its image is hidden below.
                    if(sameCountry && buyOnline) {
                        final String buyOnlineImageName = offer.getBuyOnlineImageName();
                        // A named image loads remotely, with the local logo as placeholder and
                        // error fallback; an empty name loads the local logo directly.
                        if (!TextUtils.isEmpty(buyOnlineImageName)) {
                            Picasso.with(buyOnlineImage.getContext())
                                    .load(buyOnlineImageName)
                                    .error(R.drawable.list_logo_view_online)
                                    .placeholder(R.drawable.list_logo_view_online)
                                    .into(buyOnlineImage);
                        } else {
                            Picasso.with(buyOnlineImage.getContext())
                                    .load(R.drawable.list_logo_view_online)
                                    .into(buyOnlineImage);
                        }
                        buyOnlineImage.setTag(offer);
                        buyOnlineImage.setOnClickListener(onlineButtonListener);
                    }
                }
                // Set on every bind. The image stays hidden unless the offer is flagged for online,
                // the countries match and the offer has a product URL.
                ViewUtils.setVisibleOrGone(buyOnlineImage, showBuyOnline);

                // Visibility is set on every bind, so a recycled row never keeps another offer's
                // badge.
                ViewUtils.setVisibleOrGone(appProofRequired,offer.isShowRequiresCoupon());
                if(offer.isShowRequiresCoupon()) {
                    final String proofRequiredImageName = offer.getProofRequiredImageName();
                    // Same pattern as the buy-online image: remote image with local fallback, or
                    // the local icon when no name is given.
                    if (!TextUtils.isEmpty(proofRequiredImageName)) {
                        Picasso.with(appProofRequired.getContext())
                                .load(proofRequiredImageName)
                                .error(R.drawable.icn_offers_details_app_required)
                                .placeholder(R.drawable.icn_offers_details_app_required)
                                .into(appProofRequired);
                    } else {
                        Picasso.with(appProofRequired.getContext())
                                .load(R.drawable.icn_offers_details_app_required)
                                .into(appProofRequired);
                    }

                }

                final String downloadedOfferImageUrl = offer.getOfferImageUrl();
                if (!TextUtils.isEmpty(downloadedOfferImageUrl)) {

                    // The gray color fills the image while the download is pending.
                    final ColorDrawable placeholderDrawable = new ColorDrawable(
                            offerImage.getContext().getResources().getColor(R.color.WarehouseOffers_PlaceHolder_Gray));

                    // Picasso is given the application context.
                    Picasso.with(offerImage.getContext().getApplicationContext())
                            .load(downloadedOfferImageUrl)
                            .placeholder(placeholderDrawable)
                            .into(offerImage);

                    // The larger image is prefetched for each row that has an image URL.
                    OfferManager.getInstance().preFetchLargeOfferImage(downloadedOfferImageUrl);
                } else {
                    // Cancelling stops a pending load from the row's previous offer from landing
                    // in the view after it has been cleared.
                    Picasso.with(offerImage.getContext().getApplicationContext())
                            .cancelRequest(offerImage);
                    offerImage.setImageDrawable(null);
                }
            }
        }
    }
}
