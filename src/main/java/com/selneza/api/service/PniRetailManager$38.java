/*
 * Runnable that starts a pricing pass for a list of products. It sorts each product into a loaded
 * list or a pending list, depending on whether its price for the requested quantity is already
 * cached in state.priceMap. It then fetches each pending price through
 * loadMultiProductPricingHelp, or, when none is pending, calls checkAllPricesLoaded directly.
 */
package com.selneza.api.service;

import com.selneza.events.ProductPricingEvent;
import com.selneza.model.Product;
import com.selneza.model.ProductFulfillmentDetails;
import com.selneza.model.ProductPricingStructure;

import java.util.Iterator;
import java.util.List;

class PniRetailManager$38
  implements Runnable
{
  final PniRetailManager this$0;
  final List val$products;
  final int[] val$quantities;

  PniRetailManager$38(PniRetailManager manager, List products, int[] quantities)
  {
    this.this$0 = manager;
    this.val$products = products;
    this.val$quantities = quantities;
  }
  
  public void run()
  {
    // Both lists are emptied first so entries from an earlier pass do not mix with this one.
    this.this$0.loadedpricingList.clear();
    this.this$0.pricingPendingList.clear();
    this.this$0.productsToPrice = this.val$products;
    for (int i = 0; i < this.val$products.size(); i++)
    {
      int quantity = this.val$quantities[i];
      Product product = (Product)this.val$products.get(i);
      ProductFulfillmentDetails details = (ProductFulfillmentDetails)this.this$0.fulfillmentDetailsHashMap.get(product);
      if ((details != null) && (details.getPricingLink() != null))
      {
        // Structures are cached by pricing link, and the first time a link is seen an empty one is
        // stored for later passes to reuse. A quantity of 0 or less is never fetched, so its
        // structure goes straight to the loaded list.
        ProductPricingStructure structure = (ProductPricingStructure)this.this$0.state.priceMap.get(details.getPricingLink());
        if (structure == null)
        {
          structure = new ProductPricingStructure(product);
          this.this$0.state.priceMap.put(details.getPricingLink(), structure);
        }
        // Prices not yet loaded for this quantity are fetched; the rest are ready
        if ((quantity > 0) && (!structure.isPriceIntervalLoaded(quantity)))
          this.this$0.pricingPendingList.add(new PniRetailManager$ProductPricingPending(this.this$0, details, quantity));
        else
          this.this$0.loadedpricingList.add(structure);
      }
      else
      {
        // A product with no details or pricing link gets a fail event and is skipped, and the loop
        // goes on.
        this.this$0.bus.post(new ProductPricingEvent("loadProductPricingFailEvent", "Failed to retrieve pricing info."));
      }
    }
    if (this.this$0.pricingPendingList.size() > 0)
    {
      Iterator iterator = this.this$0.pricingPendingList.iterator();
      while (iterator.hasNext())
      {
        PniRetailManager$ProductPricingPending pending = (PniRetailManager$ProductPricingPending)iterator.next();
        this.this$0.loadMultiProductPricingHelp(pending.details, pending.quantity);
      }
    }
    else
    {
      // Also reached when the product list is empty, since nothing is then pending.
      this.this$0.checkAllPricesLoaded();
    }
  }
}
