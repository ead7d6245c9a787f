/*
 * Base for the Robolectric scenario tests. Before each test it grants the runtime permissions,
 * registers a fake camera activity so image-capture intents resolve, and starts StubServer on a
 * new temporary folder with the seed data; afterwards it stops the server. The helpers act as a
 * user would and then run the main looper, where network replies, dialogs and fragment changes
 * land. Tests chain them: login returns DashBoard, tile opens the screen a tile starts, next picks
 * up an activity the app launched, and waitFor polls until a condition holds or fails after 15
 * seconds.
 */
package com.evvonia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server replacement, started on the port of the app's
 * server_url setting with the seed data (which a test may change before it logs in).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * A new directory per test, removed afterwards, so server uploads never carry over between
     * tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected StubServer server;
    /**
     * Tests read stored results from it and edit it between steps, expecting the server's next
     * replies to follow.
     */
    protected JSONObject data;

    @Before
    public void startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // The package and class are invented; the filter below makes an ACTION_IMAGE_CAPTURE
        // intent with the default category resolve to it.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // A new server per test, given StubServer.seed() and its own upload folder.
        server = new StubServer(StubServer.seed(), folder.newFolder("server"));
        data = server.data();
        // Listens on the port named in server_url, e.g. 8080 for a URL with ":8080"; only the port
        // is taken from it.
        server.start(Uri.parse(app.getString(R.string.server_url)).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Advances the paused main looper by 20 ms, running posted tasks due by then, before
            // testing the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            // The pause gives background threads, such as network calls, time to post their
            // results.
            Thread.sleep(20);
        }
    }

    /** The newest alert's message, once one shows. */
    protected static String alert() throws Exception {
        // A ProgressDialog is also an AlertDialog, so it is excluded; otherwise the spinner shown
        // during a request would be read as the alert.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Presses OK on the newest alert. */
    protected static void ok() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Clearing the latest dialog makes the next alert call wait for a new one instead of
        // finding this one again.
        ShadowAlertDialog.reset();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A camera frame showing the code. */
    protected static Bitmap frame(String code, BarcodeFormat format) throws Exception {
        // QR codes are square, 300 by 300; other formats get a 300 by 120 strip.
        BitMatrix matrix = new MultiFormatWriter().encode(code, format, 300, format == BarcodeFormat.QR_CODE ? 300 : 120);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Row-major: the pixel at x, y sits at index y times width plus x, black where the
                // matrix bit is set.
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /** The camera app answers the image-capture intent the activity sent last, as Android does. */
    protected static void takePhoto(Activity activity, int color) throws Exception {
        Intent capture;
        // Consumes started-for-result intents until one is an image capture, so other requests
        // made first are dropped.
        do {
            waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction()));
        // A plain 160 by 120 block of one colour, so tests can tell photos apart by colour.
        Bitmap photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        // The photo goes back in the "data" extra, where the camera's small result bitmap is
        // returned.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the next activity of this type that the app started (earlier ones of other types are passed over). */
    protected static <T extends Activity> T next(ContextWrapper from, Class<T> type) throws Exception {
        Intent intent;
        do {
            waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName()));
        return start(type, intent);
    }

    protected static void back(Activity activity) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment in the screen's fragmentContainer, once its view is made. */
    protected static Fragment shown(FragmentActivity activity) throws Exception {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) != null
                && activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView() != null);
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    protected static Fragment shownOtherThan(FragmentActivity activity, Fragment before) throws Exception {
        // shown itself waits for a fragment with a view; this waits further until it is not the
        // same object as before.
        waitFor(() -> shown(activity) != before);
        return shown(activity);
    }

    /** Taps the DashBoard tile with this label and opens the screen it starts. */
    protected static <T extends Activity> T tile(com.evvonia.DashBoard.DashBoard dashBoard, String label, Class<T> type) throws Exception {
        android.widget.GridView grid = (android.widget.GridView) dashBoard.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((com.evvonia.DashBoard.Collection.Item) grid.getAdapter().getItem(i)).getName().equals(label)) {
                // Clicks by position with no row view, reaching the grid's item click listener as
                // a real tap would.
                grid.performItemClick(null, i, i);
                return next(dashBoard, type);
            }
        }
        throw new AssertionError(label);
    }

    /** Logs in through the start screen and opens DashBoard. */
    protected com.evvonia.DashBoard.DashBoard login(String user, String password) throws Exception {
        // Starts the login screen fresh each time; a login that starts no DashBoard leaves next
        // waiting until the 15 s timeout.
        SplashActivity splash = start(SplashActivity.class, new Intent());
        type(splash, R.id.usernameET, user);
        type(splash, R.id.passwordET, password);
        click(splash, R.id.loginTV);
        return next(splash, com.evvonia.DashBoard.DashBoard.class);
    }
}
