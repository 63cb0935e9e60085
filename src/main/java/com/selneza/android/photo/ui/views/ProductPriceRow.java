/*
 * Row showing a product's display name and starting price, inflated from pni_product_price_row.
 * The text views are filled only in setProduct, so that method must be called before the row shows
 * anything.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selneza.android.photo.R;
import com.selneza.android.photo.util.LocalizationUtil;
import com.selneza.model.Product;
import com.selneza.utility.PniClassUtil;

public class ProductPriceRow extends FrameLayout {
	
	Context context;
	TextView nameTv;
	TextView priceTv;
	Product product;
	

	public ProductPriceRow(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public ProductPriceRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	private void init() {
		inflate();
		findViews();
	}
	
	private void inflate() {
		inflate(getContext(), R.layout.pni_product_price_row, this);
	}

	private void findViews() {
		nameTv = (TextView) findViewById(R.id.pniProductNameTv1);
		priceTv = (TextView) findViewById(R.id.pniProductPriceTv1);
		PniClassUtil.checkNotNull(nameTv);
		PniClassUtil.checkNotNull(priceTv);
	}
	
	private void initUI() {
		nameTv.setText(makePrintProductName(product));
		priceTv.setText(
				LocalizationUtil.toLocalCurrency(Double.valueOf(product.fulfillmentOptions.get(0).StartingPrice.doubleValue())));
	}
	
	public void setProduct(Product product) {
		this.product = product;
		initUI();
	}
	
	/**
	 * Modify print name before we display it to the user
	 * 
	 * @param product
	 * 				Product obj used for the print option
	 * @return		The name for the print option 
	 */
	private String makePrintProductName(Product product) {
		// Every occurrence of the pniPrintName string in the product name is replaced with the
		// pni_print string; names that do not contain it pass through unchanged.
		return product.Name.replace(
				getResources().getString(R.string.pniPrintName),
				getResources().getString(R.string.pni_print));
	}
}
