/*
 * Dialog fragment with no title that places a subclass layout inside a shared frame with a close
 * button. onCreateView inflates the frame and then inflates getViewLayoutResourceID into its
 * content area. A tap on close calls onButtonClicked, which dismisses the dialog unless a subclass
 * overrides it.
 */
package com.eldalix.app.android.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eldalix.app.android.ca.R;
import com.raizlabs.widget.FontButton;

/**
 * BaseDialogFragment is a dialog style fragment with
 * a close button.
 */
abstract public class BaseDialogFragment extends DialogFragment {

    protected FontButton mCloseButton;

    private FrameLayout mContentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created, which is why it happens in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.CostcoAppToolbarTheme_DialogPanel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it; the fragment manager adds the returned
        // view to the container.
        View layout = inflater.inflate(R.layout.fragment_base_dialog_layout, container, false);

        mContentLayout = (FrameLayout)layout.findViewById(R.id.fragment_baseDialog_contentLayout);
        mCloseButton = (FontButton)layout.findViewById(R.id.fragment_baseDialog_closeButton);
        mCloseButton.setOnClickListener(mCloseClickListener);

        // Passing a root with no attach flag attaches the subclass layout directly into the
        // content frame.
        inflater.inflate(getViewLayoutResourceID(), mContentLayout);

        return layout;
    }

    protected abstract int getViewLayoutResourceID();

    /**
     * A subclass that overrides this without calling super keeps the dialog open.
     */
    protected void onButtonClicked() {
        dismiss();
    }

    private View.OnClickListener mCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onButtonClicked();
        }
    };
}
