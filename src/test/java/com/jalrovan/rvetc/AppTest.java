/*
 * Base for the app's Robolectric tests. A class-level hook launches a stub HTTP server once as a
 * child JVM, and a per-test hook points the app's static singletons at the current test
 * application. Static helpers then drive screens and the server. Most helpers build on waitUntil,
 * which advances the main looper alongside real time so that replies from background HTTP threads
 * are delivered. The fixture helpers build on each other: register needs the server up,
 * loggedInUser builds on register, and finishedOrder expects loggedInUser to have run first.
 */
package com.jalrovan.rvetc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalrovan.rvetc.activity.login.LoginActivity;
import com.jalrovan.rvetc.activity.welecome.WelcomeActivity;
import com.jalrovan.rvetc.application.RVETCApplication;
import com.jalrovan.rvetc.config.Constant;
import com.jalrovan.rvetc.data.impl.RCManagerImpl;
import com.jalrovan.rvetc.model.LoginSuccessInfo;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared set-up: the backend stand-in in a child JVM, one application's statics per test, waiting helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Child JVM running the stub server. It stays null when another process already listens on the
     * port, and then nothing here destroys that process.
     */
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Skips the launch if this JVM already started the server or if something already accepts
        // connections on local port 443, so a server left by another test class is reused.
        if (server != null || portOpen()) return;
        // The stub.dir property is passed through to the child; if it is unset, the child receives
        // the literal text null.
        String dir = System.getProperty("stub.dir");
        // The child uses the compiled test classes as its classpath, and its output and errors go
        // together into one log file under target.
        server = new ProcessBuilder("java", "-Dstub.dir=" + dir, "-cp", new File("target/test-classes").getAbsolutePath(),
                "stubs.server.StubServer").redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
        // The shutdown hook kills the child when the test JVM exits, since no after-class hook
        // stops it.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls every 50 ms for up to 200 tries, about 10 seconds. If the port never opens,
        // startup still returns and the first request fails instead.
        for (int i = 0; i < 200 && !portOpen(); i++) Thread.sleep(50);
    }

    private static boolean portOpen() {
        // The port counts as open only when a plain TCP connect succeeds; any exception, refused
        // or otherwise, means closed.
        try (Socket s = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A real process has one application: point the app's statics at this test's one. */
    @Before
    public void resetStatics() throws Exception {
        // Points the manager's static context at this test's application and drops any cookie
        // store left by an earlier test.
        RCManagerImpl.context = RuntimeEnvironment.getApplication();
        RCManagerImpl.myCookieStore = null;
        // Clears any registry that offline() installed in an earlier test.
        schemeRegistry(null);
        // WelcomeActivity's static manager is rebuilt from the same application after the fields
        // above are reset.
        WelcomeActivity.RCManager = RCManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        RVETCApplication.userInfo = null;
        Constant.imm = null;
    }

    /**
     * Runs the main looper, its clock keeping pace with real time, until the condition holds
     * (background HTTP calls post back to it; drawing frames must run for posted messages to pass).
     */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is 60 seconds of real time. The condition is checked only after each 20 ms
        // looper step, so even a condition that is already true costs one step.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            // The fake clock moves 20 ms per pass, and the real sleep below lets HTTP threads
            // progress by about as much.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked so that lambdas and callers need not declare
                // it.
                throw new RuntimeException(e);
            }
        }
        // A timeout is reported as an assertion failure, so JUnit counts it as a failed test.
        throw new AssertionError("timed out");
    }

    private static void schemeRegistry(SchemeRegistry registry) throws Exception {
        // Reflection sets the manager's private static registry; passing null clears it.
        Field f = RCManagerImpl.class.getDeclaredField("mSchemeRegistry");
        f.setAccessible(true);
        f.set(null, registry);
    }

    /** Cuts the app's clients off the network: from now on each of their connections times out. */
    public static void offline() throws Exception {
        SchemeRegistry registry = new SchemeRegistry();
        // Only the https scheme on port 443 is registered. Its factory hands out unconnected
        // sockets and fails every connect with a ConnectTimeoutException, which the clients see as
        // a timeout.
        registry.register(new Scheme("https", new SocketFactory() {
            @Override
            public Socket createSocket() {
                return new Socket();
            }

            @Override
            public Socket connectSocket(Socket s, String host, int port, InetAddress local, int localPort, HttpParams p)
                    throws ConnectTimeoutException {
                throw new ConnectTimeoutException("offline");
            }

            @Override
            public boolean isSecure(Socket s) {
                return true;
            }
        }, 443));
        schemeRegistry(registry);
    }

    public static void waitForToast(String text) {
        // Compares only with the latest toast, so a matching toast followed by another one is
        // missed.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // A one-element array carries the result out of the lambda. getNextStartedActivity removes
        // the intent it returns, so repeated calls walk through started activities in order.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        // performClick returns true only when a click listener ran, so the assert fails for a view
        // with no handler.
        View v = a.findViewById(id);
        assertTrue(v.performClick());
    }

    /** The backend stand-in's own routes (stub/sms, stub/doctor). */
    public static JSONObject stub(String pathAndQuery, String form) throws Exception {
        // Opens one of the server's own routes. A non-null form makes the request a POST of the
        // form text, otherwise it is a GET.
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.clinic-app.example/stub/" + pathAndQuery).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                // The form is written exactly as given, with no URL encoding, so callers pass text
                // that is ready to send.
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            // The whole body is parsed as one JSON object. An HTTP error status makes
            // getInputStream throw an IOException before any parsing.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public static String smsCode(String mobile) throws Exception {
        // The server reports the code it issued for this mobile in its code field.
        return stub("sms?mobile=" + mobile, null).getString("code");
    }

    /**
     * The counter is seeded from the clock modulo 100000, so a later run starts elsewhere in the
     * sequence.
     */
    private static int seq = (int) (System.currentTimeMillis() % 100000);

    /** A mobile number no test has used yet. */
    public static String newMobile() {
        // 7919 shares no factor with 10^8, so distinct counter values stay distinct after the
        // modulo. For example, seq 12345 gives 97760055 and the mobile 13997760055. The product
        // stays within int range while seq is below about 271000.
        return String.format("139%08d", (seq++ * 7919) % 100000000);
    }

    /** Registers a user through the app's own synchronous call, as the register screen would. */
    public static String register(String mobile, String password) throws Exception {
        RequestParams p = new RequestParams();
        p.put("mobile", mobile);
        // Success is judged by the raw reply text containing "ok":1; the SMS code is then fetched
        // from the server's sms route.
        assertTrue(RCManagerImpl.APISyncCall("site/captcha", p).contains("\"ok\":1"));
        RequestParams s = new RequestParams();
        s.put("mobile", mobile);
        s.put("code", smsCode(mobile));
        // The username uses the mobile's last four digits (indices 7 to 10 of eleven). The email
        // embeds the whole mobile, so it differs whenever the mobile does.
        s.put("username", "用户" + mobile.substring(7));
        s.put("email", "u" + mobile + "@example.com");
        s.put("password", password);
        assertTrue(RCManagerImpl.APISyncCall("users/signup", s).contains("\"ok\":1"));
        return mobile;
    }

    public static SharedPreferences appConfig() {
        // The app_config preferences, where tests read the first-run flag and overwrite the saved
        // password.
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /** A new user, logged in through the login screen (which saves it in app_config and userInfo). */
    public static LoginSuccessInfo loggedInUser() throws Exception {
        // Each call registers a fresh mobile with the same password, so tests never share a user.
        String mobile = register(newMobile(), "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username_ed, mobile);
        type(login, R.id.login_pwd_ed, "secret1");
        click(login, R.id.login_btn);
        // Waiting for the next started activity blocks until the asynchronous login reply has been
        // handled.
        nextStarted(login); // HomeActivity, which a test builds itself where it needs it
        // Returns the static user info object itself, so changes a test makes to it are seen by
        // the app.
        return RVETCApplication.userInfo;
    }

    /** An order of the logged-in user with doctor 102, which the doctor has finished with this bill. */
    public static String finishedOrder(String bill) throws Exception {
        RequestParams p = new RequestParams();
        p.put("doctor_id", "102");
        p.put("latitude", "39.91");
        p.put("longitude", "116.40");
        // Creates the order for doctor 102 at fixed coordinates through the app's synchronous
        // client and reads its id from the reply.
        String order = new JSONObject(RCManagerImpl.APISyncCall("order/confirm", p)).getString("id");
        // The steps must run in this order: the doctor accepts, the doctor asks to visit, the user
        // agrees through order/visit, and the doctor finishes.
        stub("doctor", "order_id=" + order + "&action=accept");
        stub("doctor", "order_id=" + order + "&action=visit");
        RequestParams v = new RequestParams();
        v.put("order_id", order);
        RCManagerImpl.APISyncCall("order/visit", v);
        // The bill text, such as registration=30&medicine=20, is appended to the form unchanged.
        stub("doctor", "order_id=" + order + "&action=done&" + bill);
        return order;
    }

    /** A content provider answering queries only. */
    public abstract static class QueryProvider extends ContentProvider {
        /**
         * Creation always succeeds. Subclasses supply query, and every write here does nothing and
         * returns null or 0.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static String text(View root, int id) {
        // Throws if the id is missing or the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for a ToastDialog showing this message. */
    public static Dialog waitForDialog(String message) {
        Dialog[] d = new Dialog[1];
        // Checks in order that a latest dialog exists, is showing, has a content view and shows
        // exactly this message. The earlier checks keep the text lookup from failing on a dialog
        // of another kind.
        waitUntil(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
                && d[0].findViewById(R.id.content) != null && message.equals(text(d[0].getWindow().getDecorView(), R.id.content)));
        return d[0];
    }

    public static void clickOk(Dialog d) {
        // The assert requires a click listener on the dialog's ok button.
        assertTrue(d.findViewById(R.id.ok_btn).performClick());
    }
}
