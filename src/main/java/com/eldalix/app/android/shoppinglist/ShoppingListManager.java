/*
 * Central access point for the shopping list's stored data: list items, the offers clipped onto
 * them, and the offer books and departments used to find related savings. Queries go through
 * DBFlow; changes to an item's offer raise a shared Boolean event, true on clip and false on
 * removal, that screens register for. Related offers are found by splitting an item's name into
 * words, dropping short and blacklisted ones, matching the rest against offer product and
 * shopping-list names, and then filtering by the offer book's date rules. init listens for
 * offer-book changes and migrates legacy clipped ids.
 */
package com.eldalix.app.android.shoppinglist;

import android.content.res.TypedArray;

import com.eldalix.app.android.CostcoApplication;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.offers.ClippedOffersManager;
import com.eldalix.app.android.offers.OfferManager;
import com.eldalix.app.android.shoppinglist.model.CouponDepartmentRelation;
import com.eldalix.app.android.shoppinglist.model.CouponDepartmentRelation$Table;
import com.eldalix.app.android.shoppinglist.model.Offer$Table;
import com.eldalix.app.android.shoppinglist.model.ShoppingListItem$Table;
import com.eldalix.app.android.shoppinglist.model.Offer;
import com.eldalix.app.android.shoppinglist.model.OfferBook;
import com.eldalix.app.android.shoppinglist.model.OfferBookCover;
import com.eldalix.app.android.shoppinglist.model.OfferDepartment;
import com.eldalix.app.android.shoppinglist.model.ShoppingListDatabase;
import com.eldalix.app.android.shoppinglist.model.ShoppingListItem;
import com.eldalix.app.android.utils.StringUtils;
import com.raizlabs.android.coreutils.events.Event;
import com.raizlabs.android.coreutils.functions.Delegate;
import com.raizlabs.android.coreutils.logging.Logger;
import com.raizlabs.android.dbflow.annotation.Collate;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class ShoppingListManager
{
	/**
	 * Passed to getValidDepartments when no item is selected, switching it to listing every
	 * department that has valid offers.
	 */
	public static final int NO_SHOPPING_LIST_ITEM_ID = -1;
	/**
	 * The list that isOfferClipped checks and that new items made from offers are put into.
	 */
	public static final long DEFAULT_SHOPPING_LIST_ID = 1;
	/**
	 * Minimum length for an item name, and for each of its words, before they are used in offer
	 * matching.
	 */
	static final int MINIMUM_CHARACTER_COMPARISON = 3;
	private static ShoppingListManager manager;
	/**
	 * Loaded once in the constructor from the blacklist array resource; matching words are skipped
	 * when building offer queries.
	 */
	private TypedArray mBlackListItemsArray;
	/**
	 * Created lazily by getOfferEvent; true means an offer was attached to an item, false that one
	 * was removed.
	 */
	private Event<Boolean> mOfferEvent;

	//region Construction
	public static ShoppingListManager getInstance()
	{
		if (manager == null)
		{
			manager = new ShoppingListManager();
		}

		return manager;
	}

	/**
	 * True only when now lies strictly between three calendar days before the date and the date
	 * itself; for a date of the 10th at noon, the 8th is inside, the 7th at 11:00 is not, and any
	 * time past the date is false. Null gives false.
	 */
	public static boolean isWithinThreeDays(Date date) {
		boolean isWithinThreeDays = false;
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			Date now = new Date();
			// Calendar.add rolls across month boundaries, so three days before the 2nd lands in
			// the previous month.
			calendar.add(Calendar.DAY_OF_MONTH, -3);
			if (now.after(calendar.getTime()) && now.before(date)) {
				isWithinThreeDays = true;
			}
		}

		return isWithinThreeDays;
	}

	public ShoppingListManager()
	{
		mBlackListItemsArray = CostcoApplication.getInstance().getResources().obtainTypedArray(R.array.ShoppingList_BlackList);
	}

	//endregion

	//region Initialization

	public void init()
	{
		OfferManager.getInstance().getAndListenForOfferBookChange(new Delegate<OfferBookCover>()
		{
			@Override
			public void execute(final OfferBookCover value)
			{
				// The delegate can receive null when no cover is available; nothing is migrated
				// then.
				if (value == null)
				{
					return;
				}

				final Set<String> clippedCoupons = ClippedOffersManager.getInstance().getLegacyClippedIds();
				// With no legacy clipped ids stored, there is no migration work.
				if (!clippedCoupons.isEmpty())
				{
					// Check whether the stored offer book is still part of the cover
					boolean found = false;
					for (OfferBook book : value.getOfferBooks())
					{
						// Legacy clips are kept only while the stored offer-book id still matches
						// one of the cover's books.
						if (book.getId().equals(OfferManager.getInstance().getStoredOfferbookId()))
						{
							found = true;
							break;
						}
					}

					// When the stored book is gone, the legacy ids are dropped and every item's
					// offer link is cleared too.
					if (!found)
					{
						ClippedOffersManager.getInstance().clearAllClippedOffers();
						clearAllOffers();
					}
					else
					{
						// Still exists, restore
						for (String legacyId : clippedCoupons)
						{
							// Each legacy id is looked up in the offer table; ids with no stored
							// offer are skipped.
							Offer offer = SQLite.select().from(Offer.class).where(Offer$Table.id.is(legacyId)).querySingle();
							if (offer != null)
							{
								ShoppingListManager.getInstance().addClippedOffer(offer);
							}
						}
					}
					// Runs in both branches, so the legacy ids are consumed once whether they were
					// restored or discarded.
					ClippedOffersManager.getInstance().clearAllClippedOffers();
				}
			}
		});
	}
	//endregion

	//region Event Handling
	Event<Boolean> getOfferEvent()
	{
		if (mOfferEvent == null)
		{
			mOfferEvent = new Event<>();
		}
		return mOfferEvent;
	}

	public void addOfferEventListener(Delegate<Boolean> listener)
	{
		getOfferEvent().addListener(listener);
	}

	public void removeOfferEventListener(Delegate<Boolean> listener)
	{
		getOfferEvent().removeListener(listener);
	}
	//endregion

	//region Shopping List Item
	public void fetchShoppingList(final long shoppingListId, final QueryTransaction.QueryResultListCallback<ShoppingListItem> listener)
	{
		// Rows arrive through the callback from DBFlow's async query, sorted by itemOrder
		// ascending; this method returns before they are ready.
		SQLite.select().from(ShoppingListItem.class)
				.where(ShoppingListItem$Table.shoppingListId.is(shoppingListId))
				.orderBy(ShoppingListItem$Table.itemOrder, true)
				.async()
				.queryListResultCallback(listener).execute();
	}

	public boolean isOfferClipped(final Offer offer)
	{
		// Only the default list counts; a null offer is reported as not clipped without any query.
		return offer != null && SQLite.selectCountOf().from(ShoppingListItem.class)
				.where(ShoppingListItem$Table.associatedOffer.is(offer.getId()))
				.and(ShoppingListItem$Table.shoppingListId.is(DEFAULT_SHOPPING_LIST_ID))
				.count() > 0;
	}

	public void removeClippedOffer(final Offer offer)
	{
		// Shares the expired-offer path, so listeners get a false event even when no item holds
		// the offer.
		removeExpiredOffer(getAssociatedShoppingListItem(offer));
	}

	public void removeExpiredOffer(final ShoppingListItem item)
	{
		// A null item is skipped, yet listeners are still told an offer was removed; otherwise the
		// link is cleared and the state reset to NONE before saving.
		if (item != null)
		{
			item.setAssociatedOffer(null);
			item.setOfferState(ShoppingListItem.State.NONE);
			item.save();
		}
		getOfferEvent().raiseEvent(false);
	}

	public void addClippedOffer(final Offer offer, final ShoppingListItem item)
	{
		// With a null item nothing is saved, but the true event still fires.
		if (item != null)
		{
			item.setAssociatedOffer(offer);
			item.save();
		}

		getOfferEvent().raiseEvent(true);
	}

	public void addClippedOffer(final Offer offer)
	{
		// Check for duplicates by name and that the associatedOffer is still null
		ShoppingListItem duplicate = SQLite.select().from(ShoppingListItem.class)
				.where(ShoppingListItem$Table.name.is(offer.getShoppingListName())
						.collate(Collate.NOCASE))
				.and(ShoppingListItem$Table.associatedOffer.isNull())
				.querySingle();

		// The NOCASE comparison lets an existing unlinked item named "milk" take an offer whose
		// shopping-list name is "Milk"; only when none exists is a new item built for the default
		// list.
		if (duplicate == null)
		{
			// Doesn't have one, create a new item
			duplicate = new ShoppingListItem();
			duplicate.setName(offer.getShoppingListName());
			duplicate.setShoppingListId(ShoppingListManager.DEFAULT_SHOPPING_LIST_ID);
			// Applies a concatenate of 1 to itemOrder on every row of the item table, with no
			// where clause, before addClippedOffer saves the new item.
			SQLite.update(ShoppingListItem.class).set(ShoppingListItem$Table.itemOrder.concatenate(1)).execute();
		}

		addClippedOffer(offer, duplicate);
	}

	public ShoppingListItem getAssociatedShoppingListItem(final Offer offer)
	{
		// Returns the first item linked to the offer id, compared case-insensitively, or null; the
		// offer itself must be non-null because its id is read.
		return SQLite.select().from(ShoppingListItem.class)
				.where(ShoppingListItem$Table.associatedOffer.is(offer.getId()).collate(Collate.NOCASE))
				.querySingle();
	}

	//endregion

	//region Offer Specific
	public OfferBook getCouponBook(final String offerBookID)
	{
		// Null when no stored book has that id.
		return SQLite.select().from(OfferBook.class).where(OfferBook.Table.id.is(offerBookID)).querySingle();
	}

	public List<ShoppingListItem> getClippedOffers()
	{
		// Returns items from every list that have an offer attached, not the offers themselves.
		return SQLite.select().from(ShoppingListItem.class).where(ShoppingListItem$Table.associatedOffer.isNotNull()).queryList();
	}

	public boolean hasSavingsAvailable(final ShoppingListItem shoppingListItem)
	{
		int offerCount = 0;
		// Names shorter than three characters, or no valid coupon books, give false without
		// querying; otherwise only matched offers that isValidOfferItem accepts are counted.
		if (!StringUtils.isNullOrEmpty(shoppingListItem.getName()) &&
				shoppingListItem.getName().length() >= MINIMUM_CHARACTER_COMPARISON
				&& OfferManager.getInstance().hasAnyValidCouponBooks())
		{
			Where<Offer> where = SQLite.select().from(Offer.class).where();
			where = getRelatedOfferQuery(shoppingListItem, where);

			List<Offer> offers = where.queryList();
			for (Offer offer : offers)
			{
				if (isValidOfferItem(offer))
				{
					offerCount++;
				}
			}
		}
		return offerCount > 0;
	}

	/**
	 * Narrows the given query to offers whose product or shopping list name matches a word of the item's name.
	 */
	private Where<Offer> getRelatedOfferQuery(final ShoppingListItem shoppingListItem, final Where<Offer> where)
	{
		final String productName = shoppingListItem.getName();

		ConditionGroup group = ConditionGroup.clause();

		if (!StringUtils.isNullOrEmpty(productName))
		{
			// Splits on single spaces, so a double space yields an empty word that the length
			// check then drops.
			String[] productWords = productName.split(" ");
			int length = productWords.length;
			for (int i = 0; i < length; i++)
			{
				String currentPhrase = productWords[i];
				// Letters and spaces are kept, so "2%milk" becomes "milk" before its length is
				// checked.
				currentPhrase = currentPhrase.replaceAll("[^a-zA-Z ]", "");
				if (currentPhrase.length() >= MINIMUM_CHARACTER_COMPARISON && !isShoppingListItemOnBlackList(currentPhrase))
				{
					// The eight patterns cover the word in the middle, at the start, at the end or
					// as the whole name, for both product and shopping-list names; "milk" matches
					// "whole milk" and "milk chocolate". SQLite's LIKE ignores ASCII case by
					// default, while eq needs NOCASE.
					group = group.or(Offer$Table.productName.like("% " + currentPhrase + " %"))
							// Matches the word in the middle
							.or(Offer$Table.productName.like(currentPhrase + " %")) // Matches any word starting
							.or(Offer$Table.productName.like("% " + currentPhrase)) // Matches any word ending
							.or(Offer$Table.productName.eq(currentPhrase).collate(Collate.NOCASE)) // Matches any word exact
							.or(Offer$Table.shoppingListName.like("% " + currentPhrase + " %"))
							.or(Offer$Table.shoppingListName.like(currentPhrase + " %"))
							.or(Offer$Table.shoppingListName.like("% " + currentPhrase))
							.or(Offer$Table.shoppingListName.eq(currentPhrase).collate(Collate.NOCASE));
				}
			}
		}

		// When no word survived, LIMIT 0 makes the query return nothing instead of every offer the
		// base where allows.
		if (group.size() > 0)
		{
			where.and(group); // Append or with having related offers for a singular item.
		}
		else
		{
			// Nothing matches, return empty
			where.limit(0); // We don't need any results. No need to append an empty ConditionGroup.
		}

		return where;
	}

	/**
	 * Returns true if the offer is still available and valid based on its start/end date of this offer
	 */
	public boolean isValidOfferItem(final Offer offer)
	{
		boolean isValid = false;

		// The range end is checked for every offer; the range start matters only for books that
		// hide content before it.
		boolean dateAvailable = offer.getDateRange().isTimeBeforeRangeEnd(System.currentTimeMillis());
		OfferBook book = getCouponBook(offer.getCouponBookID());

		// A missing book is logged and the offer is treated as invalid.
		if (book == null)
		{
			Logger.e(ShoppingListManager.class.getSimpleName(),
					"Null offerbook found for: " + offer.getId() + " with offer book ID:" + offer.getCouponBookID());
		}
		// Offer books that hide their content before the start date also need the start to have passed
		else if (book.isHideContentBeforeStartDate())
		{
			isValid = dateAvailable && offer.getDateRange().isTimeAfterRangeStart(System.currentTimeMillis());
		}
		else
		{
			isValid = dateAvailable;
		}

		return isValid;
	}

	/**
	 * Starts from Department group headers, goes to our specific search within the department
	 */
	public List<Offer> getValidRelatedOffersFromDepartment(final OfferDepartment department, final ShoppingListItem shoppingListItem)
	{
		// Restricts to the department first, then adds the word conditions; if no word qualifies
		// the result is empty.
		Where<Offer> where = SQLite.select().from(Offer.class).where(Offer$Table.department_id.is(department.getId()));

		where = getRelatedOfferQuery(shoppingListItem, where);

		List<Offer> choosableOffers = where.queryList();

		List<Offer> filteredChoosableOffers = new ArrayList<>();

		// Validate with start/end date available
		for (final Offer offer : choosableOffers)
		{
			if (isValidOfferItem(offer))
			{
				filteredChoosableOffers.add(offer);
			}
		}

		return filteredChoosableOffers;
	}

	public List<CouponDepartmentRelation> getValidDepartments(String coverId, long shoppingListItemId)
	{
		// Lists department relations that have at least one valid offer, either matching the given
		// item or, with NO_SHOPPING_LIST_ITEM_ID, from the cover's book or from all valid books.
		Where<CouponDepartmentRelation> couponDepartmentRelationQuery = SQLite.select().from(CouponDepartmentRelation.class).where();
		if (!StringUtils.isNullOrEmpty(coverId))
		{
			// A null or empty coverId keeps relations from every book.
			couponDepartmentRelationQuery.and(CouponDepartmentRelation$Table.coupon_book_id.is(coverId));
		}
		// Grouping leaves one relation per department; the sort by department name that follows
		// replaces the orderIndex ordering.
		List<CouponDepartmentRelation> departments = couponDepartmentRelationQuery
				.groupBy(CouponDepartmentRelation$Table.department_id)
				.orderBy(CouponDepartmentRelation$Table.orderIndex, true)
				.queryList();
		Collections.sort(departments, new Comparator<CouponDepartmentRelation>()
		{
			@Override
			public int compare(final CouponDepartmentRelation lhs, final CouponDepartmentRelation rhs)
			{
				return lhs.getDepartment().getName().compareTo(rhs.getDepartment().getName());
			}
		});

		List<CouponDepartmentRelation> relations = new ArrayList<>();
		if (shoppingListItemId != NO_SHOPPING_LIST_ITEM_ID)
		{
			// For a chosen item, a department is kept only when it has a date-valid offer matching
			// the item's name words.
			ShoppingListItem shoppingListItem = SQLite.select().from(ShoppingListItem.class).where(ShoppingListItem$Table.mId.eq(shoppingListItemId)).querySingle();
			for (CouponDepartmentRelation relation : departments)
			{
				List<Offer> offers = getValidRelatedOffersFromDepartment(relation.getDepartment(), shoppingListItem);
				if (!offers.isEmpty())
				{
					relations.add(relation);
				}
			}
		}
		else
		{
			for (CouponDepartmentRelation relation : departments)
			{
				List<Offer> offers = null;
				// Without a cover, offers from all valid coupon books count; with one, only its
				// book's offers, and an unknown cover leaves offers null so the department is
				// dropped.
				if (StringUtils.isNullOrEmpty(coverId))
				{
					List<OfferBook> offerBooks = OfferManager.getInstance().getValidCouponBooks();
					offers = OfferManager.getInstance().getValidOffersForDepartmentID(relation, offerBooks);
				}
				else
				{
					OfferBook offerBook = OfferManager.getInstance().getOfferBookByCoverId(coverId);
					if (offerBook != null)
					{
						offers = OfferManager.getInstance().getValidOffersForDepartmentID(relation, offerBook);
					}
				}

				if (offers != null && !offers.isEmpty())
				{
					relations.add(relation);
				}
			}
		}

		return relations;
	}

	public void clearAllOffers()
	{
		// Detaches offers from every item in every list without changing offerState or raising the
		// offer event.
		SQLite.update(ShoppingListItem.class).set(ShoppingListItem$Table.associatedOffer.is((String) null)).execute();
	}

	public void clearExpiredOffers()
	{
		// Runs on DBFlow's asynchronous transaction queue, so callers such as onPause return at
		// once; each expired item raises a false offer event through removeExpiredOffer.
		FlowManager.getDatabase(ShoppingListDatabase.class).beginTransactionAsync(new ITransaction() {
			@Override
			public void execute(DatabaseWrapper databaseWrapper) {
				for (ShoppingListItem item : getClippedOffers())
				{
					if (item.getOfferState().equals(ShoppingListItem.State.EXPIRED_OFFER))
					{
						removeExpiredOffer(item);
					}
				}
			}
		}).build().execute();
	}
	//endregion

	public boolean hasIncompleteShoppingListItems()
	{
		// Counts items across all lists, not only the default one.
		long count = SQLite.selectCountOf().from(ShoppingListItem.class)
				.where(ShoppingListItem$Table.completed.isNot(true))
				.count();

		return count > 0;
	}

	//region Blacklist search
	private boolean isShoppingListItemOnBlackList(final String word)
	{
		boolean shouldBlock = false;
		// Linear, case-insensitive scan of the resource array for each word checked.
		int length = mBlackListItemsArray.length();
		for (int i = 0; i < length; i++)
		{
			String resource = mBlackListItemsArray.getString(i);
			if (resource.equalsIgnoreCase(word))
			{
				shouldBlock = true;
				break;
			}
		}

		return shouldBlock;
	}
	//endregion
}
