/*
 * Skinned frame that inflates a single label and styles it from the configuration named
 * "primary_button", applying the background colour to the frame and the font size and typeface to
 * the label.
 */
package com.selneza.android.photo.ui.skin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selneza.android.photo.R;

public class PniSkinLayout1 extends PniSkinLayout {

    private TextView label;

    public PniSkinLayout1(Context context) {
        super(context);
        init();
    }

    public PniSkinLayout1(Context context, AttributeSet attrs){
        super(context,attrs);
        init();
    }

   /**
    * Runs after the base constructor has already registered its layout listener; styling waits for
    * the first layout, by which time label is set.
    */
   private void init(){
       inflate();

   }

    /**
     * Inflating with a null root drops the layout's own root layout parameters, so addView gives
     * the content FrameLayout's default parameters.
     */
    protected void inflate() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View out = inflater.inflate(R.layout.pni_skin_layout_1, null);
        addView(out);
        label = (TextView) out.findViewById(R.id.pniSkinLayout1Label);
    }

    @Override
    protected String getTagName() {
        return "primary_button";
    }

    @Override
    protected void setBackgroundColor() {
        Integer c = getBackgroundColor();

        if (c != null){
            setBackgroundColor(c);
        }
    }

    @Override
    protected void setForegroundColor() {

        Integer p = getForegroundColor();

        if (p != null){
            //TODO set text color of view
        }
    }


    @Override
    public void setFontType(){
        if (getFontTypeFace() != null){
            label.setTypeface(getFontTypeFace());
        }
    }

    @Override
    public void setFontSize(){
        Integer i = getFontSize();
        if (i != null && i > 0){
            label.setTextSize(i);
        }
    }
}
