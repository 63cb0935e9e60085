/*
 * Shows a product editor's bottom button strip and its expandable builder panel, chooses which
 * buttons to offer, and routes their taps. When a project loads, the button entries are built once
 * from the project engine's design variations and product options, then from the product kind
 * (simple gift, card, mug), and sorted by their order value. The element type set from outside
 * filters that list: global buttons when nothing is selected, and element-specific plus HOME
 * buttons otherwise. Taps on buttons and on builder panel commands either change the project
 * through the engine and gateway or are passed on to the registered container listener.
 */
package com.selneza.android.photo.ui.gifts.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.selneza.android.atom.AtomApiSearchProduct;
import com.selneza.android.atom.AtomBuilderEngine;
import com.selneza.android.atom.AtomProductOption;
import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.atom.enums.AtomProductAttributeEnum;
import com.selneza.android.photo.atom.gateway.AtomGateway;
import com.selneza.android.photo.atom.utils.AtomClientUtil;
import com.selneza.android.photo.enums.BuilderButtonEnum;
import com.selneza.android.photo.model.ButtonData;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.ui.gifts.enums.BuilderCommandInputEnum;
import com.selneza.android.photo.ui.gifts.enums.BuilderPanelEnum;
import com.selneza.android.photo.ui.gifts.enums.OrientationFilter;
import com.selneza.android.photo.ui.gifts.enums.TemplateElementEnum;
import com.selneza.android.photo.ui.gifts.interfaces.IBuilderCommand;
import com.selneza.android.photo.ui.gifts.interfaces.IBuilderPanel;
import com.selneza.android.photo.ui.gifts.managers.BuilderPanelAnimator;
import com.selneza.android.photo.ui.gifts.model.BuilderCommandInput;
import com.selneza.android.photo.ui.gifts.model.BuilderModel;
import com.selneza.android.photo.ui.gifts.views.builder_panels.BuilderPanel;
import com.selneza.android.photo.util.PniViewUtil;
import com.selneza.android.photo.util.StringUtil;
import com.selneza.api.helpers.Pni;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ButtonPanelContainerView extends FrameLayout implements BuilderPanelAnimator.IPanelAnimationListener, ButtonPanelView.IButtonPanelListener, BuilderPanel.IBuilderPanelListener {

    //Overview: Container for ButtonPanelView & BuilderPanelContainer (button panel with possible appending panel)
    //Responsibility: Relays taps between the child button panel and its listener, and manages available button data & hiding/showing of panels

    private BuilderPanelContainer builderPanelContainer;
    private ButtonPanelView buttonPanelBottom;
    private TemplateElementEnum elementType;
    /**
     * Starts as the immutable empty list. init replaces it with an ArrayList before any button is
     * added, and setButtonData treats an empty list as not yet built.
     */
    private List<ButtonData> buttonDataList = Collections.emptyList();
    /**
     * True whenever the current element type is anything other than NONE. This flag, not the type
     * argument, decides which filter branch getButtonDataByElementType takes.
     */
    private boolean elementSelected = false;

    /**
     * Receives higher-level actions. It may be null, and every use in this class checks for that
     * first.
     */
    ButtonPanelContainerViewListener listener;

    public ButtonPanelContainerView(Context context) {
        super(context);
        init();
    }

    public ButtonPanelContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * inflate has to run before setListeners, because setListeners reads the builder panel
     * container that inflation looks up.
     */
    private void init() {
        buttonDataList = new ArrayList<>();
        inflate();
        setListeners();
    }

    private void inflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent and its root is then added by hand, so that root
        // becomes a child of this FrameLayout. Registering this view as the bottom panel's
        // listener sends its taps to onButtonClick.
        View view = inflater.inflate(R.layout.pni_button_panel_container, null);
        addView(view);
        buttonPanelBottom = (ButtonPanelView) view.findViewById(R.id.pniBuilderButtonPanelBottom);
        builderPanelContainer = (BuilderPanelContainer) view.findViewById(R.id.pniBuilderPanelContainer);
        buttonPanelBottom.setListener(this);
    }

    private void addButton(BuilderButtonEnum buttonType, TemplateElementEnum elementType, String title, String iconName, BuilderPanelEnum panelType, int order) {
        buttonDataList.add(new ButtonData(buttonType, elementType, title, iconName, panelType, order));
    }

    private void addButton(ButtonData data) {
        buttonDataList.add(data);
    }

    /**
     * Builds the global buttons, shown when no element is selected, and the image element buttons.
     * Product-specific entries are added afterwards by setProductButtonData.
     */
    private void setGlobalButtonData() {
        setCommonButtonData();
        setCommonElementButtonData();
    }

    /**
     * Does nothing when no product is selected. The simple-gift check is a separate if, so a
     * product that is both a simple gift and a card or mug gets both sets; a product that is both
     * a card and a mug gets only the card buttons, because of the else-if.
     */
    private void setProductButtonData() {
        AtomApiSearchProduct product = PniApp.getInstance().getBuilderModel().getSelectedProduct();
        if (product == null) {
            return;
        }
        if (AtomClientUtil.isSimpleGift(product)) {
            setSimpleGiftButtonData();
        }
        if (AtomClientUtil.isCard(product)) {
            setCardButtonData();
        } else if (AtomClientUtil.isMug(product)) {
            setMugButtonData();
        }
    }

    /**
     * Collections.sort is stable, so buttons with equal order keep the order they were added in.
     * For example, the color theme, corner and replace buttons all have order 1 and stay in that
     * sequence.
     */
    private void sortButtonData() {
        Collections.sort(buttonDataList, new ButtonComparartor(this));
    }

    /**
     * Builds the list only when it is empty, so later project loads reuse the first build. Sorting
     * has to come last so that product buttons fall into place among the global ones.
     */
    private void setButtonData() {
        if (buttonDataList.isEmpty()) {
            setGlobalButtonData();
            setProductButtonData();
            sortButtonData();
        }
    }

    private void setListeners() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This layout listener stays registered until a layout pass sees a nonzero height
                // while a listener is set. It then reports the resize once and removes itself. If
                // the listener is assigned late, the next layout after that still sends the
                // report.
                if (getHeight() > 0 && listener != null) {
                    listener.onBottomPanelResize();
                    PniViewUtil.unRegisterGlobalLayoutListener(getViewTreeObserver(), this);
                }
            }
        });
        // Animation-end events from the container's animator reach onPanelAnimationEnd, which
        // forwards them as panel-close notifications. This is skipped when the container has no
        // animator.
        if (builderPanelContainer.getBuilderPanelAnimator() != null) {
            builderPanelContainer.getBuilderPanelAnimator().setListener(this);
        }
    }

    private void showGlobalOptions() {
        if (!elementSelected) {
            //ensures button panel is displayed with global options on load
            setBottomPanelButtonData(getButtonDataByElementType(TemplateElementEnum.NONE));
        }
    }

    /**
     * A null type is ignored. Setting the same type again does not rebuild the buttons; the open
     * panel, if any, is told that an element was selected. Example: IMAGE followed by IMAGE only
     * notifies the panel, while IMAGE followed by TEXT refills the strip with the TEXT and HOME
     * entries.
     */
    public void setTemplateElementType(TemplateElementEnum type) {
        if (type != null) {
            // Also true when no type was set before, since elementType is then null.
            boolean updateButtonPanel = !(elementType != null && elementType == type);
            elementType = type;
            elementSelected = !(elementType == TemplateElementEnum.NONE);
            if (updateButtonPanel) {
                setBottomPanelButtonData(getButtonDataByElementType(type));
            } else {
                if (getCurrentPanel() != null) {
                    getCurrentPanel().elementSelected();
                }
            }
        }
    }

    private void setBottomPanelButtonData(List<ButtonData> buttonData) {
        buttonPanelBottom.setButtonData(buttonData);
    }

    public void showButtonPanel(BuilderPanelEnum panelType) {
        //Hides the current panel if it is toggleable and already of the requested type, otherwise shows the requested panel
        IBuilderPanel panel = builderPanelContainer.getCurrentPanel();
        // The panel is closed only when it is toggleable and its type equals the requested one.
        // Every other request goes to makePanel.
        if (panel != null && panel.isToggleable() && builderPanelContainer.getPanelType() != null && builderPanelContainer.getPanelType() == panelType) {
            builderPanelContainer.hidePanel();
        } else {
            builderPanelContainer.makePanel(panelType, this);
        }
    }

    /**
     * Requests the NONE panel. That goes to makePanel, unless the current panel is toggleable and
     * already of type NONE, in which case hidePanel runs instead.
     */
    public void hideButtonPanel() {
        showButtonPanel(BuilderPanelEnum.NONE);
    }

    /**
     * With no element selected, only entries tagged NONE pass, whatever type is passed in. With an
     * element selected, entries that match the type pass, plus any entry whose panel type is HOME,
     * so a way back to the global options stays visible. The else-if chain adds each entry at most
     * once, and the sorted order is kept.
     */
    private List<ButtonData> getButtonDataByElementType(TemplateElementEnum type) {
        List<ButtonData> list = new ArrayList<>();
        for (ButtonData data : buttonDataList) {
            if (!elementSelected && data.getElementType() == TemplateElementEnum.NONE) {
                list.add(data);
            } else if (elementSelected && data.elementTypeMatches(type)) {
                list.add(data);
            } else if (elementSelected && data.getPanelType() == BuilderPanelEnum.HOME) {
                list.add(data);
            }
        }
        return list;
    }

    public IBuilderPanel getCurrentPanel() {
        return builderPanelContainer.getCurrentPanel();
    }

    /**
     * Has to run after the project is loaded, because the button builders read product options,
     * design variations and the selected product from the engine and model.
     */
    public void onProjectLoaded() {
        setButtonData();
        if (!BuilderModel.getInstance().hasSelectedElement()) {
            showGlobalOptions();
        }
    }

    /**
     * Clears the local selection state, the engine's current element key and the model's selected
     * id together, so the next tap or type update starts from no selection.
     */
    public void goHome() {
        elementSelected = false;
        elementType = TemplateElementEnum.NONE;
        setBottomPanelButtonData(getButtonDataByElementType(TemplateElementEnum.NONE));
        AtomProjectEngine.setCurrentElementKey("");
        BuilderModel.getInstance().setSelectedElementId(null);
    }

    @Override
    public void onButtonClick(ButtonData buttonData) {

        // Read once before the switch. Only the ROTATE case uses it.
        String selectedElementKey = AtomProjectEngine.getCurrentElementKey();

        switch (buttonData.getButtonType()) {
            case ROTATE:
                int currentOrientation = AtomProjectEngine.getElementImageRotation(selectedElementKey);
                // Adds 90 degrees and wraps at 360. Example: 0 becomes 90, and 270 becomes 0.
                currentOrientation = (currentOrientation + 90) % 360;
                AtomProjectEngine.setElementImageRotation(selectedElementKey, currentOrientation);
                break;
            case REPLACE_IMAGE:
                if (listener != null) {
                    listener.replaceImage();
                }
                break;
            case ORIENTATION:
                // If the project orientation maps to no filter, the method returns at once and
                // tapButton is not reported for this tap. Otherwise the listener gets the opposite
                // filter, with false as its first argument.
                OrientationFilter currentFilter = OrientationFilter.getOrientation(AtomClientUtil.getProjectOrientation());
                if (currentFilter != null) {
                    OrientationFilter filter = AtomClientUtil.getOppositeOrientationFilter(currentFilter);
                    if (listener != null) {
                        listener.swapProjectOrientation(false, filter);
                    }
                } else {
                    return;
                }
                break;
            case WRITE:
                // The container is first made with the NONE panel, and then the button's own panel
                // is opened through showButtonPanel.
                builderPanelContainer.makePanel(BuilderPanelEnum.NONE, this);
                showButtonPanel(buttonData.getPanelType());
                break;
            case PREVIEW:
                // This branch has no break. After the listener receives the inverted engine
                // preview flag, control continues into default and showButtonPanel runs with the
                // button's panel type, which is NONE for the preview button built in
                // setCommonButtonData.
                boolean enterPreviewMode = !AtomBuilderEngine.getPreviewMode();
                if (listener != null) {
                    listener.onPreviewModeChange(enterPreviewMode);
                }
            default:
                // Button types without a case of their own, such as COLOR_THEME, WRAP, SIZE,
                // CORNER or TEXT_SIZE, only open or toggle their panel.
                showButtonPanel(buttonData.getPanelType());
                break;
            case NEXT:
                if (listener != null) {
                    listener.gotoNextCanvas();
                }
                break;
            case HOME:
                goHome();
                break;

        }
        // Every tap is reported to the listener after its own handling, except an ORIENTATION tap
        // that returned early above.
        if (listener != null) {
            listener.tapButton(buttonData);
        }
    }

    @Override
    public void clickBuilderPanelButton(IBuilderCommand builderCommand) {
        String key = AtomProjectEngine.getCurrentElementKey();
        switch (builderCommand.getType()) {

            case COLOR_THEME_DIALOG:
                BuilderCommandInput colorThemeInput = builderCommand.getCommandInputByType(BuilderCommandInputEnum.COLOR_THEME);
                if (colorThemeInput != null) {
                    if (listener != null) {
                        listener.selectColorTheme((String) colorThemeInput.getValue());
                    }
                }
                break;
            case TEXT_SIZE:
                BuilderCommandInput textSizeInput = builderCommand.getCommandInputByType(BuilderCommandInputEnum.TEXT_SIZE);
                if (textSizeInput != null) {
                    // Text size and text are written only when the engine reports the current
                    // element's type as "text", compared case-insensitively.
                    if ("text".equalsIgnoreCase(AtomProjectEngine.getElementType(key))) {
                        AtomGateway.getInstance().setElementTextSize(key, (Float) textSizeInput.getValue());
                    }
                }
                break;
            case TEXT_WRITE:
                // The panel is reset to NONE before the input is read, so it closes even when no
                // text input arrives or the element is not text.
                builderPanelContainer.makePanel(BuilderPanelEnum.NONE, this);
                BuilderCommandInput textInput = builderCommand.getCommandInputByType(BuilderCommandInputEnum.TEXT_WRITE);
                if (textInput != null) {
                    if ("text".equalsIgnoreCase(AtomProjectEngine.getElementType(key))) {
                        // getBuilderText replaces a null or empty entry with the element's
                        // placeholder text.
                        AtomGateway.getInstance().setElementText(key, getBuilderText(key, (String) textInput.getValue()));
                    }
                }
                break;
            case COLOR_THEME:
                BuilderCommandInput colorThemeCommand = builderCommand.getCommandInputByType(BuilderCommandInputEnum.COLOR_THEME);
                if (colorThemeCommand != null) {
                    AtomGateway.getInstance().setColorTheme((String) colorThemeCommand.getValue());
                }
                break;
            case COLOR:
                BuilderCommandInput colorCommand = builderCommand.getCommandInputByType(BuilderCommandInputEnum.COLOR);
                if (colorCommand != null) {
                    if (listener != null) {
                        // The option name is looked up in app state by the COLOR attribute name,
                        // and the command's value becomes that option's key. As in the CORNER and
                        // WRAP_STYLE cases, the change is applied only when a listener is set.
                        AtomGateway.getInstance().setProductOptionKey(PniAppState.getInstance().getAtomProductAttributeName(getContext(), AtomProductAttributeEnum.COLOR.getName()), (String) colorCommand.getValue());
                    }
                }
                break;
            case CORNER:
                BuilderCommandInput cornerCommand = builderCommand.getCommandInputByType(BuilderCommandInputEnum.CORNER);
                if (cornerCommand != null) {
                    if (listener != null) {
                        AtomGateway.getInstance().setCorner((String) cornerCommand.getValue());
                    }
                }
                break;
            case WRAP_STYLE:
                BuilderCommandInput wrapCommand = builderCommand.getCommandInputByType(BuilderCommandInputEnum.WRAP_STYLE);
                if (wrapCommand != null) {
                    if (listener != null) {
                        AtomGateway.getInstance().setWrap((String) wrapCommand.getValue());
                    }
                }
                break;
            case ORIENTATION:
                BuilderCommandInput orientationCommand = builderCommand.getCommandInputByType(BuilderCommandInputEnum.ORIENTATION);
                OrientationFilter orientation = (OrientationFilter) orientationCommand.getValue();
                if (listener != null) {
                    listener.swapProjectOrientation(false, orientation);
                }
                break;
            case SIZE:
                BuilderCommandInput sizeCommand = builderCommand.getCommandInputByType(BuilderCommandInputEnum.SIZE);
                String sizeKey = (String) sizeCommand.getValue();
                if (listener != null) {
                    listener.swapProjectBySize(sizeKey);
                }
                // After the size swap is requested, the bottom panel refreshes the buttons whose
                // state depends on the size.
                buttonPanelBottom.setSizeDependentButtonState();
                break;
        }
    }

    private String getBuilderText(String key, String text) {
        if (StringUtil.isNullOrEmpty(text)) {
            text = AtomProjectEngine.getElementPlaceholderText(key);
        }
        return text;
    }

    /**
     * Maps a product option key to the button it unlocks. Only product options whose key appears
     * here get a button; "Shape" yields the corner button.
     */
    private HashMap<String, ButtonData> getOptionWhitelist() {
        HashMap<String, ButtonData> map = new HashMap<>();
        map.put("Shape", new ButtonData(BuilderButtonEnum.CORNER, TemplateElementEnum.NONE, "Corner", "pni_corner_icon", BuilderPanelEnum.CORNER, 1));
        return map;
    }

    private void setCommonButtonData() {
        ArrayList<AtomProductOption> options = AtomProjectEngine.getProductOptions();
        ArrayList<String> variations = AtomProjectEngine.getDesignVariationKeys();
        HashMap<String, ButtonData> whitelist = getOptionWhitelist();
        // A color theme or wrap button is added only when the usage type is one of those two modes
        // and there is more than one design variation. With a single variation there is nothing to
        // switch between.
        if ((AtomProjectEngine.getDesignVariationUsageType().equals("ColorThemeMode") || AtomProjectEngine.getDesignVariationUsageType().equals("CanvasWrapMode")) && variations.size() > 1) {
            if (AtomProjectEngine.getDesignVariationUsageType().equals("ColorThemeMode")) {
                addButton(BuilderButtonEnum.COLOR_THEME, TemplateElementEnum.NONE, getResources().getString(R.string.pni_color), "pni_color_icon", BuilderPanelEnum.COLOR_THEME, 1);
            } else {
                addButton(BuilderButtonEnum.WRAP, TemplateElementEnum.NONE, getResources().getString(R.string.pni_wrap), "pni_wrap_icon", BuilderPanelEnum.WRAP_STYLE, 1);
            }
        }
        for (AtomProductOption option : options) {
            if (whitelist.get(option.Key) != null) {
                addButton(whitelist.get(option.Key));
            }
        }
        // The preview icon depends on whether the engine reports a 3D preview. Order 5 is the
        // highest order given to any button here, so preview sorts last.
        String icon = AtomProjectEngine.getHas3dPreview() ? "pni_canvas_preview_icon" : "pni_2d_preview_icon";
        addButton(BuilderButtonEnum.PREVIEW, TemplateElementEnum.NONE, getResources().getString(R.string.pni_preview), icon, BuilderPanelEnum.NONE, 5);
    }

    private void setCommonElementButtonData() {
        // These entries are tagged IMAGE, so they appear only when an element of that type is
        // selected.
        addButton(BuilderButtonEnum.REPLACE_IMAGE, TemplateElementEnum.IMAGE, getResources().getString(R.string.pni_builder_replace), "pni_replace_icon", BuilderPanelEnum.NONE, 1);
        addButton(BuilderButtonEnum.ROTATE, TemplateElementEnum.IMAGE, getResources().getString(R.string.pni_builder_rotate), "pni_rotate_icon", BuilderPanelEnum.NONE, 2);
    }

    private void setCardButtonData() {
        // The write button opens the TEXT_WRITE panel through the WRITE case in onButtonClick. The
        // text size button is tagged TEXT as well.
        addButton(BuilderButtonEnum.WRITE, TemplateElementEnum.TEXT, getContext().getString(R.string.builder_write_button_label), "pni_write_icon", BuilderPanelEnum.TEXT_WRITE, 2);
        addButton(BuilderButtonEnum.TEXT_SIZE, TemplateElementEnum.TEXT, getContext().getString(R.string.builder_text_size_button_label), "pni_size_icon", BuilderPanelEnum.TEXT_SIZE, 3);
    }

    private void setSimpleGiftButtonData() {
        // The size button is added when no category is selected or the category holds more than
        // one product. The orientation button is added only when the selected product allows an
        // orientation change.
        if (Pni.get().getSelectedProductCategory() == null || !Pni.get().getSelectedProductCategory().isSingleProductCategory()) {
            addButton(BuilderButtonEnum.SIZE, TemplateElementEnum.NONE, getResources().getString(R.string.pni_builder_size), "pni_canvas_size_icon", BuilderPanelEnum.SIZE, 2);
        }
        if (BuilderModel.getInstance().getSelectedProduct() != null && AtomClientUtil.canChangeProductOrientation(BuilderModel.getInstance().getSelectedProduct())) {
            addButton(BuilderButtonEnum.ORIENTATION, TemplateElementEnum.NONE, getResources().getString(R.string.pni_builder_orientation), "pni_orientation_icon", BuilderPanelEnum.ORIENTATION, 3);
        }
    }

    private void setMugButtonData() {
        // Reuses the COLOR_THEME button type but opens the COLOR panel, whose COLOR command sets
        // the product's color option rather than a theme.
        addButton(BuilderButtonEnum.COLOR_THEME, TemplateElementEnum.NONE, getResources().getString(R.string.pni_color), "pni_color_icon", BuilderPanelEnum.COLOR, 4);
    }

    private boolean showOrientationPanel() {
        return !AtomClientUtil.isProjectSquare();
    }

    public void setListener(ButtonPanelContainerViewListener listener) {
        this.listener = listener;
    }

    public void showTextWritePanel() {
        showButtonPanel(BuilderPanelEnum.TEXT_WRITE);
    }

    public int getDisplayHeight() {
        // When the container reports the NONE panel type, the container's height is subtracted
        // from this view's height. Otherwise the full height, panel included, is returned.
        return builderPanelContainer.getPanelType() == BuilderPanelEnum.NONE ? getHeight() - builderPanelContainer.getHeight() : getHeight();
    }

    @Override
    public void onPanelAnimationEnd() {
        if(listener != null) {
            listener.onPanelCloseAnimationEnd();
        }
    }

    public void animateClose() {
        builderPanelContainer.animateClose();
    }

    public void deselectBottomPanelButtons() {
        buttonPanelBottom.deselectAll();
    }

    /**
     * Sorts buttons by ascending order value. Plain subtraction is enough for the small positive
     * orders used here. The stored view is not read by compare.
     */
    public static class ButtonComparartor implements Comparator<ButtonData> {

        private final ButtonPanelContainerView containerView;

        public ButtonComparartor(ButtonPanelContainerView containerView) {
            this.containerView = containerView;
        }

        @Override
        public int compare(ButtonData lhs, ButtonData rhs) {
            return lhs.getOrder() - rhs.getOrder();
        }
    }

    /**
     * Callbacks that this view makes to its host for actions it does not perform itself, such as
     * orientation and size swaps, image replacement, preview mode, canvas navigation and layout
     * events.
     */
    public interface ButtonPanelContainerViewListener {

        void swapProjectOrientation(boolean ignoreOrientationChange, OrientationFilter filter);

        void swapProjectBySize(String key);

        void selectColorTheme(String colorThemeKey);

        void replaceImage();

        void onPreviewModeChange(boolean enabled);

        void tapButton(ButtonData data);

        void onBottomPanelResize();

        void onPanelCloseAnimationEnd();

        void onTextOverflowChanged(boolean enabled);

        void gotoNextCanvas();

    }
}
