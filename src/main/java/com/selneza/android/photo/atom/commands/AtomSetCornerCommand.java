/*
 * Sets the product option named Shape to the given option key by reusing
 * AtomSetProductOptionKeyCommand.
 */
package com.selneza.android.photo.atom.commands;

public class AtomSetCornerCommand extends AtomSetProductOptionKeyCommand {

    public AtomSetCornerCommand(String shapeOptionKey){
        super("Shape", shapeOptionKey);
    }

}
