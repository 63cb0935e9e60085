/*
 * Initialization error callback: an I/O error and an API error both set the manager's readyState
 * to failed.
 */
package com.selneza.api.service;

class PniRetailManager$4 extends PniRetailManager$CommandErrorCallback
{
  final PniRetailManager this$0;

  PniRetailManager$4(PniRetailManager manager)
  {
    super(manager);
    this.this$0 = manager;
  }

  public void onIOError()
  {
    this.this$0.readyState = PniRetailManager$InitState.failed;
  }

  public void onAPIError()
  {
    this.this$0.readyState = PniRetailManager$InitState.failed;
  }
}
