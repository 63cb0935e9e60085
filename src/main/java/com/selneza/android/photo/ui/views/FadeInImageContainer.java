package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.selneza.android.photo.R;
import com.selneza.android.photo.media_libraries.ImageLoader;
import com.squareup.picasso.Callback;

/*
 * Container that displays a background image and fades itself in once the image has loaded.
 */
public class FadeInImageContainer extends RelativeLayout implements Callback{


    private static final String TAG = FadeInImageContainer.class.getSimpleName();
    private ImageView mBackgroundIv;
    private String drawableFileName;
    private int drawableResourceId;
    private final int MAX_RETRY_COUNT = 3;
    private int animationDuration = 0;
    private int retryCount = 0;
    private Callback onImageLoadedCallback = null;
    
    public FadeInImageContainer(Context context) {
        super(context);  
    }

    public FadeInImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public FadeInImageContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs);
    }
    
     private void init(Context context, AttributeSet attrs) {
         TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FadeInImageContainer,
                0, 0);
         try {
             drawableFileName = a.getString(R.styleable.FadeInImageContainer_backgroundImage);
             animationDuration = a.getInt(R.styleable.FadeInImageContainer_animationDuration,0);
             
             if(drawableFileName != null && mBackgroundIv == null){
                 
                 //Create a layout params that allows the image to fill is parent
                 RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                 
                 //create a parent scrollView to prevent any of the content from moving when scrolling it
                 ScrollView mParent = new ScrollView(this.getContext());
                 
                 //Create an image view to hold image
                 mBackgroundIv = new ImageView(this.getContext());
                 mBackgroundIv.setAdjustViewBounds(true);
                 mBackgroundIv.setScaleType(ImageView.ScaleType.FIT_XY);
                 
                 //set the scroll view to be not scrollable
                 mParent.setEnabled(false);
                 mParent.setFillViewport(true);
                 
                 //add the image views to the scrollview and relative view
                 mParent.addView(mBackgroundIv, 0, params);
                 this.addView(mParent, 0, params);
                
                 
                 //send in file name and get the resource id value
                 drawableResourceId = getResources().getIdentifier(drawableFileName,"drawable",this.getContext().getPackageName());
                 
                 //make views invisible
                 this.setAlpha(0f);
                 
                 // If we have the picasso library then go ahead and load the image
                 if(ImageLoader.getPicasso() != null)
                 {
                     ImageLoader.getPicasso().load(drawableResourceId).fit().centerCrop().into(mBackgroundIv,this);
                 }
                 
             }
               
         } catch (Exception ex) {
             Log.e(TAG, "FadeInImageContainer construction failed!", ex);
         } finally {
            a.recycle();
         }
             
    }

    public void setOnImageLoadedCallback(Callback cb) { 
         this.onImageLoadedCallback = cb;
     }
     
     @Override
     public void onSuccess() {
         //run animation
         this.animate().alpha(1f).setDuration(this.animationDuration);
         
         //call the passed in callback if there is one
         if (onImageLoadedCallback != null) {
            onImageLoadedCallback.onSuccess();
         }
     }
     
     @Override
     public void onError() {
         if (retryCount < MAX_RETRY_COUNT) {
             ImageLoader.getPicasso().load(drawableResourceId).fit().centerCrop().into(mBackgroundIv, this); 
             retryCount++;
         } else {
             if (onImageLoadedCallback != null) {
                 Log.e(TAG, "Image Loading Failed. Calling onError callback");
                 this.onImageLoadedCallback.onError();
             }
         }
     }

}
