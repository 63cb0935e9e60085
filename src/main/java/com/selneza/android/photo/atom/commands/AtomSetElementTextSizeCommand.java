/*
 * Changes one design element's text size through AtomProjectEngine.setElementTextSize, passing the
 * float unchanged. No listener is ever notified and redo is empty, so the change happens only when
 * execute runs.
 */
package com.selneza.android.photo.atom.commands;

import com.selneza.android.atom.AtomProjectEngine;

public class AtomSetElementTextSizeCommand extends AtomCommand {

    String elId;
    float textSize;

    public AtomSetElementTextSizeCommand(String designElementId, float textSize){
        this.elId = designElementId;
        this.textSize = textSize;
    }

    @Override
    public void execute() {
        AtomProjectEngine.setElementTextSize(elId, textSize);
    }

    @Override
    public void redo() {}
}
