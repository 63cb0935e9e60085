package com.eldalix.app.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The app's start on this machine: boots the manifest's Application and launcher activity under
 * Robolectric and writes a screenshot and a view-tree dump under target/.
 * Run: mvn -B -ntp test -Dtest=StartApp  (optional -Dstart.url=... opens that url in the app's browser)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        stubs.retail.RetailServer.ensureStarted();
        stubs.photo.PhotoApiServer.ensureStarted();
        // the device's gallery: the sample images, and the user allows the app to read them
        Robolectric.setupContentProvider(stubs.media.SampleMediaProvider.class, android.provider.MediaStore.AUTHORITY);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String url = System.getProperty("start.url");
        if (url != null && !url.isEmpty()) {
            launch = MainActivity.getBrowseIntent(context, url);
        }
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch);
        Activity activity = controller.setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        String drawer = System.getProperty("start.drawer");
        if (drawer != null) {
            ((android.support.v4.widget.DrawerLayout) activity.findViewById(com.eldalix.app.android.ca.R.id.drawer_layout))
                    .openDrawer(android.support.v4.view.GravityCompat.START, false);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        write(activity, "start");
    }

    static void write(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target");
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File dump = new File(dir, name + "-views.txt");
        try (PrintWriter out = new PrintWriter(dump, "UTF-8")) {
            out.println(activity.getClass().getName());
            if (activity.findViewById(com.eldalix.app.android.ca.R.id.view_progress_webview_webView) != null) {
                android.webkit.WebView web = activity.findViewById(com.eldalix.app.android.ca.R.id.view_progress_webview_webView);
                out.println("web view url: " + org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
            }
            dumpView(root, "", out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        System.out.println("view tree: " + dump.getAbsolutePath());
    }

    private static void dumpView(View view, String indent, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) return;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
            }
        }
        line.append(" [").append(at[0]).append(',').append(at[1]).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dumpView(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
