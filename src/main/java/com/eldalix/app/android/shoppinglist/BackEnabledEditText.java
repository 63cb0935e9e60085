/*
 * Edit text that reports a released Back key to an optional listener during pre-IME key handling,
 * which runs before the soft keyboard gets the key. The event is always passed on to the
 * superclass afterwards, so notifying the listener never consumes it.
 */
package com.eldalix.app.android.shoppinglist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.raizlabs.widget.FontEditText;

public class BackEnabledEditText extends FontEditText
{
	private EditTextBackListener mListener;

	public BackEnabledEditText(final Context context)
	{
		super(context);
	}

	public BackEnabledEditText(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	public BackEnabledEditText(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setBackPressListener(final EditTextBackListener listener)
	{
		mListener = listener;
	}

	@Override
	public boolean onKeyPreIme(final int keyCode, final KeyEvent event)
	{
		// Only the key-up half calls the listener, so one press notifies once rather than on both
		// down and up.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
		{
			if (mListener != null)
			{
				mListener.onBackPressed();
			}
		}
		return super.onKeyPreIme(keyCode, event);
	}

	public interface EditTextBackListener
	{
		void onBackPressed();
	}
}
