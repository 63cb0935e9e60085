/*
 * Sets the current option key for a named product option, such as Shape in AtomSetCornerCommand,
 * through AtomProjectEngine. The change is local: listeners are never notified, needsNetwork stays
 * false, and redo does nothing.
 */
package com.selneza.android.photo.atom.commands;

import com.selneza.android.atom.AtomProjectEngine;

public class AtomSetProductOptionKeyCommand extends AtomCommand {

    protected String optionName;
    protected String optionKey;

    public AtomSetProductOptionKeyCommand(String optionName, String optionKey ){
        this.optionName = optionName;
        this.optionKey = optionKey;
    }

    @Override
    public void execute() {
        AtomProjectEngine.setCurrentOptionKeyForProductOptionKey(optionName, optionKey);
    }

    @Override
    public void redo() {}
}
