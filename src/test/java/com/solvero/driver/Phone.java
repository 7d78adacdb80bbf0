package com.solvero.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import com.solvero.driver.activity.LaunchNInitConnectionActivityDriver;

/**
 * Plays the phone's part for the app under Robolectric: starts the activities the app asks for, resumes the
 * one below when the top finishes, runs the main looper while the app's threads work, and finds views by
 * their id names. Used by the tests and by the start's terminal (AppShell).
 */
public class Phone {
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<Intent> outside = new ArrayList<>();

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public Activity launch() {
        start(new Intent(app(), LaunchNInitConnectionActivityDriver.class));
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper for the given time, handling the activities started and finished meanwhile. */
    public void run(long millis) {
        until(millis, () -> false);
    }

    /** Runs until the condition holds; false when it did not within the time. */
    public boolean until(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    public boolean waitFor(long millis, Class<? extends Activity> screen) {
        return until(millis, () -> screen.isInstance(top()));
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            start(next);
        }
        downloads();
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                end(stack.remove(i), wasTop);
                if (wasTop && !stack.isEmpty()) {
                    resume(stack.get(stack.size() - 1));
                }
            }
        }
    }

    /** The system's download manager: fetches what the app queued and announces it to all, as the system does. */
    private void downloads() {
        ShadowDownloadManager dm = shadowOf((DownloadManager) app().getSystemService(android.content.Context.DOWNLOAD_SERVICE));
        for (long id = 0; id <= dm.getRequestCount(); id++) {
            DownloadManager.Request r = dm.getRequest(id);
            if (r == null || shadowOf(r).getStatus() == DownloadManager.STATUS_SUCCESSFUL || shadowOf(r).getStatus() == DownloadManager.STATUS_FAILED) {
                continue;
            }
            java.nio.file.Path to = Paths.get(shadowOf(r).getDestination().getPath());
            try (InputStream in = new URL(shadowOf(r).getUri().toString()).openStream()) {
                Files.createDirectories(to.getParent()); // the device's public folders exist
                Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
                shadowOf(r).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (Exception e) {
                shadowOf(r).setStatus(DownloadManager.STATUS_FAILED);
            }
            ((ContextWrapper) app()).getBaseContext().sendBroadcast(
                    new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }

    /** A stopped screen comes back to the front, its window focused as on a phone. */
    private static void resume(ActivityController<? extends Activity> c) {
        c.restart().resume().windowFocusChanged(true);
    }

    private void end(ActivityController<? extends Activity> c, boolean resumed) {
        if (resumed) {
            c.pause().stop();
        }
        c.destroy();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        ComponentName cn = intent.getComponent();
        Class<? extends Activity> type = null;
        try {
            type = cn == null ? null : (Class<? extends Activity>) Class.forName(cn.getClassName());
        } catch (ClassNotFoundException e) {
            type = null;
        }
        if (type == null) {
            outside.add(intent);
            System.out.println("phone: intent outside the app: " + intent + (intent.getData() == null ? "" : " " + intent.getDataString()));
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && top() != null && top().getClass() == type) {
            stack.get(stack.size() - 1).newIntent(intent); // already on top: it gets the intent
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (type.isInstance(stack.get(i).get())) {
                    for (int j = stack.size() - 1; j > i; j--) {
                        end(stack.remove(j), j == stack.size());
                    }
                    resume(stack.get(i).newIntent(intent));
                    return;
                }
            }
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
        stack.add(c);
        c.setup().windowFocusChanged(true); // the window gets focus as on a phone
    }

    /** The view with that id name, a shown dialog's first; "btn#2" is the screen's second view with id btn. */
    public View view(String idName) {
        int n = idName.indexOf('#') > 0 ? Integer.parseInt(idName.substring(idName.indexOf('#') + 1)) : 0;
        int id = app().getResources().getIdentifier(n > 0 ? idName.substring(0, idName.indexOf('#')) : idName, "id", app().getPackageName());
        Dialog d = dialog();
        View v = d != null && id != 0 && n == 0 ? d.findViewById(id) : null;
        if (v == null && id != 0 && top() != null) {
            v = top().findViewById(id);
        }
        if (n > 0 && v != null) {
            List<View> all = new ArrayList<>();
            collect(top().getWindow().getDecorView(), id, all);
            v = all.size() >= n ? all.get(n - 1) : null;
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + top());
        }
        return v;
    }

    private static void collect(View v, int id, List<View> into) {
        if (v.getId() == id && v.isShown()) {
            into.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), id, into);
        }
    }

    public void tap(String idName) {
        View v = view(idName);
        if (!v.isEnabled()) {
            throw new IllegalStateException(idName + " is disabled");
        }
        android.view.ViewParent p = v.getParent();
        while (p instanceof View && !(p instanceof android.widget.AdapterView)) {
            p = p.getParent(); // a view inside a list row: the row is clicked
        }
        if (!v.performClick() && p instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) p;
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        }
        step();
    }

    public void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    public void back() {
        Dialog d = dialog();
        if (d != null) {
            d.onBackPressed(); // a shown dialog takes the back key first
        } else {
            top().onBackPressed();
        }
        step();
    }

    /** Drags the view from its top edge down (or from its bottom edge up) and lets go, as a finger pulls a list. */
    public void pull(String idName, boolean up) {
        View v = view(idName);
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, from = up ? v.getHeight() - 1 : 1, by = (up ? -1 : 1) * v.getHeight();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, from + by * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, from + by, 0));
        step();
    }

    /** The latest dialog showing over the foreground activity (others' dialogs are behind it or gone with it). */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.content.Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (shown.get(i).isShowing() && (!(c instanceof Activity) || c == top())) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** A location fix from the device's location service, as a phone's GPS gives it. */
    public void gps(double lat, double lng) {
        LocationManager lm = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = new Location(provider);
            l.setLatitude(lat);
            l.setLongitude(lng);
            l.setAccuracy(10);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
        }
        step();
    }

    /** The phone's user installs another app (by package name), as from an app store. */
    public void install(String packageName) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** Turns the device's network off or on, as the phone's settings do, and tells the app (CONNECTIVITY_ACTION). */
    public void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        if (net == null) {
            net = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(on ? net : null);
        ((ContextWrapper) app()).getBaseContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        step();
    }

    private NetworkInfo net;

    /** The texts of every shown view, in order, with their id names. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        sb.append(a == null ? "(no activity)" : a.getClass().getName() + " \"" + a.getTitle() + "\"").append('\n');
        if (a != null) {
            dump(a.getWindow().getDecorView(), sb, "  ");
        }
        Dialog d = dialog();
        if (d != null) {
            sb.append("dialog:\n");
            dump(d.getWindow().getDecorView(), sb, "  ");
        }
        if (ShadowToast.getLatestToast() != null) {
            sb.append("last toast: \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
        }
        return sb.toString();
    }

    private void dump(View v, StringBuilder sb, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = v.getId() > 0 ? idName(v.getId()) : null;
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (name != null || (text != null && !text.isEmpty())) {
            sb.append(indent).append(name == null ? "-" : name).append(' ').append(v.getClass().getSimpleName());
            if (text != null) {
                sb.append(" \"").append(text).append('"');
            }
            if (!v.isEnabled()) {
                sb.append(" disabled");
            }
            if (v instanceof Checkable) {
                sb.append(((Checkable) v).isChecked() ? " checked" : " unchecked");
            }
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), sb, indent + "  ");
            }
        }
    }

    private String idName(int id) {
        try {
            return app().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Shows every text on the screen, for a test's assertions. */
    public boolean shows(String text) {
        return screen().contains(text);
    }

    /** Finishes every activity, as when the app's task is removed. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isDestroyed()) {
                c.get().finish();
            }
        }
        step();
    }
}
