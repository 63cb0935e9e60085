/*
 * Auto-login is a LoginCommand that passes every constructor argument through unchanged. Its only
 * difference is that redo calls execute again, so a retry runs the full login once more.
 */
package com.selneza.api.commands;

import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.PniRetailManager;
import com.selneza.enums.LoginTypeEnum;
import com.selneza.model.Retailer;
import com.squareup.otto.Bus;

public class AutoLoginCommand extends LoginCommand {

    public AutoLoginCommand(HttpClientInterface httpClientInterface, Bus bus, PniRetailManager retailManager, Retailer retailer, String username, String password, LoginTypeEnum loginType) {
        super(httpClientInterface, bus, retailManager, retailer, username, password, loginType);
    }

    // region ICommand
    @Override
    public void redo() throws com.selneza.interfaces.PniApiException, java.io.IOException {
        this.execute();
    }
    //endregion
}
