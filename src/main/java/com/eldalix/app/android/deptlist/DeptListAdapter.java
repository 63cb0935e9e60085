/*
 * Shows each DeptListObject as one line of text, using the platform single-line list item layout
 * and the object's getL value. Rows are recycled through a small holder stored in each row's tag.
 */
package com.eldalix.app.android.deptlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldalix.app.android.deptlist.model.DeptListObject;

import java.util.ArrayList;

/**
 * Simple adapter used to display the deptList objects list.
 */

class DeptListAdapter extends ArrayAdapter<DeptListObject> {

    DeptListAdapter(Context context, ArrayList<DeptListObject> deptListObjects) {
        super(context, android.R.layout.simple_list_item_1, deptListObjects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Looks up the entry at this position in the list passed to the constructor.
        DeptListObject deptListObject = getItem(position);

        ViewHolder viewHolder;
        // A new row is inflated only when the list view has none to recycle; the holder saved in
        // the tag lets reused rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());

            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);

            viewHolder.department = ((TextView) convertView.findViewById(android.R.id.text1));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = ((ViewHolder) convertView.getTag());
        }

        // Text is set on every call, for new and recycled rows alike, so a reused row never keeps
        // text from an earlier position.
        viewHolder.department.setText(deptListObject.getL());
        return convertView;
    }

    /**
     * Viewholder pattern cache for department text view items in adapter.
     */
    private static class ViewHolder {
        /**
         * Cached reference to the row's single text view.
         */
        TextView department;
    }
}
