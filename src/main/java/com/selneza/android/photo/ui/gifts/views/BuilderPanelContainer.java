/*
 * Shows one builder panel at a time. makePanel looks up or creates the panel for an enum value and
 * adds it as a child if it is a view. It then animates it open, or animates the panel closed when
 * there is none, and gives it the listener. Every panel type except text writing is cached by
 * type, so each is created once and reused. The text-writing panel is requested from the hosting
 * dialog activity on each call. builderPanel holds the current panel, and hidePanel and
 * animateClose clear it while driving the one shared animator.
 */
package com.selneza.android.photo.ui.gifts.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;
import com.selneza.android.photo.ui.gifts.enums.BuilderPanelEnum;
import com.selneza.android.photo.ui.gifts.interfaces.IBuilderPanel;
import com.selneza.android.photo.ui.gifts.managers.BuilderPanelAnimator;
import com.selneza.android.photo.ui.gifts.views.builder_panels.BuilderColorPanel;
import com.selneza.android.photo.ui.gifts.views.builder_panels.BuilderColorThemePanel;
import com.selneza.android.photo.ui.gifts.views.builder_panels.BuilderCornerPanel;
import com.selneza.android.photo.ui.gifts.views.builder_panels.BuilderPanel.IBuilderPanelListener;
import com.selneza.android.photo.ui.gifts.views.builder_panels.BuilderSizePanel;
import com.selneza.android.photo.ui.gifts.views.builder_panels.BuilderTextSizePanel;
import com.selneza.android.photo.ui.gifts.views.builder_panels.BuilderWrapPanel;
import com.selneza.android.photo.util.PniViewUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Container of the different builder panels.
 */
public class BuilderPanelContainer extends FrameLayout {
    private static final String TAG = BuilderPanelContainer.class.getCanonicalName() + ".LOGTAG";
    private IBuilderPanel builderPanel;
    /**
     * Created once in init and exposed through the getter, so outside callers and this container
     * drive the same animator.
     */
    BuilderPanelAnimator builderPanelAnimator;
    /**
     * Holds one panel instance per type. Panels stay here after being closed and are reused when
     * reopened.
     */
    private Map<BuilderPanelEnum, IBuilderPanel> builderPanelMap = new HashMap<>();

    public BuilderPanelAnimator getBuilderPanelAnimator(){
        return this.builderPanelAnimator;
    }

    public BuilderPanelContainer(Context context) {
        super(context);
        this.init();
    }

    public BuilderPanelContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    private void init(){
        this.builderPanelAnimator = new BuilderPanelAnimator();
    }

    public void hidePanel() {
        // NONE resolves to a null panel, so makePanel plays the close animation and leaves
        // builderPanel null.
        makePanel(BuilderPanelEnum.NONE, null);
    }

    /**
     * Main method. Figures out which panel should be displayed, and how.
     */
    public void makePanel(BuilderPanelEnum bpe, IBuilderPanelListener listener) {
        // Get the requested panel and add it to the container if needed
        this.builderPanel = drawPanel(bpe);

        // Animate the panel to display
        animateBuilderPanel(this.builderPanel);

        // Register the listener on the new panel
        if (this.builderPanel != null) {
            // The listener is attached only to the new panel; a previously shown panel keeps the
            // listener it was given.
            this.builderPanel.setListener(listener);
        }
    }

    public IBuilderPanel getCurrentPanel() {
        return builderPanel;
    }

    private IBuilderPanel drawPanel (BuilderPanelEnum bpe) {
        //Set the new container's builder panel to the one requested.
        IBuilderPanel newBuilderPanel = getBuilderPanelByType(bpe);
        // Panels that report isView false, such as one shown as a dialog, are never added as
        // children.
        boolean panelIsView = newBuilderPanel != null && newBuilderPanel.isView();

        if(panelIsView) {
            this.handleDrawPanelView(newBuilderPanel);
        }

        return newBuilderPanel;
    }

    private IBuilderPanel getBuilderPanelByType(BuilderPanelEnum type) {
        // A null type behaves like NONE: there is no panel, and makePanel closes.
        if(type == null) {
            return null;
        }

        // A cache hit skips the switch, so a panel is built only the first time its type is
        // requested.
        IBuilderPanel newBuilderPanel = builderPanelMap.get(type);
        if(newBuilderPanel == null) {
            Context context = this.getContext();
            boolean cache = true;
            switch (type) {
                case SIZE:
                    newBuilderPanel = new BuilderSizePanel(context);
                    break;
                case CORNER:
                    newBuilderPanel = new BuilderCornerPanel(context);
                    break;
                case ORIENTATION:
                    // ORIENTATION has no panel here; returning null is not cached and makes
                    // makePanel play the close animation.
                    return null;
                case COLOR_THEME:
                    newBuilderPanel = new BuilderColorThemePanel(context);
                    break;
                case COLOR:
                    newBuilderPanel = new BuilderColorPanel(context);
                    break;
                case TEXT_SIZE:
                    newBuilderPanel = new BuilderTextSizePanel(context);
                    break;
                case WRAP_STYLE:
                    newBuilderPanel = new BuilderWrapPanel(context);
                    break;
                case TEXT_WRITE:
                    // Caching is turned off, so every TEXT_WRITE request asks the activity for a
                    // new panel.
                    cache = false;
                    // This requires the container's Context to be a BasePniDialogActivity; any
                    // other host fails with a ClassCastException.
                    newBuilderPanel = ((BasePniDialogActivity)context).showBuilderTextPanelDialog("");
                    break;
                case NONE:
                    return null;
                default:
                    // Reached only for enum values that have no case above.
                    throw new IllegalStateException("Panel not yet implemented in BuilderPanelContainer");
            }
            // Only non-null, cacheable panels are stored, so the null results for ORIENTATION and
            // NONE never fill the map.
            if(newBuilderPanel != null && cache) {
                builderPanelMap.put(type, newBuilderPanel);
            }
        }
        return newBuilderPanel;
    }

    private void handleDrawPanelView(IBuilderPanel newBuilderPanel) {
        // Add the builder panel to the builder panel container if it hasn't been added yet
        View builderPanelView = (View)newBuilderPanel;
        // A cached panel that is already a child is not added again.
        if(builderPanelView.getParent() != this) {
            this.addView(builderPanelView);
        }

        this.builderPanel = newBuilderPanel;
    }

    private void animateBuilderPanel(@Nullable final IBuilderPanel builderPanel) {
        final boolean panelIsView = builderPanel != null && builderPanel.isView();

        if (!panelIsView) {
            this.builderPanelAnimator.animatePanelClose();
        } else {
            final View builderPanelView = (View) builderPanel;

            // A height of 0 means the view has not been laid out yet, so the open animation waits
            // until layout gives it a height.
            boolean hasBeenLayedOut = builderPanelView.getHeight() != 0;
            if(hasBeenLayedOut) {
                this.builderPanelAnimator.animatePanelOpen(builderPanel);
            } else {
                builderPanelView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The animation is controlled by the translation
                        // Since the height is unknown at first, we must make sure that the initial translation is high enough
                        builderPanelView.setTranslationY(builderPanelView.getTranslationY() + builderPanelView.getHeight());
                        // The view has just been moved down by its own height, so the open
                        // animation starts from below its resting position.
                        BuilderPanelContainer.this.builderPanelAnimator.animatePanelOpen(builderPanel);

                        // Removing the listener makes this run once; otherwise every later layout
                        // pass would shift the panel again and restart the animation.
                        PniViewUtil.unRegisterGlobalLayoutListener(builderPanelView.getViewTreeObserver(), this);
                    }
                });
            }
        }
    }

    /**
     * Method to check if the panel is empty
     */
    public boolean isEmpty() {
        // True after hidePanel, animateClose, or makePanel with a type that yields no panel.
        return (this.builderPanel == null);
    }

    /**
     * Checks if there is a Panel. If there is a panel, we animate closed and set
     * the panel instance to null
     */
    public void animateClose() {
        // Does nothing when no panel is current, so the close animation is not repeated.
        if (this.builderPanel != null) {
            this.builderPanelAnimator.animatePanelClose();
            // The panel view stays a child and stays cached; only the current reference is
            // cleared.
            this.builderPanel = null;
        }
    }

    public BuilderPanelEnum getPanelType() {
        // Reports NONE when no panel is current, so callers never get null.
        return this.builderPanel == null ? BuilderPanelEnum.NONE : this.builderPanel.getType();
    }
}
