/*
 * Kinds of product option value: boolean, select or text.
 */
package com.selneza.enums;

public enum ProductOptionTypes {
    Boolean,
    Select,
    Text
}
