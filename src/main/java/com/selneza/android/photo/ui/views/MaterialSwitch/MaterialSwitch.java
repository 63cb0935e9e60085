/*
 * Switch that tells user changes apart from changes made in code. performClick and onTouchEvent
 * raise the userAction flag for the length of the superclass call. The internal checked-change
 * listener forwards to OnCheckListener only while that flag is set, so setChecked from code
 * changes the state without notifying the listener.
 */
package com.selneza.android.photo.ui.views.MaterialSwitch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * An on/off switch that tells its listener when the user turns it; setChecked from code changes
 * the state without calling the listener.
 */
public class MaterialSwitch extends Switch {

    public interface OnCheckListener {
        void onCheck(MaterialSwitch materialSwitch, boolean isChecked);
    }

    private OnCheckListener onCheckListener;
    /**
     * True only inside performClick or onTouchEvent. The finally blocks reset it even when the
     * superclass call throws.
     */
    private boolean userAction;

    public MaterialSwitch(Context context) {
        super(context);
        init();
    }

    public MaterialSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // This listener takes the switch's single OnCheckedChangeListener slot. A later
        // setOnCheckedChangeListener call replaces it and stops the forwarding to OnCheckListener.
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (userAction && onCheckListener != null) {
                    onCheckListener.onCheck(MaterialSwitch.this, isChecked);
                }
            }
        });
    }

    public void setOncheckListener(OnCheckListener listener) {
        onCheckListener = listener;
    }

    @Override
    public boolean performClick() {
        userAction = true;
        try {
            return super.performClick();
        } finally {
            userAction = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        userAction = true;
        try {
            return super.onTouchEvent(event);
        } finally {
            userAction = false;
        }
    }
}
