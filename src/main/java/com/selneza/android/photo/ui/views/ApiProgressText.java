/*
 * Text view that reports cart progress as "added/total" followed by a localized label, driven by
 * Pni event bus events received while attached. A CartBatchUpdatedEvent stores the batch and
 * refreshes the text. A CartUpdateEvent refreshes it on success or, on failure, asks the hosting
 * BasePniActivity to show an alert. Both handlers move their work to the UI thread through the
 * Activity context.
 */
package com.selneza.android.photo.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.BasePniActivity;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.android.photo.util.CroutonStyleUtil;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.CartUpdateEvent;
import com.selneza.api.service.cart.CartBatch;
import com.selneza.events.CartBatchUpdatedEvent;
import com.squareup.otto.Subscribe;

public class ApiProgressText
    extends PniSkinTextView {
  public ApiProgressText(Context context) {
    super(context);
    init();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (Pni.get() != null) {
      Pni.get().bus.register(this);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    Pni.get().bus.unregister(this);
  }

  public ApiProgressText(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ApiProgressText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    if (Pni.get() != null) {
      // The initial text comes from Pni's own progress text until a batch event arrives.
      this.setText(Pni.get().getCartProgressText());
    }
  }

  @Subscribe
  public void CartUpdated(final CartUpdateEvent event) {
    if (getContext() instanceof Activity) {
      ((Activity) getContext()).runOnUiThread(new Runnable() {

        @Override
        public void run() {
          // The error path casts the context to BasePniActivity, so it relies on the host activity
          // being one.
          if(event.getException()==null) {
            updateText();
          } else {
            ((BasePniActivity) getContext()).showUserAlert(
                event,
                CroutonStyleUtil.PniAlert);
          }
        }
      });
    }
  }

  CartBatch cartBatch;
  public long lastTime;
  Double progress = null;

  Double floating_estimate = (Double) 100000.0;

  @Subscribe
  public void CartBatchUpdated(final CartBatchUpdatedEvent event) {
    if (getContext() instanceof Activity) {
      // The batch is stored before posting so the runnable, and later CartUpdateEvent refreshes,
      // use the latest batch.
      cartBatch = event.getCartBatch();
      ((Activity) getContext()).runOnUiThread(new Runnable() {

        @Override
        public void run() {
          updateText();
        }
      });
    }
  }

  final void updateText() {
    // The text is left unchanged when no batch has arrived or when more items are reported added
    // than the batch holds; with 3 of 8 it reads "3/8" plus the label.
    if (cartBatch != null && cartBatch.getAddedToCart().size() <= cartBatch.getItemCount()) {
      setText(cartBatch.getAddedToCart().size() + "/" + cartBatch.getItemCount() + " " + getContext().getString(R.string.pni_items_added_to_cart));
    }
  }
}
