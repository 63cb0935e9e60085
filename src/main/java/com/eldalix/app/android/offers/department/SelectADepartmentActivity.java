/*
 * Lets the user pick a warehouse department for a coupon book and shopping list item. A caller
 * builds the launch intent with getLaunchIntent, which stores both ids as extras. The activity
 * reads them back and passes them to SelectADepartmentFragment through the root-fragment hook,
 * which also names the container view. onCreate sets a back button, a blue header and the title.
 */
package com.eldalix.app.android.offers.department;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldalix.app.android.base.BaseActivity;
import com.eldalix.app.android.ca.R;

public class SelectADepartmentActivity extends BaseActivity {

    /**
     * Request code a caller can use when starting this screen for a result. The fragment answers
     * with RESULT_OK and the chosen department id.
     */
    public static final int REQUEST_CODE_DEPARTMENT = 161;

    public final static String INTENT_KEY_SHOPPING_LIST_ITEM_ID = "SelectADepartmentActivity:shoppingListItemId";
    public final static String INTENT_KEY_COUPONBOOK_ID = "SelectADepartmentActivity:couponBookId";

    public static Intent getLaunchIntent(Context context, String couponBookId, long shoppingListItemId){
        Intent intent = new Intent(context,SelectADepartmentActivity.class);
        intent.putExtra(INTENT_KEY_COUPONBOOK_ID,couponBookId);
        intent.putExtra(INTENT_KEY_SHOPPING_LIST_ITEM_ID,shoppingListItemId);

        return intent;
    }

    private long getShoppingListItemId(){
        // Returns -1 when the intent carries no item id, so a launch that skipped getLaunchIntent
        // still yields a value.
        return getIntent().getLongExtra(INTENT_KEY_SHOPPING_LIST_ITEM_ID,-1);
    }

    private String getCouponBookId(){
        // Returns null when the extra is absent; the null is passed on to the fragment unchanged.
        return getIntent().getStringExtra(INTENT_KEY_COUPONBOOK_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setShowBack();
        setActivityHeaderColorResource(R.color.Blue_Fab);
        setTitle(R.string.ActionBar_OfferCategories);
    }

    @Override
    protected Fragment createRootFragment() {
        return SelectADepartmentFragment.newInstance(getCouponBookId(),getShoppingListItemId());
    }

    @Override
    protected int getFragmentStackContainerID() {
        return R.id.container;
    }
}
