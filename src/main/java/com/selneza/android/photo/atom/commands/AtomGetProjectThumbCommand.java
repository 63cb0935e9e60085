/*
 * Turns a project image URL into a thumbnail URL limited to size 512 and reports it synchronously
 * from execute. When the engine returns null, listeners get an AtomError with code 0. The command
 * does not mark itself as needing the network, and redo recomputes the same URL.
 */
package com.selneza.android.photo.atom.commands;

import com.selneza.android.atom.AtomApiEngine;

public class AtomGetProjectThumbCommand extends AtomCommand {

    private static final int THUMB_SIZE = 512;
    private String giftsUrl = null;

    public AtomGetProjectThumbCommand(String url){
        this.giftsUrl = url;
    }

    @Override
    public void execute() {
        String thumbUrl = AtomApiEngine.limitApolloThumbImageSizeAndFormat(giftsUrl, THUMB_SIZE, true);
        if(thumbUrl != null){
            notifyListenersWithResult(this, thumbUrl);
        } else {
            notifyListenersWithError(new AtomError(0, "Failed to retrieve thumbnail url"));
        }
    }

    @Override
    public void redo() {
        execute();
    }

}
