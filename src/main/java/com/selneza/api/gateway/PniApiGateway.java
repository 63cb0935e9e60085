/*
 * Keeps a list of commands so that ones that failed can be run again later. executeCommand adds a
 * command, runs it, and removes it only if execute returns normally. queueCommand only adds.
 * redoCommands calls redo on each listed command in order and removes each one that succeeds.
 * Changes to the list lock on this. The list is copy-on-write, so loops read a snapshot while
 * entries are removed. clearCommand and getCommandByClass match on the exact runtime class.
 */
package com.selneza.api.gateway;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.IPniApiGateway;
import com.selneza.interfaces.PniApiException;
import com.selneza.utility.PniClassUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PniApiGateway implements IPniApiGateway {

    private final String encryptionKey;
    private final Gson serializer = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    private String preferredLanguage;
    private HttpClientInterface genericHttpClient;


    private static final String TAG = PniApiGateway.class.getSimpleName();

    /**
     * Debug flag for using expiredToken.
     */
    boolean useExpiredTokenForDebug = false;

    /** Token to use when useExpiredTokenForDebug is true */
    String expiredToken = "EXPIRED_TOKEN_PLACEHOLDER";

    /**
     * Commands to be re-executed by redoCommands
     */
    List<ICommand> commands = new CopyOnWriteArrayList<>();

    /**
     * Whether commands may be re-executed.
     */
    boolean canRedo = true;

    public PniApiGateway(String encryptionKey, HttpClientInterface genericHttpClient) {
        PniClassUtil.checkNotNull(encryptionKey);
        this.encryptionKey = encryptionKey;
        this.genericHttpClient = genericHttpClient;
    }

    @Override
    public void addCommand(ICommand command) {
        synchronized(this) {
            commands.add(command);
        }
    }

    @Override
    public void addCommandAtPosition(ICommand command, int position) {
        synchronized(this) {
            // The position follows List.add: a position below 0 or above the current size throws
            // IndexOutOfBoundsException.
            commands.add(position, command);
        }
    }

    private void removeCommand(ICommand command) {
        synchronized(this) {
            commands.remove(command);
        }
    }

    @Override
    public void queueCommand(ICommand command) {
        addCommand(command);
    }

    @Override
    public void executeCommand(ICommand command) throws PniApiException, IOException {
        addCommand(command);

        // If execute throws, the removal below is skipped, so the command stays in the list for
        // redoCommands.
        command.execute();

        removeCommand(command);
    }

    @Override
    public void redoCommands() throws PniApiException, IOException {
        if (canRedo){
            synchronized (this) {
                // The loop walks a snapshot of the list, so removing commands inside it throws no
                // ConcurrentModificationException. The first failing redo rethrows and leaves that
                // command and all later ones listed.
                for (ICommand command : commands) {
                    try {
                        command.redo();
                    } catch (PniApiException | IOException e) {
                        canRedo = true;
                        throw e;
                    }
                    // only successfully redone commands leave the queue
                    removeCommand(command);
                }
                canRedo = true;
            }
        }
    }

    @Override
    public void clearCommand(Class command) {
        synchronized(this) {
            Iterator<ICommand> iterator = commands.iterator();
            for (ICommand iCommand : commands) {
                // An exact class match means instances of subclasses of the given class are
                // neither removed here nor returned by getCommandByClass.
                if (iCommand.getClass() == command){
                    commands.remove(iCommand);
                }
            }
        }
    }

    @Override
    public ICommand getCommandByClass(Class command) {
        synchronized(this) {
            Iterator<ICommand> iterator = commands.iterator();
            for (ICommand iCommand : commands) {
                if (iCommand.getClass() == command){
                    // Returns the earliest added command of that class. When none matches, the
                    // result is null.
                    return iCommand;
                }
            }

            return null;
        }
    }

    @Override
    public String getEncryptionKey() {
        return encryptionKey;
    }

    @Override
    public void setPreferredLanguage(String lang){
        this.preferredLanguage = lang;
    }
}
