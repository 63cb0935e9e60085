/*
 * Represents one photo, album or header entry, built from API JSON, from a bare URL, or through
 * Builder for media found on the device. Links from the JSON or the builder supply the id (self
 * link) and the display URL (preview link). getFullsizeUrl picks among the original, preview and
 * self links and the stored URL according to the photo source. The type checks read the album and
 * header flags, and isValid checks device media against the file system.
 */
package com.selneza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selneza.enums.LinkEnum;
import com.selneza.enums.MediaEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.utility.PniFileUtility;

import java.io.File;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Media implements Serializable {
    protected String id;
    protected LinkHolder links;
    protected String url;
    private int mediaCount;
    protected PhotoSourceEnum photoSource;
    protected boolean isAlbum = false;
    protected boolean isHeader = false;
    protected String CreatedDateTime;
    protected String MimeType;
    private MediaProperties properties;
    private int resourceId;
    protected String Name;
    private int FileSize;
    /**
     * -1 means no orientation was given; the builder starts at the same value.
     */
    private int orientation = -1;
    private boolean failedToLoad = false;

    /**
     * Starts with an empty LinkHolder, so getLinks is non-null and every lookup returns null,
     * unlike the url constructor, which leaves links null.
     */
    public Media() {
        super();
        links = new LinkHolder();
    }

    /**
     * Each field is set only when its key is present, so absent keys leave nulls and zeros. Links
     * is read from the nested Links object, and LinkHolder descends further if that is nested
     * again. id becomes the self link and url the preview link; both stay null without Links.
     */
    public Media(JsonObject json) {
        if (json.has("Name"))
            Name = json.get("Name").getAsString();
        if (json.has("CreateDateTime"))
            CreatedDateTime = json.get("CreateDateTime").getAsString();
        if (json.has("MimeType"))
            MimeType = json.get("MimeType").getAsString();
        if(json.has("FileSize"))
            FileSize = json.get("FileSize").getAsInt();
        if (json.has("Properties")) {
            properties = new MediaProperties(json.get("Properties").getAsJsonObject());
        }
        if (json.has("Links")) {
            links = new LinkHolder(json.get("Links").getAsJsonObject());
            id = links.getLink(LinkEnum.SELF);
        }
        if(links != null && links.getLink(LinkEnum.IMAGE_PREVIEW) != null)
            url = links.getLink(LinkEnum.IMAGE_PREVIEW);
    }

    /**
     * Copies every builder field except properties and failedToLoad, which keep their defaults of
     * null and false.
     */
    private Media(Builder builder) {
        Name = builder.Name;
        CreatedDateTime = builder.CreatedDateTime;
        links = builder.links;
        url = builder.url;
        photoSource = builder.photoSource;
        MimeType = builder.MimeType;
        resourceId = builder.resourceId;
        isAlbum = builder.isAlbum;
        id = builder.id;
        isHeader = builder.isHeader;
        FileSize = builder.size;
        orientation = builder.orientation;
        mediaCount = builder.mediaCount;
    }

    /**
     * Leaves links null, so once a photo source is set, getFullsizeUrl returns this url whatever
     * the source.
     */
    public Media(String url) {
        this.url = url;
    }

    /**
     * Casts each element to JsonObject, so a non-object element throws ClassCastException; order
     * is kept.
     */
    public static List<Media> fromJsonArray(JsonArray array) {
        List<Media> medias = new ArrayList<>();
        for (int x = 0; x < array.size(); x++) {
            medias.add(new Media((JsonObject) array.get(x)));
        }
        return medias;
    }

    /**
     * Returns true when the argument equals the original, preview or self link, or equals the
     * stored url; a null argument always gives false. Example: a stored url u with no links gives
     * true only for u.
     */
    public boolean containsUrl(String url) {
        boolean linkContainsUrl = false;
        if(links != null) {
            if (url != null && (url.equals(links.getLink(LinkEnum.IMAGE_ORIGINAL)) || url.equals(links.getLink(LinkEnum.IMAGE_PREVIEW)) || url.equals(links.getLink(LinkEnum.SELF))))
                linkContainsUrl = true;
        }
        if(this.url != null){
            if(linkContainsUrl || this.url.equals(url)){
                return true;
            }
        }
        else{
            return linkContainsUrl;
        }
        return false;
    }

    /**
     * Anything that is neither a header nor an album counts as a photo, so a default Media is a
     * photo.
     */
    public boolean isPhoto() {
        return !isHeader() && !isAlbum();
    }

    public String getUrl() {
        return this.url;
    }

    public static Media getMock() {
        Media m = new Media();
        return m;
    }

    public LinkHolder getLinks() {
        return links;
    }

    public String getMimeType() {
        return MimeType;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getName() {
        return Name;
    }

    /**
     * @return where the media comes from, or null if not set
     */
    public PhotoSourceEnum getPhotoSource() {
        return photoSource;
    }

    public void setPhotoSource(PhotoSourceEnum photoSource){
        this.photoSource = photoSource;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    public void setFailedToLoad(final boolean failedToLoad){
        this.failedToLoad = failedToLoad;
    }

    public boolean isFailedToLoad(){
        return failedToLoad;
    }

    /**
     * A null type matches everything, as does any MediaEnum value other than PHOTO, ALBUM and
     * HEADER.
     */
    public boolean matchesType(final MediaEnum mediaEnum) {
        if (mediaEnum == null) {
            return true;
        }
        switch (mediaEnum) {
            case PHOTO:
                return isPhoto();
            case ALBUM:
                return isAlbum();
            case HEADER:
                return isHeader();
        }
        return true; //other types skip checks
    }

    /**
     * checks the photo source of a media to see if it is valid
     *
     * @return true if valid false if not
     */
    public boolean isValid() {
        // DEVICE media hold a URI string in url, and its path part is checked on disk; a string
        // that URI.create cannot parse throws IllegalArgumentException. ONLINE, cloud and all
        // other sources are reported valid.
        if (getPhotoSource() == PhotoSourceEnum.DEVICE) {
            //local media, check that the file exists
            URI path = URI.create(url);

            File file = new File(path.getPath());
            return PniFileUtility.isValidFile(file);
        } else if (getPhotoSource() == PhotoSourceEnum.ONLINE) {
            return true;
        } else if (PhotoSourceEnum.isCloudMedia(getPhotoSource())) {
            //not gonna check cloud stuff
            return true;
        } else {
            //unknown type
            return true;
        }
    }

    /**
     * might take awhile to exec
     *
     * @param urlString a valid url
     *
     * @return true if exist false if it does not
     */
    public static boolean remoteFileExists(String urlString) {
        HttpURLConnection con;
        try {
            // setFollowRedirects is static, so this changes the default for every
            // HttpURLConnection created afterwards in the process. With redirects off, a 3xx
            // answer counts as missing, like any status other than 200. Any exception, including a
            // malformed URL or a network failure, returns false.
            HttpURLConnection.setFollowRedirects(false);
            con = (HttpURLConnection) new URL(urlString).openConnection();
            con.setRequestMethod("HEAD");
            return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setFileSize(int i) { this.FileSize = i; }

    public int getFileSize() {
        return FileSize;
    }

    /**
     * A null source returns null. DEVICE returns the stored url. ONLINE and DROPBOX return the
     * original link, or the stored url when there is none. Other sources prefer the preview link,
     * then the self link, then the stored url when there are no links.
     */
    public String getFullsizeUrl() {
        String url = null;
        if (getPhotoSource() == null) {
            return null;
        }
        switch (getPhotoSource()) {
            case DEVICE:
                url = this.url;
                break;
            case ONLINE:
            case DROPBOX:
                if (getLinks() != null) {
                    url = getLinks().getLink(LinkEnum.IMAGE_ORIGINAL);
                }
                if (url == null) {
                    url = this.url;
                }
                break;
            default:
                // get the bigger preview size, or if that link doesn't exist go back to smaller one
                if (getLinks() != null) {
                    url = getLinks().getLink(LinkEnum.IMAGE_PREVIEW);
                    if (url == null) {
                        url = getLinks().getLink(LinkEnum.SELF);
                    }
                } else {
                    url = this.url;
                }
        }
        return url;
    }

    public void setFullSizeUrl(String url) {
        // Rebuilds the holder with only preview, original and self, so other link kinds are
        // dropped. Original and self both become the new url while preview is kept. The id field
        // is left as it was, and links must be non-null beforehand because getLink is called on
        // it.
        LinkHolder old = this.links;
        this.links = new LinkHolder.Builder().fullsizeUrl(url).previewUrl(old.getLink(LinkEnum.IMAGE_PREVIEW)).build();
    }

    public MediaProperties getProperties() {
        return properties;
    }

    public String getCreateDateTime() {
        return CreatedDateTime;
    }

    public String getId() {
        return id;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isAlbum() {
        return isAlbum;
    }

    public boolean isHeader() {
        return isHeader;
    }

    /**
     * True only when properties exist and both pixel dimensions are positive.
     */
    public boolean hasFullsizeDimensions() {
        if (getProperties() == null) {
            return false;
        }
        if (getProperties().getHeightInPixels() <= 0 || getProperties().getWidthInPixels() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Media made on the device side (photo libraries). Its links point at the url unless set.
     */
    public static class Builder {
        String Name;
        String CreatedDateTime;
        LinkHolder links;
        String url;
        PhotoSourceEnum photoSource;
        String MimeType;
        int resourceId;
        boolean isAlbum;
        String id;
        boolean isHeader;
        /**
         * Copied into Media.FileSize by the private constructor.
         */
        int size;
        /**
         * Same -1 default as Media.orientation, kept when orientation is never called.
         */
        int orientation = -1;
        int mediaCount;

        public Builder Name(String val) {
            this.Name = val;
            return this;
        }

        public Builder CreateDateTime(String val) {
            this.CreatedDateTime = val;
            return this;
        }

        public Builder url(String val) {
            this.url = val;
            return this;
        }

        public Builder id(String val) {
            this.id = val;
            return this;
        }

        public Builder photoSource(PhotoSourceEnum val) {
            this.photoSource = val;
            return this;
        }

        public Builder isAlbum(boolean val) {
            this.isAlbum = val;
            return this;
        }

        public Builder isHeader(boolean val) {
            this.isHeader = val;
            return this;
        }

        public Builder mediaCount(int val) {
            this.mediaCount = val;
            return this;
        }

        public Builder fileSize(int val) {
            this.size = val;
            return this;
        }

        public Builder orientation(int val) {
            this.orientation = val;
            return this;
        }

        /**
         * Links set by same-package code are kept. Otherwise a null url gives an empty holder, and
         * a non-null url gives preview, original and self all equal to it, so getFullsizeUrl and
         * containsUrl find it.
         */
        public Media build() {
            if (links == null) {
                links = url == null ? new LinkHolder() : new LinkHolder.Builder().previewUrl(url).fullsizeUrl(url).build();
            }
            return new Media(this);
        }
    }
}
