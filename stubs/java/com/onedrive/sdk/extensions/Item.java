/*
 * Stand-in for the OneDrive SDK 1.x (com.onedrive.sdk, not served). Own code written from the app's
 * callers: sign-in succeeds at once (a plain sign-in stand-in) and the drive is the folder
 * stubs/data/cloud/onedrive/ (item ids are paths below it, the root is "root"), one page per listing.
 */
package com.onedrive.sdk.extensions;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Item {

    public static class Image {
        public Integer width;
        public Integer height;
    }

    public static class FileFacet {
        public String mimeType;
    }

    public static class Folder {
        public Integer childCount;

        @Override
        public String toString() {
            return "Folder{childCount=" + childCount + "}";
        }
    }

    public static class ThumbnailSetCollectionPage {
        private final List<ThumbnailSet> sets;

        ThumbnailSetCollectionPage(List<ThumbnailSet> sets) {
            this.sets = sets;
        }

        public List<ThumbnailSet> getCurrentPage() {
            return sets;
        }
    }

    public String id;
    public String name;
    public Calendar createdDateTime;
    public Long size;
    public Image image;
    public FileFacet file;
    public Folder folder;
    public ThumbnailSetCollectionPage thumbnails;
    public ItemCollectionPage children;
    private final JsonObject raw = new JsonObject();

    public JsonObject getRawObject() {
        return raw;
    }

    static File root() {
        return new File(System.getProperty("stubs.data", "stubs/data"), "cloud/onedrive").getAbsoluteFile();
    }

    /** The item at this id (a path below the drive's folder), its children listed one level down. */
    static Item at(String id, boolean withChildren) {
        boolean top = id == null || id.isEmpty() || "root".equals(id);
        File f = top ? root() : new File(root(), id);
        Item item = new Item();
        item.id = top ? "root" : id;
        item.name = f.getName();
        item.createdDateTime = Calendar.getInstance();
        // The creation time is the file's last-modified time, whereas the service reports when the
        // item was actually created.
        item.createdDateTime.setTimeInMillis(f.lastModified());
        if (f.isDirectory()) {
            List<File> kids = children(f);
            item.folder = new Folder();
            item.folder.childCount = kids.size();
            if (withChildren) {
                List<Item> items = new ArrayList<>();
                for (File k : kids) {
                    items.add(at(top ? k.getName() : item.id + "/" + k.getName(), false));
                }
                item.children = new ItemCollectionPage(items);
            }
        } else {
            // A local file URL, where the service gives a web download address.
            String url = Uri.fromFile(f).toString();
            item.size = f.length();
            item.file = new FileFacet();
            // The type comes only from the extension, so anything not ending in .png is called
            // image/jpeg, whereas the service reports each file's own type.
            item.file.mimeType = f.getName().toLowerCase(Locale.US).endsWith(".png") ? "image/png" : "image/jpeg";
            BitmapFactory.Options bounds = stubs.media.ImageBounds.of(f);
            item.image = new Image();
            item.image.width = bounds.outWidth;
            item.image.height = bounds.outHeight;
            ThumbnailSet set = new ThumbnailSet();
            set.medium = new ThumbnailSet.Thumbnail();
            // The medium thumbnail is the full file itself, not a scaled copy as the service
            // provides.
            set.medium.url = url;
            item.thumbnails = new ThumbnailSetCollectionPage(Collections.singletonList(set));
            item.raw.addProperty("@content.downloadUrl", url);
        }
        return item;
    }

    static List<File> children(File dir) {
        File[] files = dir.listFiles();
        List<File> list = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                String n = f.getName().toLowerCase(Locale.US);
                // Only folders and image files are listed, unlike a real drive, which lists every
                // item.
                if (f.isDirectory() || n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg")) {
                    list.add(f);
                }
            }
        }
        return list;
    }
}
