/*
 * The app's start outside a device: the host's part. It starts the server replacement, then starts
 * the app as Android does, through the manifest's launcher activity, under Robolectric; it prints
 * the first screen's visible text, writes a screenshot to target/start-screen.png, and stops both.
 * Run it with the README's start command (mvn -Pstart test); it is not one of the tests.
 */
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics make screen.draw put real pixels into the bitmap; otherwise the screenshot would
 * be blank.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The port comes from the app's own server_url resource, so the app's requests reach this
        // server.
        StubServer server = new StubServer(StubServer.seed(), Files.createTempDirectory("stubserver").toFile());
        server.start(Uri.parse(app.getString(com.evvonia.R.string.server_url)).getPort());
        try {
            // Resolving MAIN/LAUNCHER through the package manager picks the launcher activity
            // declared in the manifest; get(0) throws if none is declared.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
            main.setClassName(app, launcher.activityInfo.name);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
            // setup takes the activity through create, start, resume and making it visible.
            Activity activity = Robolectric.buildActivity(type, main).setup().get();
            // Runs main-thread work posted during startup, so the printed text and screenshot show
            // the settled screen.
            shadowOf(Looper.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            System.out.println("First screen: " + launcher.activityInfo.name);
            print(screen);
            // The bitmap matches the decor view's measured size; createBitmap throws if either
            // size is zero.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            // Stops the server even when launching or drawing fails.
            server.stop();
        }
    }

    private static void print(View view) {
        // A hidden view and everything under it are skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Shows the text if any, otherwise an EditText's hint in brackets, for example an
            // empty field hinted "Password" prints "[Password]", otherwise nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text instanceof EditText && text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            // Walks depth first in child order, so lines print in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
