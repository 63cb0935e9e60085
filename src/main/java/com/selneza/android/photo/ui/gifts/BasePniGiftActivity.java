/*
 * Base activity for gift category screens. onCreate reads the category link and id from saved
 * state when present, otherwise from the launching intent, and onSaveInstanceState writes them
 * back under the same keys so they survive recreation. The title is either a root title built from
 * the selected gift product or a category name found by asynchronously following parent links
 * through AtomGateway until the root category is reached. It also builds price and product filter
 * strings, shows text overflow alerts from the project engine's validation, and on the Atom error
 * dialog redoes gateway commands on OK or calls an overridable hook on cancel.
 */
package com.selneza.android.photo.ui.gifts;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.selneza.android.atom.AtomApiCategory;
import com.selneza.android.atom.AtomApiSearchProduct;
import com.selneza.android.atom.AtomApiSearchProductResult;
import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.atom.AtomValidation;
import com.selneza.android.photo.R;
import com.selneza.android.photo.atom.commands.AtomCommand;
import com.selneza.android.photo.atom.commands.AtomCommandCallback;
import com.selneza.android.photo.atom.commands.AtomError;
import com.selneza.android.photo.atom.gateway.AtomGateway;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.ui.dialogs.BasePniDialog;
import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;
import com.selneza.android.photo.ui.gifts.enums.OrientationFilter;
import com.selneza.android.photo.ui.gifts.enums.ProductCategoryEnum;
import com.selneza.android.photo.ui.gifts.model.AtomValidator;
import com.selneza.android.photo.ui.gifts.model.BuilderModel;
import com.selneza.android.photo.util.LocalizationUtil;
import com.selneza.enums.ProductTypeEnum;
import com.selneza.model.Product;
import com.selneza.utility.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class BasePniGiftActivity extends BasePniDialogActivity {
	
	/**
	 * Used as the log tag and as the prefix of the state keys below.
	 */
	static final String TAG = BasePniGiftActivity.class.getSimpleName();

	/**
	 * Static, so one value is shared by every instance; setTitle compares the current self link
	 * with it to choose the root title.
	 */
	protected static String baseCategoryLink;
	
	/**
	 * Both extractors and onSaveInstanceState use these same keys, which is what lets the values
	 * round-trip through recreation.
	 */
	protected static final String CATEGORY_LINK_KEY = TAG + ".CATEGORY_LINK_KEY";
	protected static final String CATEGORY_ID_KEY  = TAG + ".CATEGORY_ID_KEY";
	
	protected MenuItem infoButton;
	
	/**
	 * setTitle does nothing while this is null.
	 */
	public AtomApiCategory productCategory;
	public List<AtomApiCategory> productCategoryChildren = new ArrayList<AtomApiCategory>();
	
	protected String categoryLink;
	
	public String categoryId;
	
	protected boolean showInfoButton = false;
	
	protected TagExtractor tagExtractor;
	
	public HashMap<Integer, Boolean> animationMap = new HashMap<Integer, Boolean>();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extractor must exist before the link and id are read from it.
        this.tagExtractor = TagExtractor.instance(getIntent(), savedInstanceState);
        
        categoryLink = this.tagExtractor.getCategoryLink();
        categoryId = this.tagExtractor.getCategoryId();
        
        setTitleOptions();
        
        initAtom();
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.gift_category_activity_menu,  menu);
		infoButton = menu.findItem(R.id.info_button);
		// Applied here because infoButton only exists once the menu is inflated; showInfoButton
		// set earlier takes effect at this point.
		setInfoButtonVisibility();
		
		return super.onCreateOptionsMenu(menu);
	}
	
	public String getCategoryChildrenLink(AtomApiCategory category){
		// Null when the category has no Links map or no entry under that name; the parent and self
		// getters below work the same way.
		return category.Links == null ? null : category.Links.get(ProductCategoryEnum.SUBCATEGORIES.getName());
	}
	
	protected String getCategoryParentLink(AtomApiCategory category){
		return category.Links == null ? null : category.Links.get(ProductCategoryEnum.PARENT.getName());
	}
	
	public String getCategorySelfLink(AtomApiCategory category){
		return category.Links == null ? null : category.Links.get(ProductCategoryEnum.SELF.getName());
	}
	
	protected String getRootCategoryTitle(){
		// Example: a selected product named Mug looks up the string pni_mug; the result is that
		// text plus a trailing space, followed by the cards string when the product type is CARD.
		// A missing name string leaves just the space.
		String title = "";
		if(BuilderModel.getInstance().getSelectedGiftSize() != null){
			Product product = BuilderModel.getInstance().getSelectedGiftSize().getProduct();
			if(product != null){			
				int productNameResourceId = this.getResources().getIdentifier("pni_" + product.Name.toLowerCase(), "string", this.getPackageName());
				if(productNameResourceId > 0){
					title += this.getString(productNameResourceId);
				}
				title += " ";
				if(product.Type.equalsIgnoreCase(ProductTypeEnum.CARD.getName())){
					title += this.getString(R.string.pni_cards);
				}
			}
		}else{
			// Without a selected gift size, fall back to the workflow title.
			title =  PniAppState.getInstance().getWorkflowTitle(this);
		}
		return title;
	}
	
	public void setTitle(){					
		// The root case sets the title at once; any other category sets it later, when the
		// asynchronous breadcrumb lookup finishes.
		if(productCategory != null){
			String currentCategoryLink = productCategory.Links.get(ProductCategoryEnum.SELF.getName());
			if(!TextUtils.isEmpty(currentCategoryLink) && currentCategoryLink.equals(baseCategoryLink)){
				setTitle(getRootCategoryTitle());
			}else{
				makeBreadcrumbs(currentCategoryLink);
			}
		}
	}
	
	protected void setTitleOptions(){
		// Looks up the platform's action bar title view by name; if no such view is found, nothing
		// changes.
		int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		TextView actionBarTitle = (TextView)getWindow().findViewById(titleId);
		if(actionBarTitle != null){			
			actionBarTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		}
	}
	
	private AtomApiSearchProduct getProductForSetPrice(AtomApiSearchProductResult searchProductResult)
	{
		AtomApiSearchProduct product = null;
		
		if(searchProductResult.Products != null && searchProductResult.Products.size() > 0)
		{
			product = searchProductResult.Products.get(0);
		}
		
		return product;
	}
	
	protected void makeBreadcrumbs(String link){
		// Starts each lookup with a fresh list, so separate title requests do not share results.
		ArrayList<AtomApiCategory> categories = new ArrayList<AtomApiCategory>();
		makeBreadcrumbsHelp(link, categories);
	}
	
	// Walks up the parent links until the root category is reached, then sets the title.
	protected void makeBreadcrumbsHelp(String link, final ArrayList<AtomApiCategory> categories){
		// Each call fetches one category. The result is handled on the UI thread, which keeps list
		// changes and setTitle off the callback's thread. A null category or a failure ends the
		// chain and leaves the title unchanged.
		AtomGateway.getInstance().getCategory(link, new AtomCommandCallback() {
			
			@Override
			public void success(AtomCommand command, Object data) {	
				final AtomApiCategory category = (AtomApiCategory)data;
				BasePniGiftActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						if(category != null){
							categories.add(category);
							if(isRootCategory(category)){
								// The list is filled child first, so reversing puts the root
								// first. Example: leaf, parent, root becomes root, parent, leaf,
								// and getBreadCrumbString then returns the leaf's name.
								Collections.reverse(categories);
								String breadCrumb = getBreadCrumbString(categories);
								BasePniGiftActivity.this.setTitle(breadCrumb);
							}else{
								String parentLink = category.Links.get(ProductCategoryEnum.PARENT.getName());
								// Recurses with the same list, issuing the next request from
								// inside the UI runnable.
								makeBreadcrumbsHelp(parentLink, categories);
							}
						}
					}
				});						
			}
			
			@Override
			public void failure(AtomError error) {
				Log.d(TAG, error.getErrorMessage());				
			}
		});		
	}
	
	protected String getBreadCrumbString(List<AtomApiCategory> categories){
		String breadCrumb = "";
		
		// Only the name of the last category is used.
		if(categories.size() > 0){
			// An empty list gives an empty title.
			breadCrumb = categories.get(categories.size()-1).Name;
		}
		
		return breadCrumb;
	}
	
	/**
	 * A null category is not a leaf; otherwise a category is a leaf when it has no subcategories
	 * link.
	 */
	public boolean isLeafCategory(AtomApiCategory category){
		if(category == null){
			return false;
		}
		String subLink = category.Links.get(ProductCategoryEnum.SUBCATEGORIES.getName());		
		return TextUtils.isEmpty(subLink);
	}
		
	protected boolean isRootCategory(AtomApiCategory category){
		// False when the category or the app state's root URL is null; otherwise the self link is
		// compared with the root URL ignoring case.
		boolean isRootCategory = false;
		if (category != null) {
			String rootCategoryUrl = PniAppState.getInstance().getRootCategoryUrl(this);
			if(rootCategoryUrl != null)
			{
				String selfLinkValue = category.Links.get(ProductCategoryEnum.SELF.getName());
				isRootCategory = selfLinkValue.equalsIgnoreCase(rootCategoryUrl);
			}
		}
		return isRootCategory;
	}
	
	protected void setInfoButtonVisibility()
	{
		if(infoButton != null)
		{
			infoButton.setVisible(showInfoButton);
		}
	}
    
    @Override
    public void onSaveInstanceState(Bundle outState) 
    {
    	// Stores the values read in onCreate so BundleExtractor can return them after recreation.
    	outState.putString(CATEGORY_LINK_KEY, categoryLink);
    	outState.putString(CATEGORY_ID_KEY, categoryId);
    	
        super.onSaveInstanceState(outState);
    }
    
	public String getSetPriceString(String priceFormat, AtomApiSearchProduct product)
	{
		String priceStr = "";
		
		if (product != null)
		{
			// priceFormat takes two arguments: the start price converted to local currency after
			// Double.valueOf, then the minimum quantity. A null product gives the not-available
			// string instead.
			priceStr = String.format(priceFormat, LocalizationUtil.toLocalCurrency(Double.valueOf(product.StartPrice)), product.MinimumQuantity);
		}
		else
		{
			priceStr = this.getString(R.string.pni_price_info_not_available);
		}
		
		return priceStr;
	}
	
	protected String getProductFilter(AtomApiSearchProduct product, OrientationFilter forceOrientationFilter)
	{
		// Example: size filter A with orientation L gives A;CardOrientation:L, and an empty size
		// filter leaves just CardOrientation:L. A non-null forceOrientationFilter is used in place
		// of the builder model's setting.
		List<String> filters = new ArrayList<String>();

        String productSizeFilter = PniAppState.getInstance().getProductSizeFilter(this, product);

        filters.add(productSizeFilter);
        
        if(forceOrientationFilter == null)
        {
	        // Without a forced value, the builder model's orientation is added only when it is not
	        // NONE.
	        if(BuilderModel.getInstance().getOrientationFilter() != OrientationFilter.NONE)
	        {
	        	String orientationFilter = "CardOrientation:" + BuilderModel.getInstance().getOrientationFilter().getOrientation();
	    		
	    		filters.add(orientationFilter);
	        }
        }
        else
        {
        	String orientationFilter = "CardOrientation:" + forceOrientationFilter.getOrientation();
    		
    		filters.add(orientationFilter);
        }
        
        // Removing through the iterator avoids ConcurrentModificationException; null or empty
        // entries are dropped so the join has no stray separators.
        Iterator<String> filterIterator = filters.iterator();
    	while(filterIterator.hasNext())
    	{
    		String filterValue = filterIterator.next();
    		
    		if(TextUtils.isEmpty(filterValue))
    		{
    			filterIterator.remove();
    		}
    	}
    	
    	return TextUtils.join(";", filters);
	}
	
	protected void showCurrentElementValidationAlerts()
	{
		// Does nothing when the current element has no validation entry.
		AtomValidation validation = getCurrentElementValidation();
		
		if(validation != null)
		{
			AtomValidator validator = new AtomValidator(validation);
			
			// Only the TEXT validation type is checked here, and it alerts only on overflow; other
			// types show nothing.
			switch(validator.getValidationType())
			{
				case TEXT:
					if(validator.hasOverflowed())
					{
						showUserAlert(R.string.pni_text_overflow_warning);
					}

					break;
			}
		}
	}
	
	protected AtomValidation getCurrentElementValidation()
	{
		// Validates all elements and picks the current element's entry, giving null when the map
		// has no entry for that key.
		return AtomProjectEngine.validateElements().get(AtomProjectEngine.getCurrentElementKey());
	}
	
	@Override
	public String showTermsDialog(){
		// The dialog offers retry and cancel, and its id is returned so later onOk and onCancel
		// calls can be matched to it.
		BasePniDialog.Builder builder = new BasePniDialog.Builder(R.string.upload_terms_conditions);
		builder.setOkButtonText(R.string.pni_retry).setCancelButtonText(R.string.pni_cancel);
		showUploadDialog(builder);
		return builder.getDialogId();
	}
	
	private void showUploadDialog(BasePniDialog.Builder builder){
	}
	
	@Override
	public void onOk(View view, String dialogId) {		
		// The base handling runs first; only the Atom error dialog also redoes the gateway's
		// commands.
		super.onOk(view, dialogId);
		if(dialogId.equals(atomErrorDialogId)){
			// Redo the last gateway commands
			AtomGateway.getInstance().redoCommands();
		}
	}
	
	@Override
	public void onCancel(View view, String dialogId) {
		super.onCancel(view, dialogId);
		if(dialogId.equals(atomErrorDialogId)){
			// Subclasses override onAtomErrorCancel to react; the default does nothing.
			onAtomErrorCancel();
		}
	}
	
	protected void onAtomErrorCancel(){
		
	}

	/**
	 * Gives the category link and id from one source, chosen once in onCreate.
	 */
	public static abstract class TagExtractor {
		
		protected TagExtractor() {
		}
		
	    public abstract String getCategoryLink();
	    
	    public abstract String getCategoryId();

	    // Saved state takes precedence over the launching intent
	    public static TagExtractor instance(Intent intent, Bundle savedInstanceState) {
	        if (savedInstanceState != null) {
	            return new BundleExtractor(savedInstanceState);
	        }

	        return new IntentExtractor(intent);
	    }
	}

	/**
	 * Each getter returns null when its key is absent from the saved bundle.
	 */
	public static class BundleExtractor extends TagExtractor {
	    private final Bundle savedInstanceState;

	    public BundleExtractor(Bundle savedInstanceState) {
	        this.savedInstanceState = savedInstanceState;
	    }

	    @Override
	    public String getCategoryLink() {
	        return savedInstanceState.containsKey(BasePniGiftActivity.CATEGORY_LINK_KEY) ?
	        		savedInstanceState.getString(BasePniGiftActivity.CATEGORY_LINK_KEY) :
	                null;
	    }

		@Override
		public String getCategoryId() {
			return savedInstanceState.containsKey(BasePniGiftActivity.CATEGORY_ID_KEY) ?
					savedInstanceState.getString(BasePniGiftActivity.CATEGORY_ID_KEY) :
					null;
		}
	}

	/**
	 * Each getter returns null when the intent has no extra under that key.
	 */
	public static class IntentExtractor extends TagExtractor {
	    private final Intent intent;

	    public IntentExtractor(Intent intent) {
	        this.intent = intent;
	    }

	    @Override
	    public String getCategoryLink() {
	        return intent.hasExtra(BasePniGiftActivity.CATEGORY_LINK_KEY) ?
	        		intent.getStringExtra(BasePniGiftActivity.CATEGORY_LINK_KEY) :
	                null;
	    }

		@Override
		public String getCategoryId() {
			return intent.hasExtra(BasePniGiftActivity.CATEGORY_ID_KEY) ?
					intent.getStringExtra(BasePniGiftActivity.CATEGORY_ID_KEY) :
					null;
		}
	}
}
