/*
 * Runnable that removes cart items built from invalid media URLs, then deletes the invalid media.
 * For each URL it finds the image container, matches its SELF link to a cart item and deletes that
 * item synchronously. The first API or I/O failure ends the loop and produces a fail event instead
 * of a success event.
 */
package com.selneza.api.service;

import com.selneza.api.commands.DeleteCartItemCommand;
import com.selneza.enums.LinkEnum;
import com.selneza.events.CartEvent;
import com.selneza.events.PniApiExceptionEvent;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.CartItem;
import com.selneza.model.ImageContainer;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;

class PniRetailManager$43
  implements Runnable
{
  final PniRetailManager this$0;
  final HashSet val$invalidMediaUrls;

  PniRetailManager$43(PniRetailManager manager, HashSet invalidMediaUrls)
  {
    this.this$0 = manager;
    this.val$invalidMediaUrls = invalidMediaUrls;
  }
  
  public void run()
  {
    // With no server cart, the cart step and its events are skipped, but deleteInvalidMedia still
    // runs.
    if (this.this$0.getServerCart() != null)
    {
      boolean success = true;
      Iterator iterator = this.val$invalidMediaUrls.iterator();
      // Remove the cart items that use invalid media; stop at the first failure
      while (iterator.hasNext())
      {
        String mediaUrl = (String)iterator.next();
        ImageContainer container = this.this$0.state.getContainerManager().getContainerFor(mediaUrl);
        // A URL with no container, or with no matching cart item, is skipped and does not count as
        // a failure.
        if (container == null)
          continue;
        CartItem cartItem = this.this$0.getServerCart().getCartItemFromMediaUrl(container.links.getLink(LinkEnum.SELF));
        if (cartItem == null)
          continue;
        try
        {
          DeleteCartItemCommand command = new DeleteCartItemCommand(this.this$0.httpClient, this.this$0.bus, this.this$0.getSession(), cartItem);
          // This variant throws instead of handling errors, so the catches below can stop the
          // loop.
          this.this$0.executeCommandNoErrorHandling(command);
        }
        catch (PniApiException exception)
        {
          PniApiExceptionEvent exceptionEvent = new PniApiExceptionEvent(exception);
          // An API failure is passed to retryIfTokenExpiredOrThrow with the post-API listener
          // before the loop ends.
          this.this$0.retryIfTokenExpiredOrThrow(exceptionEvent, this.this$0.getPostApiEventListener());
          success = false;
          break;
        }
        catch (IOException exception)
        {
          this.this$0.notifyIOException(exception);
          success = false;
          break;
        }
      }
      if (success)
        this.this$0.bus.post(new CartEvent("deleteInvalidItemsSuccessEvent"));
      else
        this.this$0.bus.post(new CartEvent("deleteInvalidItemsFailEvent"));
    }
    // Runs whether or not the cart items were deleted.
    this.this$0.deleteInvalidMedia();
  }
}
