/*
 * A frame that shows one ProjectPreviewItemData as a text label above a Picasso-loaded thumbnail.
 * Construction inflates pni_review_project_item and then looks up both child views. checkNotNull
 * is applied to each view looked up from the layout. setData stores the item and refreshes the
 * views; a null item leaves them as they were.
 */
package com.selneza.android.photo.ui.gifts.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selneza.android.photo.R;
import com.selneza.android.photo.media_libraries.ImageLoader;
import com.selneza.android.photo.ui.gifts.model.ProjectPreviewItemData;
import com.selneza.utility.PniClassUtil;

public class ReviewProjectItem extends FrameLayout {

    private TextView label;
    private ImageView thumb;
    /**
     * The item currently shown. It is replaced by each setData call.
     */
    private ProjectPreviewItemData data;

    public ReviewProjectItem(Context context) {
        super(context);
        init();
    }

    public ReviewProjectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate();
        findViews();
    }

    private void inflate() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.pni_review_project_item, this);
    }

    private void findViews() {
        label = (TextView) findViewById(R.id.pniReviewProjectItemLabel);
        thumb = (ImageView) findViewById(R.id.pniReviewProjectItemThumb);

        PniClassUtil.checkNotNull(label);
        PniClassUtil.checkNotNull(thumb);
    }

    public void setData(ProjectPreviewItemData data) {
        this.data = data;
        updateUI();
    }

    private void updateUI() {
        if(data != null) {
            label.setText(data.getLabel());
            // The thumbnail address is a fixed string, not taken from data, so every item loads
            // the same image.
            String thumbUrl = "http://render.example/api/v3/thumb/A/APDG10392SP/1/FLT57H/Front.png?specversion=2&width=200&designVariation=Layout1";
            // fit() scales the image to the ImageView's bounds, so Picasso waits until thumb has
            // been measured.
            ImageLoader.getPicasso().load(thumbUrl).fit().into(thumb); // load the thumbnail
        }
    }
}
