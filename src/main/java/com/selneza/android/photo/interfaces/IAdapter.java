/*
 * Lets callers refresh an adapter and read or set its scrolling flag.
 */
package com.selneza.android.photo.interfaces;

public interface IAdapter {

    void notifyDataSetChanged();

    Boolean getIsScrolling();

    void setIsScrolling(Boolean isScrolling);

}
