/*
 * Callback interface with one method that receives an API event.
 */
package com.selneza.api.service;

import com.selneza.events.BaseEvent;

abstract interface PniRetailManager$ApiEventListener
{
  public abstract void onApiEvent(BaseEvent event);
}
