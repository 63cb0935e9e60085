/*
 * Sets the text of one design element through AtomProjectEngine.setElementText. execute notifies
 * no listeners, so callbacks added to this command are never called, and redo does nothing.
 */
package com.selneza.android.photo.atom.commands;

import com.selneza.android.atom.AtomProjectEngine;

public class AtomSetElementTextCommand extends AtomCommand {

    String elId;
    String text;

    public AtomSetElementTextCommand(String designElementId, String text){
        this.elId = designElementId;
        this.text = text;
    }

    @Override
    public void execute() {
        AtomProjectEngine.setElementText(elId, text);
    }

    @Override
    public void redo() {}
}
