/*
 * Unit of API work that can be executed, run again through redo, and expose a result list.
 */
package com.selneza.interfaces;

import java.io.IOException;
import java.util.List;

public interface ICommand {

    void execute() throws PniApiException, IOException;

    void redo() throws PniApiException, IOException;

    List<?> getResultList();
}
