/*
 * Drives the dashboard through the app's login form and checks what it shows and sends. The tests
 * use inherited helpers: login opens a DashBoard, click, type and next move between screens, alert
 * and ok read and dismiss the current message, and waitFor is used wherever the screen updates
 * only after a request. The tests read and change the shared data JSON that the server answers
 * from, and the app's requests update it too. So closing a fault there, or a logout, shows up on
 * the app's next request.
 */
package com.evvonia.DashBoard;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvonia.AppTest;
import com.evvonia.R;
import com.evvonia.SplashActivity;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashBoardTest extends AppTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The grid's badge of the tile with this label, "" when hidden. */
    private static String badge(DashBoard dashBoard, String label) {
        // Reads the badge of the tile whose label matches, by walking the grid's adapter instead
        // of the views laid out on screen.
        GridView grid = (GridView) dashBoard.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built fresh with no recycled view, so its label and counter show the
            // adapter's current data.
            android.view.View cell = grid.getAdapter().getView(i, null, grid);
            if (((TextView) cell.findViewById(R.id.textView)).getText().toString().equals(label)) {
                TextView counter = (TextView) cell.findViewById(R.id.counterTV);
                // A hidden counter reads as "", so a tile without a count can be asserted as
                // empty; the text is trimmed before comparing.
                return counter.getVisibility() == android.view.View.VISIBLE ? counter.getText().toString().trim() : "";
            }
        }
        // No tile carries this label, so the test fails with the label as its message instead of
        // returning something that looks like a count.
        throw new AssertionError(label);
    }

    @Test
    public void logInShowsTheUserAndTheCountsTheServerComputed() throws Exception {
        DashBoard dashBoard = login("tom", "tom123");
        assertEquals("Tom Turner", text(dashBoard, R.id.profileNickName));
        assertEquals("Engineer", text(dashBoard, R.id.userManager));
        assertEquals("Evvonia Demo Ltd", text(dashBoard, R.id.profileGroup));
        assertEquals(8, ((GridView) dashBoard.findViewById(R.id.gridView)).getAdapter().getCount());
        assertEquals("2", badge(dashBoard, "Current Faults"));
        assertEquals("3", badge(dashBoard, "MyChecks Due"));
        ImageView logo = (ImageView) dashBoard.findViewById(R.id.profilePic);
        // The logo arrives after the screen opens, so the test waits until it is a bitmap 64
        // pixels wide.
        waitFor(() -> logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 64);
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldIsRefusedOnTheForm() throws Exception {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        type(splash, R.id.usernameET, "tom");
        // Only the user name is filled, so the empty password is refused before the wrong one is
        // tried.
        click(splash, R.id.loginTV);
        assertEquals("Please enter user name and password", alert());
        ok();
        type(splash, R.id.passwordET, "wrong");
        click(splash, R.id.loginTV);
        assertEquals("Invalid user name or password", alert());
        // After a refusal the form stays visible and no other activity has been started.
        assertEquals(android.view.View.VISIBLE, splash.findViewById(R.id.loginLL).getVisibility());
        assertTrue(shadowOf(splash).peekNextStartedActivity() == null);
    }

    @Test
    public void logOutTellsTheServerAndShowsTheFormAgain() throws Exception {
        DashBoard dashBoard = login("tom", "tom123");
        click(dashBoard, R.id.logoutVw);
        SplashActivity splash = next(dashBoard, SplashActivity.class);
        // Users entry 1 is the account that logged in (the same index as tom in the push token
        // test), and the server marked it logged out.
        assertFalse(data.getJSONArray("users").getJSONObject(1).getBoolean("logged_in"));
        assertEquals(android.view.View.VISIBLE, splash.findViewById(R.id.loginLL).getVisibility());
        assertEquals("tom", ((TextView) splash.findViewById(R.id.usernameET)).getText().toString());
        assertTrue(dashBoard.isFinishing());
    }

    @Test
    public void comingBackFromASubScreenRefreshesTheBadges() throws Exception {
        DashBoard dashBoard = login("tom", "tom123");
        GridView grid = (GridView) dashBoard.findViewById(R.id.gridView);
        // The grid tile at position 5 is the one whose started intent the test names faults.
        grid.performItemClick(null, 5, 5);
        Intent faults = shadowOf(dashBoard).getNextStartedActivity();
        // Closing the first fault on the server should lower the badge from 2 to 1 once the
        // dashboard asks again.
        data.getJSONArray("faults").getJSONObject(0).put("open", false);
        // Even a cancelled result from the sub-screen makes the dashboard fetch the counts again.
        shadowOf(dashBoard).receiveResult(faults, android.app.Activity.RESULT_CANCELED, null);
        waitFor(() -> badge(dashBoard, "Current Faults").equals("1"));
    }

    @Test
    public void thePermissionsAreAskedForWhenOnlySomeAreGranted() throws Exception {
        // Two permissions are denied while the others stay granted, and this partial grant should
        // still trigger a request with the camera request code.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION);
        DashBoard dashBoard = login("tom", "tom123");
        assertEquals(DashBoard.My_PERMISSION_CAMERA, shadowOf(dashBoard).getLastRequestedPermission().requestCode);
    }

    @Test
    public void theKnownPushTokenIsSentForTheUser() throws Exception {
        // The push token is stored in preferences under FCM_token before login, so it should be
        // sent to the server for this user.
        new com.evvonia.utility.IWAUtil(org.robolectric.RuntimeEnvironment.getApplication())
                .saveInPreference("FCM_token", "token-42");
        login("tom", "tom123");
        JSONObject tom = data.getJSONArray("users").getJSONObject(1);
        waitFor(() -> "token-42".equals(tom.optString("token")));
    }
}
