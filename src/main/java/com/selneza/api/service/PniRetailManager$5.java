/*
 * Runnable that fetches the API root links with a GetRootLinksCommand, sent through
 * execAppInitCommand instead of executeCommand.
 */
package com.selneza.api.service;

import com.selneza.api.commands.GetRootLinksCommand;

class PniRetailManager$5
  implements Runnable
{
  final PniRetailManager this$0;

  PniRetailManager$5(PniRetailManager manager)
  {
    this.this$0 = manager;
  }
  
  public void run()
  {
    GetRootLinksCommand command = new GetRootLinksCommand(this.this$0.httpClient, this.this$0.state, this.this$0.bus);
    this.this$0.execAppInitCommand(command);
  }
}
