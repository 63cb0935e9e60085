package com.selneza.android.photo.ui.views.adapters;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selneza.android.photo.R;
import com.selneza.android.photo.media_libraries.ImageLoader;
import com.squareup.picasso.Callback;

import java.util.Stack;

/**
 * Base PagerAdapter used to populate a ViewPager.
 * This class depends on Picasso for loading images in the backgroud.
 */
public class RecyclingImagePagerAdapter extends android.support.v4.view.PagerAdapter
{

    //region | Members |

    final String TAG = getClass().getCanonicalName() + "_TAG";
    /**
     * Each page shows mImageResourceList[position]; getCount limits position to the array length.
     */
    protected int[] mImageResourceList;     //supply a resource file of the item (can be part of a drawable

    /**
     * Pool of page views removed in {@link #destroyItem(android.view.ViewGroup, int, Object)} and reused in {@link #instantiateItem(android.view.ViewGroup, int)}
     */
    private Stack<View> mRecycledViews;

    //endregion

    //region | Flags |
    volatile boolean mIsFirstImageLoaded = false;
    //endregion

    //region | Listeners |
    ImageLoadedListener mImageLoadedListener;
    //endregion

    //region | Inflater |
    private LayoutInflater mInflater;
    //endregion

    //region | Interfaces |
    /**
     * Interface that is implemented in the calling Adapter.
     * This callback provides a way to target when the first image loads.
     */
    public interface ImageLoadedListener
    {
        /**
         * Picasso.Callback onSuccess listener. Called when the first image has loaded.
         */
        public void onFirstImageLoadSuccess();

        /**
         * Picasso.Callback onError listener. Called when an image could not be loaded after retrying.
         */
        public void onFirstImageLoadFail();
    }

    //endregion

    //region | Constructors |

    /**
     * Create a new RecyclingImagePagerAdapter.
     *
     * @param imageResourceList The image resources to display, one per page.
     * @param listener Listener notified about the image loading result.
     */
    public RecyclingImagePagerAdapter(int[] imageResourceList, ImageLoadedListener listener)
    {
        super();
        mRecycledViews = new Stack<>();
        mImageResourceList = imageResourceList;
        mImageLoadedListener = listener;
    }

    //endregion

    //region | Overrides |


    /**
     * Creates the desired page.
     * This method instantiates the {@link ImageView} that should be displayed at the indicated position (defined by the {@code position} attribute).
     * The view {@link ImageView} is retrieved from a pool of existing views (see {@link #mRecycledViews}) if any is available. Otherwise a new one will be created.<br/>
     * @param parent The {@link ViewGroup} that will contain the page.
     * @param position The index of the page to be instantiated.
     * @return The object representing the page.
     */
    @Override
    public Object instantiateItem(ViewGroup parent, int position)
    {
        ImageView view;

        // Destroyed page views are reused last-in first-out; a new view is inflated only when the
        // pool is empty.
        if (mRecycledViews.isEmpty())
        {
            if(mInflater == null)
            {
                // The inflater is created once, from the first parent's context, and kept for
                // later pages.
                mInflater = LayoutInflater.from(parent.getContext());
            }

            // Inflating the layout
            view = (ImageView) mInflater.inflate(R.layout.image_pager_view, null, false);
        }
        else
        {
            // Reuse a saved view
            view = (ImageView) mRecycledViews.pop();
        }

        // make the ImageRequest
        loadImage(position, view);


        // Adding the item to the ViewGroup
        parent.addView(view);

        // Returning the item that was inserted into the ViewGroup
        return view;
    }

    /**
     * Determines whether a page View is associated with the {@code object} key returned by {@link #instantiateItem(android.view.ViewGroup, int)}.<br/>
     * @param view The page view.
     * @param object The same object that was returned by {@link #instantiateItem(android.view.ViewGroup, int)}.
     * @return {@code true} if {@code view} and {@code object} are the same object.
     */
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // The page view itself serves as the key object.
        return view == object;
    }

    /**
     * Destroys the page. The object is removed from the {@link ViewGroup} and pushed onto {@link #mRecycledViews} so that it can be reused later.
     * @param container The {@link ViewGroup} from which the page is to be removed.
     * @param position The index of the page to be removed.
     * @param object The same object that was returned by {@link #instantiateItem(android.view.ViewGroup, int)}.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        View view = (View) object;
        container.removeView(view);
       // The view keeps its last drawable until a new load replaces it.
       mRecycledViews.push(view);
    }

    /**
     * Return the number of views available.
     * @return The number of image resources.
     */
    @Override
    public int getCount()
    {
        return mImageResourceList.length;
    }


    //endregion

    //region | Private Methods |

    /**
     * loadImage
     * This method loads the image resource with Picasso into the {@link ImageView} of the associated page, retrying on failure.
     * @param position Index of the page being loaded.
     * @param view The {@link ImageView} instantiated in {@link #instantiateItem(android.view.ViewGroup, int)}.
     */
    private void loadImage(final int position, final ImageView view)
    {
        // fit() scales to the view's laid-out size, so Picasso waits until the view has been
        // measured.
        ImageLoader.getPicasso().load(mImageResourceList[position])
                .fit()
                .centerCrop()
                .into(view, new Callback() {
                    // Each load has its own counter. That allows 3 retries, 4 attempts in total,
                    // before failure is reported.
                    private final int MAX_RETRY_COUNT = 3;
                    private int retryCount = 0;

                    @Override
                    public void onSuccess() {
                        // Picasso delivers callbacks on the main thread, so the success callback
                        // fires only for the first successful load across all pages.
                        if(!mIsFirstImageLoaded && mImageLoadedListener != null) {
                            mImageLoadedListener.onFirstImageLoadSuccess();
                        }
                        mIsFirstImageLoaded = true;
                    }

                    @Override
                    public void onError() {
                        if(retryCount < MAX_RETRY_COUNT) {
                            // The same callback is passed again so retryCount carries over between
                            // attempts.
                            ImageLoader.getPicasso().load(mImageResourceList[position])
                                    .fit()
                                    .centerCrop()
                                    .into(view, this);
                            retryCount++;
                        } else {
                            Log.e(TAG, "Error loading RecyclingViewPager image. Calling onImageLoadFail callback");
                            if(mImageLoadedListener != null) {
                                // This runs for any page that exhausts its retries, even after the
                                // first image has already loaded.
                                mImageLoadedListener.onFirstImageLoadFail();
                            }
                        }
                    }
                });
    }
    //endregion
}
