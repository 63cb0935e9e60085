package com.selneza.android.photo.media_libraries;

import com.squareup.picasso.Picasso;

/**
 * This class is simply a singleton wrapper for the Picasso image loader
 *
 */
public class ImageLoader {

	private static Picasso picassoSingleton = null;

	/**
	 * This returns null until setPicassoSingletonInstance is called.
	 */
	public static Picasso getPicasso() {
		return picassoSingleton;
	}


	/**
	 * Sets the Picasso instance.
	 * throws an IllegalStateException if a singleton was already set
	 */
	public static void setPicassoSingletonInstance(Picasso picasso) {
		// The instance can be set only once. A second call throws, even with the same instance.
		synchronized (ImageLoader.class) {
			if (picassoSingleton != null) {
				throw new IllegalStateException("Singleton instance already exists.");
			}
			picassoSingleton = picasso;
		}
	}
	
}
