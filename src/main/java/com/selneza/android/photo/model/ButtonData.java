/*
 * Immutable description of one builder button: its type, the template element it acts on, its
 * label, file name, the panel it opens and its sort position. hasPanel reports whether the panel
 * is one of seven listed kinds; a null panel or any other value means no panel.
 */
package com.selneza.android.photo.model;

import com.selneza.android.photo.enums.BuilderButtonEnum;
import com.selneza.android.photo.ui.gifts.enums.BuilderPanelEnum;
import com.selneza.android.photo.ui.gifts.enums.TemplateElementEnum;

public class ButtonData {

    BuilderButtonEnum buttonType;
    String label;
    String filename;
    TemplateElementEnum elementType;
    BuilderPanelEnum panelEnum;
    int order;

    /**
     * Argument order differs from field order: the element type comes second and the panel fifth.
     */
    public ButtonData(BuilderButtonEnum buttonType, TemplateElementEnum elementType, String label, String filename, BuilderPanelEnum panelEnum, int order) {
        this.buttonType = buttonType;
        this.elementType = elementType;
        this.label = label;
        this.filename = filename;
        this.panelEnum = panelEnum;
        this.order = order;
    }

    public BuilderButtonEnum getButtonType() {
        return buttonType;
    }

    public TemplateElementEnum getElementType() {
        return elementType;
    }

    public String getLabel() {
        return label;
    }

    public String getFilename() {
        return filename;
    }

    public BuilderPanelEnum getPanelType() { return panelEnum; }

    /**
     * Compares enum identity; a null argument matches only when elementType is also null.
     */
    public boolean elementTypeMatches(TemplateElementEnum tee) {
        return elementType == tee;
    }

    public boolean hasPanel() {
        return (panelEnum == BuilderPanelEnum.CORNER ||
                panelEnum == BuilderPanelEnum.COLOR_THEME ||
                panelEnum == BuilderPanelEnum.COLOR ||
                panelEnum == BuilderPanelEnum.TEXT_SIZE ||
                panelEnum == BuilderPanelEnum.TEXT_WRITE ||
                panelEnum == BuilderPanelEnum.WRAP_STYLE ||
                panelEnum == BuilderPanelEnum.SIZE);
    }

    public int getOrder() {
        return order;
    }
}
