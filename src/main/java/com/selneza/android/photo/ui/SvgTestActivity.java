/*
 * Displays a lock icon in one ImageView by parsing a raw SVG resource and rendering it to a
 * Picture.
 */
package com.selneza.android.photo.ui;

import android.graphics.drawable.PictureDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;

public class SvgTestActivity extends BasePniDialogActivity {

    private ImageView iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.svg_test_activity);
        iv = (ImageView)findViewById(R.id.svgTestIv);
        // A software layer is set so that the Picture-backed drawable is drawn without hardware
        // acceleration.
        iv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        PictureDrawable drawable = null;
        try {
            // If parsing fails, the drawable stays null and the image view is set empty.
            SVG svg = SVG.getFromResource(this, R.raw.lock_icon);
            drawable = new PictureDrawable(svg.renderToPicture());
        } catch (SVGParseException e) {
            e.printStackTrace();
         }
    iv.setImageDrawable(drawable);
    }
}
