/*
 * Ping task that checks whether the API is reachable. On success it reports CONNECTED to the
 * manager and schedules PniRetailManager$44$1 to cancel pingServer 100 ms later. On an API or I/O
 * failure it schedules itself again on the scheduler, 25 seconds out.
 */
package com.selneza.api.service;

import com.selneza.api.commands.TestApiReachableCommand;
import com.selneza.enums.NetworkConnectionEnum;
import com.selneza.interfaces.PniApiException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

class PniRetailManager$44
  implements Runnable
{
  final PniRetailManager this$0;

  PniRetailManager$44(PniRetailManager manager)
  {
    this.this$0 = manager;
  }
  
  public void run()
  {
    // Ping the API; when it is unreachable, try again later
    try
    {
      TestApiReachableCommand command = new TestApiReachableCommand(this.this$0.httpClient);
      this.this$0.executeCommandNoErrorHandling(command);
      this.this$0.networkStateChanged(NetworkConnectionEnum.CONNECTED);
      this.this$0.scheduler.schedule(new PniRetailManager$44$1(this), 100L, TimeUnit.MILLISECONDS);
    }
    catch (PniApiException exception)
    {
      // The retries have no limit; they go on until a ping succeeds.
      this.this$0.scheduler.schedule(this, 25L, TimeUnit.SECONDS);
    }
    catch (IOException exception)
    {
      this.this$0.scheduler.schedule(this, 25L, TimeUnit.SECONDS);
    }
  }
}
