/*
 * Top bar of the gift builder, holding a preview button, an exit button and a canvas title, driven
 * by a BuilderState that starts at EDIT_ZOOMED_OUT. In EDIT_ZOOMED_OUT the preview button asks the
 * listener to save the project silently, and enters PREVIEW only in the save callback's success.
 * In PREVIEW it returns to EDIT_ZOOMED_OUT, and both transitions report the new mode through
 * onPreviewModeChange. The exit button asks the listener to zoom out and resets the state, and
 * every setState reruns setButtonVisibility.
 */
package com.selneza.android.photo.ui.gifts.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.atom.commands.AtomCommand;
import com.selneza.android.photo.atom.commands.AtomCommandCallback;
import com.selneza.android.photo.atom.commands.AtomError;
import com.selneza.android.photo.atom.enums.BuilderState;
import com.selneza.android.photo.ui.views.VectorImageView;

public class GiftBuilderTopPanel extends FrameLayout {

    private VectorImageView previewButton;
    private TextView canvasName;
    private VectorImageView exitButton;
    /**
     * Set only through setState, which keeps the buttons in step with it.
     */
    BuilderState state = BuilderState.EDIT_ZOOMED_OUT;
    IGiftBuilderTopPanelListener listener;

    public GiftBuilderTopPanel(Context context) {
        super(context);
        init();
    }

    public GiftBuilderTopPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate();
        setListeners();
    }

    private void inflate() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pni_gift_builder_top_panel, null);
        addView(view);
        previewButton = (VectorImageView) view.findViewById(R.id.pniBuilderPreviewButton);
        exitButton = (VectorImageView) view.findViewById(R.id.pniBuilderExitButton);
        canvasName = (TextView) view.findViewById(R.id.pniTopPanelCanvasName);
        // Applies the initial state's visibility as soon as the views are found.
        setButtonVisibility();
    }

    public void setListener(IGiftBuilderTopPanelListener listener) {
        this.listener = listener;
    }

    private void setListeners() {
        previewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks in EDIT_ZOOMED_IN change nothing.
                switch (state) {
                    case EDIT_ZOOMED_OUT:
                        // The state changes only in success, so a failed save leaves the panel in
                        // edit mode and reports the failure through onFail.
                        AtomCommandCallback callback = new AtomCommandCallback() {
                            @Override
                            public void success(AtomCommand command, Object data) {
                                setState(BuilderState.PREVIEW);
                                if (listener != null) {
                                    listener.onPreviewModeChange(isPreviewMode());
                                }
                            }

                            @Override
                            public void failure(AtomError error) {
                                if (listener != null) {
                                    // A null error falls back to the localized
                                    // pni_error_load_preview text; otherwise the error's toString
                                    // is shown.
                                    if (error == null) {
                                        listener.onFail(getContext().getString(R.string.pni_error_load_preview));
                                    } else {
                                        listener.onFail(error.toString());
                                    }
                                }
                            }
                        };
                        // Without a listener no save is requested, so the panel stays in
                        // EDIT_ZOOMED_OUT.
                        if (listener != null) {
                            listener.saveProject(true, callback);
                        }
                        break;
                    case PREVIEW:
                        setState(BuilderState.EDIT_ZOOMED_OUT);
                        if (listener != null) {
                            listener.onPreviewModeChange(isPreviewMode());
                        }
                        break;
                    case EDIT_ZOOMED_IN:
                        break;
                }
            }
        });
        exitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener must be set before this button is clicked, because it is called here
                // without a null check. The state is reset after zoomOut returns.
                listener.zoomOut();
                setState(BuilderState.EDIT_ZOOMED_OUT);
            }
        });
    }

    final boolean isPreviewMode() {
        return state == BuilderState.PREVIEW;
    }

    private void setButtonVisibility() {
        // The switch shows preview for zoomed-out and exit for the other two states.
        switch (state) {
            case EDIT_ZOOMED_OUT:
                previewButton.setVisibility(View.VISIBLE);
                exitButton.setVisibility(View.GONE);
                break;
            case PREVIEW:
            case EDIT_ZOOMED_IN:
                exitButton.setVisibility(View.VISIBLE);
                previewButton.setVisibility(View.GONE);
                break;
        }
        // both buttons end up hidden whatever the state
        exitButton.setVisibility(View.GONE);
        previewButton.setVisibility(View.GONE);
    }

    public void onProjectLoaded() {
    }

    /**
     * An id with no name leaves the title unchanged. When a product is selected, the name and the
     * product's Type are formatted into the pni_builder_canvas_product string.
     */
    public void setCanvas(String id) {
        String name = AtomProjectEngine.getCanvasName(id);
        if (name != null) {
            if (PniApp.getInstance().getBuilderModel().getSelectedProduct() != null) {
                name = String.format(getContext().getString(R.string.pni_builder_canvas_product), name, PniApp.getInstance().getBuilderModel().getSelectedProduct().Type);
            }
            canvasName.setText(name);
        }
    }

    /**
     * Sets visibility directly; any later setState reruns setButtonVisibility and overrides it.
     */
    public void setPreviewButtonVisiblity(boolean isVisible) {
        previewButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The UI refresh runs even when the state is unchanged.
     */
    public void setState(BuilderState state) {
        this.state = state;
        updateUI();
    }

    private void updateUI() {
        setButtonVisibility();
    }

    public interface IGiftBuilderTopPanelListener {

        void onFail(String s);

        void zoomOut();

        void onPreviewModeChange(boolean isPreview);

        void saveProject(boolean isSilent, AtomCommandCallback saveProjectCallback);
    }

}
