/*
 * Wraps an inflated layout that holds the text field and its Clear, Done and shade views, and
 * wires their events to a single AddListener. Text changes, focus changes, editor actions and
 * selection action modes each become one listener callback. Back is reported through a static
 * event. enterAddState shows the bar and asks for the keyboard. Done and the shade take focus away
 * from the field, so the listener also hears onFocusChanged(false) after them.
 */
package com.eldalix.app.android.shoppinglist;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldalix.app.android.ca.R;
import com.raizlabs.android.coreutils.events.Event;
import com.raizlabs.widget.utils.ViewUtility;

/**
 * The bar in which a shopping-list item is typed. The keyboard's action adds the item and keeps the
 * bar open for the next one; "Done" adds it and closes the bar; "Clear" empties the field; a tap
 * on the shade below the bar closes it. The listener hears of every change.
 */
public class ShoppingListAddItemView extends FrameLayout {

    /**
     * Every callback is skipped while no listener is set, so setAddListener(null) silences the
     * view.
     */
    public interface AddListener {
        void onFocusChanged(boolean hasFocus);

        void onTextChanged(String text);

        void onUserAddItem();

        void onClearTextField();

        /** Text in the field is selected: its action bar shows above the field. */
        void onTextSelected();

        /** The text selection's action bar is gone. */
        void onDoneTextSelected();
    }

    /**
     * Raised when Back is pressed while the field has the keyboard.
     */
    private static final Event<Void> onBackPressedEvent = new Event<>();

    /**
     * The event is static, so every instance shares it: a subscriber hears Back from any add bar,
     * with a null payload.
     */
    public static Event<Void> getOnBackPressedEvent() {
        return onBackPressedEvent;
    }

    private BackEnabledEditText addText;
    private AddListener addListener;

    public ShoppingListAddItemView(Context context) {
        super(context);
        init(context);
    }

    public ShoppingListAddItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShoppingListAddItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this. With attachToRoot set to true, the layout becomes this
     * FrameLayout's children, which the findViewById calls below then search. The cast requires
     * the layout's field to be a BackEnabledEditText.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_shopping_list_add_item, this, true);
        addText = (BackEnabledEditText) findViewById(R.id.view_shoppingListAddItem_addText);

        addText.setBackPressListener(new BackEnabledEditText.EditTextBackListener() {
            @Override
            public void onBackPressed() {
                onBackPressedEvent.raiseEvent(null);
            }
        });
        addText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (addListener != null) {
                    addListener.onFocusChanged(hasFocus);
                }
            }
        });
        // Only afterTextChanged reports, and it sends the whole text. This means setText and Clear
        // reach the listener too.
        addText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (addListener != null) {
                    addListener.onTextChanged(s.toString());
                }
            }
        });
        addText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key counts as an add whatever actionId is, for example on a
                // keyboard whose action is not Done.
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                if (actionId == EditorInfo.IME_ACTION_DONE || enter) {
                    // When a key event is present, only ACTION_DOWN adds, so one Enter press
                    // (down, then up) adds one item. IME actions come with a null event and add
                    // directly.
                    if (addListener != null && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                        addListener.onUserAddItem();
                    }
                    // Both the down and up events are consumed, so the default editor action does
                    // not run.
                    return true;
                }
                // Other actions, such as Next, fall through to the default handling.
                return false;
            }
        });
        addText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                if (addListener != null) {
                    addListener.onTextSelected();
                }
                // Returning true lets the selection mode start. The false results below leave its
                // menu unchanged and let its items run their default actions.
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Paired with onCreateActionMode, so each onTextSelected is followed by one
                // onDoneTextSelected.
                if (addListener != null) {
                    addListener.onDoneTextSelected();
                }
            }
        });

        findViewById(R.id.view_shoppingListAddItem_clearText).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged first, so the listener gets
                // onTextChanged("") before onClearTextField.
                addText.setText("");
                if (addListener != null) {
                    addListener.onClearTextField();
                }
            }
        });
        findViewById(R.id.view_shoppingListAddItem_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is added before focus is cleared, so onUserAddItem comes before
                // onFocusChanged(false).
                if (addListener != null) {
                    addListener.onUserAddItem();
                }
                addText.clearFocus();
            }
        });
        findViewById(R.id.view_shoppingListAddItem_dismissView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addText.clearFocus();
            }
        });
    }

    public void setAddListener(AddListener listener) {
        addListener = listener;
    }

    /**
     * Shows the bar with the field focused and the keyboard up.
     */
    public void enterAddState() {
        // The view is made visible before the keyboard is requested, because a hidden field cannot
        // take focus.
        setVisibility(VISIBLE);
        ViewUtility.showKeyboard(addText);
    }

    public void setText(String text) {
        // Null is shown as empty. The caret then moves to the end, so for "milk" it sits at index
        // 4. This call also fires onTextChanged.
        addText.setText(text == null ? "" : text);
        addText.setSelection(addText.length());
    }
}
