/*
 * Tests the service history screens end to end against AppTest's test server and its data. History
 * is reached by scanning a code from the "Check History" tile or by searching for an asset or a
 * building; history lists have a header row, so helpers shift positions by one. Opening a row
 * shows CompleteServiceHistory, which rebuilds each stored answer read-only, followed by address,
 * action, photo and mail rows, and can mail the check to chosen recipients. The last test
 * completes a check in the app and then finds it in the history with its answers.
 */
package com.evvonia.service_history;

import android.content.Context;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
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
import com.evvonia.service_report.ServiceReportActivity;
import com.google.zxing.BarcodeFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HistoryTest extends AppTest {

    /**
     * Runs before each test so the GPS provider counts as enabled.
     */
    @Before
    public void gpsIsOn() {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private static ListView history(Fragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.historyLV);
    }

    /** The history rows' text, without the header row. */
    private static String row(ListView list, int index) {
        // Adapter position 0 is the header, so the first history row is at position 1.
        return ((TextView) list.getAdapter().getView(index + 1, null, list)).getText().toString();
    }

    /**
     * Feeds a QR frame to the scanner opened from the tile and waits for the history screen it
     * starts.
     */
    private ServiceHistoryActivity scan(DashBoard dashBoard, String code) throws Exception {
        Scanner scanner = tile(dashBoard, "Check History", Scanner.class);
        scanner.onPreviewFrame(frame(code, BarcodeFormat.QR_CODE));
        return next(scanner, ServiceHistoryActivity.class);
    }

    @Test
    public void scanningACodeListsThePreviousChecksOfItsItemOrPlace() throws Exception {
        DashBoard dashBoard = login("tom", "tom123");
        ServiceHistoryActivity item = scan(dashBoard, "EV-0001");
        ListView rows = history(shown(item));
        // Header plus one row: EV-0001 has a single stored check.
        assertEquals(2, rows.getAdapter().getCount());
        // The row ends with the check name, its type and the name of the user who did it.
        assertTrue(row(rows, 0), row(rows, 0).endsWith("Annual Service Service Tom Turner"));

        // A site code opens the site's history, whose title carries the code and the site name.
        ServiceHistoryActivity site = scan(dashBoard, "SITE-ND");
        Fragment siteList = shown(site);
        assertTrue(row(history(siteList), 0).contains("Depot Security Inspection"));
        assertTrue(((TextView) siteList.getView().findViewById(R.id.titleTV1)).getText().toString().contains("SITE-ND North Depot"));

        // EV-0002 has no history, so scanning it opens no screen and only shows an alert.
        Scanner none = tile(dashBoard, "Check History", Scanner.class);
        none.onPreviewFrame(frame("EV-0002", BarcodeFormat.QR_CODE));
        assertEquals("No Checks Due ! All checks have been completed", alert());
    }

    @Test
    public void searchingByAssetAndByBuildingListsRowsThatOpenTheirHistory() throws Exception {
        DashBoard dashBoard = login("tom", "tom123");
        Scanner scanner = tile(dashBoard, "Check History", Scanner.class);
        // The scanner's third button opens the asset search; inside the search screen the same
        // button submits the form.
        click(scanner, R.id.thirdButton);
        SearchContainer assets = next(scanner, SearchContainer.class);
        // Spinner index 0 is the placeholder row, so index 1 is the first real category.
        Fragment form = shown(assets);
        ((Spinner) form.getView().findViewById(R.id.selectCategory)).setSelection(1);
        click(assets, R.id.thirdButton);
        Fragment found = shownOtherThan(assets, form);
        ListView list = (ListView) found.getView().findViewById(R.id.listView);
        assertEquals("3 Results Found", ((TextView) found.getView().findViewById(R.id.item)).getText().toString());
        // The second asset has no history: an alert appears, and ok dismisses it before the next
        // click.
        shadowOf(list).performItemClick(1);
        assertEquals("No History Found For this Asset", alert());
        ok();
        shadowOf(list).performItemClick(0);
        ServiceHistoryActivity itemHistory = next(assets, ServiceHistoryActivity.class);
        assertTrue(row(history(shown(itemHistory)), 0).contains("Annual Service"));

        // The second button opens the building search instead.
        click(scanner, R.id.secondButton);
        SearchContainer buildings = next(scanner, SearchContainer.class);
        // With site index 2 chosen, the first result row reads "EV-0005 Yard North Depot", and
        // clicking row 1 opens the history holding the depot check.
        Fragment buildingForm = shown(buildings);
        ((Spinner) buildingForm.getView().findViewById(R.id.selectSite)).setSelection(2);
        click(buildings, R.id.thirdButton);
        Fragment places = shownOtherThan(buildings, buildingForm);
        ListView placeRows = (ListView) places.getView().findViewById(R.id.listView);
        assertEquals("EV-0005 Yard North Depot", ((TextView) placeRows.getAdapter().getView(0, null, placeRows)).getText().toString());
        shadowOf(placeRows).performItemClick(1);
        ServiceHistoryActivity siteHistory = next(buildings, ServiceHistoryActivity.class);
        assertTrue(row(history(shown(siteHistory)), 0).contains("Depot Security Inspection"));
    }

    /**
     * Clicks history row index + 1 to skip the header and returns the fragment that replaces the
     * list.
     */
    private CompleteServiceHistory open(ServiceHistoryActivity screen, int index) throws Exception {
        Fragment list = shown(screen);
        shadowOf(history(list)).performItemClick(index + 1);
        return (CompleteServiceHistory) shownOtherThan(screen, list);
    }

    @Test
    public void aCompletedCheckShowsEachAnswerReadOnlyWithItsActionPhotoAndAddress() throws Exception {
        JSONObject done = data.getJSONArray("history").getJSONObject(0);
        // Changes the first stored history entry before login so the screen loads it: action 1, an
        // action note and one photo.
        done.put("action", "1").put("recservice", "3").put("actionnote", "Parts ordered").put("photos", new JSONArray().put("items/101.png"));
        // One answer of each question type 1 to 7, so each kind of read-only row is checked below.
        done.put("answers", new JSONArray("["
                + "{\"ques_text\":\"Condition\",\"ques_type\":\"1\",\"dueansfield\":\"\",\"dueansfieldtext\":\"\",\"dueansfieldunit\":\"\"},"
                + "{\"ques_text\":\"Guard fitted?\",\"ques_type\":\"2\",\"dueansfield\":\"0\",\"dueansfieldtext\":\"\",\"dueansfieldunit\":\"\"},"
                + "{\"ques_text\":\"Cable sound\",\"ques_type\":\"3\",\"dueansfield\":\"0\",\"dueansfieldtext\":\"Cut near plug\",\"dueansfieldunit\":\"\"},"
                + "{\"ques_text\":\"Insulation\",\"ques_type\":\"4\",\"dueansfield\":\"12\",\"dueansfieldtext\":\"\",\"dueansfieldunit\":\"2\"},"
                + "{\"ques_text\":\"Charge\",\"ques_type\":\"5\",\"dueansfield\":\"Low\",\"dueansfieldtext\":\"\",\"dueansfieldunit\":\"\"},"
                + "{\"ques_text\":\"Comments\",\"ques_type\":\"6\",\"dueansfield\":\"Needs a new plug\",\"dueansfieldtext\":\"\",\"dueansfieldunit\":\"\"},"
                + "{\"ques_text\":\"Label present\",\"ques_type\":\"7\",\"dueansfield\":\"2\",\"dueansfieldtext\":\"\",\"dueansfieldunit\":\"\"}]"));
        DashBoard dashBoard = login("tom", "tom123");
        ServiceHistoryActivity screen = scan(dashBoard, "EV-0001");
        CompleteServiceHistory check = open(screen, 0);
        LinearLayout rows = (LinearLayout) check.getView().findViewById(R.id.containerLL);
        // Seven answer rows plus address, action, photo and mail rows make 11; the rows are added
        // after loading, hence the wait.
        waitFor(() -> rows.getChildCount() == 11);
        // Type 1 is a header that shows only the question text.
        assertEquals("Condition", ((TextView) rows.getChildAt(0).findViewById(R.id.headerTV)).getText().toString());
        // Type 2 with answer "0" highlights the fail box, labelled "No".
        assertEquals(R.drawable.fail_bg, shadowOf(rows.getChildAt(1).findViewById(R.id.failTV).getBackground()).getCreatedFromResId());
        assertEquals("No", ((TextView) rows.getChildAt(1).findViewById(R.id.failTV)).getText().toString());
        // Type 3 with "0" shows its failure note with the stored text.
        assertEquals("Cut near plug", ((EditText) rows.getChildAt(2).findViewById(R.id.noteET)).getText().toString());
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.noteLL).getVisibility());
        // Type 4 unit "2" is shown as "Megohms", beside the value 12.
        assertEquals("Megohms", ((TextView) rows.getChildAt(3).findViewById(R.id.displayunitTV)).getText().toString());
        assertEquals("12", ((EditText) rows.getChildAt(3).findViewById(R.id.unitET)).getText().toString());
        assertEquals("Low", ((Spinner) rows.getChildAt(4).findViewById(R.id.fifthSP)).getSelectedItem());
        assertEquals("Needs a new plug", ((EditText) rows.getChildAt(5).findViewById(R.id.typesixET)).getText().toString());
        // Type 7 with "2" highlights not-available and keeps the note hidden.
        assertEquals(R.drawable.notavail_bg, shadowOf(rows.getChildAt(6).findViewById(R.id.naTV).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, rows.getChildAt(6).findViewById(R.id.noteLL).getVisibility());
        assertEquals("Head Office, Workshop", ((TextView) rows.getChildAt(7).findViewById(R.id.showAddressTV)).getText().toString());
        // Action "1" selects the Actions entry named "Taken out of use".
        assertEquals("Taken out of use", ((com.evvonia.itemlookupparam.collection.Actions)
                ((Spinner) rows.getChildAt(8).findViewById(R.id.actionSP)).getSelectedItem()).name);
        assertEquals("Parts ordered", ((EditText) rows.getChildAt(8).findViewById(R.id.actionnoteET)).getText().toString());
        assertTrue(rows.getChildAt(11 - 1).findViewById(R.id.meTB) != null);
        android.widget.ImageView photo = (android.widget.ImageView) ((LinearLayout) rows.getChildAt(9).findViewById(R.id.imageContainer)).getChildAt(0);
        // The photo loads in the background; a bitmap 64 pixels wide means the stored image has
        // arrived.
        waitFor(() -> photo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64);
        // Tapping the photo opens it in ShowImage.
        photo.performClick();
        next(screen, ShowImage.class);
    }

    @Test
    public void mailGoesToTheChosenRecipientsAndNeedsOne() throws Exception {
        DashBoard dashBoard = login("tom", "tom123");
        ServiceHistoryActivity screen = scan(dashBoard, "EV-0001");
        CompleteServiceHistory check = open(screen, 0);
        LinearLayout rows = (LinearLayout) check.getView().findViewById(R.id.containerLL);
        // The mail toggles sit in the last row, so their presence means the screen has finished
        // building.
        waitFor(() -> rows.findViewById(R.id.meTB) != null);
        click(screen, R.id.secondButton);
        // Sending with no recipient toggled is refused with an alert.
        assertEquals("Please select at least one sending option for check", alert());
        ok();
        rows.findViewById(R.id.managerTB).performClick();
        rows.findViewById(R.id.submanagerTB).performClick();
        click(screen, R.id.secondButton);
        // The alert names each chosen recipient, and the server records one mail for history 901
        // with two addresses.
        assertEquals("Check sent to Mary Major, Sara Stone", alert());
        JSONObject mail = data.getJSONArray("mails").getJSONObject(0);
        assertEquals("901", mail.getString("history_id"));
        assertEquals(2, mail.getJSONArray("to").length());
        ok();

        // Without answers the check cannot be shown: opening it raises an alert, and pressing send
        // afterwards adds no mail.
        data.getJSONArray("history").getJSONObject(0).remove("answers");
        ServiceHistoryActivity unread = scan(dashBoard, "EV-0001");
        open(unread, 0);
        alert();
        ok();
        click(unread, R.id.secondButton);
        assertEquals(1, data.getJSONArray("mails").length());
    }

    @Test
    public void aCheckCompletedInTheAppShowsUpInItsHistoryWithItsAnswers() throws Exception {
        DashBoard dashBoard = login("tom", "tom123");
        Scanner scanner = tile(dashBoard, "Complete Check", Scanner.class);
        scanner.onPreviewFrame(frame("EV-0001", BarcodeFormat.QR_CODE));
        // Position 1 of the due grid is the check filled in here.
        SearchContainer grid = next(scanner, SearchContainer.class);
        ((GridView) shown(grid).getView().findViewById(R.id.gridViewitem)).performItemClick(null, 1, 1);
        ServiceReportActivity report = next(grid, ServiceReportActivity.class);
        LinearLayout form = (LinearLayout) shown(report).getView().findViewById(R.id.containerLL);
        // This check's form has three rows; failing the first one needs the note typed next.
        waitFor(() -> form.getChildCount() == 3);
        form.getChildAt(0).findViewById(R.id.failTV).performClick();
        EditText note = (EditText) form.getChildAt(0).findViewById(R.id.noteET);
        note.requestFocus();
        note.setText("Brushes worn");
        EditText work = (EditText) form.getChildAt(1).findViewById(R.id.typesixET);
        work.requestFocus();
        work.setText("Brushes replaced");
        click(report, R.id.secondButton);
        assertEquals("Check Completed Successfully", alert());

        ServiceHistoryActivity screen = scan(dashBoard, "EV-0001");
        // Header plus the two stored checks.
        assertEquals(3, history(shown(screen)).getAdapter().getCount());
        // Row 1 of the history is the check just completed.
        CompleteServiceHistory check = open(screen, 1);
        LinearLayout rows = (LinearLayout) check.getView().findViewById(R.id.containerLL);
        waitFor(() -> rows.getChildCount() > 2);
        assertEquals("Brushes worn", ((EditText) rows.getChildAt(0).findViewById(R.id.noteET)).getText().toString());
        assertEquals("Brushes replaced", ((EditText) rows.getChildAt(1).findViewById(R.id.typesixET)).getText().toString());
    }
}
