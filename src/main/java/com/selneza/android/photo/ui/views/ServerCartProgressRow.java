/*
 * Table row that inflates the cart progress-row layout into itself when constructed. It holds no
 * data, so everything it shows comes from that layout.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableRow;

import com.selneza.android.photo.R;

public class ServerCartProgressRow extends TableRow {

    public ServerCartProgressRow(Context context) {
        super(context);
        inflate();
    }

    public ServerCartProgressRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate();
    }

    private void inflate() {
        inflate(getContext(), R.layout.server_cart_progress_row, this);
    }
}
