/*
 * Contract for building one quantity-screen row view holder from the swipe-delete listener, the
 * activity, the adapter and the parent view group. ProductQuantityManager keeps one implementation
 * per item type and calls create from createViewHolder.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.interfaces;

import android.view.ViewGroup;

import com.selneza.android.photo.ui.selectQuantityScreen.ChooseProductQuantityActivity;
import com.selneza.android.photo.ui.selectQuantityScreen.DeleteRowSwipeListener;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.ChooseProductQuantityAdapter;
import com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes.ChooseProductQuantityViewHolder;

public interface ICreateProductQuantityVH {
    public ChooseProductQuantityViewHolder create(DeleteRowSwipeListener del, ChooseProductQuantityActivity activity, ChooseProductQuantityAdapter adapter, ViewGroup parent);
}
