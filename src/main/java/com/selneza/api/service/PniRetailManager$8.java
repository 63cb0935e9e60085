/*
 * Runnable that holds a user name and password and, when run, calls the manager's loginUser with
 * them.
 */
package com.selneza.api.service;

class PniRetailManager$8
  implements Runnable
{
  final PniRetailManager this$0;
  final String val$user;
  final String val$pass;

  PniRetailManager$8(PniRetailManager manager, String user, String pass)
  {
    this.this$0 = manager;
    this.val$user = user;
    this.val$pass = pass;
  }
  
  public void run()
  {
    this.this$0.loginUser(this.val$user, this.val$pass);
  }
}
