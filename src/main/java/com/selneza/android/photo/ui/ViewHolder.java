package com.selneza.android.photo.ui;

/**
 * Holds the list position a view is bound to.
 */
public class ViewHolder
{

	/**
	 * Mutable public field. Whoever binds the view must set it on reuse.
	 */
	public int position;

}
