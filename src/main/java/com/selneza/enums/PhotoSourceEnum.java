/*
 * Photo sources whose text is taken from the matching MediaLibraryEnum name, so renaming a library
 * changes the text here too; ONLINE takes the RETAILER name.
 */
package com.selneza.enums;

public enum PhotoSourceEnum {

    DEVICE(MediaLibraryEnum.DEVICE.getName()), ONLINE(MediaLibraryEnum.RETAILER.getName()),
    FACEBOOK(MediaLibraryEnum.FACEBOOK.getName()), GOOGLE_DRIVE(MediaLibraryEnum.GOOGLE_DRIVE.getName()),
    GOOGLE_PHOTOS(MediaLibraryEnum.GOOGLE_PHOTOS.getName()), ONE_DRIVE(MediaLibraryEnum.ONE_DRIVE.getName()),
    DROPBOX(MediaLibraryEnum.DROPBOX.getName());

    private String text;

    PhotoSourceEnum(String text){
        this.text=text;
    }

    public String getText() {
        return text;
    }

    /**
     * Case-insensitive text lookup, so "googledrive" gives GOOGLE_DRIVE; null or unmatched text
     * gives null.
     */
    public static PhotoSourceEnum fromString(String text) {
        if (text != null) {
            for (PhotoSourceEnum b : PhotoSourceEnum.values()) {
                if (text.equalsIgnoreCase(b.text)) {
                    return b;
                }
            }
        }
        return null;
    }
    
    /**
     * Lists the same cloud sources as MediaLibraryEnum.isCloudMedia, so the two checks need
     * changing together.
     */
    public static boolean isCloudMedia(PhotoSourceEnum source) {
        
        return source == FACEBOOK || source == GOOGLE_DRIVE|| source == ONE_DRIVE || source == GOOGLE_PHOTOS||source == DROPBOX;
    
    }
}
