/*
 * Runs NetworkDownloadHelper against a local HttpServer that answers every path with 200 and the
 * whole file, whatever the request asks. Each test starts a fresh server before it and stops it
 * after. download() sets the URL, save path and already-saved count, then calls run on the test
 * thread and reads the length that a proxy listener caught from onDownloadComplete. The tests
 * cover a fresh download and a resume from 5 saved bytes, and in both the file must end up exactly
 * equal to FILE.
 */
package com.solvero.mobile.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class NetworkDownloadHelperTest {
    private static final String HOST = System.getProperty("server.ip", "127.0.0.1");
    private static final byte[] FILE = "the whole file".getBytes();

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private HttpServer server;

    /** A server that ignores Range and sends the whole file with no length (chunked). */
    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port. The URL below reads the chosen port back
        // through getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 0), 0);
        server.createContext("/", x -> {
            // With the com.sun server, a length of 0 means a chunked body, so no Content-Length
            // reaches the helper.
            x.sendResponseHeaders(200, 0);
            x.getResponseBody().write(FILE);
            // Closing the exchange ends the chunked body, which lets the helper's read reach end
            // of stream.
            x.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Downloads into the file with the given bytes already saved; the length onDownloadComplete gives, or -1. */
    private long download(File to, long saved) {
        NetworkDownloadHelper helper = new NetworkDownloadHelper();
        helper.setDownloadUrl("http://" + HOST + ":" + server.getAddress().getPort() + "/file");
        helper.setSavePath(to.getPath());
        helper.setDownloadedCount(saved);
        // A one-element array lets the proxy's lambda write the result. It stays -1 if
        // onDownloadComplete is never called.
        long[] completed = {-1};
        // A dynamic proxy stands in for the listener without implementing each of its methods. It
        // records only onDownloadComplete, answers true to isStorageSpaceFullHelper and null to
        // every other call.
        helper.setOnDownloadProgressListener((NetworkDownloadHelper.DownloadProgressListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {NetworkDownloadHelper.DownloadProgressListener.class}, (p, m, a) -> {
                    if (m.getName().equals("onDownloadComplete")) {
                        // The second argument of onDownloadComplete is read as the completed
                        // length, boxed as a Long.
                        completed[0] = (Long) a[1];
                    }
                    return m.getName().equals("isStorageSpaceFullHelper") ? true : null; // room enough
                }));
        // run is called directly, not on a new Thread, and completed is read right after it
        // returns.
        helper.run();
        return completed[0];
    }

    @Test
    public void aFreshDownloadWithoutLengthCompletes() throws Exception {
        File to = new File(dir.getRoot(), "file");
        assertEquals(FILE.length, download(to, 0));
        assertArrayEquals(FILE, Files.readAllBytes(to.toPath()));
    }

    @Test
    public void aResumeAnsweredWithTheWholeFileSavesItOnce() throws Exception {
        File to = new File(dir.getRoot(), "file");
        Files.write(to.toPath(), Arrays.copyOf(FILE, 5));
        // With 5 of the 14 bytes saved and the server sending all 14 again, the file must hold the
        // 14 bytes once, not 5 + 14 = 19.
        assertEquals(FILE.length, download(to, 5));
        assertArrayEquals(FILE, Files.readAllBytes(to.toPath()));
    }
}
