package com.selneza.android.photo.atom.commands;

import com.selneza.android.atom.AtomProjectEngine;

/**
 * Makes a local change only: it sets the design variation key. Listeners are never notified, and
 * redo does nothing.
 */
public class AtomSetColorThemeCommand extends AtomCommand {

    String themeId;

    public AtomSetColorThemeCommand(String themeId){
        this.themeId = themeId;
    }

    @Override
    public void execute() {
        AtomProjectEngine.setCurrentDesignVariationKey(this.themeId);
    }

    @Override
    public void redo() {}

}
