/*
 * A list view of address suggestions that owns its AddressResultAdapter: init binds the adapter to
 * the list and routes item clicks to an optional Address delegate. Callers feed results through
 * loadAddresses and move the list on or off screen by shifting it down by the root view's height,
 * either at once or through the returned animators, which they must start themselves. Touching the
 * list takes focus and closes the soft keyboard.
 */
package com.eldalix.app.android.findastore;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.location.Address;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.eldalix.app.android.findastore.search.AddressResultAdapter;
import com.raizlabs.android.coreutils.functions.Delegate;
import com.raizlabs.universaladapter.converter.UniversalAdapter;
import com.raizlabs.universaladapter.converter.UniversalConverterFactory;
import com.raizlabs.universaladapter.converter.listeners.ItemClickedListener;

import java.util.List;

/**
 * Similar to a {@link android.widget.ListView} but it has built in behavior specific to the
 * {@link com.eldalix.app.android.findastore.search.AddressResultAdapter}.
 */
public class SuggestionsListView extends ListView {

    /**
     * Receives the tapped address; while it is null, taps are ignored.
     */
    private Delegate<Address> addressDelegate;

    public void setAddressClickedDelegate(Delegate<Address> delegate) {
        addressDelegate = delegate;
    }

    public SuggestionsListView(Context context) {
        super(context);
        init();
    }

    public SuggestionsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SuggestionsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Created in init, which every constructor calls, so it is set once construction ends.
     */
    private AddressResultAdapter addressResultAdapter;

    private void init() {
        addressResultAdapter = new AddressResultAdapter();
        addressResultAdapter.setItemClickedListener(new ItemClickedListener<Address, AddressResultAdapter.AddressViewHolder>() {
            @Override
            public void onItemClicked(UniversalAdapter<Address, AddressResultAdapter.AddressViewHolder> universalAdapter, Address address, AddressResultAdapter.AddressViewHolder viewHolder, int position) {
                onAddressClicked(position, address);
            }
        });
        UniversalConverterFactory.create(addressResultAdapter, this);

        // Kept invisible in layout previews, where isInEditMode is true.
        if (isInEditMode()) {
            setVisibility(View.INVISIBLE);
        }
    }

    public void loadAddresses(List<Address> addresses) {
        addressResultAdapter.loadAddresses(addresses);
    }

    public int getCurrentResultCount() {
        return addressResultAdapter.getCount();
    }

    public Address getSuggestion(int index) {
        return addressResultAdapter.get(index);
    }

    /**
     * Slides up from one root-view height below its resting place. The offset is read when the
     * animator is built, so build it after layout.
     */
    public Animator getShowAnimation() {
        return ObjectAnimator.ofFloat(this, "translationY", getHiddenOffset(), 0);
    }

    public void show() {
        setTranslationY(0);
    }

    public Animator getHideAnimator() {
        return ObjectAnimator.ofFloat(this, "translationY", 0, getHiddenOffset());
    }

    public void hide() {
        setTranslationY(getHiddenOffset());
    }

    /**
     * Before layout the root view's height is 0, which gives no movement.
     */
    private int getHiddenOffset() {
        return getRootView().getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only when no child holds focus does the list take focus from the search field and hide
        // the keyboard; the touch is then handled as usual.
        if (getFocusedChild() == null) {
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    protected void onAddressClicked(int position, Address address) {
        if (addressDelegate != null) {
            addressDelegate.execute(address);
        }

    }
}
