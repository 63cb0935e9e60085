// Stand-in for the Raizlabs UniversalAdapter ViewHolder (library not served).
package com.raizlabs.universaladapter;

import android.view.View;

public class ViewHolder {

    public final View itemView;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
