package com.velratix.talrizo.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import app.yueme.plugin.service.PluginService;

import com.hisense.hitv.payment.QcPayActivity;
import com.hiveview.pay.CashPayActivity;
import com.letv.tvos.standin.LetvPayServer;
import com.talrizo.core.app.AppManager;
import com.tcl.a.a.b;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import appserver.AppServer;

import vendorstub.FunServer;
import vendorstub.WsPayServer;

/**
 * The host's part of a start, with Robolectric as the Android host: starts the backend
 * replacement, starts the manifest's launcher activity, then reads remote keys (UP, DOWN, LEFT,
 * RIGHT, ENTER, BACK, MENU, one a line) from standard input and hands each to the top activity.
 * After each step it prints the top activity, the focused view and what each video on it plays,
 * and saves the screen as a PNG under target/screens/. It keeps the activity stack as the system would: an activity that the
 * app starts is created and shown, and one that finishes is destroyed, its result handed back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * Key names as read from input, in upper case. ENTER sends DPAD_CENTER, the remote's OK key.
     */
    private static final Map<String, Integer> KEYS = new HashMap<String, Integer>();
    static {
        KEYS.put("UP", KeyEvent.KEYCODE_DPAD_UP);
        KEYS.put("DOWN", KeyEvent.KEYCODE_DPAD_DOWN);
        KEYS.put("LEFT", KeyEvent.KEYCODE_DPAD_LEFT);
        KEYS.put("RIGHT", KeyEvent.KEYCODE_DPAD_RIGHT);
        KEYS.put("ENTER", KeyEvent.KEYCODE_DPAD_CENTER);
        KEYS.put("BACK", KeyEvent.KEYCODE_BACK);
        KEYS.put("MENU", KeyEvent.KEYCODE_MENU);
    }

    /** The started activities, the top one last, each with the request that started it. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    /**
     * This is the request each activity was started with. close reads it to decide whether a
     * result goes back.
     */
    private final Map<Activity, ShadowActivity.IntentForResult> requests = new HashMap<Activity, ShadowActivity.IntentForResult>();
    /**
     * This is the activity that asked for each one. It is null for activities opened here, which
     * get no result.
     */
    private final Map<Activity, Activity> callers = new HashMap<Activity, Activity>();
    /** The activities that a full-screen one above them has stopped. */
    private final Set<Activity> stopped = new HashSet<Activity>();
    /** What the system tells since the last step, printed on that step's line. */
    private final List<String> notes = new ArrayList<String>();
    /**
     * This counts the shown toasts already noted, so each toast is noted once.
     */
    private int toasts;
    /**
     * This numbers the report lines and the screen files.
     */
    private int step;
    /** What stops the servers that setUpTv started. */
    private final List<Runnable> servers = new ArrayList<Runnable>();

    /**
     * This runs the single test through JUnit, so it can start as a program. The exit code is 0
     * only when the test passed.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppServer.start();
        setUpTv();
        try {
            // When the launcher.link property is set, the app opens that link as another app
            // would, and there is no wait for a launcher handover.
            String link = System.getProperty("launcher.link", "");
            String launcher = link.isEmpty() ? start() : open(link);
            pump(100);
            report("START");
            // The start is over once the launcher activity has handed over to the next page.
            if (link.isEmpty()) {
                // Waits up to 30 s of real time.
                pumpUntil(() -> !top().getClass().getName().equals(launcher), 30000);
            }
            pump(3000);
            report("READY");

            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            // Input ends at end of stream, or once every activity has closed, for example after
            // BACK on the last one.
            while ((line = in.readLine()) != null && !stack.isEmpty()) {
                String name = line.trim().toUpperCase(Locale.ROOT);
                if (name.isEmpty()) {
                    continue;
                }
                // The text after "TYPE " is taken from the trimmed line, not the upper-cased one,
                // so its case is kept.
                if (name.startsWith("TYPE ")) {
                    type(line.trim().substring(5));
                    pump(1500);
                    report("TYPE");
                    continue;
                }
                Integer code = KEYS.get(name);
                if (code == null) {
                    System.out.println("unknown key " + name + " (keys: " + KEYS.keySet() + ")");
                    continue;
                }
                // The 1500 ms after each key let posted work, loads and animations settle before
                // the report.
                press(code);
                pump(1500);
                report(name);
            }
            closeAll();
        } finally {
            tearDownTv();
            AppServer.stop();
        }
    }

    /**
     * The TV that a channel build (the manifest meta-data UMENG_CHANNEL) runs on: its maker's
     * services and pay apps, and the vendors' servers.
     */
    void setUpTv() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the vendors' internet servers, which any TV reaches (LeTV's checks the manifest's Le_AppKey)
        String leAppKey = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("Le_AppKey");
        // Each server's stop is kept, so tearDownTv can stop all of them even when a later step
        // fails.
        servers.add(LetvPayServer.start(18090, leAppKey, null)::stop);
        WsPayServer wangsu = new WsPayServer(WsPayServer.PORT);
        wangsu.start();
        servers.add(wangsu::stop);
        FunServer fun = new FunServer(FunServer.PORT);
        fun.start();
        servers.add(fun::stop);
        // the maker's services and pay app, on its own TV only
        installMakerService(app, null);
        installPayApp(app);
    }

    /** Stops what setUpTv started. */
    void tearDownTv() {
        for (Runnable stop : servers) {
            stop.run();
        }
        servers.clear();
    }

    /**
     * Installs the service that the maker's TV for the app's channel has (TCL's user centre, the
     * Yueme plugin), answering with the given binder, or with its stand-in when that is null;
     * gives the binder, or null when that TV has no such service.
     */
    public static IBinder installMakerService(Application app, IBinder service) {
        // Only these two channels get a service; any other gets null and nothing installed.
        String channel = AppManager.getInstance().getChannel();
        if ("tv_dance_tcl".equals(channel)) {
            return installService(app, new ComponentName("com.tcl.usercenter", "com.tcl.usercenter.UserCenterService"),
                    "com.tcl.usercenter.UserCenterService", service != null ? service : new b.UnpaidService());
        }
        if ("tv_dance_jsdx".equals(channel)) {
            return installService(app, new ComponentName("com.ott.plugin", "com.ott.plugin.service.PluginService"),
                    "com.ott.plugin.service.IMyService", service != null ? service : new PluginService.NotSignedIn());
        }
        return null;
    }

    /**
     * Installs the pay app that the maker's TV for the app's channel has (Hisense's, Domy's; their
     * stand-ins in stubs/): the package, and its pay screen taking the action that the channel starts.
     */
    public static void installPayApp(Application app) {
        // Other channels get no pay app. Their pay intents then resolve to nothing, and pump notes
        // that.
        String channel = AppManager.getInstance().getChannel();
        if ("tv_dance_haixin".equals(channel)) {
            installActivity(app, QcPayActivity.class, "com.hisense.hitv.payment.QC");
        } else if ("tv_dance_domy".equals(channel)) {
            installActivity(app, CashPayActivity.class, "com.hiveview.pay.cashpay");
        }
    }

    /** Installs another app, in the screen's package, whose screen takes an action. */
    private static void installActivity(Application app, Class<? extends Activity> screen, String action) {
        // The component sits in the Java package of the screen class, which is also the installed
        // package name.
        ComponentName name = new ComponentName(screen.getPackage().getName(), screen.getName());
        PackageInfo info = new PackageInfo();
        info.packageName = name.getPackageName();
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(name);
        IntentFilter filter = new IntentFilter(action);
        // resolve matches with MATCH_DEFAULT_ONLY, as startActivity does, which only takes filters
        // with CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(name, filter);
    }

    /**
     * Installs another app's service that takes an action; binding it by the action with the
     * app's package or with the service's name (as the system resolves either) gives this binder.
     */
    private static IBinder installService(Application app, ComponentName name, String action, IBinder service) {
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter(action));
        // The app may bind by action and package or by the explicit component. Both ways are
        // registered, and both give the same binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(action).setPackage(name.getPackageName()), name, service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(action).setComponent(name), name, service);
        return service;
    }

    /** Starts the manifest's launcher activity and gives its class name. */
    String start() throws Exception {
        // setPackage limits resolving to this app's own launcher, not those of the installed pay
        // apps.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo;
        open(main.setClassName(info.packageName, info.name));
        return info.name;
    }

    /** Opens a link as the system does when another app opens it; gives the activity's class name. */
    String open(String link) throws Exception {
        Intent view = resolve(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        if (view == null) {
            throw new IllegalArgumentException("no activity on this TV opens " + link);
        }
        open(view);
        return view.getComponent().getClassName();
    }

    /**
     * The intent with the activity that the system picks for it, as startActivity resolves an
     * implicit intent; null when no activity on this device takes it.
     */
    public static Intent resolve(Intent intent) {
        // The copy keeps the intent's data and extras and only gains the chosen component.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info == null ? null : new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /**
     * Opens an activity on a TV: no touch mode, and every data source plays as a one-minute clip,
     * in a MediaPlayer as in a VideoView (ShadowTvVideoView).
     */
    void open(Intent intent) throws Exception {
        // With touch mode off, views take focus from keys as they do on a TV.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Every data source reports a duration of CLIP_MILLIS and is prepared with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(ShadowTvVideoView.CLIP_MILLIS, 0));
        // Request code -1, as with startActivity, so close sends no result back.
        launch(new ShadowActivity.IntentForResult(intent, -1, null), intent, null);
    }

    Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The activities that are up, the top one last. */
    List<Activity> activities() {
        List<Activity> all = new ArrayList<Activity>();
        for (ActivityController<? extends Activity> controller : stack) {
            all.add(controller.get());
        }
        return all;
    }

    /** Pumps until the condition holds or the real time runs out; tells whether it holds. */
    boolean pumpUntil(BooleanSupplier condition, long millis) throws Exception {
        // This uses real time, not looper time. The condition is read again at the end, and it
        // counts as false once no activity is left.
        long end = System.currentTimeMillis() + millis;
        while (!stack.isEmpty() && !condition.getAsBoolean() && System.currentTimeMillis() < end) {
            pump(100);
        }
        return !stack.isEmpty() && condition.getAsBoolean();
    }

    /**
     * Creates and shows the activity that target (the request's intent, resolved) names, its result
     * kept for the caller; the one below loses the window focus and is paused, and stopped once a
     * full-screen activity covers it.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void launch(ShadowActivity.IntentForResult request, Intent target, Activity caller) throws Exception {
        // The resolved component must name a class on the test classpath.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(target.getComponent().getClassName());
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            // The one below loses focus and is paused before the new one is created, the order the
            // system uses.
            below.windowFocusChanged(false).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class) type, target);
        stack.add(controller);
        requests.put(controller.get(), request);
        callers.put(controller.get(), caller);
        // setup creates, starts and resumes the activity. Window focus comes after that.
        controller.setup().windowFocusChanged(true);
        // The one below is stopped only once the new one is up, and only if the new one is full
        // screen. A floating or translucent one leaves it paused.
        if (below != null && fullScreen(controller.get())) {
            below.stop();
            stopped.add(below.get());
        }
    }

    /** Whether an activity's window hides the ones below it: neither translucent nor floating. */
    private static boolean fullScreen(Activity activity) {
        TypedArray window = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent});
        try {
            // Index 0 is windowIsFloating and index 1 is windowIsTranslucent, in the array's
            // order. A theme without the attribute counts as false.
            return !window.getBoolean(0, false) && !window.getBoolean(1, false);
        } finally {
            window.recycle();
        }
    }

    /**
     * Runs the main looper for the given real time, its clock kept in step, and plays the system's
     * part after each turn: starts the activities the app asked for and closes the finished ones.
     */
    void pump(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        do {
            // The looper clock advances by the real time that passed, so delayed posts fire at
            // about the time they would on a device.
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            boolean changed = true;
            // Turns repeat until one starts and closes nothing, since a launch or a close can post
            // further starts.
            while (changed && !stack.isEmpty()) {
                changed = false;
                Activity top = top();
                // Only the top activity's requests are taken, one per turn.
                ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
                if (next != null) {
                    // An explicit intent is used as it is. An implicit one is resolved as
                    // startActivity would; if nothing takes it, it is noted and dropped.
                    Intent target = next.intent.getComponent() != null ? next.intent : resolve(next.intent);
                    if (target != null) {
                        // The caller is looked up by the started intent. null means no result goes
                        // back.
                        launch(next, target, ShadowTvActivity.CALLERS.get(next.intent));
                        changed = true;
                    } else {
                        notes.add("no activity on this TV for " + next.intent);
                    }
                }
                // Going from the top down, removing index i does not move the entries still to be
                // checked.
                for (int i = stack.size() - 1; i >= 0; i--) {
                    Activity activity = stack.get(i).get();
                    if (activity.isFinishing()) {
                        close(i);
                        changed = true;
                    }
                }
                // This runs the callbacks of this turn's launches and closes before the next
                // check.
                shadowOf(Looper.getMainLooper()).idle();
            }
        } while (System.currentTimeMillis() < end && !stack.isEmpty());
    }

    /** Closes every activity, the top one first, as the system does when the task ends. */
    void closeAll() {
        while (!stack.isEmpty()) {
            // The activity is marked finishing first, so close treats it as the system treats a
            // finished one.
            stack.get(stack.size() - 1).get().finish();
            close(stack.size() - 1);
        }
    }

    /**
     * Closes a finished activity as the system does: when it was on top, the one below comes back
     * (restarted if it was stopped), gets the result and is resumed before the closed one stops.
     */
    private void close(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        Activity activity = controller.get();
        // After the removal, index == size means it was the last entry. For example, closing index
        // 2 of 3 leaves size 2, so wasTop is true.
        boolean wasTop = index == stack.size();
        ActivityController<? extends Activity> below = wasTop && !stack.isEmpty() ? stack.get(stack.size() - 1) : null;
        if (wasTop) {
            // Only the top one has focus and is resumed; lower ones are already paused.
            controller.windowFocusChanged(false).pause();
        }
        // The one below is restarted only if it was stopped. remove also clears its mark.
        if (below != null && stopped.remove(below.get())) {
            below.restart();
        }
        ShadowActivity.IntentForResult request = requests.remove(activity);
        Activity caller = callers.remove(activity);
        // A result goes back only for a request code of 0 or above, and only to a caller that is
        // not finishing itself.
        if (caller != null && request != null && request.requestCode >= 0 && !caller.isFinishing()) {
            shadowOf(caller).receiveResult(request.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
        if (below != null) {
            // The one below is resumed before the closed one stops, as the system orders it.
            below.resume().topActivityResumed(true).windowFocusChanged(true);
        }
        // An activity that was stopped while covered is not stopped a second time.
        if (!stopped.remove(activity)) {
            controller.stop();
        }
        controller.destroy();
    }

    /** A key goes in as the system sends it: down and up through the window, then focus search. */
    void press(int code) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // Down and up carry the same time and no repeat count.
            KeyEvent event = new KeyEvent(now, now, action, code, 0);
            Dialog dialog = topDialog();
            // While a dialog of the top activity shows, keys go to the dialog's window.
            View root = dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
            ViewRootImpl viewRoot = root.getViewRootImpl();
            if (viewRoot != null && !root.hasWindowFocus()) {
                // a dialog's window takes the focus from the activity's when it shows
                viewRoot.windowFocusChanged(true);
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (viewRoot != null) {
                // Going through the view root runs the window's focus search for unhandled DPAD
                // keys, as on a device. Without a root, only the view tree gets the key.
                viewRoot.dispatchInputEvent(event);
            } else {
                root.dispatchKeyEvent(event);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The dialog that shows over the top activity, if any. */
    private Dialog topDialog() {
        // Only the latest dialog is considered, and only while it shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context owner = dialog.getContext();
        // A dialog's context may be wrapped. It is unwrapped down to the Activity so that only
        // dialogs of the top activity count.
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return owner == top() ? dialog : null;
    }

    /** Text goes into the focused text field as the TV's on-screen keyboard enters it. */
    void type(String text) {
        Dialog dialog = topDialog();
        View focus = (dialog != null ? dialog.getWindow() : top().getWindow()).getDecorView().findFocus();
        if (focus instanceof EditText) {
            ((EditText) focus).getText().append(text);
        } else {
            System.out.println("no text field has the focus");
        }
    }

    /** Prints the top activity and the focused view, and saves the screen with any dialog on it. */
    private void report(String what) throws Exception {
        step++;
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            Toast toast = shown.get(toasts);
            // The text comes from the shadow's field "text". A toast with a custom view falls back
            // to its first non-empty TextView.
            String text = ReflectionHelpers.getField(shadowOf(toast), "text");
            View custom = text == null && toast.getView() != null ? firstText(toast.getView()) : null;
            if (custom != null) {
                text = ((TextView) custom).getText().toString();
            }
            String note = "toast \"" + text + "\"";
            // The same toast text is noted once per step.
            if (!notes.contains(note)) {
                notes.add(note);
            }
        }
        if (!stack.isEmpty()) {
            videos(top().getWindow().getDecorView());
        }
        // Notes are printed once, on this step's line, and then cleared.
        String told = notes.isEmpty() ? "" : "; " + String.join("; ", notes);
        notes.clear();
        if (stack.isEmpty()) {
            System.out.printf("%02d %-6s -> no activity left%s%n", step, what, told);
            return;
        }
        Activity activity = top();
        View decor = activity.getWindow().getDecorView();
        Dialog dialog = topDialog();
        View focus = (dialog != null ? dialog.getWindow().getDecorView() : decor).findFocus();
        // For example, step 5 after DOWN gives 05-down-<activity>.png.
        String file = String.format("target/screens/%02d-%s-%s.png", step, what.toLowerCase(Locale.ROOT), activity.getClass().getSimpleName());
        System.out.printf("%02d %-6s -> %s, focus: %s%s -> %s%s%n", step, what, activity.getClass().getSimpleName(),
                describe(focus), dialog == null ? "" : focus == null ? " (in a dialog: " + describe(dialog.getWindow().getDecorView()) + ")" : " (in a dialog)", file, told);
        // The screen as the display shows it, a dialog in the middle. A copy taken while a view
        // animation runs would stop it (the copy draws outside the window's frames), so the
        // running ones are let finish first.
        long end = System.currentTimeMillis() + 5000;
        // Waits at most 5 s, moving in 20 ms steps.
        while (animating(decor) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        Bitmap bitmap = copy(activity.getWindow());
        // When the window is not laid out, or the copy fails, no file is written.
        if (bitmap == null) {
            return;
        }
        Bitmap dialogBitmap = dialog != null ? copy(dialog.getWindow()) : null;
        if (dialogBitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            // The screen is darkened with alpha 96 of 255. The dialog is then centred: a 600x400
            // dialog on 1280x720 goes at (340, 160).
            canvas.drawARGB(96, 0, 0, 0);
            canvas.drawBitmap(dialogBitmap, (bitmap.getWidth() - dialogBitmap.getWidth()) / 2f, (bitmap.getHeight() - dialogBitmap.getHeight()) / 2f, null);
        }
        // The directory is made before the write, relative to the working directory.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Notes what each video with a source plays, as the screen would show it. */
    private void videos(View view) {
        if (view instanceof VideoView && shadowOf((VideoView) view).getVideoURIString() != null) {
            VideoView video = (VideoView) view;
            String path = Uri.parse(shadowOf(video).getVideoURIString()).getPath();
            if (video.getDuration() > 0) {
                // A video that is not playing and has reached its duration counts as ended.
                String state = video.isPlaying() ? "playing" : video.getCurrentPosition() >= video.getDuration() ? "ended" : "paused";
                notes.add(String.format(Locale.ROOT, "video %s %s at %.1f of %.1f s", path, state, video.getCurrentPosition() / 1000f, video.getDuration() / 1000f));
            } else {
                // Without a duration yet, the video is either stopped or still loading.
                notes.add("video " + path + (shadowOf(video).getCurrentVideoState() == ShadowVideoView.STOP ? " stopped" : " loading"));
            }
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                videos(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static boolean animating(View view) {
        if (view.getAnimation() != null && !view.getAnimation().hasEnded()) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (animating(((android.view.ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Bitmap copy(Window window) {
        View root = window.getDecorView();
        // A window of zero size gives no copy; createBitmap rejects a width or height of 0.
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The result stays -1 until the callback runs. The idle runs the callback posted to the
        // main looper; if it has not come by then, the result is null.
        int[] result = {-1};
        PixelCopy.request(window, bitmap, code -> result[0] = code, new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        return result[0] == PixelCopy.SUCCESS ? bitmap : null;
    }

    private static String describe(View view) {
        if (view == null) {
            return "none";
        }
        StringBuilder s = new StringBuilder(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // Ids without a resource entry throw here, so they are printed in hex instead.
            try {
                s.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                s.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        // The view's own text is used first, then the first non-empty TextView below it.
        View text = view instanceof TextView ? view : null;
        if (text == null) {
            text = firstText(view);
        }
        if (text != null && ((TextView) text).getText().length() > 0) {
            s.append(" \"").append(((TextView) text).getText()).append('"');
        }
        return s.toString();
    }

    private static View firstText(View view) {
        // A TextView is returned even when it is empty. Among children, only non-empty ones are
        // returned.
        if (view instanceof TextView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstText(group.getChildAt(i));
                if (found != null && ((TextView) found).getText().length() > 0) {
                    return found;
                }
            }
        }
        return null;
    }
}
