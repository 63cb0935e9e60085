package com.eldalix.app.android.offers;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldalix.app.android.ca.R;
import com.raizlabs.android.coreutils.events.Event;
import com.raizlabs.android.coreutils.functions.Delegate;
import com.raizlabs.android.coreutils.logging.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * ListView that supports swipe right gestures on its items and animates a warehouse offer clipping.
 * Tracks swipe gestures for multiple views at the same time.
 * Also supports a "coach" mode where it will animate a clipping on a view without swiping to show users that
 * they can swipe the offer
 */
public class OffersListView extends ListView {

    /* CONSTANTS */
    private static final int ANIMATION_SHORT_PAUSE = 200; //ms

    /** Members to track for swiping */
    private int mSwipingLayout;
    boolean mNeedsCoachAnimation;
    private float mDownX;
    private float mDownY;
    /**
     * Starts at 1 so the first touch event reads the real width; any value below 2 makes
     * onTouchEvent read getWidth() again.
     */
    private int mViewWidth = 1;
    private boolean mSwiping;
    private boolean mSwipingVertical;
    private VelocityTracker mVelocityTracker;
    private int mDownPosition;
    private float mSlop;
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;
    private long mAnimationTime;

    //Views to track when animating dismiss
    private int mCurrentSwipeDownRootInt;
    private int mCurrentSwipeDownViewInt;
    private ImageView mScissorsView;
    private AnimationDrawable mScissorsAnimation;
    private float mScissorsPadding;
    private float mScissorsOffset;
    /**
     * Both maps are keyed by the view's hashCode(). When no swiping layout is found, the root and
     * the swiped view are the same child.
     */
    Map<Integer, View> mSwipeDownViewMap = new HashMap<>();
    Map<Integer, View> mSwipeDownRootMap = new HashMap<>();
    /**
     * Positions whose slide animation is still running. A new swipe on one of these positions is
     * refused until its listener removes it. Stays null in edit mode.
     */
    Set<Integer> mActiveSwipeAnimations;

    OnItemSwipeActionListener mSwipeActionListener;
    private OnItemSwipeBehaviorDelegate mItemShouldSwipeDelegate;
    Event<Void> mCoachPreferenceSetEvent = new Event<>();

    //Track scrolling so we can handle scroll events, and proxy scrolling to other elements
    AbsListView.OnScrollListener mProxyScrollListener;
    /**
     * Installed as the real scroll listener so idle scrolls can start the coach animation while
     * still forwarding every event to the caller's listener.
     */
    private AbsListView.OnScrollListener mScrollListener = new ScrollListenerProxy(this);

    public OffersListView(Context context) {
        super(context);
        init(context);
    }

    public OffersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OffersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        //Skip setup in the layout editor
        if (!isInEditMode()) {
            ViewConfiguration vc = ViewConfiguration.get(context);
            mSlop = this.getResources().getDimension(R.dimen.WarehouseOffer_OffersListView_TouchSlop);
            mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
            mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
            mAnimationTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
            mActiveSwipeAnimations = new HashSet<>();
            mScissorsPadding = this.getResources().getDimension(R.dimen.WarehouseOffer_ScissorAnimation_Padding_Sides);
            // Calls super directly so the caller's proxy slot stays empty until
            // setOnScrollListener is called.
            super.setOnScrollListener(mScrollListener);
        }
    }

    /**
     * Clears swipe tracking for a recycled view
     */
    public void checkRecycledView(View recycledView, int currentPosition){

        //Check if recycled view is previously found swipe down view
        if(recycledView.equals(mSwipeDownRootMap.get(recycledView.hashCode()))){
            // Only clears tracking when this exact object is the stored root. Other views that
            // happen to share the hash are left alone.
            mSwipeDownViewMap.remove(recycledView.hashCode());
            mSwipeDownRootMap.remove(recycledView.hashCode());
            Logger.d(getClass().getSimpleName(), "Recycled view found. Resetting touches");
            if(mActiveSwipeAnimations.contains(currentPosition)){
                mActiveSwipeAnimations.remove(currentPosition);
            }
        }
    }

    /**
     * Register a callback to be invoked for actions performed on a swipeable item.
     *
     * @param listener The callback that will run
     */
    public void setOnItemSwipeActionListener(OnItemSwipeActionListener listener) {
        mSwipeActionListener = listener;
    }

    /**
     * Registers a callback to be called for determining if given item should be be swiped or not
     */
    public void setOnItemShouldSwipeDelegate(OnItemSwipeBehaviorDelegate delegate) {
        mItemShouldSwipeDelegate = delegate;
    }

    public void setNeedsCoachAnimation(boolean needsCoachAnimation) {
        mNeedsCoachAnimation = needsCoachAnimation;
    }

    /**
     * Registers a {@link Delegate} which will be called when the coach animation has run through.
     */
    public void registerForCoachEventChanges(Delegate<Void> delegate) {
        mCoachPreferenceSetEvent.addListener(delegate);
    }

    /**
     * Unregisters a {@link Delegate} which was called on the coach animation completing.
     */
    public void unregisterForCoachEventChanges(Delegate<Void> delegate) {
        mCoachPreferenceSetEvent.removeListener(delegate);
    }

    public OffersListView setSwipingLayout(int resId) {
        mSwipingLayout = resId;
        return this;
    }

    protected View getCurrentSwipeDownRoot() {
        return mSwipeDownRootMap.get(mCurrentSwipeDownRootInt);
    }

    protected View getCurrentSwipeDownView() {
        return this.mSwipeDownViewMap.get(mCurrentSwipeDownViewInt);
    }

    protected void setCurrentSwipeDownRoot(View currentSwipeDownRoot) {
        // The current key stays set after entries are removed, so the has* checks turn false while
        // this int still holds the old hash.
        mCurrentSwipeDownRootInt = currentSwipeDownRoot.hashCode();
        mSwipeDownRootMap.put(mCurrentSwipeDownRootInt, currentSwipeDownRoot);
    }

    protected void setCurrentSwipeDownView(View currentSwipeDownView) {
        mCurrentSwipeDownViewInt = currentSwipeDownView.hashCode();
        mSwipeDownViewMap.put(mCurrentSwipeDownViewInt, currentSwipeDownView);
    }

    protected boolean hasCurrentSwipeDownView() {
        return this.mSwipeDownViewMap.containsKey(this.mCurrentSwipeDownViewInt);
    }

    protected boolean hasCurrentSwipeDownRoot() {
        return this.mSwipeDownRootMap.containsKey(this.mCurrentSwipeDownRootInt);
    }

    /**
     * Animate full swipe to dismiss
     */
    private void completeSwipeAnimated() {

        final AnimatorSet slideOutAnimation = new AnimatorSet();

        //Find out if this item should animate scissors
        boolean shouldAnimateScissors = false;

        if (mItemShouldSwipeDelegate != null) {
            shouldAnimateScissors = mItemShouldSwipeDelegate.onItemShouldAnimateScissors(this, getCurrentSwipeDownRoot(), mDownPosition);
        }

        // Without a tracked view or scissors view nothing animates, and no listener callback fires
        // for this gesture.
        if (this.hasCurrentSwipeDownView() && mScissorsView != null) {

            //Grab local copies
            final View             scissorsView = mScissorsView;
            final AnimationDrawable scissorsAnimation = mScissorsAnimation;
            final int positionCaptured = mDownPosition;
            final int currentSwipeDownViewInt = mCurrentSwipeDownViewInt;
            final int currentSwipeDownRootInt = mCurrentSwipeDownRootInt;

            slideOutAnimation.setDuration(mAnimationTime);

            //Calculate start point to move off screen
            float startValue = scissorsView.getWidth() + (2 * mScissorsPadding);

            //Animate both item and scissors off screen
            slideOutAnimation
                    .play(ObjectAnimator
                            .ofFloat(mSwipeDownViewMap.get(currentSwipeDownViewInt), "translationX", startValue))
                    .with(ObjectAnimator.ofFloat(scissorsView, "translationX", startValue + mScissorsOffset));


            //Find how long clipping animation will play
            long scissorsDuration = 0;
            // Total clipping time is the sum of all frame durations. For example, 5 frames of 40ms
            // give 200ms.
            if (scissorsAnimation != null && shouldAnimateScissors) {
                for (int i = 0; i < scissorsAnimation.getNumberOfFrames(); i++) {
                    scissorsDuration += (long) scissorsAnimation.getDuration(i);
                }
            }

            final AnimatorSet slideBack = new AnimatorSet();
            slideBack.addListener(new SwipeCompleteAnimatorListener(this,
                    scissorsAnimation,
                    shouldAnimateScissors,
                    positionCaptured,
                    currentSwipeDownRootInt,
                    currentSwipeDownViewInt,
                    scissorsView));
            ObjectAnimator slideBackItem = ObjectAnimator.ofFloat(mSwipeDownViewMap.get(currentSwipeDownViewInt), "translationX", 0);
            // The item waits for the pause plus the clipping frames before returning, e.g. 200 +
            // 200 = 400ms. The scissors return with no delay.
            slideBackItem.setStartDelay(shouldAnimateScissors ? (ANIMATION_SHORT_PAUSE + scissorsDuration): 0);
            slideBackItem.setDuration(mAnimationTime);

            ObjectAnimator slideBackScissors = ObjectAnimator.ofFloat(scissorsView, "translationX", 0 + mScissorsOffset);
            slideBackScissors.setDuration(mAnimationTime);

            slideBack.play(slideBackItem).with(slideBackScissors);

            // Slide-back only runs after slide-out. Its listener therefore starts the clipping
            // frames once the item is fully out and reports completion after the item is back.
            final AnimatorSet swipeChein = new AnimatorSet();
            swipeChein.play(slideBack).after(slideOutAnimation);

            // Blocks another swipe on this row until SwipeCompleteAnimatorListener frees it.
            mActiveSwipeAnimations.add(mDownPosition);

            swipeChein.start();
        }
    }

    /**
     * Reset swipe
     */
    private void cancelSwipeAnimated() {

        if (this.hasCurrentSwipeDownView() && mScissorsView != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(mAnimationTime);

            final ImageView scissorsView = mScissorsView;
            final int viewMapCaptured = mCurrentSwipeDownViewInt;
            final int rootMapCaptured = mCurrentSwipeDownRootInt;
            final int positionCaptured = mDownPosition;
            animatorSet.addListener(new SwipeCancelAnimatorListener(this, rootMapCaptured,
                    positionCaptured, viewMapCaptured, scissorsView));

            ObjectAnimator slideBackItem = ObjectAnimator.ofFloat(mSwipeDownViewMap.get(viewMapCaptured), "translationX", 0);
            ObjectAnimator slideBackScissors = ObjectAnimator.ofFloat(scissorsView, "translationX", 0 + mScissorsOffset);
            animatorSet.play(slideBackItem).with(slideBackScissors);
            mActiveSwipeAnimations.add(positionCaptured);
            animatorSet.start();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //Handle calculate view width if has not been done yet
        if (mViewWidth < 2) {
            mViewWidth = getWidth();
            // Parks the scissors one full list width plus padding to the left of their resting
            // place.
            mScissorsOffset = -mViewWidth - mScissorsPadding;
        }

        // Damps the drag to two thirds of finger travel. For example, a 300px drag moves the item
        // 200px.
        float deltaX = (event.getRawX() - mDownX) * 0.6666667f;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {

                // Need to obtain a reference to the rectangle region that corresponds to the item you tapped on
                Rect itemRect = new Rect();
                View possibleSwipingView = null;

                int childCount = getChildCount();
                int[] listViewCoordinates = new int[2];
                this.getLocationOnScreen(listViewCoordinates);

                // Converts screen coordinates to list coordinates, because getHitRect reports
                // child bounds relative to this list.
                int x = (int) event.getRawX() - listViewCoordinates[0];
                int y = (int) event.getRawY() - listViewCoordinates[1];

                // Go through the positions that are visible on the screen.  Compare it to the list of views.
                for (int i = Math.max(0, getHeaderViewsCount() - getFirstVisiblePosition()); i < childCount; i++) {
                    View child = getChildAt(i);

                    if (child != null) {
                        child.getHitRect(itemRect);

                        //Check if current view is item tapped
                        if (itemRect.contains(x, y)) {
                            //Get possible scissors view for this list view item
                            mScissorsView = (ImageView) child.findViewById(R.id.list_item_warehouse_offer_clippingAnimation);

                            //Get possible animation from scissors view
                            if (mScissorsView != null) {
                                mScissorsAnimation = (AnimationDrawable) mScissorsView.getDrawable();
                            }

                            //Check if a swipe view is specified
                            if (mSwipingLayout > 0) {

                                //Check if view in current list view item
                                possibleSwipingView = child.findViewById(mSwipingLayout);

                                //Handle non null case
                                if (possibleSwipingView != null) {
                                    setCurrentSwipeDownRoot(child);
                                    setCurrentSwipeDownView(possibleSwipingView);
                                    break;
                                }
                            }

                            //Perform normal handling of item
                            setCurrentSwipeDownRoot(child);
                            setCurrentSwipeDownView(child);
                            break;
                        }
                    }
                }

                //Check if view generated a  valid swipable view
                if (hasCurrentSwipeDownView()) {

                    //Grab view for easy access
                    View viewToCheck = getCurrentSwipeDownView();

                    //Stop tracking if the view is missing or detached
                    if (viewToCheck == null || viewToCheck.getParent() == null) {
                        mSwipeDownViewMap.remove(mCurrentSwipeDownViewInt);
                        mSwipeDownRootMap.remove(mCurrentSwipeDownRootInt);
                    } else {

                        //Determine position of view in list view
                        int localIndex = -1;

                        // A NullPointerException from the lookup leaves localIndex at -1, so the
                        // swipe is refused.
                        try{
                            localIndex = this.getPositionForView(viewToCheck) - getHeaderViewsCount();
                        }catch(NullPointerException ex){
                            //Treat the position as not found
                        }
                        mDownY = event.getRawY();

                        //Index is invalid if it was not found or the delegate disallows swiping it
                        boolean invalidIndex = ((localIndex == -1) ||
                                (mItemShouldSwipeDelegate != null &&
                                        !mItemShouldSwipeDelegate.onItemShouldSwipe(this, localIndex)));

                        //Only track the swipe for a valid position that is not already animating
                        if (invalidIndex || mActiveSwipeAnimations.contains(localIndex)) {
                            mSwipeDownViewMap.remove(mCurrentSwipeDownViewInt);
                            mSwipeDownRootMap.remove(mCurrentSwipeDownRootInt);
                        } else {
                            mDownX = event.getRawX();
                            mDownPosition = localIndex;

                            //Track velocity
                            mVelocityTracker = VelocityTracker.obtain();
                            mVelocityTracker.addMovement(event);

                            //Reset scissor animation
                            if (mScissorsView != null) {
                                // Brings back scissors hidden by a previous swipe and parks them
                                // offscreen at the offset.
                                mScissorsView.setTranslationX(mScissorsOffset);
                                mScissorsView.setAlpha(1.0f);
                            }
                        }
                    }

                }
            }

            //Call on super
            super.onTouchEvent(event);
            return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {

                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(event);
                    // Units of 1000 give pixels per second, the same units as the
                    // ViewConfiguration fling limits.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocityX = Math.abs(mVelocityTracker.getXVelocity());
                    float velocityY = Math.abs(mVelocityTracker.getYVelocity());

                    boolean dismiss = false;
                    // Integer half width. For a 1080px list, the damped delta must exceed 540,
                    // which is about 810px of finger travel.
                    if ((Math.abs(deltaX) > mViewWidth / 2) && mSwiping) {
                        dismiss = true;
                    } else if (mMinFlingVelocity <= velocityX && velocityX <= mMaxFlingVelocity
                            && velocityY < velocityX && mSwiping && (deltaX >= mViewWidth*0.20f)) {
                        dismiss = true;
                    }

                    if (dismiss) {
                        completeSwipeAnimated();
                    } else {
                        cancelSwipeAnimated();
                    }
                }

                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                }

                // Per-gesture state is cleared here; running animations use their own captured
                // copies.
                mScissorsView = null;
                mVelocityTracker = null;
                mDownX = 0;
                mDownY = 0;
                mDownPosition = -1;
                mSwiping = false;
                mSwipingVertical = false;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                //Perform slop check
                if (Math.abs(event.getRawY() - mDownY) > mSlop && !mSwiping) {
                    mSwipingVertical = true;
                }

                //Ignore the move if no swipe is tracked or the gesture is vertical
                if (mVelocityTracker == null || mSwipingVertical) {
                    break;
                }

                mVelocityTracker.addMovement(event);
                ViewParent parent = this.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // Only rightward drags past the slop start a swipe; leftward movement never does.
                if (Math.abs(deltaX) > mSlop && deltaX > 0) {
                    mSwiping = true;
                    requestDisallowInterceptTouchEvent(true);

                    // Cancel ListView's touch (un-highlighting the item)
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (event.getActionIndex()
                                    << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    super.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                if (mSwiping) {

                    //Move item
                    if (this.getCurrentSwipeDownView() != null) {
                        this.getCurrentSwipeDownView().setTranslationX(deltaX);
                    }

                    //Move scissor animation along with the item
                    if (mScissorsView != null) {
                        mScissorsView.setTranslationX(deltaX + mScissorsOffset);
                    }
                    // Consumed so the list does not scroll while an item is being dragged.
                    return true;
                }
            }
            break;
        }
        return super.onTouchEvent(event);
    }

    public void doCoachAnimationForVisibleItem() {
        if (mNeedsCoachAnimation) {
            // Uses the third attached child. With fewer than three children, getChildAt returns
            // null and nothing runs.
            doCoachAnimation(this.getChildAt(2));
        }
    }

    public void doCoachAnimation(View child) {

        if (child != null) {

            //Fetch sub view if item is passed in
            View swipingView = (mSwipingLayout > 0) ? child.findViewById(mSwipingLayout) : child;
            View clippingAnimationView =  child.findViewById(R.id.list_item_warehouse_offer_clippingAnimation);

            if (clippingAnimationView != null) {

                int animationTime = getResources().getInteger(R.integer.WarehouseOffer_CoachAnimation_Length);
                float swipeDiff = getResources().getDimensionPixelSize(R.dimen.WarehouseOffer_CoachAnimation_Distance);
                // Scissors start one child width plus both paddings to the left. For example, 1080
                // + 32 gives -1112.
                float startPoint = -child.getWidth() - (2 * mScissorsPadding);

                //Prepare scissor view
                clippingAnimationView.setAlpha(1.0f);

                AnimatorSet slideAnimations = new AnimatorSet();
                // The item and the scissors move right by swipeDiff and back in step, so their
                // spacing never changes.
                slideAnimations
                        .play(ObjectAnimator.ofFloat(swipingView, "translationX",
                                0, swipeDiff, 0))
                        .with(ObjectAnimator.ofFloat(clippingAnimationView, "translationX",
                                startPoint, startPoint + swipeDiff, startPoint));
                slideAnimations.setDuration(animationTime);
                slideAnimations.setInterpolator(new AccelerateDecelerateInterpolator());
                slideAnimations.addListener(new CoachAnimatorListener(this));
                slideAnimations.start();
            }
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Keeps the proxy installed and only swaps the caller's listener, so the coach hook
        // survives a new listener.
        mProxyScrollListener = listener;
        super.setOnScrollListener(mScrollListener);
    }

    /**
     * Call backs for swipe specific behavior in caller
     */
    public interface OnItemSwipeActionListener {

        /**
         * Fires when given list view item has been swiped away
         * @param listView OfferListView element
         * @param swipedLayout Overall list view item layout swiped
         * @param position Position of the item swiped
         */
        public void onSwipeCompleted(
                OffersListView listView,
                View swipedLayout,
                int position);

        /**
         * Fires when given list view item has been swiped partway and cancelled
         * @param listView OfferListView element
         * @param swipedLayout Overall list view item layout swiped
         * @param position Position of the item swiped
         */
        public void onSwipeCancelled(
                OffersListView listView,
                View swipedLayout,
                int position);
    }

    /**
     * Call backs for customizing behavior of swiped items
     */
    public interface OnItemSwipeBehaviorDelegate {

        /**
         * Delegate method to determine if given item should be swipable
         * @return True if item should be allowed to be swiped
         */
        public boolean onItemShouldSwipe(OffersListView listView, int position);

        /**
         * Delegate method to determine if the scissors animation should run
         */
        public boolean onItemShouldAnimateScissors(OffersListView listView, View layout, int position);
    }
}
