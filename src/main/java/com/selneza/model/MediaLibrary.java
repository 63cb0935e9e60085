/*
 * Models a named media library built either from JSON (a "Links" object and a "Name" string) or
 * from explicit values, plus an album list that callers fill through addAlbum. Equality and hash
 * code both rest only on the SELF link held in the LinkHolder, so two libraries with the same self
 * link are equal whatever their names or albums. fromJsonArray turns each array element into a
 * library, and getMock gives a placeholder instance.
 */
package com.selneza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selneza.enums.LinkEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaLibrary implements Serializable {

    final LinkHolder links;
    public final String name;
    /**
     * Starts empty under every constructor, including the JSON one, which reads no albums.
     */
    final List<Album> albums = new ArrayList<>();

    private MediaLibrary() {
        name = "MockMediaLibrary";
        links = LinkHolder.getMock();
    }


    private MediaLibrary(JsonObject json) {
        links = new LinkHolder(json.get("Links").getAsJsonObject());
        name = json.get("Name").getAsString();
    }

    public MediaLibrary(LinkHolder links, String name) {
        this.links = links;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MediaLibrary) {
            MediaLibrary film = (MediaLibrary) o;
            if ((film.getLinks() == null)) return false;
            // Returns true only when the other library's SELF link equals this one's; name and
            // albums play no part.
            if (film.getLinks().getLink(LinkEnum.SELF).equals(links.getLink(LinkEnum.SELF))) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same SELF link that equals compares, keeping the two consistent; null links
        // or a null SELF link hash to 0.
        if (links == null) return 0;
        Object self = links.getLink(LinkEnum.SELF);
        return self == null ? 0 : self.hashCode();
    }

    public static List<MediaLibrary> fromJsonArray(JsonArray array) {
        List<MediaLibrary> libraries = new ArrayList<>();
        for (int x = 0; x < array.size(); x++) {
            // Each element is cast to JsonObject, so a non-object element fails with a
            // ClassCastException.
            libraries.add(new MediaLibrary((JsonObject) array.get(x)));
        }
        return libraries;
    }

    @Override
    public String toString() {
        return "MediaLibrary{" +
                "links=" + links +
                ", name='" + name + '\'' +
                ", albums=" + albums +
                '}';
    }

    public LinkHolder getLinks() {
        return links;
    }

    public void addAlbum(Album a){
        albums.add(a);
    }
    public List<Album> getAlbums(){
        return  albums;
    }
    public static MediaLibrary getMock(){
        return new MediaLibrary();
    }
}
