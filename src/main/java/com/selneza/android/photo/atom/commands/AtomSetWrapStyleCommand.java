/*
 * Inherits AtomSetColorThemeCommand unchanged, so a wrap style is applied as a design variation
 * key.
 */
package com.selneza.android.photo.atom.commands;

public class AtomSetWrapStyleCommand extends AtomSetColorThemeCommand {

    public AtomSetWrapStyleCommand(String themeId){
        super(themeId);
    }

}
