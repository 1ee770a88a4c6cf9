/*
 * Drives the app step by step from system properties and is meant to be watched, not to pass or
 * fail. run() opens the first screen and then hands each step to perform(). perform() locates
 * views through find() or tap(), then calls settle() and follow(). follow() keeps a stack of
 * activity controllers matched to what the app started and finished, and its top is always the
 * screen that find, tap, settle and show work on. After every step show() prints the visible texts
 * and writes a numbered PNG, using two counters shared by all calls.
 */
package com.valdanix.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.valdanix.testing.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

/**
 * Runs the app under Robolectric: starts the stub server, points the server-address setting at it,
 * launches the launcher activity (or -Dstart.activity, with -Dstart.extras=k=v,k=v), then carries
 * out -Dstart.steps ("type:id=text;click:id;tap:text;back", ids by name, android:name for the framework's),
 * printing the screen (and a new toast) and saving target/screens/NN.png after each. Not a test: run it with
 * mvn test -Dtest=StartRunner (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRunner {

    /**
     * The top entry is the screen in front: follow() pushes newly started activities and pops
     * finishing ones, but never the bottom one.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Numbers both the printed header and the PNG name, and increases by one after each picture,
     * so the first screen is 00.png.
     */
    private int shot;
    /**
     * Number of toasts already reported, so each printout shows a toast only the first time it
     * appears.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        Stub.start();
        // the user allows every permission the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The first screen is shown after follow(), so a launcher that immediately opens another
        // activity is printed as that activity.
        start(firstIntent());
        follow();
        show("start");
        String steps = System.getProperty("start.steps", "");
        // Blank entries are skipped, so "click:tv_save;;back;" runs two steps.
        for (String step : steps.split(";")) {
            if (!step.trim().isEmpty()) {
                perform(step.trim());
                show(step.trim());
            }
        }
    }

    private Intent firstIntent() {
        String name = System.getProperty("start.activity");
        Intent intent;
        if (name == null || name.isEmpty()) {
            // Resolves the app's launcher activity and uses the first match when several are
            // declared.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        // Each pair is split at its first '=', so "a=b=c" puts the string "b=c" under key a, and
        // pairs without '=' are ignored.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        // The activity class is loaded from the intent's component name, so the intent must name a
        // class, not just an action.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create through resume, and visible() attaches the window so views are laid
        // out and can be drawn.
        stack.push(Robolectric.buildActivity(cls, intent).setup().visible());
        settle();
    }

    private Activity current() {
        return stack.peek().get();
    }

    private void perform(String step) throws Exception {
        if (step.equals("back")) {
            current().onBackPressed();
        } else if (step.startsWith("type:")) {
            // The limit of 2 keeps any further '=' in the text, so "type:et_money=1=2" types
            // "1=2".
            String[] idText = step.substring(5).split("=", 2);
            ((EditText) find(idText[0])).setText(idText[1]);
        } else if (step.startsWith("click:")) {
            find(step.substring(6)).performClick();
        } else if (step.startsWith("tap:")) {
            tap(step.substring(4));
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
        // Replies and delayed messages are let through before follow() looks for screens started
        // or finished by this step.
        settle();
        follow();
    }

    /** Follows started and finished activities. */
    private void follow() throws Exception {
        // After start() the new screen becomes current(), so the loop next drains that screen's
        // own started intents, and a chain of launches is followed to the end.
        Intent next;
        while ((next = shadowOf(current()).getNextStartedActivity()) != null) {
            // Intents without a component, such as implicit ones, are taken off the queue but no
            // activity is built for them.
            if (next.getComponent() != null) {
                start(next);
            }
        }
        while (stack.size() > 1 && current().isFinishing()) {
            // The finished screen is taken through pause, stop and destroy, and the screen below
            // is resumed and settled, much as a real back stack would do.
            stack.pop().pause().stop().destroy();
            stack.peek().resume();
            settle();
        }
    }

    private View find(String name) {
        // "android:" is eight characters long, so "android:button1" looks up button1 among the
        // framework's ids.
        boolean framework = name.startsWith("android:");
        String id = framework ? name.substring(8) : name;
        int res = current().getResources().getIdentifier(id, "id", framework ? "android" : current().getPackageName());
        Dialog dialog = openDialog();
        // An open dialog is searched first, so an id that exists in both the dialog and the screen
        // resolves to the dialog's view.
        View view = dialog != null ? dialog.findViewById(res) : null;
        if (view == null) {
            view = current().findViewById(res);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + name);
        }
        return view;
    }

    /**
     * Clicks the view that shows exactly this text, in an open dialog or popup first, then the
     * screen: the nearest clickable view holding it, or its row in a list or grid.
     */
    private void tap(String text) {
        // Window views are listed oldest first, so after reversing, a popup or dialog added last
        // is searched before the screen under it.
        List<View> roots = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        Collections.reverse(roots);
        for (View root : roots) {
            boolean otherActivity = false;
            for (ActivityController<? extends Activity> controller : stack) {
                // Windows of other stacked activities are skipped, so text left on a screen behind
                // the current one is never tapped.
                otherActivity |= controller.get() != current() && controller.get().getWindow().getDecorView() == root;
            }
            TextView shown = otherActivity ? null : Stub.shown(root, text);
            if (shown == null) {
                continue;
            }
            for (View view = shown; ; view = (View) view.getParent()) {
                // Climbing from the matched text view, the first ancestor with a click listener
                // wins over any list it is in.
                if (view.hasOnClickListeners()) {
                    view.performClick();
                    return;
                }
                // Inside a ListView or GridView the row is clicked through the adapter view, so
                // the list's item listener fires with the row's position and id.
                if (view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                    return;
                }
                // Reaching a parent that is not a View means the window root was passed with
                // nothing clickable, so the text view itself is clicked.
                if (!(view.getParent() instanceof View)) {
                    shown.performClick();
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no view shows " + text);
    }

    /** The dialog shown last that is still open (a closed loading dialog leaves the one below it). */
    private static Dialog openDialog() {
        // Scanned newest first, and dismissed dialogs stay in the shown list, so the check for
        // isShowing is needed.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Lets the main looper run until server replies have landed and the screen stops changing. */
    private void settle() throws InterruptedException {
        // The main looper's clock moves 20 ms per round while the thread also sleeps 20 ms, so
        // server replies on other threads have real time to arrive.
        String last = null;
        long stable = System.currentTimeMillis();
        long deadline = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            String now = texts(current().getWindow().getDecorView(), new StringBuilder()).toString();
            if (!now.equals(last)) {
                last = now;
                stable = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - stable > 600 && !dueSoon()) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** A message is due on the main looper within the next 2 s (a screen's short delay). */
    private static boolean dueSoon() {
        // Zero is taken as an empty queue; for example, a task due at uptime 5000 ms while uptime
        // is 4000 ms gives 1000, which is under 2000, so settling continues.
        long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
        return next != 0 && next - android.os.SystemClock.uptimeMillis() < 2000;
    }

    private void show(String step) throws Exception {
        Activity activity = current();
        StringBuilder out = new StringBuilder();
        // The header reads like "== [3] click:tv_save -> <class> "<title>"", with the step text
        // exactly as given.
        out.append("== [").append(shot).append("] ").append(step).append(" -> ").append(activity.getClass().getName())
                .append(" \"").append(title(activity)).append("\"\n");
        texts(activity.getWindow().getDecorView(), out);
        Dialog dialog = openDialog();
        if (dialog != null) {
            out.append("dialog:\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.println(out);
        View root = activity.getWindow().getDecorView();
        // Each side is at least 1 pixel, since createBitmap rejects a zero size from a decor view
        // that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // "%02d" keeps the names sorting in order up to 99 pictures.
        try (FileOutputStream png = new FileOutputStream(new File(dir, String.format("%02d.png", shot++)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    private static String title(Activity activity) {
        // getIdentifier returns 0 when the app declares no such id, and then the activity's own
        // title is used.
        int id = activity.getResources().getIdentifier("cn_tv_action_title", "id", activity.getPackageName());
        TextView title = id == 0 ? null : (TextView) activity.findViewById(id);
        return title != null ? title.getText().toString() : String.valueOf(activity.getTitle());
    }

    /** Visible texts in order; each row of a list on its own line. */
    private static StringBuilder texts(View view, StringBuilder out) {
        // An INVISIBLE or GONE view is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Only the rows a list currently has as children are printed, so rows scrolled out of view
        // or never bound are missing.
        if (view instanceof RecyclerView || view instanceof AbsListView) {
            ViewGroup list = (ViewGroup) view;
            out.append("list:\n");
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> row = new ArrayList<>();
                collect(list.getChildAt(i), row);
                out.append("  - ").append(String.join(" | ", row)).append('\n');
            }
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                out.append(text).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static void collect(View view, List<String> row) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Unlike texts(), nested lists are not marked, so their texts join the same row.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            row.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}
