/*
 * Base class for command error handlers; subclasses implement one hook for API errors and one for
 * I/O errors.
 */
package com.selneza.api.service;

public abstract class PniRetailManager$CommandErrorCallback
{
  final PniRetailManager this$0;

  public PniRetailManager$CommandErrorCallback(PniRetailManager manager)
  {
    this.this$0 = manager;
  }

  public abstract void onAPIError();

  public abstract void onIOError();
}
