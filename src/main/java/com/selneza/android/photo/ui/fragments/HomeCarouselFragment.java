/*
 * Supplies the home screen carousel's asset folder and slide layout, preferring a subfolder named
 * after the current language code over the base folder.
 */
package com.selneza.android.photo.ui.fragments;

import android.content.res.AssetManager;

import com.selneza.android.photo.R;
import com.selneza.android.photo.util.LocalizationUtil;

import java.io.IOException;

public class HomeCarouselFragment extends CarouselFragment {

	@Override
	protected String getBaseDir() {
		String localizedPath = "homescreen_carousel" + "/" + LocalizationUtil.getLocalizedLanguageCode();
        AssetManager assets = getActivity().getAssets();

        try
        {
            String[] parts = assets.list(localizedPath);

            // The localized folder is used only when it lists entries; an empty listing or an
            // IOException falls back, so code fr gives homescreen_carousel/fr only if that folder
            // has files.
            if(parts.length > 0)
            {
            	return localizedPath;
            }
        }
        catch (IOException e)
        {
        }

        return "homescreen_carousel";
	}

	@Override
	protected int getSlideLayoutId() {
		return R.layout.pni_home_carousel_slide;
	}

}
