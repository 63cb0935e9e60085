package com.selneza.model;

import com.selneza.enums.LinkEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.interfaces.ICloudMedia;

/**
 * Google Drive file. url is passed in separately from the preview and full-size links.
 */
public class GoogleDriveMedia extends Media implements ICloudMedia {

    public GoogleDriveMedia(String fullsizeUrl, String previewUrl, String Url, String Name, String MimeType) {

        super();
        LinkHolder.Builder builder = new LinkHolder.Builder();
        builder.fullsizeUrl(fullsizeUrl);
        builder.previewUrl(previewUrl);
        super.links = builder.build();
        // The returned link is not used.
        super.links.getLink(LinkEnum.IMAGE_ORIGINAL);
        super.url = Url;
        super.photoSource = PhotoSourceEnum.GOOGLE_DRIVE;
        super.Name = Name;
        super.MimeType = MimeType;


    }

    @Override
    public String getFileName() {
        return Name;
    }
}
