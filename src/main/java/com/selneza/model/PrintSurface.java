/*
 * Describes how one media item is placed on one print surface: the surface name, the image crop
 * and the media identifier, plus optional media details. Instances come from the three-argument
 * constructor or from JSON, and fromJsonArray maps a JSON array element by element.
 */
package com.selneza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrintSurface implements Serializable{
  @Expose
  public final ImageCrop ImageCrop;
  @Expose
  public final String MediaIdentifier;
  @Expose
  public final String Surface;
  public final Media media;

  public PrintSurface(String surface, ImageCrop crop, String mediaIdentifier) {
    Surface = surface;
    ImageCrop = crop;
    MediaIdentifier = mediaIdentifier;
    media = null;
  }

  /**
   * Every key is optional. Missing keys become null, except ImageCrop, which falls back to a
   * default ImageCrop.
   */
  public PrintSurface(JsonObject o) {
    if (o.has("Surface")) {
      Surface = o.get("Surface").getAsString();
    } else {
      Surface = null;
    }
    if (o.has("ImageCrop")) {
      ImageCrop = new ImageCrop(o.get("ImageCrop").getAsJsonObject());
    } else {
      ImageCrop = new ImageCrop();
    }
    if (o.has("MediaIdentifier")) {
      MediaIdentifier = o.get("MediaIdentifier").getAsString();
    } else {
      MediaIdentifier = null;
    }
    if (o.has("Media")) {
      media = new Media(o.get("Media").getAsJsonObject());
    } else {
      media = null;
    }
  }

  public Media getMedia(){
    return media;
  }

  @Override
  public String toString() {
    return "PrintSurface{" +
      "ImageCrop=" + ImageCrop +
      ", MediaIdentifier=" + MediaIdentifier +
      ", Surface=" + Surface +
      '}';
  }

  public static List<PrintSurface> fromJsonArray(JsonArray psArray) {
    List<PrintSurface> result = new ArrayList<>();
    for (int i = 0; i < psArray.size(); i++) {
      result.add(new PrintSurface((JsonObject) psArray.get(i)));
    }
    return result;
  }
}
