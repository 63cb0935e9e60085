/*
 * Serializable callback that receives the clicked view and an element key.
 */
package com.selneza.android.photo.ui.dialogs;

import android.view.View;

import java.io.Serializable;

public interface DialogClickListener extends Serializable
{
    public void onClick(final View view, final String elementKey);
}
