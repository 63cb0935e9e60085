/*
 * Runnable that asks for the status of an upload identified by a LinkHolder. run builds a
 * GetUploadStatusCommand with the client, current session and the caller's callback, then passes
 * it to executeCommand. The command is given no event bus, only the callback.
 */
package com.selneza.api.service;

import com.selneza.api.commands.GetUploadStatusCommand;
import com.selneza.interfaces.IUploadStatusCallback;
import com.selneza.model.LinkHolder;

class PniRetailManager$41
  implements Runnable
{
  final PniRetailManager this$0;
  final LinkHolder val$linkHolder;
  final IUploadStatusCallback val$callback;

  PniRetailManager$41(PniRetailManager manager, LinkHolder linkHolder, IUploadStatusCallback callback)
  {
    this.this$0 = manager;
    this.val$linkHolder = linkHolder;
    this.val$callback = callback;
  }
  
  public void run()
  {
    GetUploadStatusCommand command = new GetUploadStatusCommand(this.this$0.httpClient, this.this$0.getSession(), this.val$linkHolder, this.val$callback);
    this.this$0.executeCommand(command);
  }
}
