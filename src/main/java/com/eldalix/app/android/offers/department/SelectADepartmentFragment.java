/*
 * Shows the departments that are valid for one coupon book and shopping list item, and returns the
 * one the user taps. newInstance stores both ids in the fragment arguments. onViewCreated reads
 * them back, asks ShoppingListManager for the matching CouponDepartmentRelation list, loads it
 * into a WarehouseDepartmentsAdapter and binds that adapter to the RecyclerView. A tap puts the
 * department id in a result intent under RESULT_INTENT_KEY_DEPARTMENT_ID, sets RESULT_OK on the
 * host activity and finishes it.
 */
package com.eldalix.app.android.offers.department;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldalix.app.android.CostcoViewHolder;
import com.eldalix.app.android.base.BaseFragment;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.offers.department.WarehouseDepartmentsAdapter.WarehouseDepartmentsHolder;
import com.eldalix.app.android.shoppinglist.ShoppingListManager;
import com.eldalix.app.android.shoppinglist.model.CouponDepartmentRelation;
import com.raizlabs.universaladapter.converter.UniversalConverterFactory;
import com.raizlabs.universaladapter.converter.UniversalAdapter;
import com.raizlabs.universaladapter.converter.listeners.ItemClickedListener;

public class SelectADepartmentFragment extends BaseFragment<SelectADepartmentFragment.ViewHolder> {

    /**
     * Callers read the department id from the activity result under this key; the id comes from
     * item.getDepartment().getId().
     */
    public static final String RESULT_INTENT_KEY_DEPARTMENT_ID = "SelectADepartmentActivity:DepartmentId";

    private static final String ARG_SHOPPINGLIST_ITEM_ID = "relatedOffers";
    private static final String ARG_COUPONBOOK_ID        = "couponBookId";

    private WarehouseDepartmentsAdapter adapter;

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    /**
     * Always use this factory: the getters below read getArguments(), which is only filled in
     * here.
     */
    public static SelectADepartmentFragment newInstance(String couponBookId, long shoppingListItemId) {

        SelectADepartmentFragment fragment = new SelectADepartmentFragment();

        Bundle args = new Bundle();
        args.putLong(ARG_SHOPPINGLIST_ITEM_ID, shoppingListItemId);
        args.putString(ARG_COUPONBOOK_ID, couponBookId);
        fragment.setArguments(args);

        return fragment;
    }

    private long getShoppingListItemId(){
        // Falls back to -1 when the argument is missing, matching the default the activity uses
        // for its intent extra.
        return getArguments().getLong(ARG_SHOPPINGLIST_ITEM_ID,-1);
    }

    private String getCouponBookId(){
        return getArguments().getString(ARG_COUPONBOOK_ID);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new WarehouseDepartmentsAdapter();
        // The list is fetched once when the view is created. Rotating or recreating the view
        // fetches it again rather than keeping the old list.
        adapter.loadItemList( ShoppingListManager.getInstance().getValidDepartments(getCouponBookId(), getShoppingListItemId()));
        // The listener must be attached before the adapter is bound so that taps on the first rows
        // are handled.
        adapter.setItemClickedListener(itemClickedListener);

        // RecyclerView draws nothing without a layout manager, so this must be set before the
        // adapter is attached; rows stack vertically.
        getViewHolder().recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        UniversalConverterFactory.create(adapter, getViewHolder().recyclerView);
    }

    // Returns the chosen department id to the calling activity and closes it.
    private final ItemClickedListener<CouponDepartmentRelation,WarehouseDepartmentsHolder> itemClickedListener = new ItemClickedListener<CouponDepartmentRelation, WarehouseDepartmentsHolder>() {
        @Override
        public void onItemClicked(UniversalAdapter<CouponDepartmentRelation, WarehouseDepartmentsHolder> adapter, CouponDepartmentRelation item, WarehouseDepartmentsHolder viewHolder, int position) {
            // A fresh intent carrying only the department id. The activity's own launch extras are
            // not copied into the result.
            Intent intent = new Intent();
            intent.putExtra(RESULT_INTENT_KEY_DEPARTMENT_ID,item.getDepartment().getId());
            getActivity().setResult(Activity.RESULT_OK,intent);
            getActivity().finish();
        }
    };

    /**
     * Inflates fragment_select_a_department and keeps its RecyclerView so onViewCreated can attach
     * the layout manager and adapter.
     */
    static class ViewHolder implements CostcoViewHolder {

        RecyclerView recyclerView;

        @Override
        public int getLayoutResId() {
            return R.layout.fragment_select_a_department;
        }

        @Override
        public void createHolder(View parentView) {
            recyclerView = (RecyclerView)parentView.findViewById(R.id.fragment_select_a_department_recyclerView);
        }
    }
}
