package com.selneza.android.photo.atom.commands;

import com.selneza.android.atom.AtomProjectEngine;

/**
 * Makes a local change only: it sets the design variation key and notifies listeners at once, and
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
        notifyListenersWithResult(this, null);
    }

    @Override
    public void redo() {}

}
