/*
 * Tests ImageLoader against a local HTTP server that always serves the same 64 by 48 PNG. The
 * server's handler counts hits, releases the requested latch on arrival and then blocks on the
 * release latch, so a test can place a second request while the first download is still open. The
 * tests cover joining an in-flight download, the memory and disk caches, a load with no listener
 * at the downloaded size, recycling on clearCache, a cache file that cannot be written, and
 * ShellRunner's line output.
 */
package com.zenteLin.applelauncher7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Issues 7, 12 and 16: the image loader under the wallpaper preview, in the start command's graphics mode, and the shell runner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    /**
     * Bound to the loopback address on a system-chosen port, and stopped after each test.
     */
    HttpServer server;
    AtomicInteger hits = new AtomicInteger();
    /**
     * Counted down by the first request to reach the server.
     */
    CountDownLatch requested = new CountDownLatch(1);
    /**
     * Holds every response until the test counts it down.
     */
    CountDownLatch release = new CountDownLatch(1);
    String url;

    /** Records the one bitmap delivered to it; asks for 16x16. */
    static class Listener implements ImageListener {
        Bitmap bitmap;
        public void onStart() { }
        public Size getSize() { return new Size(16, 16); }
        public void onLoaded(String url, Bitmap bitmap) { this.bitmap = bitmap; }
    }

    @Before
    public void serveAPicture() throws Exception {
        // The cache folder goes under Robolectric's external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port, read back from getAddress when the url is
        // built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            requested.countDown();
            // The wait is capped at 10 seconds, so a test that never releases still gets its
            // response; an interrupt is ignored.
            try { release.await(10, TimeUnit.SECONDS); } catch (InterruptedException e) { }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The nanoTime in the path gives each test its own url, and so its own cache file names.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/w" + System.nanoTime() + ".png";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Polls at most 1000 times, 10 ms apart (about 10 seconds), idling the main looper so
     * deliveries posted to it run.
     */
    static void await(Listener listener) throws InterruptedException {
        for (int i = 0; i < 1000 && listener.bitmap == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(listener.bitmap);
    }

    @Test
    public void deliversAUrlOnceScaledToTheAskedSizeThenFromItsCache() throws Exception {
        ImageLoader loader = new ImageLoader();
        Listener first = new Listener();
        Listener second = new Listener();
        // Nothing is cached yet, so null comes back and the download starts.
        assertNull(loader.loadBitmap(url, first));
        // The second request comes while the download is under way, and joins it.
        assertTrue(requested.await(10, TimeUnit.SECONDS));
        assertNull(loader.loadBitmap(url, second));
        release.countDown();
        await(first);
        await(second);
        assertSame(first.bitmap, second.bitmap);
        assertEquals(16, first.bitmap.getWidth());
        assertEquals(16, first.bitmap.getHeight());
        // Both listeners got the same bitmap from a single server hit.
        assertEquals(1, hits.get());

        Listener third = new Listener();
        // Now in memory, the bitmap is both returned at once and handed to the listener.
        assertSame(first.bitmap, loader.loadBitmap(url, third));
        assertSame(first.bitmap, third.bitmap);

        // A new loader finds the scaled copy on disk and asks the server nothing.
        Listener fourth = new Listener();
        // A new loader starts with an empty memory cache, so this delivery can only come from the
        // scaled copy on disk.
        new ImageLoader().loadBitmap(url, fourth);
        await(fourth);
        assertEquals(16, fourth.bitmap.getWidth());
        assertEquals(1, hits.get());
    }

    @Test
    public void loadsWithoutAListenerAtTheDownloadedSizeAndClearsAfter() throws Exception {
        ImageLoader loader = new ImageLoader();
        // With no listener there is no asked size, so the bitmap stays 64 pixels wide.
        assertNull(loader.loadBitmap(url, null));
        release.countDown();
        Bitmap bitmap = null;
        for (int i = 0; i < 1000 && bitmap == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // Each call returns null until the download has finished and filled the cache.
            bitmap = loader.loadBitmap(url, null);
        }
        assertNotNull(bitmap);
        assertEquals(64, bitmap.getWidth());
        // Clearing the cache recycles the bitmaps it holds.
        loader.clearCache(null);
        assertTrue(bitmap.isRecycled());
    }

    @Test
    public void deliversTheScaledBitmapWhenItsCacheFileCannotBeWritten() throws Exception {
        // A folder stands where the scaled copy would be written.
        assertTrue(new File(LocalImageDecoder.getCachePath(url + "_16_16")).mkdirs());
        Listener listener = new Listener();
        new ImageLoader().loadBitmap(url, listener);
        release.countDown();
        await(listener);
        assertEquals(16, listener.bitmap.getWidth());
    }

    @Test
    public void runShellReturnsTheCommandsOutputLines() {
        // Each line the shell prints becomes one element of the returned list, in order.
        assertEquals(Arrays.asList("one", "two"), ShellRunner.runShell("echo one; echo two"));
    }
}
