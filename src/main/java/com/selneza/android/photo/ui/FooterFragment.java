/*
 * Fragment whose view is the footer layout, inflated without attaching it, since the framework
 * adds it to the container itself.
 */
package com.selneza.android.photo.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneza.android.photo.R;

public class FooterFragment extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.footer_fragment, container, false);
	}
}
