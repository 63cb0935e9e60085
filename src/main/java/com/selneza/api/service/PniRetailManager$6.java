/*
 * Runnable that searches for the default retailer's locations around a point: run builds a
 * GetRetailerLocationsCommand from the point and radius and executes it.
 */
package com.selneza.api.service;

import com.selneza.api.commands.GetRetailerLocationsCommand;
import com.selneza.model.GeoLocation;

class PniRetailManager$6
  implements Runnable
{
  final PniRetailManager this$0;
  final GeoLocation val$loc;
  final int val$radius;

  PniRetailManager$6(PniRetailManager manager, GeoLocation location, int radius)
  {
    this.this$0 = manager;
    this.val$loc = location;
    this.val$radius = radius;
  }
  
  public void run()
  {
    // Longitude (Lng) is passed before latitude (Lat).
    GetRetailerLocationsCommand command = new GetRetailerLocationsCommand(this.this$0.httpClient, this.this$0.state, this.this$0.bus, this.this$0.getDefaultRetailer(), this.val$loc.Lng, this.val$loc.Lat, this.val$radius);
    this.this$0.executeCommand(command);
  }
}
