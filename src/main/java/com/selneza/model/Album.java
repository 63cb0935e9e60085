/*
 * Represents a photo album: its API metadata (name, media count, creation date string, links), a
 * cover media, a parent id and a mutable list of Media items loaded separately. An album comes
 * from API JSON, from a name with an optional id, or from the Builder; the JSON path takes the id
 * from the SELF link. Items enter through addMedia or setMedia, and setMedia sorts them by
 * creation time. The count, lookup and removal methods work on that loaded list, not on
 * MediaCount.
 */
package com.selneza.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.selneza.enums.LinkEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.interfaces.ApiSerializable;
import com.selneza.utility.PniDateUtils;
import com.selneza.utility.PniStringUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class Album implements ApiSerializable {

    /**
     * Holds loaded items only, so it may have fewer entries than MediaCount reports.
     */
    protected List<Media> medias = new ArrayList<>();

    /**
     * Each constructor here leaves it at 0, and it is separate from the CreateDateTime string.
     */
    protected long CreateTime;
    protected PhotoSourceEnum photoSource;
    protected String id;
    protected Media coverMedia;
    protected String parentId;
    /**
     * Changed only through setAllMediaLoaded; nothing in this class turns it on by itself.
     */
    protected boolean allMediaLoaded = false;

    /**
     * Builds an album with no id, links or creation date and a media count of 0.
     */
    public Album(String name) {
        links = null;
        Name = name;
        MediaCount = 0;
        CreateDateTime = null;
        CreateTime = 0;
    }

    public Album(String name, String id) {
        links = null;
        Name = name;
        this.id = id;
        MediaCount = 0;
        CreateDateTime = null;
        CreateTime = 0;
    }

    /**
     * Requires the Name, MediaCount and CreateDateTime keys; if one is missing, get returns null
     * and the chained call throws NullPointerException. The id is the album's SELF link.
     */
    public Album(JsonObject oAlbum) {

        links = new LinkHolder(oAlbum);
        Name = oAlbum.get("Name").getAsString();
        MediaCount = oAlbum.get("MediaCount").getAsInt();
        CreateDateTime = oAlbum.get("CreateDateTime").getAsString();
        if (oAlbum.has("CoverMedia")) {
            coverMedia = new CoverMedia(oAlbum.get("CoverMedia").getAsJsonObject());
        }
        id = links.getLink(LinkEnum.SELF);
        CreateTime = 0;
    }

    /**
     * Albums built this way have no links, and CreateTime keeps its default of 0. A url, when
     * given, becomes the cover Media.
     */
    private Album(Album.Builder builder) {
        CreateDateTime = builder.CreateDateTime;
        id = builder.id;
        parentId = builder.parentId;
        Name = builder.Name;
        MediaCount = builder.MediaCount;
        photoSource = builder.photoSource;
        links = null;
        if (builder.url != null) {
            coverMedia = new Media(builder.url);
        }
    }

    /* Album Fields */

    protected final String CreateDateTime;
    @Expose
    protected final String Name;
    protected final int MediaCount;

    /* Aspect Metadata */
    protected final LinkHolder links;

    public int getMediaCount() {
        return MediaCount;
    }

    public LinkHolder getLinks() {
        return links;
    }

    public String getName() {
        return Name;
    }

    public Media getCoverMedia() {
        return coverMedia;
    }

    public void setCoverMedia(Media coverMedia) {
        this.coverMedia = coverMedia;
    }

    public String getId() {
        return id;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    @Override
    public String toJson(Gson gson) {

        return gson.toJson(this);
    }

    @Override
    public String toString() {
        return "Album{" +
                "CreateDateTime='" + CreateDateTime + '\'' +
                ", Name='" + Name + '\'' +
                ", MediaCount=" + MediaCount +
                ", links=" + links +
                '}';
    }

    /**
     * Rejects a null array with an explicit NullPointerException. Each element must be a JSON
     * object, since getAsJsonObject throws IllegalStateException otherwise.
     */
    public static List<Album> fromJsonArray(JsonArray aAlbums) {
        if (aAlbums == null) {
            throw new NullPointerException("Can not pass a null JsonArray");
        }
        List<Album> result = new ArrayList<>();
        for (int i = 0; i < aAlbums.size(); i++) {
            result.add(new Album(aAlbums.get(i).getAsJsonObject()));
        }
        return result;
    }

    public static Album getMock(String name) {
        return new Album(name);
    }

    public PhotoSourceEnum getPhotoSource() {
        return photoSource;
    }

    public void setPhotoSource(PhotoSourceEnum photoSource) {
        this.photoSource = photoSource;
    }

    public List<Media> getMedias() {
        return medias;
    }

    /**
     * Stores the given list itself and sorts it in place, so the caller's list is reordered and
     * any later change to it shows up here.
     */
    public void setMedia(List<Media> medias) {
        this.medias = medias;
        sortMedia();
    }

    /**
     * The comparator picks the time format from the left item's source only. For online or cloud
     * items, CreateDateTime is parsed as a date string. For device items it is read as a number,
     * so "1500" gives 1500. For any other source, both times stay 0. Missing dates also count as
     * 0, and PniDateUtils.getSortOrderFromTime decides the final order.
     */
    public void sortMedia() {
        Collections.sort(medias, new Comparator<Media>() {
            @Override
            public int compare(Media lItem, Media rItem) {
                long lTime = 0;
                long rTime = 0;

                if (lItem.getPhotoSource() == PhotoSourceEnum.ONLINE || PhotoSourceEnum.isCloudMedia(lItem.getPhotoSource())) {
                    lTime = (!PniStringUtility.isNullOrEmpty(lItem.getCreateDateTime())) ? PniDateUtils.getDate(lItem.getCreateDateTime()).getTime() : 0;
                    rTime = (!PniStringUtility.isNullOrEmpty(rItem.getCreateDateTime())) ? PniDateUtils.getDate(rItem.getCreateDateTime()).getTime() : 0;
                } else if (lItem.getPhotoSource() == PhotoSourceEnum.DEVICE) {
                    // Long.valueOf throws NumberFormatException if a device item's CreateDateTime
                    // is not a whole number.
                    lTime = (!PniStringUtility.isNullOrEmpty(lItem.getCreateDateTime())) ? Long.valueOf(lItem.getCreateDateTime()) : 0;
                    rTime = (!PniStringUtility.isNullOrEmpty(rItem.getCreateDateTime())) ? Long.valueOf(rItem.getCreateDateTime()) : 0;
                }

                return PniDateUtils.getSortOrderFromTime(lTime, rTime);
            }
        });
    }

    /**
     * Drops items whose isValid returns false without notice, and does not re-sort the list after
     * adding.
     */
    public void addMedia(Media media) {
        if (media.isValid()) {
            medias.add(media);
        }
    }

    /**
     * Get a media object in this album with the specified id, null if none found.
     *
     * @param mediaId Id of the media to return.
     * @return Media with the matching id, null if no matching media found
     */
    public Media getMediaById(String mediaId) {
        // Scans the list in order and returns the first item whose id matches, or null.
        Media ret = null;
        for (Media m : medias) {
            if (m.getId().equals(mediaId)) {
                ret = m;
                break;
            }
        }
        return ret;
    }

    /**
     * Matches by URL, not id; removing through the iterator avoids ConcurrentModificationException
     * during the loop.
     */
    public void deleteInvalidMedia(HashSet<String> invalidIds) {
        Iterator<Media> it = medias.iterator();
        while (it.hasNext()) {
            if (invalidIds.contains(it.next().getUrl())) {
                it.remove();
            }
        }
    }

    public String getCreateDateTime() {
        return CreateDateTime;
    }

    public long getCreateTime() {
        return CreateTime;
    }


    /**
     * Returns false when there is no cover or its URL is null, even if url is null too.
     */
    public boolean isCoverUrlEqualTo(String url) {
        return getCoverMedia() != null &&
                getCoverMedia().getUrl() != null &&
                getCoverMedia().getUrl().equals(url);
    }

    /**
     * Gets the number of photos in album.
     *
     * @return album photo count
     */
    public int getPhotoCount() {

        // Counts loaded items only, so the result can differ from getMediaCount.
        int count = 0;
        for (Media m : medias) {
            if (m.isPhoto()) {
                count++;
            }
        }
        return count;

    }

    /**
     * Gets the number of inner albums.
     *
     * @return album count
     */
    public int getAlbumCount() {

        // Nested albums appear in the list as Media entries flagged by isAlbum.
        int count = 0;
        for (Media m : medias) {
            if (m.isAlbum()) {
                count++;
            }
        }
        return count;

    }

    /**
     * Fields not set keep null or 0, and each setter returns this so calls chain.
     */
    public static class Builder {

        String CreateDateTime;
        String Name;
        String id;
        int MediaCount;
        PhotoSourceEnum photoSource;
        String url;
        String parentId;

        public Builder id(String val) {
            this.id = val;
            return this;
        }

        public Builder Name(String val) {
            this.Name = val;
            return this;
        }

        /**
         * Unboxes the argument, so passing null throws NullPointerException.
         */
        public Builder MediaCount(Integer val) {
            this.MediaCount = val;
            return this;
        }

        public Builder CreateDateTime(String val) {
            this.CreateDateTime = val;
            return this;
        }

        /**
         * Alias of setPhotoSource.
         */
        public Builder PhotoSource(PhotoSourceEnum photoSource) {
            return setPhotoSource(photoSource);
        }

        public Builder setPhotoSource(PhotoSourceEnum photoSource) {
            this.photoSource = photoSource;
            return this;
        }

        public Builder url(String val) {
            this.url = val;
            return this;
        }

        public Builder parentId(String val) {
            this.parentId = val;
            return this;
        }

        public Album build() {
            return new Album(this);
        }
    }

    public boolean allMediaLoaded() {
        return allMediaLoaded;
    }

    public void setAllMediaLoaded(boolean allMediaLoaded) {
        this.allMediaLoaded = allMediaLoaded;
    }

    public String getParentId() {
        return parentId;
    }
}
