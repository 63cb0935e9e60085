package com.selneza.android.photo.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selneza.android.photo.R;
import com.selneza.api.helpers.Pni;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.media.SampleMediaProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** P3: prints of the device's photos. */
@RunWith(RobolectricTestRunner.class)
public class PrintsJobsTest {

    /** The screens a test opened, closed after it (their bus registrations go with them). */
    static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        stubs.photo.PhotoApiServer.ensureStarted();
        Robolectric.setupContentProvider(SampleMediaProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (Pni.get() != null) {
            // the photo service lives on between tests in this JVM: no photos chosen by an earlier test
            Pni.get().state.clearPhotoSelection();
        }
    }

    @After
    public void tearDown() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        screens.clear();
    }

    @Test
    public void photosOfTheDeviceAreChosenFromItsAlbums() throws Exception {
        Activity choose = openCameraAlbum();
        assertEquals(4, grid(choose).getChildCount());

        tap(choose, "Select All");
        popupItem(R.id.pniSelectAllMenuItem);
        assertEquals("4", text(choose, R.id.cartCounter));
        tap(choose, "Select All");
        popupItem(R.id.pniDeselectAllMenuItem);
        assertEquals("0", text(choose, R.id.cartCounter));

        selectThree(choose);
        assertEquals("3", text(choose, R.id.cartCounter));
    }

    private static Activity openCameraAlbum() throws Exception {
        Activity home = open(Robolectric.buildActivity(SplashActivity.class));
        for (int i = 0; i < 100 && Pni.get().getDefaultProduct() == null; i++) settle();
        Activity source = next(tap(home, "Prints"));
        Activity choose = next(tap(source, "Photos on this Device"));
        assertNotNull(find(choose.getWindow().getDecorView(), "Holidays"));
        return tap(choose, "Camera");
    }

    private static void selectThree(Activity choose) throws Exception {
        for (int i = 0; i < 3; i++) {
            // a photo is chosen once its thumbnail has loaded (the zoom icon shows then)
            for (int j = 0; j < 40 && grid(choose).getChildAt(i).findViewById(R.id.pniPhotoZoomClickLayout).getVisibility() != View.VISIBLE; j++) settle();
            grid(choose).getChildAt(i).findViewById(R.id.pni_photo_selector_image).performClick();
            settle();
        }
    }

    private static ViewGroup grid(Activity activity) {
        return activity.findViewById(R.id.pniPhotoGridview);
    }

    private static void popupItem(int id) throws InterruptedException {
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(id, 0);
        settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Taps the shown view with that text (or its clickable parent); returns the activity. */
    static Activity tap(Activity activity, String text) throws InterruptedException {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        settle();
        return activity;
    }

    /** Opens the screen that the activity started last. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity activity) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started from " + activity, intent);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return open(Robolectric.buildActivity(type, intent));
    }

    static Activity open(ActivityController<? extends Activity> screen) throws InterruptedException {
        screens.add(screen);
        screen.setup();
        settle();
        return screen.get();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
