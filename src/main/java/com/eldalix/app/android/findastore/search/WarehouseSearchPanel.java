/*
 * A rounded search field that turns EditText events into four SearchListener callbacks.
 * SearchTextListener subscribes to the field's text, focus, click and editor-action events and
 * forwards them to mInternalSearchListener. That object relays each event to the external
 * listener, if one is set, and toggles the clear button. The button is shown on focus, click or
 * text change only while text is present, and the host hides it with onLostUserFocus. Tapping
 * anywhere on the panel moves focus to the field.
 */
package com.eldalix.app.android.findastore.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.eldalix.app.android.ca.R;
import com.raizlabs.android.coreutils.view.ViewUtils;
import com.raizlabs.view.rounded.RoundedFrameLayout;
import com.raizlabs.widget.utils.ViewUtility;

public class WarehouseSearchPanel extends RoundedFrameLayout {

    SearchListener mListener;
    EditText mSearchText;

    View mClearSearchButton;

    /**
     * The view's own listeners and the clear button all go through this single relay, so the null
     * check on mListener sits in one place.
     */
    SearchListener mInternalSearchListener = new SearchListener() {
        @Override
        public void onUserSubmittedQuery() {
            if (mListener != null) {
                mListener.onUserSubmittedQuery();
            }
        }

        @Override
        public void onReceivedUserFocus() {
            if (mListener != null) {
                mListener.onReceivedUserFocus();
            }
            String query = getCurrentQuery();
            // Uses invisible rather than gone, so the button keeps its space and the field does
            // not resize when it appears.
            ViewUtils.setVisibleOrInvisible(mClearSearchButton, !TextUtils.isEmpty(query));

        }

        @Override
        public void onQueryTextChanged(CharSequence query) {
            if (mListener != null) {
                mListener.onQueryTextChanged(query);
            }
            ViewUtils.setVisibleOrInvisible(mClearSearchButton, !TextUtils.isEmpty(query));
        }

        @Override
        public void onClearSearchField() {
            if(mListener != null) {
                mListener.onClearSearchField();
            }
        }
    };

    public void setSearchListener(SearchListener mListener) {
        this.mListener = mListener;
    }

    public WarehouseSearchPanel(Context context) {
        super(context);
        init();
    }

    public WarehouseSearchPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WarehouseSearchPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_warehouse_search_panel, this);
        mSearchText = (EditText) findViewById(R.id.view_warehouseSearchPanel_searchText);
        mClearSearchButton = findViewById(R.id.view_warehouseSearchPanel_clearSearch);
        mClearSearchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setQuery("") fires onTextChanged first, which hides the button and reports an
                // empty query before onClearSearchField is sent.
                setQuery("");
                mInternalSearchListener.onClearSearchField();
            }
        });

        SearchTextListener suggestionAdapter = new SearchTextListener();
        suggestionAdapter.subscribe(mSearchText);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchText.requestFocus();
            }
        });
    }

    /**
     * performClick fires the click handler, so the external listener gets onReceivedUserFocus.
     * requestFocus may fire it again through onFocusChange. The keyboard is shown only when a
     * context is present.
     */
    public void enterSearchState() {
        if (mSearchText != null) {
            mSearchText.performClick();
            mSearchText.requestFocus();

            if(getContext() != null) {
                ViewUtility.showKeyboard(mSearchText);
            }
        }

    }

    /**
     * Setting text goes through the TextWatcher, so listeners see changes made in code as well as
     * typed ones.
     */
    public void setQuery(String query) {
        mSearchText.setText(query);
    }

    /**
     * Hides the clear button without touching the text. The false case of onFocusChange does not
     * call this, so the host must.
     */
    public void onLostUserFocus() {
        ViewUtils.setVisibleOrInvisible(mClearSearchButton, false);
    }

    public String getCurrentQuery() {
        return mSearchText.getText().toString();
    }

    public interface SearchListener {
        void onUserSubmittedQuery();
        void onReceivedUserFocus();
        void onQueryTextChanged(CharSequence query);
        void onClearSearchField();
    }

    /**
     * One object implements all four listener interfaces so that a single subscribe call attaches
     * it. This replaces any earlier focus, click or editor-action listener on the field, while the
     * text watcher is added alongside any others.
     */
    class SearchTextListener implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

        SearchTextListener() {
        }

        public void subscribe(EditText editText) {
            editText.addTextChangedListener(this);
            editText.setOnFocusChangeListener(this);
            editText.setOnClickListener(this);
            editText.setOnEditorActionListener(this);
        }

        // region onFocusChangeListener
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Only gaining focus is reported. Losing focus is ignored here.
            if (hasFocus) {
                mInternalSearchListener.onReceivedUserFocus();
            }
        }
        // endregion onFocusChangeListener

        // region OnClickListener
        @Override
        public void onClick(View v) {
            mInternalSearchListener.onReceivedUserFocus();
        }
        // endregion OnClickListener

        // region OnEditorActionListener

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // Only the keyboard's search action counts as a submit. Returning false for other
            // actions lets the system handle them.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mInternalSearchListener.onUserSubmittedQuery();
                handled = true;
            }
            return handled;
        }
        // endregion OnEditorActionListener

        // region TextWatcher
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on every edit with the full current text, not just the changed part.
            mInternalSearchListener.onQueryTextChanged(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
        // endregion TextWatcher
    }
}
