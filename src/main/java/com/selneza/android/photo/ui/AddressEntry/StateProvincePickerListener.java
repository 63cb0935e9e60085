/*
 * Callbacks a host activity implements to receive the picked state or province.
 */
package com.selneza.android.photo.ui.AddressEntry;

public interface StateProvincePickerListener {
    public void onAnimateActivity();

    public void onStateProvinceSelected(String stateProvinceName, int position);
}
