/*
 * Checks that InterstitialActivity.startActivity opens the interstitial for a layout only the
 * first time it is asked, and that a tap on the layout's root view finishes that screen.
 */
package com.selneza.android.photo.ui;

import android.app.Activity;
import android.content.Intent;

import com.selneza.android.photo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterstitialActivityTest {

    @Test
    public void layoutShowsOnceAndATapClosesIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialActivity.startActivity(host, R.layout.pni_interstitial_home);
        // getNextStartedActivity takes the recorded intent off the host's record, so the later
        // null check sees only what the second call started.
        Intent shown = shadowOf(host).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), shown.getComponent().getClassName());

        InterstitialActivity.startActivity(host, R.layout.pni_interstitial_home);
        assertNull(shadowOf(host).getNextStartedActivity());

        // Built from the recorded intent, so the interstitial gets whatever startActivity put into
        // it.
        InterstitialActivity interstitial = Robolectric.buildActivity(InterstitialActivity.class, shown).setup().get();
        interstitial.findViewById(R.id.root).performClick();
        assertTrue(interstitial.isFinishing());
    }
}
