/*
 * Runnable that loads the products of one retailer location: run builds a
 * GetRetailerProductsCommand from the client, state, location and bus and hands it to
 * executeCommand. No session is passed.
 */
package com.selneza.api.service;

import com.selneza.api.commands.GetRetailerProductsCommand;
import com.selneza.model.RetailerLocation;

class PniRetailManager$45
  implements Runnable
{
  final PniRetailManager this$0;
  final RetailerLocation val$location;

  PniRetailManager$45(PniRetailManager manager, RetailerLocation location)
  {
    this.this$0 = manager;
    this.val$location = location;
  }
  
  public void run()
  {
    GetRetailerProductsCommand command = new GetRetailerProductsCommand(this.this$0.httpClient, this.this$0.state, this.val$location, this.this$0.bus);
    this.this$0.executeCommand(command);
  }
}
