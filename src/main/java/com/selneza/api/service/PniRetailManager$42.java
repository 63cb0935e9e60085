/*
 * Runnable that pulls a media item from a URL into the default album: run builds a
 * PullAlbumMediaCommand with the manager, session, the default album's links, the URL, the media
 * and the callback, then executes it.
 */
package com.selneza.api.service;

import com.selneza.api.commands.PullAlbumMediaCommand;
import com.selneza.interfaces.ICloudMedia;
import com.selneza.interfaces.IPullMediaCallback;

class PniRetailManager$42
  implements Runnable
{
  final PniRetailManager this$0;
  final String val$url;
  final ICloudMedia val$media;
  final IPullMediaCallback val$callback;

  PniRetailManager$42(PniRetailManager manager, String url, ICloudMedia media, IPullMediaCallback callback)
  {
    this.this$0 = manager;
    this.val$url = url;
    this.val$media = media;
    this.val$callback = callback;
  }
  
  public void run()
  {
    // The default album is looked up at run time; if getDefaultAlbum returns null, the getLinks
    // call throws a NullPointerException.
    PullAlbumMediaCommand command = new PullAlbumMediaCommand(this.this$0.httpClient, this.this$0, this.this$0.getSession(), this.this$0.state.getAlbumManager().getDefaultAlbum().getLinks(), this.val$url, this.val$media, this.val$callback);
    this.this$0.executeCommand(command);
  }
}
