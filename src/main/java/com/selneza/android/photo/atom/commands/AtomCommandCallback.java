/*
 * Listener contract for AtomCommand: success receives the finished command and its result, and
 * failure receives an AtomError.
 */
package com.selneza.android.photo.atom.commands;

public abstract class AtomCommandCallback {

    public abstract void success(AtomCommand command, Object result);
    public abstract void failure(AtomError error);

}
