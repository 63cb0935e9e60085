/*
 * Runnable that holds a user name and password and, when run, passes them to the manager's
 * autoLoginUser.
 */
package com.selneza.api.service;

class PniRetailManager$9
  implements Runnable
{
  final PniRetailManager this$0;
  final String val$user;
  final String val$pass;

  PniRetailManager$9(PniRetailManager manager, String user, String pass)
  {
    this.this$0 = manager;
    this.val$user = user;
    this.val$pass = pass;
  }
  
  public void run()
  {
    this.this$0.autoLoginUser(this.val$user, this.val$pass);
  }
}
