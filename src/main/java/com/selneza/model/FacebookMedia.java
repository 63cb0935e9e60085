package com.selneza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selneza.enums.LinkEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.interfaces.ICloudMedia;
import com.selneza.utility.MimeTypeMap;
import com.selneza.utility.PniStringUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FacebookMedia extends Media implements ICloudMedia {
    public int width;
    public int height;
    public List<FacebookImage> imageList = new ArrayList<>();


    /**
     * Without "images", links, url, MimeType and Name stay unset. An empty "images" array makes
     * get(0) throw.
     */
    public FacebookMedia(String json) {
        super();
        photoSource = PhotoSourceEnum.FACEBOOK;
        JsonObject jsonObject = PniStringUtility.stringToJson(json);
        LinkHolder.Builder builder = new LinkHolder.Builder();
        this.width = jsonObject.has("width") ? jsonObject.get("width").getAsInt() : 0;
        this.height = jsonObject.has("height") ? jsonObject.get("height").getAsInt() : 0;
        if (jsonObject.has("images")) {
            initImageList(jsonObject.get("images").getAsJsonArray());
            // The list is sorted smallest first. The preview is the second-smallest image when
            // there are at least two, and the only one otherwise. The largest is the original.
            int previewImageIndex = imageList.size() > 1 ? 1 : 0;
            FacebookImage previewImage = imageList.get(previewImageIndex);
            FacebookImage originalImage = imageList.get(imageList.size() - 1);
            this.width = originalImage.width;
            this.height = originalImage.height;
            this.url = previewImage.source;
            builder.previewUrl(originalImage.source);
            builder.fullsizeUrl(originalImage.source);
            this.links = builder.build();
            this.MimeType = MimeTypeMap.getSingleton().getMimeTypeFromUrl(originalImage.source.toLowerCase());
            // Must run after links and MimeType are set, since it reads both.
            setFilename();

        }

    }

    private void initImageList(JsonArray jsonArray) {
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject image = jsonArray.get(i).getAsJsonObject();
            imageList.add(new FacebookImage(image));
        }
        sortImages();
    }

    /**
     * Ascending by pixel area, so index 0 is the smallest image and the last index the largest.
     */
    private void sortImages() {
        Collections.sort(imageList, new Comparator<FacebookImage>() {
            @Override
            public int compare(FacebookImage o1, FacebookImage o2) {
                return o1.getSize() - o2.getSize();
            }
        });
    }


    /**
     * Name becomes the text between the last "/" and the last "." plus extension. For example,
     * ".../beach.jpg" with extension "jpg" gives "beach". Name is unchanged if either marker is
     * missing.
     */
    private void setFilename() {
        String original = links.getLink(LinkEnum.IMAGE_ORIGINAL);
        if (MimeType == null || original == null)
            return;
        int indexOfLastForwardSlash = original.lastIndexOf("/");
        int indexOfExtension = original.lastIndexOf("." + MimeTypeMap.getFileExtensionFromUrl(original));
        if ((indexOfLastForwardSlash >= 0) && (indexOfExtension >= 0)) {
            Name = original.substring(indexOfLastForwardSlash + 1, indexOfExtension);
        }
    }

    @Override
    public String getFileName() {
        return Name;
    }

    @Override
    public String getMimeType() {
        return MimeType;
    }
}
