/*
 * An abstract cell that shows how many of one product are ordered, with a quantity button and a
 * resolution-warning icon. Subclasses supply the layout id and decide when the warning shows.
 * inflateViews must run before any quantity or warning update, because those touch the inflated
 * views. Taps go to the QuantityRowListener given in setProduct: an enabled cell reports the tap
 * with its cell id and quantity, and a disabled cell asks for a surface-option warning. The cell
 * joins the Pni event bus on inflation, leaves it on detach, and keeps its quantity and selection
 * flag across state saves through SavedState.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes.QuantityRow;
import com.selneza.api.helpers.Pni;
import com.selneza.events.FileMetadataEvent;
import com.selneza.model.Product;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

public abstract class ProductQuantityCell extends RelativeLayout {

    private static final String TAG = ProductQuantityCell.class.getSimpleName();

    /**
     * Callbacks supplied by the owner: updateQuantity receives amounts forwarded by
     * updateQuantity(int), and onProductCellTapped and the two warnings are raised by the click
     * listeners below.
     */
    public interface QuantityRowListener {
        void updateQuantity(Product product, int amount);
        void onProductCellTapped(ProductQuantityCell cell, Product product, int cellId, int quantity);
        boolean isAcceptablePrintQuality(String url, Product product);
        void showResWarning();
        void showSurfaceOptionWarning();
    }

    private Button button;

    protected RectangleOutlineTextView quantityTextView;
    protected Product product;
    protected View resWarning;

    /**
     * The value shown in quantityTextView; setQuantityText keeps the field and the text in step.
     */
    private int quantity = 0;
    private boolean isSelected = false;
    /**
     * Cleared by setEnabledState when this product is in the priority list; taps on a disabled
     * cell only raise the surface-option warning.
     */
    boolean isEnabled = true;
    /**
     * Passed back unchanged in onProductCellTapped so the owner can tell cells apart.
     */
    int cellId;
    protected QuantityRowListener quantityRowListener;
    protected String photoUrl;

    public ProductQuantityCell(Context context) {
        super(context);
    }

    public ProductQuantityCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductQuantityCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Otto's unregister throws IllegalArgumentException for an object that was never registered,
     * which happens when Pni.get() was null during inflateViews; the catch lets detach go on in
     * that case.
     */
    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(Pni.get() != null){
	        try{
	        	Pni.get().bus.unregister(this);
	        }catch(IllegalArgumentException e){
	        	
	        }
        }
    }

    /**
     * Adds the selection flag and quantity on top of the superclass state.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        savedState.isSelected = isSelected;
        savedState.quantity = quantity;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state this class did not write goes straight to the superclass and nothing else is
        // restored.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.quantity = savedState.quantity;
        this.isSelected = savedState.isSelected;
        // Going through setQuantity also redraws the text and warning icon, so the restored number
        // shows at once; this needs the views already inflated.
        setQuantity(savedState.quantity);
    }

    public Product getProduct(){
		return product;
	}
    
    public void setProduct(Product product, QuantityRowListener listener){
        this.product = product;
        this.quantityRowListener = listener;
    }

    /**
     * A cell is disabled when its product equals any entry in priorities. An empty list always
     * leaves it enabled.
     */
    public void setEnabledState(List<Product> priorities) {
        for (Product product : priorities) {
            if (product.equals(this.product)) {
                isEnabled = false;
                setEnabledUI();
                return;
            }
        }
        isEnabled = true;
        setEnabledUI();
    }

    private void setEnabledUI() {
        if (isEnabled) {
            setAlpha(1.0f);
            return;
        }
        // A disabled cell stays visible but is dimmed to 20% opacity.
        setAlpha(0.2f);
    }

    /**
     * Views are found before listeners are wired and before bus registration, so clicks and
     * metadata events always have resWarning and the button to work with.
     */
    protected void inflateViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(this.getLayoutResourceId(), this);
        quantityTextView = (RectangleOutlineTextView)findViewById(R.id.pniProductQuantityText);
        button =  (Button) findViewById(R.id.pniProductQuantityButton);
        resWarning = findViewById(R.id.pniProductQuantityResWarnIcon);
        setListeners();
        if(Pni.get() != null){
	        Pni.get().bus.register(this);
        }
	}

    /**
     * The description is put on the inner button rather than on the cell, so it needs inflateViews
     * to have run first.
     */
    public void setContentDescription(CharSequence description){
    	button.setContentDescription(description);
    }
    
    protected abstract int getLayoutResourceId();

	/**
	 * The null checks let a subclass layout leave out the button or the warning icon.
	 */
	private void setListeners() {
		if (button != null) {
			button.setOnClickListener(getButtonOnClickListener());
		}
        if (resWarning != null) {
            resWarning.setOnClickListener(getWarningOnClickListener());
        }
	}

    private OnClickListener getWarningOnClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (quantityRowListener != null) {
                    quantityRowListener.showResWarning();
                }
            }
        };
    }
	
	private OnClickListener getButtonOnClickListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
                if (quantityRowListener != null) {
                    if (isEnabled) {
                        quantityRowListener.onProductCellTapped(ProductQuantityCell.this, product, cellId, getQuantity());
                        return;
                    }
                    quantityRowListener.showSurfaceOptionWarning();
                }
			}
		};
	}

	private void setQuantity(int quantity) {
		this.quantity = quantity;
		setQuantityText(this.quantity);
	}
	
	/**
	 * Looks up this cell's product in the given map. It returns null both when no product is set
	 * and when the map has no entry for it.
	 */
	public Integer getQuantity(Map<Product, Integer> map) {
        if (product == null) {
            Log.w("PQC", "no product registered for this cell: ");
            return null;
        }
        return map.get(product);
	}
	
	public void setCellId(int id){
		cellId = id;
	}
	
	public int getCellId(){
		return cellId;
	}
	
	public boolean isEqual(Product product) {
		return this.product.equals(product);
	}
	
	/**
	 * Forwards the amount together with this cell's product; setProduct must have supplied a
	 * listener.
	 */
	public void updateQuantity(int amount) {
		quantityRowListener.updateQuantity(product, amount);
	}

	public int getQuantity() {
		return quantity;
	}

	/**
	 * Stores the quantity as well as showing it, then rechecks the warning, since it may depend on
	 * the quantity.
	 */
	public void setQuantityText(int quantity) {
		this.quantity = quantity;
        quantityTextView.setText(String.valueOf(quantity));
        setWarningVisibility();
    }
	
	public void setSelectedProductUI(boolean  selected) {
		if (selected) {
			quantityTextView.select();
		} else {
			quantityTextView.deselect();
		}
	}
	
	/**
	 * Only a QuantityRow parent can supply a URI; any other parent gives null.
	 */
	public String getUri() {
		if (getParent() instanceof QuantityRow) {
			return ( (QuantityRow) getParent() ).getUri();
		}
		return null;
	}

    public abstract boolean shouldShowResWarning();

    /**
     * Nothing changes until a photo URL is set. INVISIBLE rather than GONE keeps the icon's space,
     * so the layout does not shift when the warning toggles.
     */
    final void setWarningVisibility() {
        if (this.photoUrl != null) {
            resWarning.setVisibility(shouldShowResWarning() ? VISIBLE : INVISIBLE);
        }
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    /**
     * A null URL is ignored, keeping any URL already set.
     */
    public void setPhotoUrl(String url){
        if (url != null) {
            this.photoUrl = url;
            setWarningVisibility();
        }
    }

    /**
     * Otto delivers on the posting thread, so post moves the check onto the view's UI thread. Only
     * events for this cell's own photo URL refresh the icon.
     */
    @Subscribe
    public void fileMetadataReady(final FileMetadataEvent event) {
        post(new Runnable() {
            @Override
            public void run() {
                if (photoUrl != null && event.url.equals(photoUrl)) {
                    setWarningVisibility();
                }
            }
        });
    }

    /**
     * Written and read in a fixed order: superclass state, a one-element boolean array holding
     * isSelected, then the quantity.
     */
    static class SavedState extends BaseSavedState {

        boolean[] states;
        boolean isSelected;
        int quantity;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the fields back in the order writeToParcel wrote them; states is sized to the
         * single flag written.
         */
        private SavedState(Parcel in) {
            super(in);
            states = new boolean[1];
            in.readBooleanArray(states);
            if (states.length == 1) {
                isSelected = states[0];
            }
            quantity = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // the selection flag travels as a one-element array
            states = new boolean[] { isSelected };
            out.writeBooleanArray(states);
            out.writeInt(quantity);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
