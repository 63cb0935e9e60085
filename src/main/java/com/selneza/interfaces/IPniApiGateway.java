/*
 * Runs ICommand objects against the API: it executes one at once, queues or adds them (optionally
 * at a list position), redoes the stored ones, and finds or clears a command by its class. It also
 * supplies an encryption key and sets the preferred language.
 */
package com.selneza.interfaces;

import java.io.IOException;

public interface IPniApiGateway {

    void executeCommand(ICommand cmd) throws PniApiException, IOException;

    String getEncryptionKey();

    void queueCommand(ICommand cmd);

    void addCommand(ICommand cmd);

    void addCommandAtPosition(ICommand cmd, int position);

    void redoCommands() throws PniApiException, IOException;

    ICommand getCommandByClass(Class clazz);

    void setPreferredLanguage(String languageCode);

    void clearCommand(Class clazz);

}
