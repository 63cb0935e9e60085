/*
 * Shows one level of the department tree as a list. newInstance stores the DeptList and title in
 * the arguments, and onCreateView reads them back. Tapping an entry that has children builds a new
 * DeptList from those children, with an "all" entry placed first, and hands it to the listener's
 * drill. Tapping an entry with no children hands its url to select. The listener is the hosting
 * context, captured in onAttach, and it is given this level's title on every resume.
 */
package com.eldalix.app.android.deptlist;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.deptlist.model.DeptList;
import com.eldalix.app.android.deptlist.model.DeptListObject;

import java.util.ArrayList;
import java.util.Arrays;

public class DeptListFragment extends Fragment {

    /**
     * Argument keys used only inside this class, by newInstance to write and by onCreateView and
     * onResume to read.
     */
    private static final String ARG_DEPT_LIST = "DeptListFragment:DeptList";
    private static final String ARG_TITLE = "DeptListFragment:Title";

    /**
     * Stays null when there are no arguments or the stored list is null.
     */
    @Nullable
    private DeptList mDeptList;

    DeptListAdapter mDeptListAdapter;
    DeptListListener mDeptListListener;

    private ListView mListView;

    /**
     * Passing data through arguments rather than fields keeps the list and title available after
     * the framework recreates the fragment.
     */
    public static DeptListFragment newInstance(DeptList deptList, String title) {
        DeptListFragment fragment = new DeptListFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_DEPT_LIST, deptList);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mDeptList = (DeptList) getArguments().getSerializable(ARG_DEPT_LIST);
        }

        // With no list there is nothing to show, so the hosting activity is closed and no view is
        // returned.
        if (mDeptList == null) {
            //Exit early if department list is null.
            getActivity().finish();
            return null;
        }

        View v = inflater.inflate(R.layout.fragment_dept_list, container, false);
        mListView = (ListView) v.findViewById(R.id.fragment_deptList_listView);
        // The adapter is backed by the DeptList's own ArrayList, not a copy.
        mDeptListAdapter = new DeptListAdapter(getActivity(), mDeptList.getDeptArrayList());
        mListView.setAdapter(mDeptListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeptListObject deptListObject = mDeptListAdapter.getItem(position);

                if (deptListObject != null) {
                    if (mDeptListListener != null) {
                        // An entry counts as a branch only when its items array is non-null and
                        // non-empty; otherwise it is a leaf and its getU url goes to select.
                        if (deptListObject.getItems() != null && deptListObject.getItems().length > 0) {
                            // If items exist, create a new subDeptList and pass it to the listener.
                            ArrayList<DeptListObject> newDeptArrayList = new ArrayList<>(Arrays.asList(deptListObject.getItems()));
                            // The synthetic entry goes at index 0. For example, tapping X with
                            // children [A, B] produces [All X, A, B], where "All X" carries X's
                            // url. The new level's title is X's getL value.
                            newDeptArrayList.add(0, DeptList.DeptListObjectAll(getActivity(), deptListObject));

                            DeptList deptList = new DeptList(newDeptArrayList);
                            mDeptListListener.drill(deptList, deptListObject.getL());
                        } else {
                            // items don't exist, we're at the end of the deptList.
                            mDeptListListener.select(deptListObject.getU());
                        }
                    }
                }
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is read from this fragment's own arguments, so after a back press the restored
        // level shows its own title again.
        if (isAdded() && mDeptListListener != null && getActivity() != null) {
            mDeptListListener.setTitle(getArguments().getString(ARG_TITLE));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The hosting context must implement DeptListListener. A failed cast is rethrown with
            // a message that names the context.
            mDeptListListener = (DeptListListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement listener!");
        }
    }

    /**
     * Departmentlist listener to perform drilling, selection, and title setting
     * actions for DeptList objects.
     */
    public interface DeptListListener {
        /**
         * Shows a deeper level built from a tapped entry's children, under the given title.
         */
        void drill(DeptList deptList, String title);
        /**
         * Receives the url of a tapped leaf entry.
         */
        void select(String url);
        /**
         * Receives the title of the level now on screen.
         */
        void setTitle(String title);
    }
}
