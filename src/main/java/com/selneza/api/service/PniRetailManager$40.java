/*
 * Runnable that creates a named album in the retailer media library: it looks the library up by
 * type, then runs a CreateAlbumCommand that also receives the manager itself.
 */
package com.selneza.api.service;

import com.selneza.api.commands.CreateAlbumCommand;
import com.selneza.enums.MediaLibraryEnum;
import com.selneza.events.AlbumEvent;

class PniRetailManager$40
  implements Runnable
{
  final PniRetailManager this$0;
  final String val$albumName;

  PniRetailManager$40(PniRetailManager manager, String albumName)
  {
    this.this$0 = manager;
    this.val$albumName = albumName;
  }
  
  public void run()
  {
    SelneZaLibrary mediaLibrary = (SelneZaLibrary)this.this$0.getMediaLibraryByType(MediaLibraryEnum.RETAILER);
    // When there is no retailer library, no request is sent and the only outcome is a
    // createAlbumFailEvent on the bus.
    if (mediaLibrary != null)
    {
      CreateAlbumCommand command = new CreateAlbumCommand(this.this$0.httpClient, this.this$0.bus, this.this$0, this.this$0.getSession(), mediaLibrary, this.val$albumName);
      this.this$0.executeCommand(command);
    }
    else
    {
      this.this$0.bus.post(new AlbumEvent("createAlbumFailEvent"));
    }
  }
}
