/*
 * Hosts an inflated membership-number field and a disabled-state layout. Validation, reading and
 * setting the number go to that field, which does the masking itself. Pressing Done clears focus
 * and hides the keyboard. disableEdits locks the field and reveals the disabled layout.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selneza.android.photo.R;
import com.selneza.utility.PniClassUtil;

public class MembershipNumberView extends FrameLayout 
{
	public MembershipNumberView(Context context)
    {
		super(context);
		inflate();
	}

    public MembershipNumberView(Context context, AttributeSet attrs)
    {
		super(context, attrs);
		inflate();
	}

    public MembershipNumberView(Context context, AttributeSet attrs, int defaultStyle) 
    {
		super(context, attrs, defaultStyle);
		inflate();
	}	
	
	private void inflate()
    {
		// Attaches the layout to this view first, so the lookups in findViews can find its
		// children.
		inflate(getContext(), R.layout.pni_membership_number_view, this);
		
		findViews();
	}

	ObfuscatedEditText membershipTv;
	ViewGroup disabledLayout;
	private void findViews() 
	{
		membershipTv = (ObfuscatedEditText)findViewById(R.id.pniMembershipNumberInput);
		membershipTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// Clearing focus runs the field's focus-loss handling, so the typed value is
				// masked as the keyboard closes.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					membershipTv.clearFocus();
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getWindowToken(), 0);
				}

				// Returning false leaves the action unconsumed, so the default editor handling
				// still runs.
				return false;
			}
		});

		disabledLayout = (ViewGroup)findViewById(R.id.pniMemberNumberDisabledLayout);
		PniClassUtil.checkNotNull(membershipTv);
		PniClassUtil.checkNotNull(disabledLayout);
	}

	public boolean validate()
	{
		return membershipTv.validate();
	}
	
	public boolean validate(boolean displayError)
	{
		return membershipTv.validate(displayError);
	}
	
	public String getMembershipNumber()
	{
		return membershipTv.getStringValue();
	}
	
	public void setMembershipNumber(String membershipNumber)
	{
		membershipTv.setStringValue(membershipNumber);
	}

	/**
	 * Making the field unfocusable stops a later click from giving it focus and switching it back
	 * to plain text. The transparent background and the visible disabled layout mark the locked
	 * state.
	 */
	public void disableEdits()
	{
		membershipTv.setEnabled(false);
		membershipTv.setFocusable(false);
		membershipTv.setBackgroundColor(0x00000000);
		disabledLayout.setVisibility(VISIBLE);
	}

	public void clearMembershipTvFocus()
	{
		membershipTv.clearFocus();
	}
}
