/*
 * Runnable that fetches one media item by link: run builds a GetMediaCommand from the manager's
 * client, state, bus and session and passes it to executeCommand.
 */
package com.selneza.api.service;

import com.selneza.api.commands.GetMediaCommand;

class PniRetailManager$37
  implements Runnable
{
  final PniRetailManager this$0;
  final String val$mediaLink;

  PniRetailManager$37(PniRetailManager manager, String mediaLink)
  {
    this.this$0 = manager;
    this.val$mediaLink = mediaLink;
  }
  
  public void run()
  {
    // getSession is called at run time, so the session current at execution is used.
    GetMediaCommand command = new GetMediaCommand(this.this$0.httpClient, this.this$0.state, this.this$0.bus, this.this$0.getSession(), this.val$mediaLink);
    this.this$0.executeCommand(command);
  }
}
