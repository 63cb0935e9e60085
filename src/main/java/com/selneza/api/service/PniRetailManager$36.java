/*
 * Runnable that loads the media of one album: run builds a GetAlbumMediaCommand from the manager's
 * HTTP client, state, event bus, session and the album, then hands it to executeCommand.
 */
package com.selneza.api.service;

import com.selneza.api.commands.GetAlbumMediaCommand;
import com.selneza.model.Album;

class PniRetailManager$36
  implements Runnable
{
  final PniRetailManager this$0;
  final Album val$album;

  PniRetailManager$36(PniRetailManager manager, Album album)
  {
    this.this$0 = manager;
    this.val$album = album;
  }
  
  public void run()
  {
    // The session is read when the task runs, not when it is created.
    GetAlbumMediaCommand command = new GetAlbumMediaCommand(this.this$0.httpClient, this.this$0.state, this.this$0.bus, this.this$0.getSession(), this.val$album);
    this.this$0.executeCommand(command);
  }
}
