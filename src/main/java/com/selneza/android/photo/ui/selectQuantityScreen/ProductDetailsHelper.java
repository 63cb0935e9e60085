package com.selneza.android.photo.ui.selectQuantityScreen;

/** Helper class that notifies a listener once product details have been received for
    products that have been added to an order. */
public class ProductDetailsHelper
{
	private ProductDetailsListener productDetailsListener = null;
	
	/**
	 * A listener replaced before execute is never notified.
	 */
	protected void setProductDetailsListener(ProductDetailsListener listener)
	{		
		productDetailsListener = listener;
	}
	
	/**
	 * One-shot: the listener is called at most once, and later calls do nothing until a new
	 * listener is set.
	 */
	protected void execute()
	{
		if (productDetailsListener != null)
		{
			// Notify the listener that the list of products now have details set		
			productDetailsListener.onReceiveProductDetails();
			// Nullify the listener so we don't tell the delegate multiple times
			productDetailsListener = null;
		}
	}

	public interface ProductDetailsListener
	{
		/** Listener hook that is called once the listed products have populated details */
		public abstract void onReceiveProductDetails();
	}
}
