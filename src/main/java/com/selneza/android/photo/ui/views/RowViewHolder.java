/*
 * Caches a row view's child lookups in a SparseArray kept as that view's tag, so repeated get
 * calls for one id skip findViewById. The tag must hold nothing else.
 */
package com.selneza.android.photo.ui.views;

import android.util.SparseArray;
import android.view.View;

public class RowViewHolder {

	public static <T extends View> T get( View convertView , int viewId ) {
		SparseArray<View> views = ( SparseArray<View> ) convertView.getTag();
		if ( views == null ) {
			views = new SparseArray<View>();
			convertView.setTag( views );
		}
		View view = views.get( viewId );
		if ( view == null ) {
			view = convertView.findViewById( viewId );
			views.put( viewId , view );
		}
		return (T)view;
	}

}
