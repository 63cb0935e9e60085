/*
 * Creates a two-page card project through the app's create command against a local API endpoint,
 * then drives CanvasNavigator's unseen-page and wrap-around navigation over it. The command
 * callback and the navigator's listener share the shown list. setUp removes the command's
 * "created" entry, so afterwards the list holds only the canvas keys the navigator loads, in
 * order.
 */
package com.selneza.android.photo.ui.gifts;

import com.selneza.android.atom.AtomApiEngine;
import com.selneza.android.atom.AtomCallbacks;
import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.photo.atom.commands.AtomCommand;
import com.selneza.android.photo.atom.commands.AtomCommandCallback;
import com.selneza.android.photo.atom.commands.AtomCreateProjectCollectionCommand;
import com.selneza.android.photo.atom.commands.AtomError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The builder's page navigation over a two-page card project made by the app's create command. */
@RunWith(RobolectricTestRunner.class)
public class CanvasNavigatorTest {

    /**
     * Holds the command outcome first, either "created" or the error message, then each canvas key
     * the navigator loads.
     */
    private final List<String> shown = new ArrayList<>();
    private CanvasNavigator navigator;

    @Before
    public void setUp() {
        // The init callbacks do nothing. A failed init shows up later as a failure of the create
        // command.
        AtomApiEngine.initApi("", "", "", "en-CA", "ELDALIX", "http://127.0.0.1:8742/apollo", "", new AtomCallbacks.InitApiCallback() {
            public void onSuccess() {
            }

            public void onFailure(int code, String message) {
            }
        });
        AtomApiEngine.setAccessToken("Bearer test");
        AtomCreateProjectCollectionCommand create = new AtomCreateProjectCollectionCommand("CRD-BAL-5x7Flat-Landscape", "My Project");
        create.addCallback(new AtomCommandCallback() {
            public void success(AtomCommand command, Object result) {
                shown.add("created");
            }

            public void failure(AtomError error) {
                shown.add(error.getErrorMessage());
            }
        });
        create.execute();
        // The command's callback is delivered through the main looper, so it must be idled. On
        // failure the error message sits at index 0 and appears in the assertion output.
        ShadowLooper.idleMainLooper();
        assertEquals("created", shown.remove(0));
        navigator = new CanvasNavigator();
        navigator.setListener(shown::add);
        // Reads the created project's canvases so the navigator can track which ones have been
        // seen.
        navigator.setCanvasData();
    }

    @Test
    public void nextAsksForTheUnseenPageUntilEveryPageWasShown() {
        List<String> pages = AtomProjectEngine.getCanvasKeys();
        assertEquals(2, pages.size());
        // Loading page 0 marks it seen, which leaves page 1 as the only unseen page.
        navigator.loadCanvas(pages.get(0));
        assertTrue(navigator.hasUnseenCanvas());

        assertTrue(navigator.gotoNextUnseenCanvas());
        assertEquals(pages.get(1), AtomProjectEngine.getCurrentCanvasKey());
        assertFalse(navigator.hasUnseenCanvas());
        // With every page seen this returns false and loads nothing, which is why the list below
        // has three entries and not four.
        assertFalse(navigator.gotoNextUnseenCanvas());

        // swiping on from the last page comes back round to the first
        navigator.gotoNextCanvas();
        // Trace: loadCanvas gives page 0, gotoNextUnseenCanvas gives page 1, and gotoNextCanvas
        // from the last page wraps round to page 0.
        assertEquals(Arrays.asList(pages.get(0), pages.get(1), pages.get(0)), shown);
    }
}
