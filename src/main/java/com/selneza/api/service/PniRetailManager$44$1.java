/*
 * Runnable that cancels the manager's pingServer future and allows a running ping to be
 * interrupted.
 */
package com.selneza.api.service;

class PniRetailManager$44$1
  implements Runnable
{
  final PniRetailManager$44 this$1;

  PniRetailManager$44$1(PniRetailManager$44 pingTask)
  {
    this.this$1 = pingTask;
  }
  
  public void run()
  {
    this.this$1.this$0.pingServer.cancel(true);
  }
}
