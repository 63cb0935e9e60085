/*
 * Lets template elements report their kind as a TemplateElementEnum value.
 */
package com.selneza.android.photo.ui.gifts.interfaces;

import com.selneza.android.photo.ui.gifts.enums.TemplateElementEnum;

public interface ITemplateElement {
    TemplateElementEnum getType();
}
