/*
 * Abstract clickable button that inflates a layout with an icon and a label, and passes its client
 * id to the subclass's select when clicked. setId stores the id and builds both the icon and the
 * label from resource names derived from it. setName puts fixed text in the label instead. Of the
 * skin hooks, only the background colour one does anything, and only when the skin supplies a
 * colour.
 */
package com.selneza.android.photo.ui.gifts.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.skin.views.PniSkinLayout;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.android.photo.ui.views.VectorImageView;

public abstract class BuilderPanelButton extends PniSkinLayout {

    /**
     * Set only through setId and read at click time, so a button whose id was never set calls
     * select with null.
     */
    String clientId;
    /**
     * Empty by default, so the label comes from the id-based string resource until setName gives
     * non-empty text.
     */
    String name = "";
    private VectorImageView image;
    private PniSkinTextView label;
    /**
     * Zero unless the two-argument constructor sets it, and zero means inflate uses the default
     * button layout.
     */
    private int layoutId;

    public BuilderPanelButton(Context context) {
        super(context);
        init();
    }

    /**
     * layoutId is assigned before init so that inflate sees the custom layout and does not fall
     * back to the default.
     */
    public BuilderPanelButton (Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
        init();
    }

    public BuilderPanelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        inflate();
        setListeners();
    }

    protected void inflate() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (layoutId <= 0) {
            layoutId = R.layout.pni_builder_button_layout;
        }

        // Inflating with a null root ignores the root element's layout_* attributes, and addView
        // then applies default parameters.
        View layout = inflater.inflate(layoutId, null);
        addView(layout);

        // If either id is missing these fields end up null, and updateImage and updateLabel then
        // skip their work.
        image = (VectorImageView) layout.findViewById(R.id.pniBuiderButtonLayoutThumb);
        label = (PniSkinTextView) layout.findViewById(R.id.pniBuiderButtonLayoutLabel);
    }

    /**
     * Set a container listener, that binds to the button's onClick method
     */
    protected void setListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                select(clientId);
            }
        });
    }

    public abstract void select(String id);

    /**
     * This overloads View.setId(int) with a String; it does not replace the integer view id.
     */
    public void setId(String id) {
        clientId = id;
        updateImage();
        updateLabel();
    }

    public void setName(String name) {
        this.name = name;
        updateLabel();
    }

    public String getClientId() {
        return clientId;
    }

    @Override
    public void setFontType() {

    }

    @Override
    public void setFontSize() {

    }

    private void updateImage() {
        if(image != null) {
            // For example, the id "Size" looks up the raw resource "pni_size_icon".
            String imageName = "pni_" + this.clientId.toLowerCase() + "_icon";
            int resourceId = this.getResources().getIdentifier(imageName, "raw", getContext().getPackageName());

            // getIdentifier returns 0 when no such resource exists, so the current icon is left as
            // it is.
            if(resourceId > 0) {
                image.loadVectorFromSvgFile(resourceId);
            }
        }
    }

    private void updateLabel() {
        if(label != null) {

            // Text from setName takes priority over the id-based string.
            if(!TextUtils.isEmpty(name)) {
                label.setText(this.name);
            } else {
                // For example, the id "Size" looks up the string resource "pni_size".
                String labelString = "pni_" + this.clientId.toLowerCase();
                int resourceId = this.getResources().getIdentifier(labelString, "string", getContext().getPackageName());
                if(resourceId > 0) {
                    label.setText(this.getResources().getString(resourceId));
                }
            }
        }
    }

    @Override
    protected String getTagName() {
        return "secondary_builder_button";
    }

    @Override
    protected void setBackgroundColor() {
        Integer backgroundColor = this.getBackgroundColor();

        // A null colour means the skin defines none, so the current background stays.
        if(backgroundColor != null) {
            // The cast unboxes the value so the call goes to View.setBackgroundColor(int) and not
            // to this no-argument override.
            this.setBackgroundColor((int) backgroundColor);
        }
    }

    @Override
    protected void setForegroundColor() {
        Integer foregroundColor = this.getForegroundColor();
        if (foregroundColor == null) {
            return;
        }
    }
}
