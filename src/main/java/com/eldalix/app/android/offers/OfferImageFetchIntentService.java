/*
 * Downloads the cover, offer book and offer images listed in the local database before they are
 * displayed. startImageFetch queues an intent, and IntentService runs onHandleIntent on its worker
 * thread, which lets the blocking Picasso get() calls run. Cover and book images are resized to
 * sizes derived from the screen. Offer images are fetched at natural size and then passed to
 * OfferManager with its large-offer dimensions. Each failed load is logged and skipped, so one bad
 * URL does not stop the rest.
 */
package com.eldalix.app.android.offers;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.eldalix.app.android.ImageSize;
import com.eldalix.app.android.MaintainRatioImage;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.shoppinglist.model.Offer;
import com.eldalix.app.android.shoppinglist.model.Offer$Table;
import com.eldalix.app.android.shoppinglist.model.OfferBook;
import com.eldalix.app.android.shoppinglist.model.OfferBookCover;
import com.raizlabs.android.coreutils.logging.Logger;
import com.raizlabs.android.dbflow.StringUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

public class OfferImageFetchIntentService extends IntentService {

    public static void startImageFetch(Context context) {
        Intent intent = new Intent(context, OfferImageFetchIntentService.class);
        context.startService(intent);
    }

    public OfferImageFetchIntentService() {
        super("OfferImageFetchIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        fetchOfferImages();
    }

    void fetchOfferImages() {
        // Background images use the size MaintainRatioImage returns for the full screen width in
        // pixels.
        ImageSize imageSize = new MaintainRatioImage(1.125)
                .getImageSizeForWidth(getResources().getDisplayMetrics().widthPixels);

        // getDimension returns pixels as a float, and the cast truncates, e.g. 150.75 becomes 150.
        int foregroundCoverImageWidth = (int) getResources().getDimension(R.dimen.WarehouseOffer_ForegroundCover_ImageWidth);
        int foregroundCoverImageHeight = (int) getResources().getDimension(R.dimen.WarehouseOffer_ForegroundCover_ImageHeight);

        // Fetch cover art images
        OfferBookCover offerCover = SQLite.select(OfferBook.Table.foregroundImageName, OfferBook.Table
                .backgroundImageName)
                .from(OfferBookCover.class)
                .querySingle();
        // querySingle gives null when there is no cover row, and then only book and offer images
        // are fetched.
        if (offerCover != null) {
            String offerCoverBackground = offerCover.getBackgroundImageUrl();
            if (StringUtils.isNotNullOrEmpty(offerCoverBackground)) {
                try {
                    // get() blocks until the image arrives, and Picasso rejects it on the main
                    // thread; the returned bitmap is not kept.
                    Picasso.with(this).load(offerCoverBackground).resize(imageSize.width, imageSize.height).get();
                } catch (IOException e) {
                    Logger.e(toString(), "Failed image load", e);
                }
            }

            String offerCoverForeground = offerCover.getForegroundImageUrl();
            if (StringUtils.isNotNullOrEmpty(offerCoverForeground)) {
                try {
                    Picasso.with(this)
                            .load(offerCoverForeground)
                            .resize(foregroundCoverImageWidth, foregroundCoverImageHeight)
                            .get();
                } catch (IOException e) {
                    Logger.e(toString(), "Failed image load", e);
                }
            }
        }

        // Fetch offer book images
        List<OfferBook> couponBookList = SQLite.select(OfferBook.Table.backgroundImageName, OfferBook.Table.foregroundImageName)
                .from(OfferBook.class)
                .queryList();
        for (OfferBook offerBook : couponBookList) {
            String backgroundImgUrl = offerBook.getBackgroundImageUrl();
            if (StringUtils.isNotNullOrEmpty(backgroundImgUrl)) {
                try {
                    Picasso.with(this).load(backgroundImgUrl).resize(imageSize.width, imageSize.height).get();
                } catch (IOException e) {
                    Logger.e(toString(), "Failed image load", e);
                }
            }

            String foregroundImgUrl = offerBook.getForegroundImageUrl();
            if (StringUtils.isNotNullOrEmpty(foregroundImgUrl)) {
                try {
                    // As in the cover section, foreground images use the resource dimensions and
                    // background images use the screen-width size.
                    Picasso.with(this).load(foregroundImgUrl).resize(foregroundCoverImageWidth, foregroundCoverImageHeight).get();
                } catch (IOException e) {
                    Logger.e(toString(), "Failed image load", e);
                }
            }

        }

        // Fetch offer images
        List<Offer> offers = SQLite.select(Offer$Table.imageFilename)
                .from(Offer.class)
                .queryList();

        // Both dimensions are read once before the loop and reused for every offer.
        int height = OfferManager.getInstance()
                .getLargeOfferHeight();

        int width = OfferManager.getInstance()
                .getLargeOfferImageWidth();

        Logger.i(toString(), String.format("Downloading %d offer images", offers.size()));

        for (Offer offer : offers) {
            String offerUrl = offer.getOfferImageUrl();
            if (StringUtils.isNotNullOrEmpty(offerUrl)) {
                try {
                    // A failure in this natural-size load skips the OfferManager prefetch for that
                    // offer.
                    Picasso.with(this)
                            .load(offerUrl)
                            .get();
                    OfferManager.getInstance()
                            .preFetchLargeOfferImage(offerUrl, width, height);
                } catch (IOException e) {
                    Logger.e(toString(), "Failed image load", e);
                }
            }
        }

        Logger.i(toString(), "Finished offer image fetch ");
    }
}
