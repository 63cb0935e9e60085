/*
 * Binds a list of CouponDepartmentRelation items to rows that show only the department name.
 * ListBasedAdapter holds the list. onCreateViewHolder inflates list_item_department_list_item and
 * wraps it in a holder that caches the row's TextView, and onBindViewHolder writes
 * item.getDepartment().getName() into that cached view for each position.
 */
package com.eldalix.app.android.offers.department;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.shoppinglist.model.CouponDepartmentRelation;
import com.raizlabs.universaladapter.ListBasedAdapter;
import com.raizlabs.universaladapter.ViewHolder;

public class WarehouseDepartmentsAdapter extends ListBasedAdapter<CouponDepartmentRelation,WarehouseDepartmentsAdapter.WarehouseDepartmentsHolder> {

    @Override
    protected void onBindViewHolder(WarehouseDepartmentsHolder viewHolder, CouponDepartmentRelation item, int index) {
        // Assumes every relation has a non-null department; the same getDepartment() call supplies
        // the id when a row is tapped.
        viewHolder.departmentName.setText(item.getDepartment().getName());
    }

    @Override
    protected WarehouseDepartmentsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WarehouseDepartmentsHolder(inflateView(parent,R.layout.list_item_department_list_item));
    }

    static class WarehouseDepartmentsHolder extends ViewHolder{

        TextView departmentName;

        public WarehouseDepartmentsHolder(View itemView) {
            super(itemView);
            // The TextView is looked up once per inflated row and reused on each rebind, so
            // binding never searches the view tree.
            departmentName = (TextView) itemView.findViewById(R.id.list_item_department_list_item_text);
        }
    }
}
