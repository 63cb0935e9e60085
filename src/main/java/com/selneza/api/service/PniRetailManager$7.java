/*
 * Runnable that loads delivery options for the server cart, using the cart's links and the current
 * session; with no server cart it does nothing.
 */
package com.selneza.api.service;

import com.selneza.api.commands.GetDeliveryOptionCommand;

class PniRetailManager$7
  implements Runnable
{
  final PniRetailManager this$0;

  PniRetailManager$7(PniRetailManager manager)
  {
    this.this$0 = manager;
  }
  
  public void run()
  {
    if (this.this$0.getServerCart() != null)
    {
      GetDeliveryOptionCommand command = new GetDeliveryOptionCommand(this.this$0.httpClient, this.this$0.state, this.this$0.bus, this.this$0.getServerCart().Links, this.this$0.getSession());
      this.this$0.executeCommand(command);
    }
  }
}
