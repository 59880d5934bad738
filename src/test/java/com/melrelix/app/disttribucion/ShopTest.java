package com.melrelix.app.disttribucion;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import android.os.AsyncTask;

import com.facebook.login.LoginManager;
import com.melrelix.app.disttribucion.cache_images_general.Cache;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/** Runs the app's screens against the replacement server in stubs/, as a user would. */
public abstract class ShopTest {

    static final int PORT = Integer.getInteger("shop.port");

    /** Starts the replacement server in a JVM of its own, unless it already runs. */
    @BeforeClass
    public static void startServer() throws Exception {
        if (reachable()) return;
        String classes = System.getProperty("shop.classes");
        Process server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dshop.port=" + PORT, "-Dshop.keystore=" + System.getProperty("shop.keystore"),
                "-Dshop.data=" + System.getProperty("shop.data"), "-cp", classes, "shop.ShopServer")
                .redirectErrorStream(true).redirectOutput(new File(classes, "../shop-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long end = System.currentTimeMillis() + 30000;
        while (!reachable()) {
            assertTrue("shop server did not start", server.isAlive() && System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    static boolean reachable() {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Before
    public void signedOutWithEmptyCache() {
        LoginManager.getInstance().logOut();
        Cache.getInstance().getLru().evictAll();
    }

    /** Waits until the background work already queued (AsyncTasks run one after another) is done. */
    static void settle() {
        boolean[] done = new boolean[1];
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                done[0] = true;
            }
        }.execute();
        waitFor(() -> done[0]);
    }

    /** Signs a registered user in on this device, as login does. */
    static void signIn(String email) {
        new DatabaseHandler(RuntimeEnvironment.getApplication()).addUser(1, "Ana", email, "00000");
    }

    /** Registers an account at the shop through the app's own call, and gives back its email. */
    static String account(String password) {
        String email = "user" + System.nanoTime() + "@correo.example";
        new UserFunctions().registerUser(email, "Ana", "Lopez", "Hidalgo", "12", "3", "Centro", "Apizaco", "90300",
                "2411234567", "2417654321", "5", "Mayo", password, "Tlaxcala");
        return email;
    }

    /** Runs the main looper (and its clock) until the condition holds, while background work and the server answer. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen the app starts, once it has started one. */
    static Intent nextScreen() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static void assertNextScreen(Class<? extends Activity> screen, Intent next) {
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(screen.getName()));
    }

    /** Starts the screen an intent names, as the app started it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The alert the screen shows (not a progress dialog), once it shows one. */
    static AlertDialog alert() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The message of the alert the screen shows; the alert is then closed. */
    static String alertMessage() {
        AlertDialog alert = alert();
        alert.dismiss();
        return shadowOf(alert).getMessage().toString();
    }

    /** The latest dialog shown, once one is showing. */
    static Dialog dialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /** Runs the steps with the servers out of reach: the proxy points at a closed port. */
    static void offline(Runnable steps) throws IOException {
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        through(closed, steps);
    }

    static void through(int port, Runnable steps) {
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyPort", String.valueOf(port));
        try {
            steps.run();
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(PORT));
            System.setProperty("https.proxyPort", String.valueOf(PORT));
        }
    }

    /** Runs the steps with every server giving the same answer, over http and https (with the shop server's certificate). */
    static void answering(String body, Runnable steps) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("shop.keystore"))) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(store, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                while (!server.isClosed()) {
                    try (Socket plain = server.accept()) {
                        Socket socket = plain;
                        if (readRequest(socket).startsWith("CONNECT")) {
                            socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(plain, "localhost", PORT, true);
                            secure.setUseClientMode(false);
                            readRequest(socket = secure);
                        }
                        byte[] answer = body.getBytes(StandardCharsets.UTF_8);
                        socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: "
                                + answer.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                        socket.getOutputStream().write(answer);
                        socket.getOutputStream().flush();
                        socket.close();
                    } catch (IOException e) {
                        // the next connection is served anyway
                    }
                }
            }).start();
            through(server.getLocalPort(), steps);
        }
    }

    /** Reads one request, its body included, and gives back its request line and headers. */
    static String readRequest(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        StringBuilder head = new StringBuilder();
        while (!head.toString().endsWith("\r\n\r\n")) {
            int c = in.read();
            if (c < 0) throw new IOException("request cut short");
            head.append((char) c);
        }
        Matcher length = Pattern.compile("(?i)content-length: *(\\d+)").matcher(head);
        in.readNBytes(length.find() ? Integer.parseInt(length.group(1)) : 0);
        return head.toString();
    }

    static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    static void tap(Activity screen, int button) {
        screen.findViewById(button).performClick();
    }
}
