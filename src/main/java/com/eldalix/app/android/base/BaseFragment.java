/*
 * Gives fragments a view holder that lives only as long as the fragment's view. onCreateView
 * inflates the layout id the holder reports, and onViewCreated lets the holder bind to the new
 * view. onDestroyView drops the holder, so the next view gets a fresh one. Helpers reach the host
 * activity: running a callback on it as an interface, showing or hiding its action bar, and
 * showing a warehouse-info toast below that bar.
 */
package com.eldalix.app.android.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.eldalix.app.android.CostcoViewHolder;
import com.eldalix.app.android.ca.R;
import com.raizlabs.android.coreutils.functions.Delegate;
import com.raizlabs.android.coreutils.logging.Logger;
import com.raizlabs.fragments.ActionBarDelegate;
import com.raizlabs.fragments.BackPressedListener;

/**
 * The base of all fragments.
 */
abstract public class BaseFragment<ViewHolderClass extends CostcoViewHolder> extends Fragment implements BackPressedListener
{
    private String TAG = BaseFragment.class.getSimpleName();
    protected abstract ViewHolderClass createViewHolder();


    protected ViewHolderClass mViewHolder;

    /**
     * Every instance starts with an empty arguments Bundle, so getArguments is not null unless a
     * caller replaces it.
     */
    public BaseFragment() {

        Bundle args = new Bundle();

        setArguments(args);
    }

    /**
     * Creates the holder lazily; after onDestroyView clears it, the next call builds a new one.
     */
    public ViewHolderClass getViewHolder()
    {
        if (mViewHolder == null)
        {
            mViewHolder = createViewHolder();
        }

        return mViewHolder;
    }

    /**
     * True before the first getViewHolder call and after onDestroyView; calling getViewHolder
     * makes it false again.
     */
    public boolean isViewHolderDestroyed() {
        return mViewHolder == null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        int layoutResId = getViewHolder().getLayoutResId();

        // A layout id of 0 means the holder supplies none, and the Fragment default then returns
        // no view.
        if (layoutResId != 0)
        {
            return inflater.inflate(layoutResId, container, false);
        }
        else
        {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        getViewHolder().createHolder(view);
    }

    @CallSuper
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Dropping the holder releases its references to the destroyed views.
        mViewHolder = null;
    }

    /**
     * Because Interface is erased, the cast below checks nothing at runtime. A mismatched activity
     * fails with ClassCastException when delegate.execute receives it, which is still inside the
     * try, so the error is logged and false is returned. True means the delegate ran; false also
     * covers a detached fragment.
     */
    protected <Interface> boolean runOnActivityInterfaceOrNothing(Delegate<Interface> delegate)
    {
        FragmentActivity activity = getActivity();
        if (activity != null)
        {
            try
            {
                Interface analyticsFragmentListener = (Interface) activity;
                delegate.execute(analyticsFragmentListener);

                return true;
            }
            catch (ClassCastException e)
            {
                Logger.e(getClass().getSimpleName(), "Couldn't cast current activity to expected interface type while trying to execute: " + delegate, e);
            }
        }

        return false;
    }

    protected boolean isShowingActionBar()
    {
        // The null check short-circuits before getBaseActivity is cast and used.
        return getActivity() != null && getBaseActivity().getSupportActionBar() != null && getBaseActivity().getSupportActionBar().isShowing();
    }

    protected void showActionBar(boolean shouldShow)
    {
        if (getActivity() != null && getActivity() instanceof ActionBarDelegate) {
            if (shouldShow) {
                ((ActionBarDelegate)getActivity()).showActionBar();
            } else {
                ((ActionBarDelegate)getActivity()).hideActionBar();
            }
        }
    }

    /**
     * Throws ClassCastException when the host is not a BaseActivity, and returns null when
     * detached.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    protected ActionBar getSupportActionBar() {
        return getBaseActivity().getSupportActionBar();
    }

    public void showWarehouseLocatorError()
    {
        Context activity = getActivity();
        if (activity != null)
        {
            Toast toast = Toast.makeText(activity, R.string.Warehouse_InfoNotAvailable, Toast.LENGTH_LONG);

            TypedValue tv = new TypedValue();
            // With an actionBarSize in the theme, the toast sits below the action bar, e.g. a 112
            // px bar plus a 16 px offset places it 128 px from the top; otherwise the default
            // offset alone is used.
            if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            {
                //getActionBar is available
                int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                int yOffset = (int) getResources().getDimension(R.dimen.WarehouseLocator_Error_ActionBarYOffset);
                toast.setGravity(Gravity.TOP, 0, actionBarHeight + yOffset);
            }
            else
            {
                int yOffset = (int) activity.getResources().getDimension(R.dimen.WarehouseLocator_Error_DefaultYOffset);
                toast.setGravity(Gravity.TOP, 0, yOffset);
            }

            toast.show();
        }
    }

    /**
     * Default implementation returns false, override to add custom behavior
     * @return whether back press was consumed by fragment
     */
    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to the host.
        return false;
    }
}
