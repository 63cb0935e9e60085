/*
 * Checkout result listener: onError on failure, or onSuccess with the cart and order.
 */
package com.selneza.api.service;

import com.selneza.model.ServerCart;

public abstract interface PniRetailManager$CheckoutResultListener
{
  public abstract void onError();

  public abstract void onSuccess(ServerCart serverCart, Order order);
}
