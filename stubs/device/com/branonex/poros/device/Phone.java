/*
 * Stands in for the phone: its screen and finger. There is no device here, so this runs the app in
 * Robolectric (outside a test run, through JUnitCore), starts the backend replacement, points the
 * app at it (system property poros.baseUrl), launches the launcher activity and then reads one
 * command a line from stdin, printing the screen after each. It works only through the app's own
 * views and listeners and holds no app logic. Start: mvn -q test-compile exec:java (see the pom).
 * -Dphone.start=<activity class> launches another activity instead of the manifest's launcher.
 */
package com.branonex.poros.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.AlarmManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.branonex.poros.server.Backend;
import com.google.android.gms.location.FusedLocationProviderClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public final class Phone {

    static final String HELP = "commands: tap ID|TEXT, type ID TEXT, check ID, pick ID N, row LIST N [ID], "
            + "longrow LIST N, date YYYY-MM-DD, time HH:MM, button TEXT, menu ID|TEXT, drawer ID|TEXT, give PATH, "
            + "back, wait SECONDS, fix LAT LNG, alarm, screen, quit, # comment";

    public static void main(String[] args) {
        Result r = new JUnitCore().run(Session.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** The session runs as Robolectric's one "test"; its name keeps Surefire away. */
    @RunWith(RobolectricTestRunner.class)
    public static class Session {

        /** One activity on the back stack. */
        static final class Entry {
            ActivityController<? extends Activity> c;
            Activity a, caller;
            int requestCode;
            boolean resumed, stopped;
        }

        final List<Entry> stack = new ArrayList<>();
        Intent pick; // the last request for a file that nothing on this phone answered
        int pickCode;
        Activity pickCaller;
        Backend backend;
        String pkg;
        int toastsSeen;

        @Test
        public void run() throws Exception {
            backend = Backend.start();
            System.setProperty("poros.baseUrl", backend.url());
            pkg = RuntimeEnvironment.getApplication().getPackageName();
            // The phone's owner has allowed location and has it on (for the tracking services).
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
            shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                    .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            // As the phone does at start, create the content providers that the manifest declares.
            PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(pkg, PackageManager.GET_PROVIDERS);
            // Created after the Application's onCreate has already run here, whereas Android
            // creates a manifest's providers before calling it.
            if (info.providers != null) {
                for (ProviderInfo provider : info.providers) {
                    Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
                }
            }
            say("backend " + backend.url() + "   (" + HELP + ")");
            try {
                String start = System.getProperty("phone.start", "");
                Intent launch = start.isEmpty()
                        ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg) : null;
                if (launch == null) launch = new Intent(Intent.ACTION_MAIN).setClassName(pkg,
                        start.isEmpty() ? "com.branonex.poros.home.MainActivityUFO" : start);
                launch(launch, -1);
                settle();
                screen();
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                for (String line; (line = in.readLine()) != null; ) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) continue;
                    say("> " + line);
                    if (line.equals("quit")) break;
                    try {
                        if (!command(line.split("\\s+", 2)[0], line.split("\\s+"),
                                line.contains(" ") ? line.substring(line.indexOf(' ')).trim() : "")) continue;
                    } catch (Throwable t) {
                        error(t);
                    }
                    settle();
                    screen();
                }
            } finally {
                backend.stop();
            }
        }

        // ---- commands ----

        /** Does one command; false for an unknown one. w: the words, rest: all after the command. */
        boolean command(String cmd, String[] w, String rest) throws Exception {
            switch (cmd) {
                case "screen":
                    return true;
                case "wait":
                    // The looper's clock jumps ahead with no real time passing, so network calls
                    // on other threads get no extra time from a wait, unlike on a phone; the
                    // settle that follows waits for them.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(rest) * 1000)));
                    return true;
                case "tap":
                    click(need(rest));
                    return true;
                case "type": {
                    // Typing is one setText of the whole value: text watchers see it, but focus
                    // does not move and no key events or input method run, unlike typing on a
                    // phone.
                    View v = need(w[1]);
                    if (!(v instanceof TextView)) throw no(w[1] + " is not a text field");
                    ((TextView) v).setText(rest.substring(w[1].length()).trim());
                    return true;
                }
                case "check": {
                    View v = need(rest);
                    if (!(v instanceof CompoundButton)) throw no(rest + " is not a check box");
                    v.performClick();
                    return true;
                }
                case "pick": {
                    View v = need(w[1]);
                    int n = Integer.parseInt(w[2]);
                    List<View> radios = new ArrayList<>();
                    for (View x : shown(v)) if (x instanceof RadioButton) radios.add(x);
                    if (v instanceof Spinner) ((Spinner) v).setSelection(n);
                    else if (v instanceof RadioGroup) radios.get(n).performClick();
                    else throw no(w[1] + " is neither a spinner nor a radio group");
                    return true;
                }
                case "row":
                case "longrow": {
                    View list = need(w[1]);
                    int n = Integer.parseInt(w[2]);
                    View row = row(list, n);
                    if (row == null) throw no("no row " + n + " in " + w[1]);
                    AdapterView<?> av = list instanceof AdapterView ? (AdapterView<?>) list : null;
                    if (cmd.equals("longrow")) {
                        if (av != null && av.getOnItemLongClickListener() != null) {
                            av.getOnItemLongClickListener().onItemLongClick(av, row, n, av.getAdapter().getItemId(n));
                        } else {
                            row.performLongClick();
                        }
                    } else if (w.length > 3) {
                        View inner = row.findViewById(id(w[3]));
                        if (inner == null) throw no("no " + w[3] + " in row " + n);
                        click(inner);
                    } else if (av != null) {
                        av.performItemClick(row, n, av.getAdapter().getItemId(n));
                    } else {
                        click(row);
                    }
                    return true;
                }
                case "date":
                case "time":
                    answerPicker(cmd, rest.split("[-:]"));
                    return true;
                case "button": {
                    View b = byText(openDialog().getWindow().getDecorView(), rest);
                    if (b == null) throw no("the dialog has no button " + rest);
                    b.performClick();
                    return true;
                }
                case "menu": {
                    Menu m = optionsMenu();
                    MenuItem item = item(m, rest);
                    int id = id(rest) != 0 ? id(rest) : Resources.getSystem().getIdentifier(rest, "id", "android");
                    if (item == null && id == 0) throw no("no menu item " + rest);
                    top().onOptionsItemSelected(item != null ? item : new RoboMenuItem(id)); // e.g. "menu home"
                    return true;
                }
                case "drawer": {
                    View nav = top().findViewById(id("navigationView"));
                    if (nav == null) throw no("this screen has no navigationView");
                    Menu m = (Menu) nav.getClass().getMethod("getMenu").invoke(nav);
                    MenuItem item = item(m, rest);
                    if (item == null || !item.isVisible()) throw no("no drawer item " + rest);
                    if (!callListener(nav, "onNavigationItemSelected", item)) m.performIdentifierAction(item.getItemId(), 0);
                    return true;
                }
                case "fix": { // a location fix from the phone's location provider
                    Location fix = new Location(LocationManager.GPS_PROVIDER);
                    fix.setLatitude(Double.parseDouble(w[1]));
                    fix.setLongitude(Double.parseDouble(w[2]));
                    fix.setTime(System.currentTimeMillis());
                    FusedLocationProviderClient.deliver(fix);
                    quiet();
                    runServices();
                    return true;
                }
                case "alarm": { // the next alarm's time has come: it goes off, and the services it starts run
                    ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
                    // Fires the earliest alarm at once, whatever its trigger time, where a phone
                    // waits for that time; a repeating alarm stays queued at its old time, so it
                    // comes next again rather than one interval later.
                    ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
                    if (next == null || next.operation == null) throw no("no alarm is set");
                    say("alarm " + shadowOf(next.operation).getSavedIntent());
                    if (next.interval == 0) alarms.getNextScheduledAlarm(); // a one-off alarm is gone once it fired
                    Intent sent = shadowOf(next.operation).getSavedIntent();
                    // Only an explicit broadcast is delivered here: the receiver named by the
                    // intent's component is built and called directly, so an intent with no
                    // component gets no receiver, while a phone would hand it to every matching
                    // receiver.
                    if (shadowOf(next.operation).isBroadcast()) { // to the receiver the manifest names
                        ((BroadcastReceiver) Class.forName(sent.getComponent().getClassName()).getDeclaredConstructor().newInstance())
                                .onReceive(RuntimeEnvironment.getApplication(), sent);
                    } else {
                        next.operation.send();
                    }
                    runServices();
                    return true;
                }
                case "give": { // the file the next gallery/camera/file pick returns
                    java.io.File file = new java.io.File(rest);
                    com.github.dhaval2404.imagepicker.ImagePicker.give(file);
                    if (pick != null) {
                        String key = droidninja.filepicker.FilePickerConst.DOC_PICKER.equals(pick.getStringExtra(droidninja.filepicker.FilePickerConst.EXTRA_PICKER_TYPE))
                                ? droidninja.filepicker.FilePickerConst.KEY_SELECTED_DOCS : droidninja.filepicker.FilePickerConst.KEY_SELECTED_MEDIA;
                        ArrayList<String> paths = new ArrayList<>(List.of(file.getAbsolutePath()));
                        shadowOf(pickCaller).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(key, paths));
                        pick = null;
                    }
                    return true;
                }
                case "back":
                    if (dialog() != null) dialog().onBackPressed();
                    else top().onBackPressed();
                    return true;
                default:
                    say("! unknown command: " + cmd + "   (" + HELP + ")");
                    return false;
            }
        }

        /** Services the app started, running: created once, then given each start. */
        final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends Service>> services = new java.util.HashMap<>();

        /** Runs the services the app has started (and those they start), as the phone would. */
        @SuppressWarnings("unchecked")
        void runServices() throws Exception {
            // Started services run only from the fix and alarm commands, so one started after a
            // tap waits until then; a phone starts it promptly.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                String name = i.getComponent().getClassName();
                say("service " + name.substring(name.lastIndexOf('.') + 1));
                org.robolectric.android.controller.ServiceController<? extends Service> c = services.get(name);
                // A service that stopped itself is replaced without onDestroy, and each start gets
                // start id 1; a phone destroys a stopped service and counts start ids up.
                if (c == null || shadowOf(c.get()).isStoppedBySelf()) {
                    c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create();
                    services.put(name, c);
                }
                c.withIntent(i).startCommand(0, 1);
                quiet();
            }
        }

        /** Sets the open date/time picker dialog (or the picker in the open dialog) and presses OK. */
        void answerPicker(String cmd, String[] p) {
            Dialog d = openDialog();
            int a = Integer.parseInt(p[0]), b = Integer.parseInt(p[1]);
            if (d instanceof DatePickerDialog) ((DatePickerDialog) d).updateDate(a, b - 1, Integer.parseInt(p[2]));
            else if (d instanceof TimePickerDialog) ((TimePickerDialog) d).updateTime(a, b);
            else if (cmd.equals("date")) picker(d, DatePicker.class).updateDate(a, b - 1, Integer.parseInt(p[2]));
            else {
                picker(d, TimePicker.class).setHour(a);
                picker(d, TimePicker.class).setMinute(b);
            }
            View ok = d instanceof AlertDialog ? ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE) : null;
            if (ok == null || ok.getVisibility() != View.VISIBLE) {
                List<View> buttons = new ArrayList<>();
                for (View v : shown(d.getWindow().getDecorView())) if (v instanceof Button) buttons.add(v);
                ok = buttons.size() == 1 ? buttons.get(0) : byText(d.getWindow().getDecorView(), "OK");
            }
            if (ok == null) throw no("set; now press its button with: button TEXT");
            ok.performClick();
        }

        static <T extends View> T picker(Dialog d, Class<T> type) {
            for (View v : shown(d.getWindow().getDecorView())) if (type.isInstance(v)) return type.cast(v);
            throw no("the open dialog has no " + type.getSimpleName());
        }

        /** Calls the listener the app registered on the view, found by its method's name. */
        static boolean callListener(Object view, String method, MenuItem item) throws Exception {
            for (Class<?> c = view.getClass(); c != null && c != View.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    f.setAccessible(true);
                    Object l = f.get(view);
                    for (Method m : l == null ? new Method[0] : l.getClass().getMethods()) {
                        if (m.getName().equals(method) && m.getParameterCount() == 1) {
                            m.setAccessible(true);
                            m.invoke(l, item);
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        MenuItem item(Menu m, String idOrTitle) {
            int id = id(idOrTitle);
            for (int i = 0; i < m.size(); i++) {
                MenuItem it = m.getItem(i), sub = it.hasSubMenu() ? item(it.getSubMenu(), idOrTitle) : null;
                if (id != 0 && it.getItemId() == id || String.valueOf(it.getTitle()).trim().equalsIgnoreCase(idOrTitle)) return it;
                if (sub != null) return sub;
            }
            return null;
        }

        // ---- finding and touching views ----

        int id(String name) {
            if (name.startsWith("android:")) return Resources.getSystem().getIdentifier(name.substring(8), "id", "android");
            return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", pkg);
        }

        /** A shown view by id name or visible text: the open dialog first, then the activity. */
        View need(String idOrText) {
            List<View> roots = new ArrayList<>();
            if (dialog() != null) roots.add(dialog().getWindow().getDecorView());
            if (!stack.isEmpty()) roots.add(top().getWindow().getDecorView());
            int id = id(idOrText);
            for (View root : roots) {
                if (id != 0) for (View v : shown(root)) if (v.getId() == id) return v;
                View v = byText(root, idOrText);
                if (v != null) return v;
            }
            throw no("nothing shown matches " + idOrText);
        }

        static View byText(View root, String text) {
            View loose = null;
            for (View v : shown(root)) {
                String t = v instanceof TextView ? ((TextView) v).getText().toString().trim() : null;
                if (text.equals(t)) return v;
                if (loose == null && text.equalsIgnoreCase(t)) loose = v;
            }
            return loose;
        }

        /** A finger tap: the view's own click, or that of the row (of a list) holding it. */
        static void click(View v) {
            for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                // Any view with a click listener takes the tap even when disabled, and a clickable
                // view without one does not stop the walk upward; on a phone a disabled view
                // performs no click and any clickable view keeps the touch.
                if (c.hasOnClickListeners() || c instanceof CompoundButton) {
                    c.performClick();
                    return;
                }
                if (c.getParent() instanceof AdapterView && !(c.getParent() instanceof Spinner)) {
                    AdapterView<?> av = (AdapterView<?>) c.getParent();
                    int pos = av.getPositionForView(c);
                    av.performItemClick(c, pos, av.getAdapter().getItemId(pos));
                    return;
                }
            }
            v.performClick();
        }

        /** Row n of a ListView-like list (from its adapter if not laid out) or of a RecyclerView stand-in. */
        static View row(View list, int n) {
            if (list instanceof AdapterView) {
                AdapterView<?> av = (AdapterView<?>) list;
                if (av.getAdapter() == null || n >= av.getAdapter().getCount()) return null;
                View child = av.getChildAt(n - av.getFirstVisiblePosition());
                // A row not laid out is built anew from the adapter and never attached, so a tap
                // on it reaches its listeners though a phone would first need a scroll to show it.
                return child != null ? child : av.getAdapter().getView(n, null, av);
            }
            return n < ((ViewGroup) list).getChildCount() ? ((ViewGroup) list).getChildAt(n) : null;
        }

        static boolean isList(View v) {
            for (Class<?> c = v.getClass(); c != null; c = c.getSuperclass()) {
                if (c.getSimpleName().equals("RecyclerView")) return true;
            }
            return v instanceof AdapterView && !(v instanceof Spinner);
        }

        /** Every visible view under root, in order (not inside spinners). */
        static List<View> shown(View root) {
            List<View> out = new ArrayList<>();
            collect(root, out);
            return out;
        }

        static void collect(View v, List<View> out) {
            // Only the visibility flags count: views scrolled out of sight, clipped or covered are
            // still found and can be tapped, which a finger on a phone could not do.
            if (v.getVisibility() != View.VISIBLE) return;
            out.add(v);
            if (v instanceof ViewGroup && !(v instanceof Spinner)) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
            }
        }

        // ---- activities, dialogs, waiting ----

        Activity top() {
            if (stack.isEmpty()) throw no("no activity is open");
            return stack.get(stack.size() - 1).a;
        }

        static Dialog dialog() {
            List<Dialog> all = ShadowDialog.getShownDialogs();
            for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).isShowing()) return all.get(i);
            return null;
        }

        static Dialog openDialog() {
            if (dialog() == null) throw no("no dialog is open");
            return dialog();
        }

        @SuppressWarnings("unchecked")
        void launch(Intent intent, int requestCode) {
            String cls = intent.getComponent() == null ? null : intent.getComponent().getClassName();
            ResolveInfo ri = cls != null ? null : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            // Intents resolve only to this app's own activities; one meant for another app, such
            // as a camera or browser, is reported and dropped, where a phone would open that app.
            if (ri != null && ri.activityInfo != null && pkg.equals(ri.activityInfo.packageName)) cls = ri.activityInfo.name;
            if (cls == null) {
                say("(the app opened " + intent + ": nothing on this phone handles it)");
                if (Intent.ACTION_GET_CONTENT.equals(intent.getAction()) && !stack.isEmpty()) {
                    pick = intent;
                    pickCode = requestCode;
                    pickCaller = top();
                    say("(give PATH answers it with a file)");
                }
                return;
            }
            int flags = intent.getFlags();
            // Only CLEAR_TOP and CLEAR_TASK are followed, and CLEAR_TOP always recreates the found
            // activity, even with SINGLE_TOP; other flags and manifest launch modes such as
            // singleTop or singleTask are ignored, which a phone honours.
            for (int i = stack.size() - 1; i >= 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0; i--) {
                if (stack.get(i).a.getClass().getName().equals(cls)) {
                    while (stack.size() > i) close(stack.size() - 1, false);
                    break;
                }
            }
            while ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && !stack.isEmpty()) close(stack.size() - 1, false);
            Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1), e = new Entry();
            if (caller != null && caller.resumed) caller.c.pause();
            if (caller != null) caller.resumed = false;
            e.caller = caller == null ? null : caller.a;
            e.requestCode = requestCode;
            try {
                e.c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(cls), intent);
                e.a = e.c.get();
                stack.add(e);
                e.c.setup();
                e.resumed = true;
            } catch (Throwable t) {
                say("! " + cls + " failed to start");
                error(t);
                if (e.a != null) e.a.finish();
            }
            // The caller is stopped without onSaveInstanceState, which a phone calls around
            // onStop.
            if (caller != null && !caller.stopped) caller.c.stop();
            if (caller != null) caller.stopped = true;
        }

        /** Takes entry i off the stack; when it finished on its own, its result goes to its caller. */
        void close(int i, boolean finished) {
            Entry e = stack.remove(i);
            try {
                if (e.resumed) e.c.pause();
                e.resumed = false;
                if (finished && e.requestCode >= 0 && e.caller != null) {
                    ShadowActivity s = shadowOf(e.a);
                    shadowOf(e.caller).callOnActivityResult(e.requestCode, s.getResultCode(), s.getResultIntent());
                }
                Entry t = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                if (finished && t != null && !t.resumed && !t.a.isFinishing()) {
                    if (t.stopped) t.c.restart();
                    t.c.resume();
                    t.resumed = true;
                    t.stopped = false;
                }
                if (!e.stopped) e.c.stop();
                e.c.destroy();
            } catch (Throwable t) {
                error(t);
            }
        }

        /** Idles until quiet, then follows started and finished activities, until nothing changes. */
        void settle() {
            for (int round = 0; round < 20; round++) {
                quiet();
                List<IntentForResult> started = new ArrayList<>();
                for (IntentForResult s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null; ) {
                    started.add(0, s); // it hands out the latest first
                }
                shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
                for (IntentForResult s : started) launch(s.intent, s.requestCode);
                boolean changed = !started.isEmpty();
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (stack.get(i).a.isFinishing()) {
                        close(i, true);
                        changed = true;
                    }
                }
                if (!changed) return;
            }
        }

        /** Runs the main looper (its clock going with real time) until, for 300 ms, no request is in flight
         *  (none running in OkHttp, none open at the backend) and nothing is due on the looper. */
        void quiet() {
            int calm = 0, seen = -1;
            long end = System.nanoTime() + 20_000_000_000L;
            while (calm < 6 && System.nanoTime() < end) {
                try {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    Thread.sleep(50);
                } catch (Throwable t) {
                    error(t);
                }
                int n = backend.log.size();
                boolean busy = backend.inFlight() > 0 || n != seen || !shadowOf(Looper.getMainLooper()).isIdle();
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    busy |= t.getName().startsWith("OkHttp http"); // OkHttp names its thread so while a call runs
                }
                seen = n;
                calm = busy ? 0 : calm + 1;
            }
        }

        // ---- the screen ----

        void screen() {
            if (stack.isEmpty()) {
                say("== no activity: the app is closed ==");
            } else {
                say("== " + top().getClass().getSimpleName() + " \"" + top().getTitle() + "\" ==");
                print(top().getWindow().getDecorView(), "  ");
                Menu m = optionsMenu();
                if (m.size() > 0) say("  menu: " + items(m));
                View nav = top().findViewById(id("navigationView"));
                try {
                    if (nav != null) say("  drawer: " + items((Menu) nav.getClass().getMethod("getMenu").invoke(nav)));
                } catch (ReflectiveOperationException ignored) {
                    // a navigationView without getMenu(): nothing to list
                }
            }
            if (dialog() != null) {
                say("-- dialog " + dialog().getClass().getSimpleName() + " --");
                print(dialog().getWindow().getDecorView(), "  ");
            }
            int n = ShadowToast.shownToastCount();
            if (n > 0) say("toast" + (n != toastsSeen ? " (new)" : "") + ": " + q(ShadowToast.getTextOfLatestToast()));
            toastsSeen = n;
        }

        void print(View v, String indent) {
            if (v.getVisibility() != View.VISIBLE) return;
            String d = describe(v, false);
            if (d != null) say(indent + d);
            if (isList(v)) {
                int count = v instanceof AdapterView ? ((AdapterView<?>) v).getCount() : ((ViewGroup) v).getChildCount();
                for (int i = 0; i < count; i++) say(indent + "  [" + i + "] " + rowText(row(v, i)));
            } else if (v instanceof ViewGroup && !(v instanceof Spinner)) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
            }
        }

        String rowText(View row) {
            StringBuilder sb = new StringBuilder();
            for (View v : shown(row)) {
                String d = describe(v, true);
                if (d != null) sb.append(sb.length() > 0 ? " | " : "").append(d);
            }
            return sb.toString();
        }

        /** "id (Class) state" for a view worth showing (in a row: "id state"), else null. */
        String describe(View v, boolean inRow) {
            String name = v.getId() == View.NO_ID ? null : idName(v.getId()), state = "";
            if (v instanceof Spinner) {
                Spinner s = (Spinner) v;
                int pos = s.getSelectedItemPosition();
                state = "#" + pos + " " + (pos < 0 ? "" : rowText(s.getAdapter().getView(pos, null, s))) + " (of " + s.getCount() + ")";
            } else if (v instanceof CompoundButton) {
                state = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + q(((TextView) v).getText());
            } else if (v instanceof EditText) {
                CharSequence t = ((EditText) v).getText(), hint = ((EditText) v).getHint();
                state = q(t) + (t.length() == 0 && hint != null ? " hint " + q(hint) : "");
            } else if (v instanceof TextView) {
                if (name == null && ((TextView) v).getText().toString().trim().isEmpty()) return null;
                state = q(((TextView) v).getText());
            } else if (v instanceof RadioGroup) {
                int c = ((RadioGroup) v).getCheckedRadioButtonId();
                state = "checked " + (c == View.NO_ID ? "none" : idName(c));
            } else if (v instanceof DatePicker) {
                DatePicker p = (DatePicker) v;
                state = String.format("%04d-%02d-%02d", p.getYear(), p.getMonth() + 1, p.getDayOfMonth());
            } else if (v instanceof TimePicker) {
                state = String.format("%02d:%02d", ((TimePicker) v).getHour(), ((TimePicker) v).getMinute());
            } else if (name == null || name.contains(":") || inRow && v instanceof ViewGroup) {
                return null;
            }
            if (v instanceof TextView && ((TextView) v).getError() != null) state += " error " + q(((TextView) v).getError());
            if (!v.isEnabled()) state += " (disabled)";
            return (name == null ? "" : name + " ") + (inRow ? "" : "(" + v.getClass().getSimpleName() + ") ") + state.trim();
        }

        /** The screen's options menu; created as the toolbar would, when Robolectric has not yet. */
        Menu optionsMenu() {
            Menu m = shadowOf(top()).getOptionsMenu();
            if (m == null) {
                // Without Robolectric's menu, a fresh one is built from onCreateOptionsMenu on
                // each call, so checks or changes made to the last one are lost, unlike the single
                // menu a phone keeps.
                m = new RoboMenu(top());
                top().onCreateOptionsMenu(m);
                top().onPrepareOptionsMenu(m);
            }
            return m;
        }

        String items(Menu m) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < m.size(); i++) {
                MenuItem it = m.getItem(i);
                if (!it.isVisible()) continue;
                sb.append(sb.length() > 0 ? ", " : "").append(it.getItemId() > 0 ? idName(it.getItemId()) + " " : "").append(q(it.getTitle()));
                if (it.hasSubMenu()) sb.append(" [").append(items(it.getSubMenu())).append("]");
            }
            return sb.toString();
        }

        String idName(int id) {
            try {
                Resources r = RuntimeEnvironment.getApplication().getResources();
                return (pkg.equals(r.getResourcePackageName(id)) ? "" : r.getResourcePackageName(id) + ":") + r.getResourceEntryName(id);
            } catch (Resources.NotFoundException e) {
                return "#" + id;
            }
        }

        static String q(CharSequence s) {
            return "\"" + (s == null ? "" : s.toString().replace("\n", "\\n")) + "\"";
        }

        static RuntimeException no(String message) {
            return new IllegalArgumentException(message);
        }

        static void say(String s) {
            System.out.println(s);
            System.out.flush();
        }

        /** One line on stdout (the root cause), the whole trace on stderr. */
        static void error(Throwable t) {
            Throwable c = t;
            while (c.getCause() != null && c.getCause() != c) c = c.getCause();
            say("! error: " + c);
            t.printStackTrace();
        }
    }
}
