// Stand-in for the Raizlabs fragments library's FragmentStackActivity (library not served): an
// activity holding a stack of fragments in one container, the root from createRootFragment().
package com.raizlabs.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

public abstract class FragmentStackActivity extends AppCompatActivity {

    private static final String ROOT_TAG = "FragmentStackActivity:Root";
    private static final String KEY_COUNTER = "FragmentStackActivity:Counter";

    private int tagCounter;

    protected abstract Fragment createRootFragment();

    protected abstract int getFragmentStackContainerID();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment root = createRootFragment();
            if (root != null) {
                getSupportFragmentManager().beginTransaction()
                        .add(getFragmentStackContainerID(), root, ROOT_TAG)
                        .commitNow();
            }
        } else {
            tagCounter = savedInstanceState.getInt(KEY_COUNTER);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_COUNTER, tagCounter);
    }

    /**
     * Shows the fragment on top of the stack; back returns to the one below.
     */
    public void pushFragment(Fragment fragment) {
        String tag = fragment.getClass().getName() + ":" + (++tagCounter);
        getSupportFragmentManager().beginTransaction()
                .replace(getFragmentStackContainerID(), fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * Removes the top fragment, if it is not the root.
     *
     * @return true when a fragment was popped.
     */
    public boolean popFragment() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0 && !manager.isStateSaved()) {
            manager.popBackStackImmediate();
            return true;
        }
        return false;
    }

    /**
     * @return The tag of the fragment on top of the stack.
     */
    public String getTopTag() {
        FragmentManager manager = getSupportFragmentManager();
        int count = manager.getBackStackEntryCount();
        return count > 0 ? manager.getBackStackEntryAt(count - 1).getName() : ROOT_TAG;
    }

    /**
     * Puts the fragment in place of the one that has the given tag, keeping that tag.
     */
    public void replaceFragment(String tag, Fragment fragment, int enterAnim, int exitAnim) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim)
                .replace(getFragmentStackContainerID(), fragment, tag)
                .commitAllowingStateLoss();
    }

    protected Fragment getTopFragment() {
        return getSupportFragmentManager().findFragmentById(getFragmentStackContainerID());
    }

    @Override
    public void onBackPressed() {
        Fragment top = getTopFragment();
        if (top instanceof BackPressedListener && ((BackPressedListener) top).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
