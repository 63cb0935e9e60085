package com.selneza.mocks;

import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.IPniApiGateway;

/**
 * Mock of the PNI API gateway; every method is a no-op stub and nothing is sent to the API.
 */
public class MockPniApiGateway implements IPniApiGateway {

    @Override
    public void setPreferredLanguage(String preferredLanguage) {

    }

    /**
     * The command is dropped without being run, stored or queued.
     */
    @Override
    public void executeCommand(final ICommand command) {

    }

    @Override
    public void redoCommands() {

    }

    @Override
    public String getEncryptionKey() {
        // Returns an empty string rather than null, so callers always get a non-null String.
        return "";
    }

    @Override
    public void clearCommand(Class commandClass) {

    }

    @Override
    public void queueCommand(ICommand command) {

    }

    @Override
    public void addCommand(ICommand command) {

    }

    @Override
    public void addCommandAtPosition(ICommand command, int position) {

    }

    @Override
    public ICommand getCommandByClass(Class aClass) {
        // Always null, so any caller must handle a missing command.
        return null;
    }
}
