/*
 * Media library sources, each with its name string; PhotoSourceEnum reuses these names as its own
 * text.
 */
package com.selneza.enums;

public enum MediaLibraryEnum {

    DEVICE("device"), RETAILER("retailer"), FACEBOOK("facebook"), GOOGLE_DRIVE(
            "googleDrive"), GOOGLE_PHOTOS("Google Photos"), ONE_DRIVE(
            "oneDrive"), APP_CACHE("appCache"),DROPBOX("dropBox");
    
    private String name;
    
    private MediaLibraryEnum(String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }
    
    /**
     * DEVICE, RETAILER and APP_CACHE return false, and so does a null source.
     */
    public static boolean isCloudMedia(MediaLibraryEnum source) {
        
        return source == MediaLibraryEnum.FACEBOOK || 
                source == MediaLibraryEnum.GOOGLE_DRIVE || 
                source == MediaLibraryEnum.ONE_DRIVE ||
                source == MediaLibraryEnum.GOOGLE_PHOTOS||
                source == MediaLibraryEnum.DROPBOX;
    
    }

}
