/*
 * Reads the JSON file pni_screen_layouts.json through PniFileUtil, parses it with Gson into
 * ScreensResponse, and keeps the resulting list of screen layouts on one lazily created instance
 * reached through getInstance. Lookups by screen name search that stored list, so loadLayouts must
 * run before any lookup.
 */
package com.selneza.android.photo.ui.layout_manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selneza.android.photo.ui.layout_manager.model.LayoutGroup;
import com.selneza.android.photo.ui.layout_manager.model.ScreenLayout;
import com.selneza.android.photo.ui.layout_manager.model.ScreensResponse;
import com.selneza.android.photo.ui.layout_manager.views.LayoutGroupFragment;
import com.selneza.android.photo.util.PniFileUtil;

import java.util.List;

public class LayoutManager {

    private static LayoutManager instance;

    /**
     * Stays null until a parse returns a non-null response; after that, a null parse result leaves
     * the previous list in place.
     */
    List<ScreenLayout> screens;

    private LayoutManager(){

    }

    public static LayoutManager getInstance(){

        if(instance == null){
            instance = new LayoutManager();
        }

        return instance;
    }

    public void loadLayouts(Context context){

        String layouts = PniFileUtil.getJsonStringFromFile(context, "pni_screen_layouts.json");
        parseLayouts(layouts);
    }

    private void parseLayouts(String layouts){

        Gson gson = new GsonBuilder().create();
        // With a default GsonBuilder, JSON keys map straight to field names; fromJson returns null
        // for null input, which the check below absorbs.
        ScreensResponse response = gson.fromJson(layouts, ScreensResponse.class);

        if(response != null){
            screens = response.screens;
        }
    }

    /**
     * Linear scan ignoring case, so "Home" finds "home"; with duplicate names the first listed
     * wins, and no match gives null.
     */
    private ScreenLayout getScreenLayoutByName(String name){

        for(ScreenLayout screen : screens){
            if(screen.name.equalsIgnoreCase(name)){
                return screen;
            }
        }

        return null;
    }

    public List<LayoutGroupFragment> getScreenLayoutGroups(String screenName){
        ScreenLayout screenLayout = getScreenLayoutByName(screenName);

        if(screenLayout != null){
            for(LayoutGroup group : screenLayout.groups){

            }
        }

        return null;
    }

}
