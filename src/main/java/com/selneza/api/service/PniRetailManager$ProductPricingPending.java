/*
 * Holds the fulfillment details and quantity of one price still to be fetched; PniRetailManager$38
 * creates these and reads them back.
 */
package com.selneza.api.service;

import com.selneza.model.ProductFulfillmentDetails;

class PniRetailManager$ProductPricingPending
{
  final PniRetailManager this$0;
  int quantity;
  ProductFulfillmentDetails details;
  
  public PniRetailManager$ProductPricingPending(PniRetailManager manager, ProductFulfillmentDetails details, int quantity)
  {
    this.this$0 = manager;
    this.quantity = quantity;
    this.details = details;
  }
}
