/*
 * Shows warehouse offers either for one coupon book or for every valid book (optionally tied to a
 * shopping-list item), with a cover header above the list. onViewCreated wires the buttons, starts
 * the list with the cover holder and tints the toolbar from a book's background image, while
 * onActivityCreated chooses between the offers panel and the no-home-warehouse panel. onResume
 * checks that a requested book is still valid and subscribes to offer-book and shopping-list
 * events; onPause removes those subscriptions. Offer-book changes rerun populateCoverData on the
 * UI thread, and a department picked in SelectADepartmentActivity is held in currentDepartment
 * until the next onResume applies it.
 */
package com.eldalix.app.android.offers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.eldalix.app.android.ImageSize;
import com.eldalix.app.android.MaintainRatioImage;
import com.eldalix.app.android.analytics.AnalyticsManager;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.config.AppOptionsProvider;
import com.eldalix.app.android.findastore.FindAStoreActivity;
import com.eldalix.app.android.offers.department.SelectADepartmentActivity;
import com.eldalix.app.android.offers.fragments.BaseOffersFragment;
import com.eldalix.app.android.offers.images.PaletteToolbarTransformation;
import com.eldalix.app.android.shoppinglist.ShoppingListManager;
import com.eldalix.app.android.shoppinglist.ShoppingListMenuItem;
import com.eldalix.app.android.shoppinglist.model.OfferBook;
import com.eldalix.app.android.shoppinglist.model.OfferBookCover;
import com.eldalix.app.android.utils.GeneralPreferences;
import com.eldalix.app.android.utils.StringUtils;
import com.raizlabs.android.coreutils.functions.Delegate;
import com.raizlabs.android.coreutils.view.ViewUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.fragments.ActionBarDelegate;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;
import java.util.List;

public class WarehouseOffersFragment extends BaseOffersFragment<WarehouseOffersFragmentViewHolder> {

	static final String ARG_COUPON_BOOK_ID = "WarehouseOffersFragment:CouponBookId";
	static final String ARG_IS_SINGLE_BOOK = "WarehouseOffersFragment:isSingleBook";
	/**
	 * Holds -1 when the fragment shows a single coupon book; the view holder builds the cover
	 * header only for -1, and onCreateOptionsMenu hides the clipped-offers item for any larger id.
	 */
	private static final String ARG_SHOPPING_LIST_ITEM_ID = "WarehouseOffersFragment:ShoppingListItemId";
	/**
	 * Delay, counted from the start of the animator set, before the helper toast begins to fade
	 * out.
	 */
	private static final int TOAST_DURATION_MS = 5000;
	/**
	 * Department id returned by SelectADepartmentActivity; onActivityResult runs before onResume,
	 * which applies it to the list after the departments reload and then clears it.
	 */
	private String currentDepartment;

	public WarehouseOffersFragment() {
	}

	/**
	 * Only the item id is set, so getCouponBookId falls back to an empty string and isSingleBook
	 * to false, and the cover is built from all valid coupon books.
	 */
	public static WarehouseOffersFragment newInstance(long shoppingListItemId) {
		final Bundle args = new Bundle();
		args.putLong(ARG_SHOPPING_LIST_ITEM_ID, shoppingListItemId);

		WarehouseOffersFragment fragment = new WarehouseOffersFragment();
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * The item id is set to -1, so the view holder creates the cover header for the single book.
	 */
	public static WarehouseOffersFragment newInstance(String couponBookId) {
		final Bundle args = new Bundle();
		args.putString(ARG_COUPON_BOOK_ID, couponBookId);
		args.putLong(ARG_SHOPPING_LIST_ITEM_ID, -1);
		args.putBoolean(ARG_IS_SINGLE_BOOK, true);

		WarehouseOffersFragment fragment = new WarehouseOffersFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	protected WarehouseOffersFragmentViewHolder createViewHolder() {
		return new WarehouseOffersFragmentViewHolder(this);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Needed for onCreateOptionsMenu to be called and set up the clipped-offers menu item.
		setHasOptionsMenu(true);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getViewHolder().setWarehouseButton.setOnClickListener(setWarehouseClickListener);
		getViewHolder().noThanksButton.setOnClickListener(goBackListener);

		getViewHolder().warehouseOffersList.setShowAtCheckoutListener(showAtCheckoutListener);
		// warehouseCoverImage is null unless the shopping-list item id is -1, so in that case the
		// list starts without a cover header.
		getViewHolder().warehouseOffersList.init(getCouponBookId(), getShoppingListItemId(), getViewHolder().warehouseCoverImage);

		getViewHolder().departmentsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivityForResult(SelectADepartmentActivity.getLaunchIntent(view.getContext(),
					WarehouseOffersFragment.this.getCouponBookId(), getShoppingListItemId()), SelectADepartmentActivity.REQUEST_CODE_DEPARTMENT);
			}
		});

		// The helper toast appears only once: the flag is cleared as soon as it is shown, and
		// later views start with it invisible unless a long press calls displayToast.
		if (OfferManager.getInstance().shouldDisplayHelperToast()) {
			getViewHolder().departmentsButtonToast.setVisibility(View.VISIBLE);
			OfferManager.getInstance().setDisplayHelperToast(false);
		} else {
			getViewHolder().departmentsButtonToast.setVisibility(View.INVISIBLE);
		}

		getViewHolder().departmentsButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				displayToast();
				return true;
			}
		});

		// Picks an image used only for toolbar colours: the single book's image from the database,
		// or the only valid book's image when there is exactly one and multi-book display is not
		// forced; otherwise uri stays null and the colours are left unchanged.
		String uri = null;
		if (isSingleBook()) {
			OfferBook offerBook = SQLite.select().from(OfferBook.class).where(OfferBook.Table.id.is(getCouponBookId())).querySingle();
			uri = (offerBook != null) ? offerBook.getBackgroundImageUrl() : null;
		} else {
			List<OfferBook> offerBooks = OfferManager.getInstance().getValidCouponBooks();
			if (offerBooks != null && offerBooks.size() == 1 && !AppOptionsProvider.getProvider().shouldForceMultipleBooksDisplay()) {
				uri = offerBooks.get(0).getBackgroundImageUrl();
			}
		}


		if (!StringUtils.isNullOrEmpty(uri)) {
			// Picasso holds targets only weakly, so colorTarget is kept as a field to stay
			// reachable until the bitmap arrives.
			PaletteUtils.loadColor(getBaseActivity().getApplicationContext(), uri, colorTarget);
		}
	}
	/**
	 * Created lazily in onCreateOptionsMenu; offerAddedListener only notifies it once it exists.
	 */
	ShoppingListMenuItem shoppingListItem;


	/**
	 * Does nothing while the toast is visible, so repeated long presses do not stack animations.
	 * The fade-out starts 5000 ms after the set starts, and the fade-in uses the default 300 ms,
	 * so the toast stays fully opaque for about 4.7 s.
	 */
	final void displayToast() {
		if (getViewHolder().departmentsButtonToast.getVisibility() != View.VISIBLE) {
			final ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(getViewHolder().departmentsButtonToast, View.ALPHA, 0.f, 1.f);
			final ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(getViewHolder().departmentsButtonToast, View.ALPHA, 1.f, 0.f);

			fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// Hiding the toast at the end makes the visibility check above pass again, so
					// the next long press can animate.
					if (getViewHolder().departmentsButtonToast != null) {
						getViewHolder().departmentsButtonToast.setVisibility(View.INVISIBLE);
					}
				}
			});

			// Made visible before the set starts; the fade-in animator sets alpha to 0 first, so
			// no flash of a fully opaque toast.
			getViewHolder().departmentsButtonToast.setVisibility(View.VISIBLE);


			final AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.play(fadeInAnimator);
			animatorSet.play(fadeOutAnimator).after(TOAST_DURATION_MS);
			animatorSet.start();
		}
	}

	@Override
	public void onDestroyView() {
		// The list is torn down while the view holder still refers to it, before the base class
		// destroys the view.
		getViewHolder().warehouseOffersList.deinit();
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// -1 means no home warehouse is stored: child 1 is shown with the action bar hidden;
		// otherwise child 0 is shown with it visible.
		if (GeneralPreferences.getInstance().getHomeWarehouseNumber() == -1) {
			// No home warehouse set
			if (getActivity() != null && getActivity() instanceof ActionBarDelegate) {
				((ActionBarDelegate) getActivity()).hideActionBar();
			}
			getViewHolder().offersViewFlipper.getChildAt(0).setVisibility(View.GONE);
			getViewHolder().offersViewFlipper.getChildAt(1).setVisibility(View.VISIBLE);
		} else {
			// Home warehouse set
			if (getActivity() != null && getActivity() instanceof ActionBarDelegate) {
				((ActionBarDelegate) getActivity()).showActionBar();
			}
			getViewHolder().offersViewFlipper.getChildAt(1).setVisibility(View.GONE);
			getViewHolder().offersViewFlipper.getChildAt(0).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SelectADepartmentActivity.REQUEST_CODE_DEPARTMENT) {
			if (resultCode == Activity.RESULT_OK) {
				// The id is only stored here; onResume applies it after the departments have
				// reloaded.
				currentDepartment = data.getStringExtra("SelectADepartmentActivity:DepartmentId");
			}
		} else {
			// Any other request code is left to the base class.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// These removals undo the subscriptions that onResume adds, and they run even when
		// onResume skipped adding them.
		OfferManager.getInstance().stopListeningForOfferBookChange(offerBookChangedListener);

		ShoppingListManager.getInstance().removeOfferEventListener(offerAddedListener);

		// Resetting to invisible lets displayToast animate again after the fragment resumes.
		getViewHolder().departmentsButtonToast.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Leaves when the requested book id is set but no longer valid, or when a single-book
		// fragment has no id; CLEAR_TOP with SINGLE_TOP returns to an existing
		// WarehouseOffersActivity instead of stacking a new one.
		if ((!StringUtils.isNullOrEmpty(getCouponBookId())
			&& !OfferManager.getInstance().offerIdIsValid(getCouponBookId()))
			|| (isSingleBook() && StringUtils.isNullOrEmpty(getCouponBookId()))) {
			// if the requested book does not exist in our offer list, return to the offer list view
			Intent offersIntent = new Intent(getBaseActivity(), WarehouseOffersActivity.class);
			offersIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			this.startActivity(offersIntent);
		} else {
			// Listeners and the department reload are set up only when the offer state is not
			// NoOffers after this validation.
			OfferManager.getInstance().validateIfHasExistingOfferBook();

			if (OfferManager.getInstance().getOfferState().getCurrentState() != OfferState.State.NoOffers) {
				OfferManager.getInstance().getAndListenForOfferBookChange(offerBookChangedListener);
				ShoppingListManager.getInstance().addOfferEventListener(offerAddedListener);
				// Departments reload before the pending selection is applied, and the selection is
				// cleared so a later resume does not apply it again.
				getViewHolder().warehouseOffersList.reloadDepartments();
				if (!StringUtils.isNullOrEmpty(currentDepartment)) {
					getViewHolder().warehouseOffersList.setCurrentDepartment(currentDepartment);
					currentDepartment = null;
				}
			}

			// The extra is removed once read, so later resumes do not open the same book again;
			// the specific-book screen opens only when several books are shown, since a single
			// book is already shown here.
			if (getBaseActivity().getIntent().hasExtra("OfferBookId")) {
				String offerBookId = getBaseActivity().getIntent().getStringExtra("OfferBookId");
				getBaseActivity().getIntent().removeExtra("OfferBookId");


				List<OfferBook> offerBooks = OfferManager.getInstance().getValidCouponBooks();
				if (offerBooks.size() > 1 || AppOptionsProvider.getProvider().shouldForceMultipleBooksDisplay()) {
					startActivity(WarehouseAllOffersActivity.getSpecificBookLaunchIntent(getBaseActivity(), SQLite.select().from(OfferBook.class).where(OfferBook.Table.id.eq(offerBookId)).querySingle()));
				}
			}
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);

		if (shoppingListItem == null && getActivity() != null) {
			shoppingListItem = new ShoppingListMenuItem(getActivity());
		}

		MenuItem shoppingListMenuItem = menu.findItem(R.id.menu_offers_clipped_offers);


		// A real shopping-list item id (above -1) hides the clipped-offers item before the menu
		// helper takes it.
		if (getShoppingListItemId() > -1) {
			shoppingListMenuItem.setVisible(false);
		}

		shoppingListItem.onCreateOptionsMenu(shoppingListMenuItem, this);
	}

	/**
	 * Chooses the cover source: a single-book fragment reads its book from the database; otherwise
	 * two or more valid books, or forced multi-book display, use the combined cover with the body
	 * hidden, and exactly one uses that book. With zero books and no forcing, both texts stay
	 * empty strings, so the views remain visible and empty.
	 */
	public void populateCoverData() {
		WarehouseOffersCoverImageHolder holder = getViewHolder().warehouseCoverImage;

		// Header and detail for the lower panel
		String detailHeaderText = "";
		String detailBodyText = "";

		// Include a button for a click listener for offer terms and conditions
		holder.offerInfoButton.setOnClickListener(infoButtonListener);

		if (isSingleBook()) {
			OfferBook offerBook = new Select()
				.from(OfferBook.class)
				.where(OfferBook.Table.id.eq(getCouponBookId()))
				.querySingle();

			populateSingleBook(offerBook);

			detailHeaderText = offerBook.getLowerHeader();
			detailBodyText = offerBook.getLowerDetail();
		} else {
			List<OfferBook> couponBooks = OfferManager.getInstance().getValidCouponBooks();

			if (couponBooks.size() > 1
				|| AppOptionsProvider.getProvider().shouldForceMultipleBooksDisplay()) {
				// show the cover for all books
				OfferBookCover offerBookData = OfferManager.getInstance().getCurrentOffers();

				populateAllBooksData(offerBookData);

				// Lower panel data
				detailHeaderText = offerBookData.getLowerHeader();
				detailBodyText = null;
			} else if (couponBooks.size() == 1) {
				// show the cover for the single book
				OfferBook offerBook = couponBooks.get(0);

				populateSingleBook(offerBook);

				detailHeaderText = offerBook.getLowerHeader();
				detailBodyText = offerBook.getLowerDetail();
			}
		}
		// A null header or body from the book data hides that view; the text is set only when it
		// will be shown.
		if (detailHeaderText != null) {
			holder.coverDetailHeader.setText(detailHeaderText);
		}

		ViewUtils.setVisibleOrGone(holder.coverDetailHeader, detailHeaderText != null);

		if (detailBodyText != null) {
			holder.coverDetailBody.setText(detailBodyText);
		}

		ViewUtils.setVisibleOrGone(holder.coverDetailBody, detailBodyText != null);
	}

	/**
	 * The days-remaining text is set even when the book hides its expiration message, and the view
	 * is just gone; the browse-by-book control is hidden because only one book is shown.
	 */
	private void populateSingleBook(OfferBook offerBook) {
		WarehouseOffersCoverImageHolder holder = getViewHolder().warehouseCoverImage;
		final Context context = holder.itemView.getContext();

		holder.coverTitle.setText(offerBook.getTitle());

		ViewUtils.setVisibleOrGone(holder.coverDaysRemaining, !offerBook.isHideExpirationMessage());
		holder.coverDaysRemaining.setText(OfferManager.getInstance().getOfferBookDaysRemainingString(context, offerBook));
		holder.browseByBookContainer.setVisibility(View.GONE);

		loadBackgroundImage(context, offerBook.getBackgroundImageUrl());
		loadForegroundImage(context, offerBook.getForegroundImageUrl());

		HashMap<String, Object> params = AnalyticsManager.getInstance().param("bookname", offerBook.getTitle());
		AnalyticsManager.getInstance().trackPageLoad("warehouse offers", params);
	}

	/**
	 * Shows the browse-by-book control, which opens the all-covers screen, hides the
	 * days-remaining text, and logs the page load with the cover title or, if that is empty, the
	 * first valid book's title.
	 */
	private void populateAllBooksData(OfferBookCover offerBookData) {
		WarehouseOffersCoverImageHolder holder = getViewHolder().warehouseCoverImage;
		final Context context = holder.backgroundImage.getContext();

		holder.browseByBookContainer.setVisibility(View.VISIBLE);
		// If the offer cover page is displaying all current offer books, then display a "browse by book" button
		holder.browseByBookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Launch the All Books offer cover page view
				Intent allBooksIntent = new Intent(v.getContext(), WarehouseOfferCoversActivity.class);
				startActivity(allBooksIntent);
			}
		});
		List<OfferBook> couponBooks = OfferManager.getInstance().getValidCouponBooks();
		// Concatenation with "" makes the count a string, so setText shows the number instead of
		// looking it up as a resource id.
		holder.browseByBookBadge.setText("" + couponBooks.size());

		holder.coverDaysRemaining.setVisibility(View.GONE);

		holder.coverTitle.setText(offerBookData.getTitle());

		loadBackgroundImage(context, offerBookData.getBackgroundImageUrl());
		loadForegroundImage(context, offerBookData.getForegroundImageUrl());

		String bookName = offerBookData.getTitle();
		if (StringUtils.isNullOrEmpty(bookName) && couponBooks.size() >= 1) {
			bookName = couponBooks.get(0).getTitle();
		}

		HashMap<String, Object> params = AnalyticsManager.getInstance().param("bookname", bookName);
		AnalyticsManager.getInstance().trackPageLoad("warehouse offers", params);
	}

	private void loadBackgroundImage(Context context, String imageUrl) {
		// The decode size is derived from the screen width through MaintainRatioImage; Picasso
		// needs resize before centerCrop.
		MaintainRatioImage maintainRatioImage = new MaintainRatioImage(1.125);
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		final ImageSize imageSize = maintainRatioImage.getImageSizeForWidth(metrics.widthPixels);

		if (!StringUtils.isNullOrEmpty(imageUrl)) {
			// The same colour is used while loading and on failure; with no URL nothing is loaded
			// and the view keeps its current image.
			final Drawable placeholder = new ColorDrawable(getResources().getColor(R.color.Blue_Darker));
			Picasso.with(context).
				load(imageUrl).
				error(placeholder).
				placeholder(placeholder).
				centerCrop().
				resize(imageSize.width, imageSize.height).
				into(getViewHolder().warehouseCoverImage.backgroundImage);
		}
	}

	private void loadForegroundImage(Context context, String imageUrl) {
		// Dimension values are cast to int, which drops any fraction of a pixel.
		int width = (int) context.getResources().getDimension(R.dimen.WarehouseOffer_ForegroundCover_ImageWidth);
		int height = (int) context.getResources().getDimension(R.dimen.WarehouseOffer_ForegroundCover_ImageHeight);

		if (!StringUtils.isNullOrEmpty(imageUrl)) {
			// centerInside keeps the whole foreground image within the resized bounds.
			Picasso.with(context).load(imageUrl).resize(width, height).centerInside().into(getViewHolder().warehouseCoverImage.foregroundImage);
		}
	}

	/**
	 * Forwards to the hosting activity only when it implements WarehouseOffersListener.
	 */
	private void showClippedOffers() {
		final FragmentActivity activity = getActivity();

		if (activity != null && activity instanceof WarehouseOffersListener) {
			((WarehouseOffersListener) activity).showClippedOffers();
		}
	}

	/**
	 * Both factories put this key, so it is present whichever newInstance was used.
	 */
	final long getShoppingListItemId() {
		return getArguments().getLong(ARG_SHOPPING_LIST_ITEM_ID);
	}

	final String getCouponBookId() {
		// The default makes a missing id read as an empty string, never null.
		return getArguments().getString(ARG_COUPON_BOOK_ID, "");
	}

	private boolean isSingleBook() {
		return getArguments().getBoolean(ARG_IS_SINGLE_BOOK);
	}

	/**
	 * commitAllowingStateLoss lets the dialog be added even after the activity state has been
	 * saved, at the cost of it not being restored.
	 */
	private final ShowAtCheckoutListener showAtCheckoutListener = new ShowAtCheckoutListener() {
		@Override
		public void warnAboutCheckout() {
			ShowAtCheckoutDialogFragment shouldShowAtCheckoutDialogFragment = ShowAtCheckoutDialogFragment.newInstance();
			FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(shouldShowAtCheckoutDialogFragment, "OfferTermsDialogFragment");
			fragmentTransaction.commitAllowingStateLoss();
		}
	};
	// ----------------
	// UI Listeners
	// ----------------

	private View.OnClickListener setWarehouseClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Launch the find a warehouse activity
			Intent intent = FindAStoreActivity.getMapActivityIntent(getContext());
			startActivity(intent);
		}
	};

	private View.OnClickListener goBackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dismiss the offers list
			final FragmentActivity activity = getActivity();

			if (activity != null && activity instanceof WarehouseOffersListener) {
				((WarehouseOffersListener) getActivity()).dismissOffersList();
			}
		}
	};

	/**
	 * Re-reads the cover data rather than using param, and posts the refresh to the UI thread;
	 * when there is no cover header it does nothing.
	 */
	private Delegate<OfferBookCover> offerBookChangedListener = new Delegate<OfferBookCover>() {
		@Override
		public void execute(OfferBookCover param) {
			// refresh the upper panel interface
			if (getViewHolder().warehouseCoverImage != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						populateCoverData();
					}
				});
			}
		}
	};

	/**
	 * Only a true flag reaches the menu item, and only once it exists.
	 */
	private Delegate<Boolean> offerAddedListener = new Delegate<Boolean>() {
		@Override
		public void execute(Boolean param) {
			// notify the shopping list menu item
			if (param && shoppingListItem != null) {
				shoppingListItem.itemAdded();
			}
		}
	};

	/**
	 * instanceof is false for a null activity, so a detached fragment ignores the click.
	 */
	private View.OnClickListener infoButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Launch the offer info terms and conditions dialog fragment
			if (getActivity() instanceof WarehouseOffersListener) {
				((WarehouseOffersListener) getActivity()).showTermsDialog();
			}
		}
	};

	/**
	 * Sets the toolbar to the palette colour of the loaded bitmap and the status bar to a shade of
	 * it; failed or pending loads leave both colours unchanged.
	 */
	private final Target colorTarget = new Target() {
		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			int color = PaletteToolbarTransformation.get().getColorForBitmap(bitmap);
			int statusBarColor = PaletteUtils.getToolbarShade(color);

			if (getBaseActivity() != null) {
				getBaseActivity().setStatusBarColor(statusBarColor);
				getBaseActivity().getToolBarHelper().setBackgroundColor(color);
			}
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
		}
	};

	/**
	 * Callbacks the hosting activity may implement; every call site checks instanceof first, so
	 * implementing it is optional.
	 */
	public interface WarehouseOffersListener {
		void dismissOffersList();

		void showClippedOffers();

		void showTermsDialog();
	}
}
