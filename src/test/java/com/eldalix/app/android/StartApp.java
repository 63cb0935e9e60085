/*
 * Drives the app under Robolectric as a user would. It starts the local retail and photo servers
 * and a sample media provider, launches the launcher activity or a browse intent, then plays the
 * steps from the start.steps property one by one. After each step it lets timers and other threads
 * run, follows the screens the app started or finished on its own stack of controllers, moves
 * window focus to the top window, and writes a numbered screenshot and view dump to target/.
 * Static state ties the steps together: controllers, request codes, the focused window, the
 * typed-into field and the away flag.
 */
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
 * Run: mvn -B -ntp test -Dtest=StartApp  (optional -Dstart.url=... opens that url in the app's browser;
 * -Dstart.steps="tap:Text;tap:#id;touch:X,Y;swipe:X1,Y1,X2,Y2;type:Text;enter;pick:SpinnerItem;menu:Title;back;home;notification" walks on as a user does, one screenshot per step)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without this reset, a dialog left from an earlier run in the same process would count as
        // the latest dialog.
        org.robolectric.shadows.ShadowDialog.reset();
        stubs.retail.RetailServer.ensureStarted();
        stubs.photo.PhotoApiServer.ensureStarted();
        // the device's gallery: the sample images; the user allows the app to read them and to see the accounts
        Robolectric.setupContentProvider(stubs.media.SampleMediaProvider.class, android.provider.MediaStore.AUTHORITY);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.GET_ACCOUNTS);
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Without a start.url property the manifest's launcher intent is used, as a tap on the app
        // icon gives.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String url = System.getProperty("start.url");
        if (url != null && !url.isEmpty()) {
            launch = MainActivity.getBrowseIntent(context, url);
        }
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch);
        Activity activity = controller.setup().get();
        // Registered so that the home and notification steps and follow can drive this screen's
        // lifecycle later.
        CONTROLLERS.put(activity, controller);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Any value of start.drawer, even an empty one, opens the drawer before the steps run.
        String drawer = System.getProperty("start.drawer");
        if (drawer != null) {
            ((android.support.v4.widget.DrawerLayout) activity.findViewById(com.eldalix.app.android.ca.R.id.drawer_layout))
                    .openDrawer(android.support.v4.view.GravityCompat.START, false);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        String steps = System.getProperty("start.steps");
        // The screens in order, bottom first; each step acts on the last one.
        java.util.List<Activity> stack = new java.util.ArrayList<>();
        stack.add(activity);
        focus(window(activity));
        int n = 0;
        // Without start.steps nothing is played, and only the final "start" capture is written.
        for (String step : steps == null || steps.isEmpty() ? new String[0] : steps.split(";")) {
            Activity top = stack.get(stack.size() - 1);
            View window = window(top);
            // The text after the first ':'. For a step without one, such as "back", indexOf gives
            // -1 and arg is the whole step, which those steps ignore.
            String arg = step.substring(step.indexOf(':') + 1);
            if (step.startsWith("tap:")) {
                java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.*)\\[(\\d+)\\]").matcher(arg);
                // A trailing [N] picks the Nth match: "OK[2]" looks for "OK" and passes over one
                // match.
                int skip = nth.matches() ? Integer.parseInt(nth.group(2)) - 1 : 0;
                if (nth.matches()) arg = nth.group(1);
                View view = null;
                View decor = top.getWindow().getDecorView();
                for (int i = 0; ; i++) { // the shown views, else the lists scrolled on (ten times at most)
                    // The text may list alternatives split by '|'. Each is tried in the top
                    // window, the screen's root and the other shown windows, and the first view
                    // found is kept.
                    for (String one : arg.split("\\|")) {
                        if (view == null) view = find(window, one, new int[] {skip});
                        if (view == null) view = find(decor, one, new int[] {skip});
                        for (View popup : popups()) if (view == null) view = find(popup, one, new int[] {skip});
                    }
                    // The single '|' evaluates both scroll calls, so the screen's root scrolls too
                    // when a dialog is on top. The search ends on a match, after ten scrolls, or
                    // when nothing moves.
                    if (view != null || i == 10 || !(scroll(window) | (window != decor && scroll(decor)))) break;
                    // Settling lets lists bind the rows a scroll brought in before the next
                    // search.
                    settle();
                }
                if (view == null) throw new AssertionError("no view shows \"" + arg + "\" on " + top.getClass().getSimpleName());
                tap(view);
            } else if (step.startsWith("touch:") || step.startsWith("swipe:")) {
                // a touch at X,Y, or a swipe X1,Y1,X2,Y2 in ten moves over 300 ms
                String[] at = arg.split(",");
                float x1 = Float.parseFloat(at[0]), y1 = Float.parseFloat(at[1]);
                // A touch gives only two numbers, so its end point equals its start and moves is
                // 0.
                float x2 = at.length > 2 ? Float.parseFloat(at[2]) : x1, y2 = at.length > 2 ? Float.parseFloat(at[3]) : y1;
                int moves = at.length > 2 ? 10 : 0;
                long now = android.os.SystemClock.uptimeMillis();
                // i of -1 sends DOWN, 0 through moves send MOVE, and moves + 1 sends UP; a touch
                // is therefore DOWN, one MOVE at the point, then UP.
                for (int i = -1; i <= moves + 1; i++) {
                    int action = i < 0 ? android.view.MotionEvent.ACTION_DOWN : i > moves ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
                    // part runs from 0 to 1 along the swipe: with ten moves, i = 5 puts the finger
                    // halfway between the two points.
                    float part = moves == 0 ? 1 : Math.max(0, Math.min(i, moves)) / (float) moves;
                    // Event times step by 30 ms, matching the 30 ms of looper time idled after
                    // each event, so event times and the app's clock advance together.
                    android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now + 30L * (i + 1), action,
                            x1 + (x2 - x1) * part, y1 + (y2 - y1) * part, 0);
                    window.dispatchTouchEvent(event);
                    event.recycle();
                    org.robolectric.shadows.ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.MILLISECONDS);
                }
            } else if (step.startsWith("pick:")) {
                if (!pick(top.getWindow().getDecorView(), arg)) throw new AssertionError("no spinner offers \"" + arg + "\"");
            } else if (step.startsWith("type:")) {
                // The target is the field last tapped or typed into if it is still on this screen,
                // else the focused view. If that is not an edit field, the first shown edit field
                // of the top window is used, then that of the screen's root.
                View focus = typing(window, top);
                if (!(focus instanceof android.widget.EditText)) focus = find(window, null);
                if (focus == null) focus = find(top.getWindow().getDecorView(), null);
                ((TextView) focus).setText(arg);
                // Remembered so that enter and later type steps go to this field.
                typing = focus;
            } else if (step.startsWith("menu:")) {
                // a shown popup menu first, else the toolbar's menu
                android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
                // A popup menu counts only while it shows; otherwise the screen's options menu is
                // searched.
                boolean popupShown = popup != null && org.robolectric.Shadows.shadowOf(popup).isShowing();
                android.view.Menu menu = popupShown ? popup.getMenu() : org.robolectric.Shadows.shadowOf(top).getOptionsMenu();
                android.view.MenuItem found = null;
                // The loop does not stop at a match, so when several items share the title the
                // last one is taken.
                for (int i = 0; menu != null && i < menu.size(); i++) {
                    if (arg.contentEquals(String.valueOf(menu.getItem(i).getTitle()))) found = menu.getItem(i);
                }
                if (found == null) throw new AssertionError("no menu item \"" + arg + "\"");
                if (popupShown) {
                    // performIdentifierAction runs the popup's item handler, and the popup is then
                    // dismissed as a real selection would close it.
                    menu.performIdentifierAction(found.getItemId(), 0);
                    popup.dismiss();
                } else {
                    top.onOptionsItemSelected(found);
                }
            } else if (step.equals("enter")) { // the keyboard's action key (search, go, next) in the field typed into
                TextView field = (TextView) typing(window, top);
                // IME_MASK_ACTION keeps only the action id from the field's ime options, so a
                // search field fires its search action as the keyboard key would.
                field.onEditorAction(field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
            } else if (step.equals("home")) { // the user leaves the app: the screen on top stops
                // Saving state after stop matches what the platform does for a screen the user
                // leaves; while away, no window gets focus after the step.
                CONTROLLERS.get(top).pause().stop().saveInstanceState(new android.os.Bundle());
                away = true;
            } else if (step.equals("notification")) { // the user taps the app's latest notification
                java.util.List<android.app.Notification> shown = org.robolectric.Shadows.shadowOf((android.app.NotificationManager)
                        top.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
                if (shown.isEmpty()) throw new AssertionError("no notification shown");
                android.app.Notification last = shown.get(shown.size() - 1);
                System.out.println("notification: " + last.extras.get(android.app.Notification.EXTRA_TITLE) + ": " + last.extras.get(android.app.Notification.EXTRA_TEXT));
                // The notification's PendingIntent is unwrapped to the intent it was built with.
                Intent intent = org.robolectric.Shadows.shadowOf(last.contentIntent).getSavedIntent();
                boolean same = intent.getComponent() != null && intent.getComponent().getClassName().equals(top.getClass().getName());
                // An intent aimed at the screen already on top arrives through onNewIntent instead
                // of creating a second instance.
                if (same) CONTROLLERS.get(top).newIntent(intent);
                // A screen left by home, or one given a new intent, comes back through restart and
                // resume; the flag is cleared because the app is in front again.
                if (away || same) CONTROLLERS.get(top).restart().resume();
                away = false;
                // Any other screen is started normally, and follow below builds it and pushes it
                // onto the stack.
                if (!same) top.startActivity(intent);
            } else if (step.equals("back")) {
                top.onBackPressed();
            }
            // After every step, timers and other threads run, started or finished screens are
            // followed, focus moves to the top window (to none while away), and a numbered capture
            // start-1, start-2 and so on is written.
            settle();
            follow(stack);
            focus(away ? null : window(stack.get(stack.size() - 1)));
            write(stack.get(stack.size() - 1), "start-" + (++n));
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // A dialog's tree is printed only when the dialog belongs to the top screen, since the
            // latest dialog may belong to an older one.
            if (dialog != null && dialog.isShowing() && owner(dialog) == stack.get(stack.size() - 1)) {
                System.out.println("dialog shown:");
                dumpView(dialog.getWindow().getDecorView(), "  ", new PrintWriter(System.out, true));
            }
        }
        write(stack.get(stack.size() - 1), "start");
    }

    /** Each followed activity's controller, so that the screens below go through pause, stop, restart and resume. */
    private static final java.util.Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new java.util.HashMap<>();

    /** The request code each followed activity was started with (its intent may be replaced by a new one). */
    private static final java.util.Map<Activity, Integer> REQUEST_CODES = new java.util.HashMap<>();

    /**
     * Each pass also sleeps 50 ms of real time, about 1 s per step, so other threads can finish
     * and post their results before the looper runs again.
     */
    private static void settle() throws InterruptedException {
        // the app's own timers (taps, animations, delayed closes) get about 2 s of its clock per step
        for (int i = 0; i < 20; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Starts the app's own activities that the last step asked for, ends finished ones with their results. */
    private static void follow(java.util.List<Activity> stack) throws Exception {
        // Only the top screen's starts are read; each is taken from the queue once.
        Activity top = stack.get(stack.size() - 1);
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(top);
        org.robolectric.shadows.ShadowActivity.IntentForResult next;
        while ((next = shadow.getNextStartedActivityForResult()) != null) {
            Intent intent = next.intent;
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("started: " + intent + " " + intent.getDataString() + (inner == null ? "" : " with " + inner + " " + inner.getDataString()));
            // Intents with no component, or for another package, are only logged: no screen is
            // built for them.
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(top.getPackageName())) continue;
            ActivityController<? extends Activity> below = CONTROLLERS.get(top);
            // Follows the platform's order: the screen below pauses, the new one is created,
            // started and resumed, and only then does the one below stop and save its state.
            if (below != null) below.pause();
            ActivityController<? extends Activity> next2 = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            Activity started = next2.setup().get();
            CONTROLLERS.put(started, next2);
            if (below != null) below.stop().saveInstanceState(new android.os.Bundle()); // as Android saves a stopped screen's state
            REQUEST_CODES.put(started, next.requestCode);
            stack.add(started);
            settle();
            // The new screen may start another at once; after that recursion the stack has
            // changed, so this call returns.
            follow(stack);
            return;
        }
        // Finishing screens are popped only while more than one remains, so the bottom screen is
        // never removed here.
        while (stack.size() > 1 && stack.get(stack.size() - 1).isFinishing()) {
            Activity done = stack.remove(stack.size() - 1);
            ActivityController<? extends Activity> doneController = CONTROLLERS.remove(done);
            // Follows the platform's order on finish: pause the finished screen, restart the one
            // below, deliver the result, resume it, then stop and destroy the finished screen.
            if (doneController != null) doneController.pause();
            ActivityController<? extends Activity> back = CONTROLLERS.get(stack.get(stack.size() - 1));
            if (back != null) back.restart();
            org.robolectric.shadows.ShadowActivity doneShadow = org.robolectric.Shadows.shadowOf(done);
            Integer code = REQUEST_CODES.remove(done);
            // Only a request code of zero or more gets a result, as on the platform; a plain start
            // gets none.
            if (code != null && code >= 0) {
                // onActivityResult is protected in Activity, so it is called through reflection
                // with the finished screen's result code and data.
                java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                result.setAccessible(true);
                result.invoke(stack.get(stack.size() - 1), code, doneShadow.getResultCode(), doneShadow.getResultIntent());
            }
            if (back != null) back.resume();
            if (doneController != null) doneController.stop().destroy();
            settle();
            follow(stack); // what the resumed screen starts in turn
            return;
        }
    }

    /**
     * getResourceEntryName throws for ids that have no resource name, such as generated ones, and
     * any failure gives "".
     */
    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }

    /** The first shown view whose text (an edit field's hint, "#" and id name, or a button's description) is the given one (or, for null, the first edit text). */
    private static View find(View view, String text) {
        return find(view, text, new int[] {0});
    }

    /** As above, passing over the first skip[0] matches ("tap:Text[N]" taps the Nth view showing Text). */
    private static View find(View view, String text, int[] skip) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // skip[0]-- runs only after the earlier tests pass, and the same array is shared by the
        // whole recursion. With skip 1, the first match turns it to 0 and is passed over; the
        // second match finds 0 and is returned.
        if (text != null && text.startsWith("#") && view.getId() != View.NO_ID && text.substring(1).equals(name(view)) && skip[0]-- == 0) return view;
        // With null text this matches the first EditText; otherwise it matches any TextView,
        // buttons included, whose text equals the given text.
        if (view instanceof TextView && (text == null ? view instanceof android.widget.EditText : text.contentEquals(((TextView) view).getText())) && skip[0]-- == 0) return view;
        if (view instanceof android.widget.EditText && text != null && text.contentEquals(String.valueOf(((TextView) view).getHint())) && skip[0]-- == 0) return view;
        // A content description counts only on a view with a click listener, so icon buttons can
        // be named without matching plain labels.
        if (text != null && view.getContentDescription() != null && text.contentEquals(view.getContentDescription()) && view.hasOnClickListeners() && skip[0]-- == 0) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, skip);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The roots of the other shown windows (popup menus and lists), the latest first. */
    private static java.util.List<View> popups() throws Exception {
        // WindowManagerGlobal is a hidden platform class and is reached by reflection; mViews
        // holds the root view of every added window, the screens' own roots included.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        // Copied before reversing so the platform's own list keeps its order.
        java.util.List<View> roots = new java.util.ArrayList<>(org.robolectric.util.ReflectionHelpers.<java.util.List<View>>getField(global, "mViews"));
        java.util.Collections.reverse(roots);
        return roots;
    }

    /** Scrolls each shown list that can go further down by half its height; false when none can. */
    private static boolean scroll(View view) {
        if (view.getVisibility() != View.VISIBLE) return false;
        boolean moved = false;
        // canScrollVertically(1) means more content lies below; a list 1000 px tall moves by 500
        // px.
        if (view.canScrollVertically(1)) {
            // List views move their rows with scrollListBy; other views shift their content with
            // scrollBy.
            if (view instanceof android.widget.AbsListView) ((android.widget.AbsListView) view).scrollListBy(view.getHeight() / 2);
            else view.scrollBy(0, view.getHeight() / 2);
            moved = true;
        }
        if (view instanceof ViewGroup) {
            // Children are scrolled even when the parent moved, so each nested view that can go
            // further moves as well.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) moved |= scroll(((ViewGroup) view).getChildAt(i));
        }
        return moved;
    }

    /** The window on top: the screen's shown dialog, else the screen. */
    private static View window(Activity top) {
        // The dialog counts only when its context unwraps to this screen, so a dialog still open
        // on a screen below is not taken.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && owner(dialog) == top ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
    }

    /** The window that has the focus: as on a device, the one on top (an edit field's suggestions drop down only there). */
    private static View focused;

    /**
     * Focus changes only on a switch: the old window is told it lost focus and the new one that it
     * gained it; null leaves no window focused.
     */
    private static void focus(View window) {
        if (window == focused) return;
        // A window already removed has no ViewRootImpl, so no loss of focus is sent to it.
        if (focused != null && focused.getViewRootImpl() != null) {
            org.robolectric.shadow.api.Shadow.<org.robolectric.shadows.ShadowViewRootImpl>extract(focused.getViewRootImpl()).callWindowFocusChanged(false);
        }
        if (window != null) org.robolectric.shadow.api.Shadow.<org.robolectric.shadows.ShadowViewRootImpl>extract(window.getViewRootImpl()).callWindowFocusChanged(true);
        focused = window;
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /**
     * A dialog's context may be a chain of wrappers; unwrapping base contexts reaches the
     * activity, or gives null when none in the chain is an Activity.
     */
    private static Activity owner(android.app.Dialog dialog) {
        android.content.Context context = dialog.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Selects the item of the first shown spinner whose item is the given text. */
    private static boolean pick(View view, String item) {
        // Spinners are searched depth first, and items are compared through String.valueOf, so an
        // adapter of plain strings matches their text.
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof android.widget.AbsSpinner) {
            android.widget.AbsSpinner spinner = (android.widget.AbsSpinner) view;
            for (int i = 0; i < spinner.getCount(); i++) {
                if (item.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                    spinner.setSelection(i);
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (pick(((ViewGroup) view).getChildAt(i), item)) return true;
            }
        }
        return false;
    }

    /** The user has left the app (home step) and not come back. */
    private static boolean away;

    /** The edit field that the last tap chose or type: step typed into, typed into by the next type: step. */
    private static View typing;

    /** That field while it is on the shown screen, else the screen's focused view. */
    private static View typing(View window, Activity top) {
        // The remembered field counts only while it is attached and belongs to the top window or
        // the screen's root, so a field of a closed dialog or an older screen is ignored;
        // otherwise the focused view is returned, which may be null.
        View root = typing != null && typing.isAttachedToWindow() ? typing.getRootView() : null;
        return root != null && (root == window || root == top.getWindow().getDecorView()) ? typing : top.getCurrentFocus();
    }

    /**
     * Walks from the view up through its parents to the handler a finger would reach: a list's
     * item listener, a click listener or a checkable button, or a list row that handles its own
     * touches. If none is found, it sends a touch at the view's centre.
     */
    private static void tap(View view) {
        if (view instanceof android.widget.EditText) {
            // An edit field takes focus and becomes the typing target; without a click listener
            // nothing more happens, since tapping a field only focuses it.
            view.requestFocus();
            typing = view;
            if (!view.hasOnClickListeners()) return;
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) v.getParent()).getOnItemClickListener() != null) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                // The position comes from the ancestor that is the list's direct child, so a tap
                // on a label inside a row clicks that row.
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            // CompoundButtons such as check boxes toggle in performClick even without a listener
            // of their own.
            if (v.hasOnClickListeners() || v instanceof android.widget.CompoundButton) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof android.widget.AdapterView) { // a row that handles its own touches
                long now = android.os.SystemClock.uptimeMillis();
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
                return;
            }
        }
        int[] at = new int[2]; // no click handler: a touch at the view's centre, as a finger gives it
        view.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        // The centre in window coordinates: a 200 by 80 view at 100, 300 is touched at 200, 340,
        // and the events go through the root as a real touch does.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Draws the screen's root and each shown popup window into one bitmap, saves it as
     * target/<name>.png, writes the view tree to target/<name>-views.txt, and prints both paths.
     */
    static void write(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A size of at least 1 by 1 keeps createBitmap from throwing for a root that has not been
        // laid out yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (View popup : popups()) { // shown lists and menus over the screen, where their windows lie
            // Only roots whose class name contains "Popup" are drawn, which leaves out the
            // screen's own root already drawn above.
            if (popup.getClass().getName().contains("Popup") && popup.isAttachedToWindow()) {
                android.view.WindowManager.LayoutParams place = (android.view.WindowManager.LayoutParams) popup.getLayoutParams();
                canvas.save();
                // Each popup is drawn at its window's x and y from its layout params, and the
                // canvas is restored before the next one.
                canvas.translate(place.x, place.y);
                popup.draw(canvas);
                canvas.restore();
            }
        }
        File dir = new File("target");
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File dump = new File(dir, name + "-views.txt");
        try (PrintWriter out = new PrintWriter(dump, "UTF-8")) {
            // The dump starts with the activity class and, when the screen has the app's web view,
            // the URL it last loaded.
            out.println(activity.getClass().getName());
            if (activity.findViewById(com.eldalix.app.android.ca.R.id.view_progress_webview_webView) != null) {
                android.webkit.WebView web = activity.findViewById(com.eldalix.app.android.ca.R.id.view_progress_webview_webView);
                out.println("web view url: " + org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
            }
            dumpView(root, "", out);
            for (View popup : popups()) {
                if (popup.getClass().getName().contains("Popup") && popup.isAttachedToWindow()) {
                    dumpView(popup, "popup: ", out);
                }
            }
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        System.out.println("view tree: " + dump.getAbsolutePath());
    }

    /**
     * Writes one line per shown view, indented two spaces per level: class, #id name, position in
     * the window and size, then URL, description, check state, text and error where present, e.g.
     * Button #ok [40,300 200x96] "OK".
     */
    private static void dumpView(View view, String indent, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) return;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids without a resource name make the lookup throw, and such ids are left out of
                // the line.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
            }
        }
        line.append(" [").append(at[0]).append(',').append(at[1]).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view instanceof android.webkit.WebView) line.append(" url: ").append(org.robolectric.Shadows.shadowOf((android.webkit.WebView) view).getLastLoadedUrl());
        if (view.getContentDescription() != null && view.getContentDescription().length() > 0) line.append(" desc=\"").append(view.getContentDescription()).append('"');
        if (view instanceof android.widget.Checkable) line.append(((android.widget.Checkable) view).isChecked() ? " [x]" : " [ ]");
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof TextView && ((TextView) view).getError() != null) line.append(" error: \"").append(((TextView) view).getError()).append('"');
        out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dumpView(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
