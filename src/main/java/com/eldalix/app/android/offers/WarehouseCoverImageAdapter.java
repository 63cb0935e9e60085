/*
 * Binds each offer book to a cover row: title, validity text and days remaining, plus a foreground
 * cover and a full-width background image loaded with Picasso. reloadOfferBooks fills the list
 * from OfferManager's valid coupon books, onCreateViewHolder inflates a row and caches its views
 * in ViewHolder, and onBindViewHolder fills that row for one book. A tap on a row's cover or
 * browse button becomes an onCoverSelected call with the bound book, read back from a view tag, so
 * one shared click listener serves every row.
 */
package com.eldalix.app.android.offers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldalix.app.android.ImageSize;
import com.eldalix.app.android.MaintainRatioImage;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.shoppinglist.model.OfferBook;
import com.eldalix.app.android.utils.StringUtils;
import com.raizlabs.android.coreutils.view.ViewUtils;
import com.raizlabs.universaladapter.ListBasedAdapter;
import com.squareup.picasso.Picasso;

public class WarehouseCoverImageAdapter extends ListBasedAdapter<OfferBook, WarehouseCoverImageAdapter.ViewHolder>
{

    /**
     * May be null; taps are ignored until setOnCoverSelectedListener provides a listener.
     */
    OnCoverSelectedListener onCoverSelectedListener;

    private View.OnClickListener coverImageClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The book comes from the tag written in onBindViewHolder, so it is the row's current
            // book even after the view has been recycled for another position.
            if (onCoverSelectedListener != null)
                onCoverSelectedListener.onCoverSelected((OfferBook) v.getTag(R.id.view_coverImage_BookTag));
        }
    };

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull OfferBook item, int position)
    {
        Context context = viewHolder.coverImage.getContext();
        // Both clickable views carry the book, so either one reports the same selection through
        // the shared listener.
        viewHolder.coverImage.setTag(R.id.view_coverImage_BookTag, item);
        viewHolder.browseCouponBookButton.setTag(R.id.view_coverImage_BookTag, item);

        viewHolder.coverImage.setOnClickListener(coverImageClickListener);
        viewHolder.browseCouponBookButton.setOnClickListener(coverImageClickListener);

        // Setting the text to null when there is no lower detail keeps a recycled row from showing
        // the previous book's text.
        if(item.getLowerDetail() != null) {
            viewHolder.offerValidTextView.setText(item.getLowerDetail());
        }
        else {
            viewHolder.offerValidTextView.setText(null);
        }

        viewHolder.coverImageTitle.setText(item.getTitle());

        // Days remaining are hidden for books that hide their content before the start date; the
        // text is still set in both cases.
        ViewUtils.setVisibleOrGone(viewHolder.coverImageDaysRemaining, !item.isHideContentBeforeStartDate());
        viewHolder.coverImageDaysRemaining.setText(OfferManager.getInstance().getOfferBookDaysRemainingString(context, item));

        // If there is a background image, use the book's title color for the texts
        String backgroundImageUrl = item.getBackgroundImageUrl();
        if (!StringUtils.isNullOrEmpty(backgroundImageUrl))
        {
            Picasso.with(context).load(backgroundImageUrl).into(viewHolder.backgroundImage);

            // The title color must be a string that Color.parseColor accepts, such as "#RRGGBB",
            // or the call throws; the one color is used for all three texts.
            int primaryColor = Color.parseColor(item.getTitleColor());
            viewHolder.coverImageTitle.setTextColor(primaryColor);
            viewHolder.coverImageDaysRemaining.setTextColor(primaryColor);
            viewHolder.offerValidTextView.setTextColor(primaryColor);
        }

        // If there is no background image, default the title to dark, and days remaining to invalid color
        else
        {
            // Cancelling the pending load and clearing the drawable keeps an earlier book's
            // background from appearing in a recycled row.
            Picasso.with(context).cancelRequest(viewHolder.backgroundImage);
            viewHolder.backgroundImage.setImageDrawable(null);
            viewHolder.coverImageTitle.setTextColor(Color.BLACK);
            viewHolder.coverImageDaysRemaining.setTextColor(context.getResources().getColor(R.color.WarehouseOffers_CouponBooks_Gray));
            viewHolder.offerValidTextView.setTextColor(context.getResources().getColor(R.color.Blue_Primary));
        }

        // The foreground image is resized to fit inside the list image dimensions
        String foregroundImageUrl = item.getForegroundImageUrl();
        // getDimension returns pixels as a float; the cast drops the fraction before the size goes
        // to Picasso.
        int foregroundImageWidth = (int) context.getResources().getDimension(R.dimen.WarehouseOffer_ForegroundCover_List_ImageWidth);
        int foregroundImageHeight = (int) context.getResources().getDimension(R.dimen.WarehouseOffer_ForegroundCover_List_ImageHeight);
        if (!StringUtils.isNullOrEmpty(foregroundImageUrl))
        {
            // centerInside scales the cover to fit within the list width and height without
            // cropping.
            Picasso.with(context).load(foregroundImageUrl).resize(foregroundImageWidth, foregroundImageHeight).centerInside().into(viewHolder.coverImage);
        }

        // Calculate real background size, and resize
        ImageSize backgroundImageSize = new MaintainRatioImage(1.1851851851851851).getImageSizeForWidth(context.getResources().getDisplayMetrics().widthPixels);
        // The target size is derived from the screen width in pixels through MaintainRatioImage
        // with a fixed ratio, so the requested background size follows the device width.
        if (!StringUtils.isNullOrEmpty(backgroundImageUrl))
        {
            ColorDrawable costcoDarkColorDrawable = new ColorDrawable(context.getResources().getColor(R.color.Blue_Darker));
            // The dark blue drawable shows while loading and if the load fails, and centerCrop
            // fills the computed size without distorting the image.
            Picasso.with(context).load(backgroundImageUrl).error(costcoDarkColorDrawable).placeholder(costcoDarkColorDrawable).centerCrop().resize(backgroundImageSize.width, backgroundImageSize.height).into(viewHolder.backgroundImage);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType)
    {
        View view = inflateView(parent, R.layout.view_warehouse_offers_cover_image);
        return new ViewHolder(view);
    }


    /**
     * Replaces the adapter's items with the valid coupon books OfferManager returns at the time of
     * the call.
     */
    public void reloadOfferBooks()
    {
        loadItemList(OfferManager.getInstance().getValidCouponBooks());
    }

    public void setOnCoverSelectedListener(OnCoverSelectedListener listener)
    {
        onCoverSelectedListener = listener;
    }

    /**
     * Called for a tap on a row's cover or browse button, with the book bound to that row.
     */
    public interface OnCoverSelectedListener
    {
        void onCoverSelected(OfferBook coupon);
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding can reuse them.
     */
    public static class ViewHolder extends com.raizlabs.universaladapter.ViewHolder
    {
        ImageView coverImage;
        ImageView backgroundImage;
        TextView coverImageTitle;
        TextView coverImageDaysRemaining;
        TextView offerValidTextView;
        View browseCouponBookButton;

        public ViewHolder(View itemView)
        {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.view_warehouse_offers_cover_image_foregroundImage);
            backgroundImage = (ImageView) itemView.findViewById(R.id.view_warehouse_offers_cover_image_backgroundImage);
            coverImageTitle = (TextView) itemView.findViewById(R.id.view_warehouse_offers_cover_image_title);
            coverImageDaysRemaining = (TextView) itemView.findViewById(R.id.view_warehouse_offers_cover_image_daysRemaining);
            offerValidTextView = (TextView) itemView.findViewById(R.id.view_warehouse_offers_cover_image_offersValidText);
            browseCouponBookButton = itemView.findViewById(R.id.view_warehouse_offers_cover_image_browseCouponBook);
        }
    }
}
