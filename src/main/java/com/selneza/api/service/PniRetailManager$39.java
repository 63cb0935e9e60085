/*
 * Runnable that has the shared state validate its media against the given URL set, then posts
 * mediaLibraryValidationEvent on the bus after validation returns.
 */
package com.selneza.api.service;

import com.selneza.events.MediaLibraryEvent;

import java.util.HashSet;

class PniRetailManager$39
  implements Runnable
{
  final PniRetailManager this$0;
  final HashSet val$mediaUrls;

  PniRetailManager$39(PniRetailManager manager, HashSet mediaUrls)
  {
    this.this$0 = manager;
    this.val$mediaUrls = mediaUrls;
  }
  
  public void run()
  {
    this.this$0.state.validateMedia(this.val$mediaUrls);
    this.this$0.bus.post(new MediaLibraryEvent("mediaLibraryValidationEvent"));
  }
}
