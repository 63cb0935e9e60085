package com.selneza.android.photo.ui.views.adapters;

import android.view.ViewGroup;

/**
 * InfiniteScrollingImagePagerAdapter provides the ability to scroll the ViewPager infinitely.<br/>
 * This class depends on the abilities of RecyclingImagePagerAdapter. It sets a VERY high {@link #PAGE_COUNT} and uses the modulus operator to cycle through set of image resources provided in the constructor.<br/>
 */
public class InfiniteScrollingImagePagerAdapter extends RecyclingImagePagerAdapter
{
    //set maximum ViewPager size because we want it to loop through the number of pages from 0 to length - 1
    public static final int PAGE_COUNT = Integer.MAX_VALUE;

    //region | Constructor |

    public InfiniteScrollingImagePagerAdapter(int[] imageResourceList, ImageLoadedListener listener)
    {
        super(imageResourceList, listener);
    }

    //endregion

    //region | Overrides |

    @Override
    public int getCount()
    {
        // With this many pages, ViewPager never reaches either end in practice.
        return PAGE_COUNT;
    }

    /**
     * Creates the desired page.
     * The {@code position} is remapped to the length of the array of image resources before the page is created by the base adapter.
     * @param parent The {@link ViewGroup} that will contain the page.
     * @param position The index of the page to be instantiated.
     * @return The object representing the page.
     */
    @Override
    public Object instantiateItem(ViewGroup parent, int position)
    {
        // Example: with 3 images, position 10001 maps to image 2. An empty image array makes this
        // modulo throw ArithmeticException.
        int imageMapPosition = position % mImageResourceList.length;
        return super.instantiateItem(parent, imageMapPosition);
    }

    /**
     * Destroys the page.
     * The {@code position} is remapped to the length of the array of image resources before the page is removed by the base adapter.
     * @param container The {@link ViewGroup} from which the page is to be removed.
     * @param position The index of the page to be removed.
     * @param object The same object that was returned by {@link #instantiateItem(android.view.ViewGroup, int)}.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The base class removes the page by object, so only the object has to match what
        // instantiateItem returned.
        int imageMapPosition = position % mImageResourceList.length;
        super.destroyItem(container, imageMapPosition, object);
    }

    //endregion

    //region | Public Methods |

    /**
     * getStartingImagePage
     * Use this method to set the beginning page of the ViewPager.
     * This method will find the first page from 10000 onwards that is an even multiple of {@code mImageResourceList.length}. This will allow us to start on page [0] of {@link #mImageResourceList}
     * @return The page matching 0 within {@link #mImageResourceList}
     */
    public int getStartingImagePage()
    {
        int startingPage;
        // Example: with 3 images, 10000 % 3 is 1, so the loop stops at 10002. That leaves about
        // 10000 pages before the start for scrolling backwards.
        for (startingPage = 10000; startingPage % mImageResourceList.length != 0; startingPage++)
        {
        }
        return startingPage;
    }

    //endregion
}
