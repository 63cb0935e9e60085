/*
 * Shows a tree of gift categories from the Atom gateway as a grid and lets the user walk down it
 * to a leaf. Once the base class reports the gateway is ready, the screen builds its layout and
 * loads the category at the current link. It then loads that category's children into fields from
 * the base class, which the adapter reads. Tapping a cell fetches that category. A leaf records
 * its id and link in BuilderModel and opens the product screen; any other category reloads the
 * grid with its own children. Back moves up to the parent until the root is reached, and an
 * animation map makes each cell animate only the first time it appears.
 */
package com.selneza.android.photo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.selneza.android.atom.AtomApiCategory;
import com.selneza.android.photo.R;
import com.selneza.android.photo.atom.commands.AtomCommand;
import com.selneza.android.photo.atom.commands.AtomCommandCallback;
import com.selneza.android.photo.atom.commands.AtomError;
import com.selneza.android.photo.atom.gateway.AtomGateway;
import com.selneza.android.photo.ui.gifts.BasePniGiftActivity;
import com.selneza.android.photo.ui.gifts.GiftProductActivity;
import com.selneza.android.photo.ui.gifts.model.BuilderModel;
import com.selneza.android.photo.ui.gifts.views.GiftCategoryView;
import com.selneza.android.photo.util.CroutonStyleUtil;
import com.selneza.utility.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class GiftCategoryActivity extends BasePniGiftActivity {

	static final String TAG = GiftCategoryActivity.class.getSimpleName();
	GridView categoryGrid;
	ProductCategoryAdapter adapter;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("");
	}

	/**
	 * The layout is built here rather than in onCreate, so the views and the adapter stay null
	 * until the gateway is ready.
	 */
	@Override
	protected void onAtomInitialized() {
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Before onAtomInitialized has run, progressBar is still null, so this guard is needed.
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}

	}

	private void init() {

		setContentView(R.layout.gift_category_activity);
		findViews();
		adapter = new ProductCategoryAdapter();
		categoryGrid.setAdapter(adapter);
		// Loads whatever link the base class currently holds in categoryLink.
		getGategoryInfo(categoryLink);
	}

	public static void start(Activity parent, String baseCategoryLink) {
		Intent startIntent = new Intent(parent, GiftCategoryActivity.class);
		startIntent.putExtra(BasePniGiftActivity.CATEGORY_LINK_KEY, baseCategoryLink);
		// The link goes into the intent and also into a static field of the base class, which
		// every instance shares.
		BasePniGiftActivity.baseCategoryLink = baseCategoryLink;

		parent.startActivity(startIntent);
	}

	private void findViews() {
		categoryGrid = (GridView) findViewAndThrowIfNull(R.id.pniGiftCategoryGrid);
		progressBar = (ProgressBar) findViewById(R.id.pniGiftProductProgress);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// productCategory stays null until the first category fetch succeeds; until then, back
		// simply leaves the screen.
		if (productCategory != null) {
			if (isRootCategory(productCategory)) {
				super.onBackPressed();
			}
			else {
				// From a category that is not the root, back stays on this screen and reloads the
				// parent level instead.
				getGategoryInfo(getCategoryParentLink(productCategory));
			}
		}

		else {
			super.onBackPressed();
		}
	}

	/**
	 * Runs a two-step fetch: first the category at selfLink, then its child list through the
	 * category's children link. categoryLink is updated before either request returns. A null link
	 * is ignored.
	 */
	protected void getGategoryInfo(String selfLink) {
		if (selfLink != null) {
			categoryLink = selfLink;
			AtomCommandCallback productsCateogoryCallback = new AtomCommandCallback() {

				@Override
				public void success(AtomCommand source, Object data) {
					AtomApiCategory cat = (AtomApiCategory) data;
					AtomCommandCallback productsCallback = new AtomCommandCallback() {

						@Override
						public void success(AtomCommand source, Object data) {
							final ArrayList<AtomApiCategory> list = (ArrayList<AtomApiCategory>) data;
							// The gateway callback may arrive off the UI thread. The list swap and
							// notifyDataSetChanged are therefore posted to it, and the new
							// animationMap lets every cell at the new level animate again.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									animationMap = new HashMap<Integer, Boolean>();
									productCategoryChildren = list;
									adapter.notifyDataSetChanged();
									setTitle();
									progressBar.setVisibility(View.GONE);
								}
							});
						}

						@Override
						public void failure(AtomError errorBundle) {
							Log.d(BasePniActivity.TAG, errorBundle.getErrorMessage());
							progressBar.setVisibility(View.GONE);
						}
					};
					// productCategory and categoryId change as soon as the category itself
					// arrives, so back navigation uses the new level even if the child fetch later
					// fails.
					productCategory = cat;
					categoryId = cat.Key;

					AtomGateway.getInstance().getChildCategories(getCategoryChildrenLink(cat), productsCallback);
				}

				@Override
				public void failure(final AtomError errorBundle) {
					Log.d(BasePniActivity.TAG, errorBundle.getErrorMessage());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showUserAlert(errorBundle.getErrorMessage(), CroutonStyleUtil.PniAlert);
							progressBar.setVisibility(View.GONE);
						}
					});
				}
			};
			AtomGateway.getInstance().getCategory(selfLink, productsCateogoryCallback);
		}
	}

	/**
	 * Reads the outer productCategoryChildren directly; getCount reports 0 while that list is
	 * null.
	 */
	class ProductCategoryAdapter extends BaseAdapter {

		public ProductCategoryAdapter() {
		}

		@Override
		public int getCount() {
			return productCategoryChildren == null ? 0 : productCategoryChildren.size();
		}

		@Override
		public AtomApiCategory getItem(int position) {
			return productCategoryChildren.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View inView, ViewGroup parent) {
			final AtomApiCategory cat = getItem(position);
			GiftCategoryView categoryItem = null;
			// A recycled cell keeps its overridden select and animation hooks; only its tag, its
			// animation state and its category are reset below.
			if (inView != null) {
				categoryItem = (GiftCategoryView) inView;
			}
			else {
				categoryItem = new GiftCategoryView(GiftCategoryActivity.this) {

					@Override
					public void select(final String link) {
						if (link != null) {
							AtomCommandCallback callback = new AtomCommandCallback() {

								@Override
								public void success(AtomCommand source, Object data) {
									final AtomApiCategory category = (AtomApiCategory) data;
									GiftCategoryActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// A leaf ends the browsing and opens products.
											// Otherwise getGategoryInfo(link) fetches the same
											// category again, followed by its children.
											if (isLeafCategory(category)) {
												BuilderModel.getInstance().setSelectedCategoryId(category.Key);
												BuilderModel.getInstance().setSelectedCategoryLink(
														getCategorySelfLink(category));
												gotoGiftProducts(category);
											}
											else {
												getGategoryInfo(link);
											}
										}
									});

								}

								@Override
								public void failure(AtomError errorBundle) {
									progressBar.setVisibility(View.GONE);
									Log.d(TAG, errorBundle.getErrorMessage());
								}
							};
							progressBar.setVisibility(View.VISIBLE);
							AtomGateway.getInstance().getCategory(link, callback);
						}
					};

					@Override
					public void handleAnimationStart() {
						// The tag holds the cell's position, set in getView, so this marks the
						// right map entry as animated.
						animationMap.put((Integer) this.getTag(), true);
					};
				};
			}

			if (categoryItem != null) {
				categoryItem.setTag(new Integer(position));
				// Example: the first time position 3 is shown, it is stored as false, so it
				// animates. handleAnimationStart then sets it to true, and on a later scroll back
				// the cell shows at once with no animation.
				if (!animationMap.containsKey(position)) {
					animationMap.put(position, false);
				}

				// Items that have already animated are shown directly
				if (animationMap.get(position)) {
					categoryItem.setAnimationEnabled(false);
					categoryItem.setElVisibility(true);
				}
				else {
					categoryItem.setAnimationEnabled(true);
				}
				categoryItem.setProductCategory(cat);
			}

			return categoryItem;

		}
	}

	final void gotoGiftProducts(AtomApiCategory cat) {
		// The product screen receives the leaf's self link.
		GiftProductActivity.start(this, getCategorySelfLink(cat));
	}

}
