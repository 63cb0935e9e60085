/*
 * Table row that inflates the fixed cart header layout into itself when constructed.
 * ServerCartView adds it first, followed by a separator line.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableRow;

import com.selneza.android.photo.R;

public class ServerCartHeaderRow extends TableRow {

    public ServerCartHeaderRow(Context context) {
        super(context);
        inflate();
    }

    public ServerCartHeaderRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate();
    }

    private void inflate() {
        inflate(getContext(), R.layout.server_cart_header_row, this);
    }
}
