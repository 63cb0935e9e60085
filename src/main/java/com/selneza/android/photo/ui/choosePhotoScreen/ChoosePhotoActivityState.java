/*
 * Read-only holder for the values the choose-photo screen starts with: a go-to-cart flag and, when
 * built with the three-argument constructor, a media item and its photo source.
 */
package com.selneza.android.photo.ui.choosePhotoScreen;

import com.selneza.enums.PhotoSourceEnum;
import com.selneza.model.Media;

/**
 * Container for the state passed to the choose photo screen.
 */
public class ChoosePhotoActivityState {

    private boolean isGotoCart;
    private PhotoSourceEnum _photoSource;
    private Media _media;

    /**
     * Leaves the media and photo source null, so getMedia and getPhotoSource return null for state
     * built this way.
     */
    public ChoosePhotoActivityState(boolean isGotoCart) {
        this.isGotoCart = isGotoCart;

    }
    public ChoosePhotoActivityState(boolean isGotoCart, Media media, PhotoSourceEnum photoSource) {
        this.isGotoCart = isGotoCart;
        _photoSource = photoSource;
        _media = media;
    }

    public boolean isGotoCart() {
        return isGotoCart;
    }

    public Media getMedia() {
        return _media;
    }

    public PhotoSourceEnum getPhotoSource() {
        return _photoSource;
    }

}
