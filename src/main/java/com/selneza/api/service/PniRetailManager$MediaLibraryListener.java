/*
 * Listener that turns media library load results into events on the manager's bus. Every callback
 * first clears the state's loading-media-libraries flag. Each of the two failure callbacks first
 * checks the manager's connection state. When it is DISCONNECTED, it queues a command on the
 * gateway that repeats the failed load, with a flag set for the Facebook library. Either way it
 * then posts the fail event.
 */
package com.selneza.api.service;

import com.selneza.api.commands.LoadMediaLibraryAlbumsCommand;
import com.selneza.api.commands.LoadMediaLibraryPhotosCommand;
import com.selneza.api.service.Managers.MediaLibrary$IMediaLibraryListener;
import com.selneza.enums.MediaLibraryEnum;
import com.selneza.enums.NetworkConnectionEnum;
import com.selneza.events.AlbumEvent;
import com.selneza.events.MediaLibraryEvent;
import com.selneza.interfaces.IMediaLibrary;

class PniRetailManager$MediaLibraryListener
  implements MediaLibrary$IMediaLibraryListener
{
  final PniRetailManager this$0;

  PniRetailManager$MediaLibraryListener(PniRetailManager manager)
  {
    this.this$0 = manager;
  }
  
  public void onAlbumCoverLoaded(String coverUrl)
  {
    AlbumEvent event = new AlbumEvent("albumCoverLoadedEvent");
    event.coverUrl = coverUrl;
    this.this$0.bus.post(event);
  }
  
  public void onAlbumMediaLoadFail(IMediaLibrary library, String albumId)
  {
    boolean isFacebook = false;
    this.this$0.state.setLoadingMediaLibraries(false);
    // While offline, queue the load to be retried once the connection returns
    if (this.this$0.connectionState == NetworkConnectionEnum.DISCONNECTED)
    {
      if (library.getType() == MediaLibraryEnum.FACEBOOK)
        isFacebook = true;
      LoadMediaLibraryPhotosCommand command = new LoadMediaLibraryPhotosCommand(library, albumId, this.this$0.bus, isFacebook);
      this.this$0.gateway.queueCommand(command);
    }
    // The fail event is posted whether or not a retry was queued, so listeners see every failure.
    this.this$0.bus.post(new MediaLibraryEvent("albumMediaLoadFailEvent", library.getType()));
  }
  
  public void onAlbumMediaLoadSuccess(IMediaLibrary library)
  {
    this.this$0.state.setLoadingMediaLibraries(false);
    // Success here posts an album event, while the album-list callbacks post media library events.
    this.this$0.bus.post(new AlbumEvent("loadAlbumPhotosEvent"));
  }
  
  public void onAlbumsLoadFail(MediaLibraryEnum libraryType)
  {
    boolean isFacebook = false;
    this.this$0.state.setLoadingMediaLibraries(false);
    // While offline, queue the load to be retried once the connection returns
    if (this.this$0.connectionState == NetworkConnectionEnum.DISCONNECTED)
    {
      // This callback gets only the type, so the library is looked up from it.
      IMediaLibrary mediaLibrary = this.this$0.getMediaLibraryByType(libraryType);
      if (libraryType == MediaLibraryEnum.FACEBOOK)
        isFacebook = true;
      LoadMediaLibraryAlbumsCommand command = new LoadMediaLibraryAlbumsCommand(mediaLibrary, this.this$0.bus, isFacebook);
      this.this$0.gateway.queueCommand(command);
    }
    this.this$0.bus.post(new MediaLibraryEvent("albumLoadLoadFailEvent", libraryType));
  }
  
  public void onAlbumsLoadSuccess(MediaLibraryEnum libraryType)
  {
    this.this$0.state.setLoadingMediaLibraries(false);
    this.this$0.bus.post(new MediaLibraryEvent("albumLoadedSuccessEvent", libraryType));
  }
}
