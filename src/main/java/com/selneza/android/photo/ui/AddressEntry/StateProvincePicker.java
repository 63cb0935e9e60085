/*
 * Shows the states and provinces from a string array resource in a list, lets the user pick one,
 * and reports the choice to the host activity, which must implement StateProvincePickerListener.
 * The starting selection comes from saved state first. Failing that, it comes from the fragment
 * arguments: a list position, or else a name matched against the list. A selection enables the
 * finish button, and tapping it pops this fragment and passes the name and index to the listener.
 * selectedStateProvince is shared across the lifecycle callbacks and listeners, with -1 meaning
 * nothing is selected.
 */
package com.selneza.android.photo.ui.AddressEntry;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.selneza.android.photo.R;

import java.util.Arrays;

public class StateProvincePicker extends ListFragment {
    private static final String TAG = StateProvincePicker.class.getSimpleName();
    /**
     * Argument keys written by getInstance and read in populateUI; a position of -1 means none was
     * given, so the name is matched instead.
     */
    static final String LIST_POSITION_KEY = TAG + ".LIST_POSITION_KEY";
    private static final String SAVED_LIST_ITEM_KEY = TAG + ".SAVED_LIST_ITEM_KEY";
    static final String STATE_PROVINCE_NAME_KEY = TAG + ".STATE_PROVINCE_NAME_KEY";

    /**
     * Set in onAttach and cleared in onDetach, so the callbacks that use it rely on the fragment
     * being attached.
     */
    StateProvincePickerListener stateProvinceListener;

    private MenuItem menuItem;
    /**
     * Makes enableNext install the click handler only on its first call.
     */
    private boolean isEnabled = false;
    private Button finish = null;

    /**
     * Index into the state_province array, or -1 for none; restored in onActivityCreated and saved
     * only when not -1.
     */
    int selectedStateProvince = -1;


    /**
     * Example: getInstance(-1, "West Virginia") gives no position, so populateUI searches the list
     * by name.
     */
    public static StateProvincePicker getInstance(int position, String name) {
        StateProvincePicker fragment = new StateProvincePicker();
        Bundle args = new Bundle();
        args.putInt(LIST_POSITION_KEY, position);
        args.putString(STATE_PROVINCE_NAME_KEY, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A failed cast is rethrown with a message naming the activity class.
            stateProvinceListener = (StateProvincePickerListener) activity;
        } catch (ClassCastException cce) {
            throw new ClassCastException(activity.getClass().getSimpleName() + " activity must implement " +
                    StateProvincePickerListener.class.getSimpleName() + " !");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the menu_next item stays visible.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_state_province, container, false);

        finish = (Button) view.findViewById(R.id.next);
        // Stays disabled until a selection calls enableNext.
        finish.setEnabled(false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard, which may still be open from an earlier text field.
        mgr.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        // A restored selection takes priority over the fragment arguments in populateUI.
        if (savedInstanceState != null &&
                savedInstanceState.containsKey(SAVED_LIST_ITEM_KEY)) {
            selectedStateProvince = savedInstanceState.getInt(SAVED_LIST_ITEM_KEY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the adapter is rebuilt each time and the selection is marked
        // again.
        populateUI(getListView());
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);

        if (selectedStateProvince != -1) {
            saveInstanceState.putInt(SAVED_LIST_ITEM_KEY, selectedStateProvince);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menuItem = menu.findItem(R.id.menu_next);

        if (menuItem != null) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            menuItem.setVisible(false);
        }
    }

    private MenuItem.OnMenuItemClickListener cancel = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            getActivity().getFragmentManager().popBackStack();
            stateProvinceListener.onAnimateActivity();
            return true;
        }
    };

    /**
     * Called both from highlightSelection and from the item click listener.
     */
    final void enableNext() {
        if (!isEnabled) {
            finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pops this fragment, reports the selection only if the index is within the
                    // array, then asks the activity to animate.
                    getActivity().getFragmentManager().popBackStack();

                    final String[] stateProvinceList = getResources().getStringArray(R.array.state_province);
                    if (selectedStateProvince >= 0 && selectedStateProvince < stateProvinceList.length) {
                        stateProvinceListener.onStateProvinceSelected(stateProvinceList[selectedStateProvince], selectedStateProvince);
                    }

                    stateProvinceListener.onAnimateActivity();
                }
            });

            finish.setEnabled(true);
            isEnabled = true;
        }
    }

    private void populateUI(final ListView listView) {
        final String[] stateProvinceList = getResources().getStringArray(R.array.state_province);
        final SectionedArrayAdapter adapter = new SectionedArrayAdapter(getActivity(), R.layout.state_province_list_item, R.id.title, Arrays.asList(stateProvinceList));

        setListAdapter(adapter);

        listView.setBackgroundColor(getResources().getColor(R.color.bg_color_1));
        listView.setOnItemClickListener(stateProvinceSelected);

        // Highlighting is posted to the list view so that it runs on a later pass of the UI
        // thread, after the new adapter is set.
        if (selectedStateProvince != -1) {
            getListView().post(new Runnable() {
                @Override
                public void run() {
                    highlightSelection(adapter, selectedStateProvince);
                }
            });
        } else if (getArguments() != null) {
            getListView().post(new Runnable() {
                @Override
                public void run() {

                    int selectedStateProvince = getArguments().getInt(LIST_POSITION_KEY);
                    String fullStateProvinceName = getArguments().getString(STATE_PROVINCE_NAME_KEY);

                    // A passed position takes precedence over the name, and a name of one
                    // character or less is not searched at all.
                    if (selectedStateProvince != -1) {
                        highlightSelection(adapter, selectedStateProvince);
                        StateProvincePicker.this.selectedStateProvince = selectedStateProvince;

                    } else if (fullStateProvinceName != null && fullStateProvinceName.length() > 1) {

                        // No position given: pick the longest entry whose name occurs in the given name
                        int best = -1;
                        for (int i = 0; i < stateProvinceList.length; i++) {
                            String stateProvinceName = stateProvinceList[i];
                            // Case-insensitive substring test. The longest matching name wins, so an
                            // entry whose name contains an earlier one's name is still picked.
                            if (fullStateProvinceName.toLowerCase().contains(stateProvinceName.toLowerCase())
                                    && (best == -1 || stateProvinceName.length() > stateProvinceList[best].length())) {
                                best = i;
                            }
                        }
                        // Example: for the name "West Virginia, USA", both "Virginia" and "West
                        // Virginia" match, and the longer "West Virginia" is chosen.
                        if (best != -1) {
                            highlightSelection(adapter, best);
                            StateProvincePicker.this.selectedStateProvince = best;
                        }
                    }
                }
            });
        }
    }

    /**
     * Scrolls to and marks the row, enables finish, and reports the name to the listener straight
     * away, before finish is tapped.
     */
    final void highlightSelection(SectionedArrayAdapter adapter, int position) {
        final ListView listView = getListView();

        listView.smoothScrollToPosition(position);
        adapter.setSelectedPosition(position);
        enableNext();

        final String stateProvinceList[] = getResources().getStringArray(R.array.state_province);

        // position must be a valid index into the array.
        stateProvinceListener.onStateProvinceSelected(stateProvinceList[position], position);
    }

    /**
     * A tap only records and marks the row; the listener is told when finish is tapped.
     */
    private AdapterView.OnItemClickListener stateProvinceSelected = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedStateProvince = position;
            enableNext();
            ((SectionedArrayAdapter) getListAdapter()).setSelectedPosition(position);
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the fragment keeps no reference to the detached activity.
        stateProvinceListener = null;
    }
}
