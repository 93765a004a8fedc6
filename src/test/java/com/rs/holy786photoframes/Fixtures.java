package com.rs.holy786photoframes;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Photos, network state, waits, touches and an in-process feed server for the tests. */
class Fixtures {

    /** A photo whose pixel (x, y) is rgb(x, y, 99), so any part of it tells where it came from. */
    static Bitmap photo(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Channels hold only 0 to 255, so coordinates above 255 cannot be read back from a
                // pixel.
                photo.setPixel(x, y, Color.rgb(x, y, 99));
            }
        }
        return photo;
    }

    static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so decoding gives back these exact pixels; the quality argument is
        // ignored for PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Idles the main looper in short sleeps until the condition holds or 20 s pass. */
    static void waitFor(BooleanSupplier condition) {
        // Gives up silently after 20 s, so callers must still assert the condition afterwards.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                // The sleep gives the feed server and background threads time; idle() then runs
                // whatever they posted to the main thread.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0 and meta state is 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool and must not be used after this.
        event.recycle();
    }

    /** Serves feed at /apps.xml and an icon at /icon.png on a free loopback port; others are 404. */
    static class FeedServer {
        final HttpServer server;
        /**
         * Volatile because a test thread sets it while the server thread reads it.
         */
        volatile String feed = "";

        FeedServer(byte[] icon) throws IOException {
            // Port 0 takes any free port; backlog 0 takes the system default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // The feed is read on every request, so a test may set it after the server starts.
            server.createContext("/apps.xml", exchange -> send(exchange, this.feed.getBytes(StandardCharsets.UTF_8)));
            server.createContext("/icon.png", exchange -> send(exchange, icon));
            server.start();
        }

        String url(String path) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + path;
        }

        /** A feed of apps named App 1, App 2 ..., each with the given icon path and its own url. */
        String apps(int count, String iconPath) {
            StringBuilder feed = new StringBuilder("<apps>");
            for (int i = 1; i <= count; i++) {
                feed.append("<app><image>").append(url(iconPath)).append("</image><name>App ").append(i)
                        .append("</name><url>market://details?id=app").append(i).append("</url></app>");
            }
            return feed.append("</apps>").toString();
        }

        private static void send(HttpExchange exchange, byte[] body) throws IOException {
            // An empty body gives length 0, which HttpServer takes as chunked; the reply is still
            // empty.
            exchange.sendResponseHeaders(200, body.length);
            // Closing the response body ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
