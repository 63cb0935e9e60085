/*
 * A GridView whose selection lives in the ISelectable items of its adapter, not in the view's own
 * selection state.
 */
package com.selneza.android.photo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.selneza.android.photo.interfaces.ISelectable;

public class PniGridView extends GridView {

	public PniGridView(Context context) {
		super(context);
	}
	
	public PniGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public ISelectable getSelectedItem() {
		for(int i=0; i < getAdapter().getCount(); i++) {
			ISelectable selectable = (ISelectable) getAdapter().getItem(i);
			if( selectable != null ) {
				if( selectable.isSelected() ) {
					return selectable;
				}
			}
		}
		
		return null;
	}
	/**
	 * Selects only the item at selectedIndex and clears all others; an index outside the range
	 * clears every item.
	 */
	public void setSelectedItemByIndex( int selectedIndex ) {
		for(int i = 0; i < getAdapter().getCount(); i++) {
			ISelectable selectable = (ISelectable) getAdapter().getItem(i);
			if( selectable != null ) {
				selectable.setIsSelected(i == selectedIndex);
			}
		}
	}
}
