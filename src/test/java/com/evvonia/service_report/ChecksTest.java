/*
 * Tests finding, opening and completing checks against AppTest's test server. Checks are reached
 * from the "MyChecks Due" tile, by scanning a code from the "Complete Check" tile, or by searching
 * for a building or an asset. One due check opens its report directly, several show a grid, and a
 * code matching more than one kind of place asks which is meant. The last test fills in every kind
 * of question, sets date, action, photo, signature and recipients, and checks both the request
 * sent and what the server stored.
 */
package com.evvonia.service_report;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvonia.AppTest;
import com.evvonia.DashBoard.DashBoard;
import com.evvonia.R;
import com.evvonia.Scanner.Scanner;
import com.evvonia.Scanner.SearchContainer;
import com.evvonia.Scanner.ScannerList.ItemList;
import com.evvonia.service_due.ServiceDueActivity;
import com.google.zxing.BarcodeFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChecksTest extends AppTest {

    /**
     * A GPS fix at 51.5, -0.125 stamped with the current time; the completed check later sends it
     * as its address.
     */
    @Before
    public void gpsKnowsWhereWeAre() {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5);
        here.setLongitude(-0.125);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
    }

    private static String count(Fragment list) {
        return ((TextView) list.getView().findViewById(R.id.item)).getText().toString();
    }

    /**
     * Returns the server's own stored object, so changes made to it take effect on the server; an
     * unknown id fails the test with that id.
     */
    private JSONObject check(String id) throws Exception {
        for (int i = 0; i < data.getJSONArray("checks").length(); i++) {
            if (data.getJSONArray("checks").getJSONObject(i).getString("id").equals(id)) return data.getJSONArray("checks").getJSONObject(i);
        }
        throw new AssertionError(id);
    }

    /**
     * The Duesitem extra is a JSON array whose first entry names the chosen check by service_id.
     */
    private static String due(String check) throws Exception {
        return new JSONArray(check).getJSONObject(0).getString("service_id");
    }

    @Test
    public void myChecksDueAllUsersChecksAndTheSearchListTheirChecks() throws Exception {
        DashBoard dashBoard = login("tom", "tom123");
        ServiceDueActivity checks = tile(dashBoard, "MyChecks Due", ServiceDueActivity.class);
        Fragment mine = shown(checks);
        // The list fills in after its request returns, hence the wait on the count label.
        waitFor(() -> count(mine).equals("3 Results Found"));
        String row = ((TextView) ((ListView) mine.getView().findViewById(R.id.listView)).getAdapter()
                .getView(0, null, null)).getText().toString();
        assertTrue(row, row.contains("Pre-use Drill Check Workshop EV-0001 Cordless Drill Bosch GSR 18V"));

        // The second button switches to every user's checks: six against tom's three.
        click(checks, R.id.secondButton);
        Fragment all = shownOtherThan(checks, mine);
        assertEquals("6 Results Found", count(all));
        assertEquals("All Checks Due", ((TextView) checks.findViewById(R.id.titleStrip)).getText().toString());
        // Back returns to tom's own list, which the next steps start from.
        back(checks);

        click(checks, R.id.thirdButton);
        // Site index 2 is sent as site_id "2", leaving one result.
        Fragment form = shownOtherThan(checks, mine);
        ((Spinner) form.getView().findViewById(R.id.selectSite)).setSelection(2);
        click(checks, R.id.thirdButton);
        Fragment found = shownOtherThan(checks, form);
        assertEquals("1 Results Found", count(found));
        assertEquals("2", server.lastRequest("service_Due").get("site_id"));

        // Opening a result shows its report in the same activity: two rows, with questions
        // numbered from 1.
        shadowOf((ListView) found.getView().findViewById(R.id.listView)).performItemClick(0);
        Fragment report = shownOtherThan(checks, found);
        LinearLayout rows = (LinearLayout) report.getView().findViewById(R.id.containerLL);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("1. Tyre pressure", ((TextView) rows.getChildAt(0).findViewById(R.id.quesTV)).getText().toString());
        assertEquals("Bar", ((TextView) rows.getChildAt(0).findViewById(R.id.displayunitTV)).getText().toString());
        assertEquals("Complete Check", ((TextView) checks.findViewById(R.id.titleStrip)).getText().toString());

        // A second activity with the same intent is recreated as on a configuration change; the
        // static counterList and the back stack must not grow.
        org.robolectric.android.controller.ActivityController<ServiceDueActivity> turned =
                org.robolectric.Robolectric.buildActivity(ServiceDueActivity.class, checks.getIntent()).setup();
        shown(turned.get());
        int labels = ServiceDueActivity.counterList.size();
        int screens = turned.get().getSupportFragmentManager().getBackStackEntryCount();
        turned.recreate();
        assertEquals(labels, ServiceDueActivity.counterList.size());
        assertEquals(screens, turned.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void withNoCheckDueTheTileSaysSo() throws Exception {
        // Reassigning check 306 to user 3 leaves mary with nothing due.
        check("306").put("user_id", "3");
        DashBoard dashBoard = login("mary", "mary123");
        GridView grid = (GridView) dashBoard.findViewById(R.id.gridView);
        // Grid position 2 is the checks-due tile.
        grid.performItemClick(null, 2, 2);
        assertEquals("Manager of Checks you have No Check Due", alert());
    }

    @Test
    public void scanningOpensTheOneCheckTheGridOfSeveralOrAsksWhichPlaceIsMeant() throws Exception {
        // Check 305 loses its questions, so the report opened for EV-0004 shows an alert and
        // sending it posts nothing.
        check("305").remove("questions");
        DashBoard dashBoard = login("tom", "tom123");
        Scanner scanner = tile(dashBoard, "Complete Check", Scanner.class);
        scanner.onPreviewFrame(frame("EV-0004", BarcodeFormat.QR_CODE));
        ServiceReportActivity unread = next(scanner, ServiceReportActivity.class);
        assertEquals("305", due(unread.getIntent().getStringExtra("Duesitem")));
        alert();
        ok();
        click(unread, R.id.secondButton);
        assertNull(server.lastRequest("service_CompleteCheck"));

        Scanner again = tile(dashBoard, "Complete Check", Scanner.class);
        again.onPreviewFrame(frame("EV-0001", BarcodeFormat.QR_CODE));
        SearchContainer gridScreen = next(again, SearchContainer.class);
        Fragment due = shown(gridScreen);
        GridView grid = (GridView) due.getView().findViewById(R.id.gridViewitem);
        // EV-0001 has three due checks, each with its type icon in grid order; the third has no
        // due date.
        int[] icons = {R.drawable.safety_red_check, R.drawable.routine_service, R.drawable.preinspection_blue_check};
        String[] names = {"Pre-use Drill Check", "Annual Service", "Ad Hoc Inspection"};
        for (int i = 0; i < 3; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(icons[i], shadowOf(cell.findViewById(R.id.imageView).getBackground()).getCreatedFromResId());
            assertTrue(((TextView) cell.findViewById(R.id.textView)).getText().toString().startsWith(names[i]));
        }
        assertTrue(((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.textView)).getText().toString().contains("DueDate N/A"));
        grid.performItemClick(null, 1, 1);
        assertEquals("302", due(next(gridScreen, ServiceReportActivity.class).getIntent().getStringExtra("Duesitem")));

        Scanner both = tile(dashBoard, "Complete Check", Scanner.class);
        // EV-0005 matches an asset and a location, so a chooser appears showing those two and
        // hiding the site choice.
        both.onPreviewFrame(frame("EV-0005", BarcodeFormat.QR_CODE));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.locationTV) != null);
        View chooser = ShadowDialog.getLatestDialog().findViewById(R.id.locationTV).getRootView();
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.assetTV).getVisibility());
        assertEquals(View.GONE, chooser.findViewById(R.id.siteTV).getVisibility());
        chooser.findViewById(R.id.locationTV).performClick();
        assertEquals("No Checks Due ! All checks have been completed", alert());
        // Choosing location logs the choice with servicetype_rel "location"; nothing is due there.
        assertEquals("location", server.lastRequest("service_LogCheckLocation").get("servicetype_rel"));

        Scanner none = tile(dashBoard, "Complete Check", Scanner.class);
        none.onPreviewFrame(frame("EV-0002", BarcodeFormat.QR_CODE));
        assertEquals("No Checks Due ! All checks have been completed", alert());
    }

    @Test
    public void searchingByBuildingAndByAssetListsResultsThatOpenTheirChecks() throws Exception {
        DashBoard dashBoard = login("mary", "mary123");
        Scanner scanner = tile(dashBoard, "Complete Check", Scanner.class);
        click(scanner, R.id.secondButton);
        SearchContainer building = next(scanner, SearchContainer.class);
        // Location index 1 lists ItemList results, and the first one opens check 306.
        Fragment form = shown(building);
        ((Spinner) form.getView().findViewById(R.id.selectLocation)).setSelection(1);
        click(building, R.id.thirdButton);
        Fragment results = shownOtherThan(building, form);
        assertTrue(results instanceof ItemList);
        shadowOf((ListView) results.getView().findViewById(R.id.listView)).performItemClick(0);
        assertEquals("306", due(next(building, ServiceReportActivity.class).getIntent().getStringExtra("Duesitem")));

        click(scanner, R.id.thirdButton);
        SearchContainer asset = next(scanner, SearchContainer.class);
        Fragment assetForm = shown(asset);
        // The asset search takes a typed code; opening the asset shows its three due checks.
        type(asset, R.id.qrcodeET, "EV-0001");
        click(asset, R.id.thirdButton);
        Fragment assets = shownOtherThan(asset, assetForm);
        shadowOf((ListView) assets.getView().findViewById(R.id.listView)).performItemClick(0);
        Fragment grid = shownOtherThan(asset, assets);
        assertEquals(3, ((GridView) grid.getView().findViewById(R.id.gridViewitem)).getAdapter().getCount());
    }

    /**
     * Labels carry a number prefix such as "1. ", so rows are matched by the end of the label; no
     * match fails the test with the text.
     */
    private static View question(LinearLayout rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView label = row.findViewById(R.id.quesTV);
            if (label != null && label.getText().toString().endsWith(text)) return row;
        }
        throw new AssertionError(text);
    }

    private static void typeInto(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
    }

    @Test
    public void aFilledInCheckIsStoredAndItsNextDueDateMovesOn() throws Exception {
        DashBoard dashBoard = login("tom", "tom123");
        Scanner scanner = tile(dashBoard, "Complete Check", Scanner.class);
        scanner.onPreviewFrame(frame("EV-0001", BarcodeFormat.QR_CODE));
        SearchContainer gridScreen = next(scanner, SearchContainer.class);
        ((GridView) shown(gridScreen).getView().findViewById(R.id.gridViewitem)).performItemClick(null, 0, 0);
        ServiceReportActivity report = next(gridScreen, ServiceReportActivity.class);
        LinearLayout rows = (LinearLayout) shown(report).getView().findViewById(R.id.containerLL);
        // Eleven rows for this check, with the header row first.
        waitFor(() -> rows.getChildCount() == 11);
        assertEquals("Condition", ((TextView) rows.getChildAt(0).findViewById(R.id.headerTV)).getText().toString());
        assertEquals("Yes", ((TextView) question(rows, "casing undamaged?").findViewById(R.id.passTV)).getText().toString());

        // Submitting checks for a failure reason first, then for empty fields, and sends no
        // request until both pass.
        click(report, R.id.secondButton);
        assertEquals("Please enter reason for failure", alert());
        ok();
        View chuck = question(rows, "Chuck runs true");
        chuck.findViewById(R.id.failTV).performClick();
        assertEquals(View.VISIBLE, chuck.findViewById(R.id.noteLL).getVisibility());
        typeInto((EditText) chuck.findViewById(R.id.noteET), "Wobbles at speed");
        click(report, R.id.secondButton);
        assertEquals("Please enter all fields", alert());
        ok();
        assertNull(server.lastRequest("service_CompleteCheck"));

        // Battery voltage is a type 4 row shown with unit Volts; it is sent below as
        // dueansfieldunit "1".
        typeInto((EditText) question(rows, "Battery voltage").findViewById(R.id.unitET), "18");
        assertEquals("Volts", ((TextView) question(rows, "Battery voltage").findViewById(R.id.displayunitTV)).getText().toString());
        ((Spinner) question(rows, "Battery charge").findViewById(R.id.fifthSP)).setSelection(1);
        typeInto((EditText) question(rows, "Comments").findViewById(R.id.typesixET), "Good tool");
        // Failing casing undamaged? sends dueansfield "0" for answer 1.
        question(rows, "casing undamaged?").findViewById(R.id.failTV).performClick();

        rows.findViewById(R.id.dateTV).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date three days on is shown as dd/MM/yyyy and sent with dashes instead of slashes.
        LocalDate later = LocalDate.now().plusDays(3);
        picker.updateDate(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String picked = String.format("%02d/%02d/%d", later.getDayOfMonth(), later.getMonthValue(), later.getYear());
        assertEquals(picked, ((TextView) rows.findViewById(R.id.dateTV)).getText().toString());
        ((Spinner) rows.findViewById(R.id.actionSP)).setSelection(1);
        typeInto((EditText) rows.findViewById(R.id.actionnoteET), "Chuck to be replaced");

        rows.findViewById(R.id.takepic).performClick();
        // takePhoto from AppTest supplies a yellow picture for the camera request.
        takePhoto(report, Color.YELLOW);
        rows.findViewById(R.id.getsignLL).performClick();
        SignatureActivity pad = next(report, SignatureActivity.class);
        View canvas = ((android.view.ViewGroup) pad.findViewById(R.id.signaturePadFL)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // Down, move and up draw one stroke on the pad so there is a signature to save.
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 200, 40, 0));
        click(pad, R.id.doneTV);
        // The pad's result is handed to the report by hand, and the main looper is run so the
        // report applies it.
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivityForResult().intent,
                shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("EDIT SIGNATURE", ((TextView) rows.findViewById(R.id.getsignTV)).getText().toString());
        // Choosing me and manager sends their checkboxes as 1 and the sub-manager's as 0.
        rows.findViewById(R.id.meTB).performClick();
        rows.findViewById(R.id.managerTB).performClick();

        // Read before sending so the move of the due date can be measured.
        String dueBefore = check("301").getString("due_date");
        click(report, R.id.secondButton);
        assertEquals("Check Completed Successfully", alert());
        Map<String, String> sent = server.lastRequest("service_CompleteCheck");
        assertEquals("1", sent.get("recservice_checkbox"));
        assertEquals("1", sent.get("manservice_checkbox"));
        assertEquals("0", sent.get("submanservice_checkbox"));
        assertEquals("2", sent.get("recservice"));
        assertEquals(picked.replace('/', '-'), sent.get("completedate"));
        assertEquals("51.5,-0.125", sent.get("service_address"));
        assertEquals("true", sent.get("signature_present"));
        JSONArray answers = new JSONArray(sent.get("question_data"));
        // Seven answers, one per question row; index 3 holds the unit code and index 4 the
        // spinner's "Half".
        assertEquals(7, answers.length());
        assertEquals("0", answers.getJSONObject(1).getString("dueansfield"));
        assertEquals("Wobbles at speed", answers.getJSONObject(2).getString("dueansfieldtext"));
        assertEquals("1", answers.getJSONObject(3).getString("dueansfieldunit"));
        assertEquals("Half", answers.getJSONObject(4).getString("dueansfield"));
        assertEquals("1", answers.getJSONObject(6).getString("dueansfield"));
        // The new history entry comes third, after the two stored ones, and keeps the photo and
        // the signature file.
        JSONObject stored = data.getJSONArray("history").getJSONObject(2);
        assertEquals("301", stored.getString("check_id"));
        assertEquals(1, stored.getJSONArray("photos").length());
        assertTrue(stored.has("signature_file"));
        // The next due date is the old due date plus seven days, comparing the date part only: due
        // on day D becomes day D + 7.
        assertEquals(LocalDate.parse(dueBefore.substring(0, 10)).plusDays(7).toString(), check("301").getString("due_date").substring(0, 10));
        // Dismissing the success alert returns to the dashboard.
        ok();
        next(report, DashBoard.class);
    }
}
