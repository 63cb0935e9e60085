/*
 * Determinate progress bar showing what percentage of the current cart batch has been added to the
 * cart. It registers on the Pni event bus while attached, stores the batch from each
 * CartBatchUpdatedEvent and recomputes progress on the UI thread through updateUI.
 */
package com.selneza.android.photo.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.selneza.api.helpers.Pni;
import com.selneza.api.service.cart.CartBatch;
import com.selneza.events.CartBatchUpdatedEvent;
import com.squareup.otto.Subscribe;

public class ApiProgressBar
    extends ProgressBar {
  public ApiProgressBar(Context context) {
    super(context);
    init();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (Pni.get() != null){
      Pni.get().bus.register(this);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    Pni.get().bus.unregister(this);
  }

  public ApiProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ApiProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * Registration happens in onAttachedToWindow only when Pni exists, while onDetachedFromWindow
   * unregisters unconditionally.
   */
  private void init() {
    // The fixed 0 to 100 scale matches the percentage computed in updateUI.
    setMax(100);
    setIndeterminate(false);
    if (Pni.get() != null){
      updateUI();
    }
  }

  CartBatch cartBatch;

  final void updateUI() {
    if(cartBatch != null) {
      // The float divisor avoids integer division: 3 of 8 items gives 0.375, times 100 is 37.5,
      // cast to 37.
      int progress = (int)(100 * (cartBatch.getAddedToCart().size()/(float)cartBatch.getItemCount()));
      setProgress(progress);
    }
  }

  @Subscribe
  public void CartUpdated(final CartBatchUpdatedEvent event) {

    // Events are ignored unless the context is an Activity, which is needed to post work to the UI
    // thread; the batch is stored first and read inside the posted runnable.
    if(getContext() instanceof Activity) {
      cartBatch = event.getCartBatch();
      ((Activity) getContext()).runOnUiThread(new Runnable() {

        @Override
        public void run() {
          updateUI();
        }
      });
    }
  }
}
