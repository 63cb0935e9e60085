/*
 * Base for the command objects: subclasses do their work in execute and report through
 * notifyListenersWithResult or notifyListenersWithError, which call every registered callback in
 * the order it was added. Callbacks must be added before execute, because commands that finish
 * synchronously notify at once.
 */
package com.selneza.android.photo.atom.commands;

import java.util.ArrayList;
import java.util.List;

public abstract class AtomCommand {

    private List<AtomCommandCallback> callbacks = new ArrayList<>();
    protected boolean needsNetwork = false;

    public abstract void execute();
    public abstract void redo();

    public void addCallback(AtomCommandCallback callback){
        callbacks.add(callback);
    }
    public void notifyListenersWithError(AtomError error){
        for(AtomCommandCallback callback : callbacks){
            callback.failure(error);
        }
    }
    public void notifyListenersWithResult(AtomCommand command, Object result){
        for(AtomCommandCallback callback : callbacks){
            callback.success(command, result);
        }
    }
    public boolean getNeedsNetwork(){
        return needsNetwork;
    }
}
