/*
 * Supplies the path and free space of a cache subdirectory named PniAtomCache inside the app's
 * cache directory, creating it on first use.
 */
package com.selneza.android.photo.atom.cache;

import android.content.Context;

import java.io.File;

public class AtomClientCache {

    Context context;
    private static final String cacheDirName = "PniAtomCache";

	public AtomClientCache(Context context)
	{

		this.context = context;
	}

	/**
	 * Recreates the folder whenever it is missing, so callers can rely on it even after the app
	 * cache has been cleared.
	 */
	private File getCacheDir(){
        File dir = new File(context.getCacheDir(), cacheDirName);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

	public String onGetCachePath()
	{
        File dir = getCacheDir();
		return dir != null ? dir.getAbsolutePath() : "";
	}

	public long onGetCacheFreeSpace()
	{
        File dir = getCacheDir();
		return dir != null ? dir.getFreeSpace() : 0;
	}

}
