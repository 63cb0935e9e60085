/*
 * Shows a surface name above a list of validation warnings, each row an icon and a text from a
 * SurfaceValidationRowItem. init inflates pni_surface_validation into this layout and keeps the
 * label and the row container. setData sets the label and inflates a pni_surface_validation_row
 * for each list position that does not yet have a row, then binds the item to it.
 */
package com.selneza.android.photo.ui.gifts.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.gifts.model.SurfaceValidationRowItem;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.android.photo.ui.views.VectorImageView;

import java.util.List;

public class SurfaceValidationView extends RelativeLayout {
    private PniSkinTextView surface;
    private LinearLayout surfaceErrors;

    public SurfaceValidationView(Context context) {
        super(context);
        init();
    }

    public SurfaceValidationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SurfaceValidationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout and returns this view, so the
        // findViewById calls search the new children.
        View view = inflater.inflate(R.layout.pni_surface_validation, this);

        surface = view.findViewById(R.id.surface_label);
        surfaceErrors = view.findViewById(R.id.surface_errors);
    }

    private void bindUI(LinearLayout row, SurfaceValidationRowItem surfaceValidationRowItem) {
        PniSkinTextView textView = row.findViewById(R.id.warning_description);
        VectorImageView icon = row.findViewById(R.id.icon);

        // The row item supplies a string resource id for the text and an image id for the SVG
        // icon.
        textView.setText(surfaceValidationRowItem.getStringId());
        icon.loadVectorFromSvgFile(surfaceValidationRowItem.getImageId());
    }

    public void setData(String surface, List<SurfaceValidationRowItem> surfaceValidationRowItems) {
        this.surface.setText(surface);

        // Rows are created only at positions with no existing child. A first call with 3 items
        // builds 3 rows. A second call with 2 items builds none and does not rebind them, so all 3
        // rows keep their first data.
        for(int i=0; i < surfaceValidationRowItems.size(); i++) {
            View view = surfaceErrors.getChildAt(i);
            if(view == null) {
               LayoutInflater inflater =  (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
               // Inflated without a parent, so layout params from the row's XML root are not
               // applied; addView gives it the container's defaults.
               LinearLayout row = (LinearLayout)  inflater.inflate(R.layout.pni_surface_validation_row, null);

                bindUI(row, surfaceValidationRowItems.get(i));
                surfaceErrors.addView(row);
            }
        }
    }
}
