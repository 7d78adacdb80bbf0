/*
 * Runs the app inside one JUnit test that only ends on quit. It starts the stub DispatchServer,
 * launches the app through Phone and queues standard-input lines from a daemon thread. The main
 * thread makes every Android call, and between commands it runs the looper in 100 ms slices so the
 * app keeps working while idle. Each command prints its output, or an error line if it threw, then
 * "ok". admin is shared with DriverTestBase.
 */
package com.solvero.driver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.DispatchServer;

/**
 * The start's terminal: runs the app under Robolectric against the replacement server and plays the phone's
 * part, one command a line (see README). Started by ./start through JUnitCore, never by surefire.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppShell {

    @Test
    public void run() throws Exception {
        DispatchServer server = DispatchServer.start(9999, 80);
        Phone phone = new Phone();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String l; (l = in.readLine()) != null; ) {
                    lines.add(l);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // End of input queues quit, so the loop shuts down instead of idling forever.
            lines.add("quit");
        });
        // As a daemon, a reader still blocked on System.in does not keep the JVM alive after quit
        // returns.
        reader.setDaemon(true);
        reader.start();
        phone.launch();
        System.out.println("ready: screen, tap ID, type ID TEXT, back, pull ID [up], launch, wait SECONDS, gps LAT LNG, "
                + "net on|off, install PACKAGE, shot FILE.png, admin QUERY, quit");
        while (true) {
            // A zero timeout never blocks; blocking here would stall the looper and every timer
            // the app runs.
            String line = lines.poll(0, TimeUnit.MILLISECONDS);
            if (line == null) {
                phone.run(100);
                continue;
            }
            // Splits into at most three words, so type keeps the spaces of its text in w[2].
            String[] w = line.trim().split("\\s+", 3);
            try {
                switch (w[0]) {
                    // A blank line does nothing but still answers "ok".
                    case "": break;
                    case "screen": System.out.print(phone.screen()); break;
                    case "tap": phone.tap(w[1]); break;
                    case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "back": phone.back(); break;
                    case "pull": phone.pull(w[1], w.length > 2 && w[2].equals("up")); break;
                    case "launch": phone.launch(); break;
                    // Seconds may be fractional: "wait 1.5" runs the looper for 1500 ms.
                    case "wait": phone.run((long) (Double.parseDouble(w[1]) * 1000)); break;
                    case "net": phone.network(w[1].equals("on")); break;
                    case "install": phone.install(w[1]); break;
                    case "gps": phone.gps(Double.parseDouble(w[1]), Double.parseDouble(w[2])); break;
                    case "shot": shot(phone.top(), w[1]); break;
                    // substring(6) drops "admin " and keeps the whole query with its spaces; a
                    // bare "admin" throws and prints an error line.
                    case "admin": System.out.println(admin(line.trim().substring(6).trim())); break;
                    case "quit":
                        phone.close();
                        server.stop();
                        return;
                    default: System.out.println("unknown command: " + w[0]);
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            System.out.println("ok");
        }
    }

    /**
     * Draws the top activity's decor view into a bitmap. Each side is at least 1 px, because
     * createBitmap rejects a zero size, which a view not yet laid out would have.
     */
    private static void shot(Activity a, String file) throws Exception {
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static String admin(String query) throws Exception {
        try (InputStream in = new URL("http://" + System.getProperty("server.ip", "127.0.0.1") + "/admin?"
                + Pattern.compile("[^!-~]").matcher(query).replaceAll(m -> URLEncoder.encode(m.group(), StandardCharsets.UTF_8))).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
