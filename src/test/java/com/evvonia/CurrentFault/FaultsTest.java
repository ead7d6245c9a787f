/*
 * Drives the fault screens end to end against the stub server: reporting a fault with photos from
 * a scanned QR code, updating then fixing it, reading a fault's details and photo, listing missing
 * items, searching by site, and parsing the fault list directly. Each scenario logs in as tom,
 * opens screens through DashBoard tiles, and checks both the UI and what the server stored in data
 * or received through lastRequest. Tickets 501 and 502 come from the seed data and a new report
 * gets 503; the tests also edit data mid-run to create the next case.
 */
package com.evvonia.CurrentFault;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvonia.AppTest;
import com.evvonia.DashBoard.DashBoard;
import com.evvonia.Fixitem.FixitemActivity;
import com.evvonia.R;
import com.evvonia.Scanner.Scanner;
import com.evvonia.reportfault.ReportFaultActivity;
import com.evvonia.service_history.ShowImage;
import com.google.zxing.BarcodeFormat;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FaultsTest extends AppTest {

    /**
     * Linear search of the server's stored faults by ticket_id; an unknown ticket fails the test
     * with its number.
     */
    private JSONObject fault(String ticket) throws Exception {
        for (int i = 0; i < data.getJSONArray("faults").length(); i++) {
            JSONObject fault = data.getJSONArray("faults").getJSONObject(i);
            if (fault.getString("ticket_id").equals(ticket)) return fault;
        }
        throw new AssertionError(ticket);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static ListView list(Fragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.listView);
    }

    @Test
    public void aReportedFaultIsStoredWithItsPhotosAndListedUnderCurrentFaults() throws Exception {
        // Scanning EV-0001 reports against item 101; the third severity entry is High, and two
        // photos are attached before sending.
        DashBoard dashBoard = login("tom", "tom123");
        Scanner scanner = tile(dashBoard, "Report Fault", Scanner.class);
        // The Scanner receives a drawn QR frame directly, as if from the camera preview.
        scanner.onPreviewFrame(frame("EV-0001", BarcodeFormat.QR_CODE));
        ReportFaultActivity report = next(scanner, ReportFaultActivity.class);
        Fragment form = shown(report);
        ((Spinner) form.getView().findViewById(R.id.severitySP)).setSelection(2);
        type(report, R.id.orderET, "PO-9");
        type(report, R.id.jobnotesET, "Chuck slips");
        click(report, R.id.takepic);
        takePhoto(report, Color.RED);
        click(report, R.id.takepic);
        takePhoto(report, Color.BLUE);
        assertEquals(2, ((LinearLayout) form.getView().findViewById(R.id.imageContainer)).getChildCount());
        click(report, R.id.secondButton);
        assertEquals("Fault Reported!", alert());
        // The new fault is ticket 503, after the seeded 501 and 502.
        JSONObject stored = fault("503");
        assertEquals("101", stored.getString("item_id"));
        assertEquals("2", stored.getString("status_id"));
        assertEquals("High", stored.getString("severity"));
        assertEquals("PO-9", stored.getString("order_no"));
        assertEquals(2, stored.getJSONArray("photos").length());
        // The second photo's file, named 503_2.png, must exist with content.
        assertTrue(new File(folder.getRoot(), "server/uploads/faults/503_2.png").length() > 0);
        ok();
        // Confirming the alert sends the app back to DashBoard.
        next(report, DashBoard.class);

        CurrentFaultActivity faults = tile(dashBoard, "Current Faults", CurrentFaultActivity.class);
        Fragment current = shown(faults);
        // The seeded current fault plus the new one; the new one is the second row.
        waitFor(() -> text(current, R.id.item).equals("2 Results Found"));
        assertTrue(((TextView) list(current).getAdapter().getView(1, null, list(current))).getText().toString().startsWith("EV-0001"));
    }

    /**
     * Opens the fix screen by scanning the item's QR code from the Fix/Update Fault tile.
     */
    private FixitemActivity fixScreen(DashBoard dashBoard, String code) throws Exception {
        Scanner scanner = tile(dashBoard, "Fix/Update Fault", Scanner.class);
        scanner.onPreviewFrame(frame(code, BarcodeFormat.QR_CODE));
        return next(scanner, FixitemActivity.class);
    }

    @Test
    public void anUpdateThenAFixAreStoredAndTheFixedFaultLeavesCurrentFaults() throws Exception {
        DashBoard dashBoard = login("tom", "tom123");
        FixitemActivity fix = fixScreen(dashBoard, "EV-0002");
        Fragment form = shown(fix);
        // The screen fills asynchronously; waiting for the logger's name shows the fault's details
        // have arrived.
        waitFor(() -> text(form, R.id.loggedTV).equals("Tom Turner"));
        assertTrue(text(form, R.id.jobnotesET).contains("Guard cracked, disc wobbles"));
        // Submitting with no reason or fix code selected is refused with an alert.
        click(fix, R.id.secondButton);
        assertEquals("please select Reason Code or Fix code", alert());
        ok();

        ((Spinner) form.getView().findViewById(R.id.actionSp)).setSelection(1);
        // Idling lets the action's selection listener run first; with the second action chosen,
        // fixcodeSP then holds reason codes, so the stored value is a reason_code and no fix_code
        // is sent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((Spinner) form.getView().findViewById(R.id.fixcodeSP)).setSelection(1);
        ((Spinner) form.getView().findViewById(R.id.statusSP)).setSelection(3);
        type(fix, R.id.updatejobET, "Guard on order");
        click(fix, R.id.secondButton);
        assertEquals("Update Fault Success", alert());
        assertEquals("Waiting For Parts", fault("501").getString("reason_code"));
        assertTrue(fault("501").getBoolean("open"));
        assertEquals("Update", server.lastRequest("itemFixTicket").get("report_action"));
        assertFalse(server.lastRequest("itemFixTicket").containsKey("fix_code"));
        // Status entry 3 chosen above becomes the second item's status_id; the fault stays open
        // after an update.
        assertEquals("3", data.getJSONArray("items").getJSONObject(1).getString("status_id"));
        ok();

        FixitemActivity again = fixScreen(dashBoard, "EV-0002");
        Fragment form2 = shown(again);
        // The update's note is now part of the fault's notes.
        waitFor(() -> text(form2, R.id.jobnotesET).contains("Guard on order"));
        ((Spinner) form2.getView().findViewById(R.id.fixcodeSP)).setSelection(2);
        click(again, R.id.takepic);
        takePhoto(again, Color.GREEN);
        // Puts fault 502 on item 102 before sending; the request must still name ticket 501, and
        // the second stored item's status stays 3 although status 6 is sent, whereas the next
        // test's fix sets it to 6.
        fault("502").put("item_id", "102");
        click(again, R.id.secondButton);
        assertEquals("Fix Fault Success", alert());
        assertFalse(fault("501").getBoolean("open"));
        assertEquals("3", data.getJSONArray("items").getJSONObject(1).getString("status_id"));
        assertEquals("Replaced parts", fault("501").getString("fix_code"));
        Map<String, String> sent = server.lastRequest("itemFixTicket");
        assertEquals("Fix", sent.get("report_action"));
        assertEquals("501", sent.get("fix_ticket_id"));
        assertEquals("6", sent.get("itemstatusname"));
        assertEquals("1", sent.get("photo_count"));
        assertFalse(sent.containsKey("reason_code"));

        CurrentFaultActivity faults = tile(dashBoard, "Current Faults", CurrentFaultActivity.class);
        Fragment current = shown(faults);
        // Waits for the list request to reach the server as well as for the count text.
        waitFor(() -> text(current, R.id.item).equals("0 Results Found") && server.lastRequest("currentItemsFaults") != null);

        // With no open fault for EV-0001, the fix screen alerts and then finishes itself.
        FixitemActivity none = fixScreen(dashBoard, "EV-0001");
        assertEquals("No Result Found !", alert());
        ok();
        assertTrue(none.isFinishing());
    }

    /**
     * Taps a list row and returns the fragment that replaces the list, expected to be the detail
     * view.
     */
    private CurrentFault details(CurrentFaultActivity faults, Fragment list, int row) throws Exception {
        shadowOf(list(list)).performItemClick(row);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (CurrentFault) shown(faults);
    }

    @Test
    public void aCurrentFaultShowsItsDetailsAndPhotoAndIsFixedFromThem() throws Exception {
        DashBoard dashBoard = login("tom", "tom123");
        CurrentFaultActivity faults = tile(dashBoard, "Current Faults", CurrentFaultActivity.class);
        Fragment current = shown(faults);
        // Only seeded fault 501 is current here.
        waitFor(() -> text(current, R.id.item).equals("1 Results Found"));
        CurrentFault fault = details(faults, current, 0);
        assertEquals("High", text(fault, R.id.severityTV));
        assertEquals("TomTurner", text(fault, R.id.loggedTV));
        assertTrue(text(fault, R.id.titleTV2).startsWith("EV-0002 Angle Grinder"));
        LinearLayout photos = (LinearLayout) fault.getView().findViewById(R.id.imageContainer);
        // The thumbnail arrives after the view appears; this waits until the ImageView holds a
        // 64-pixel-wide bitmap from the stored photo.
        waitFor(() -> ((android.widget.ImageView) photos.getChildAt(0)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) photos.getChildAt(0)).getDrawable()).getBitmap().getWidth() == 64);
        // Tapping the thumbnail opens ShowImage with the picture's bytes.
        photos.getChildAt(0).performClick();
        ShowImage image = next(faults, ShowImage.class);
        assertTrue(image.getIntent().getByteArrayExtra("image").length > 0);

        // The second button switches the detail fragment to an editable one; the fix code chosen
        // there closes 501 and sets the second stored item's status to 6.
        click(faults, R.id.secondButton);
        CurrentFault edit = (CurrentFault) shown(faults);
        waitFor(() -> edit != fault);
        ((Spinner) edit.getView().findViewById(R.id.fixcodeSP)).setSelection(1);
        click(faults, R.id.secondButton);
        assertEquals("Fix Fault Success", alert());
        assertFalse(fault("501").getBoolean("open"));
        assertEquals("6", data.getJSONArray("items").getJSONObject(1).getString("status_id"));
        ok();
        // After the fix the whole screen finishes.
        assertTrue(faults.isFinishing());

        // Reopening the first stored fault by its flag alone lists it again, and its details then
        // show without the fix and update panel.
        data.getJSONArray("faults").getJSONObject(0).put("open", true);
        CurrentFaultActivity later = tile(dashBoard, "Current Faults", CurrentFaultActivity.class);
        Fragment list = shown(later);
        waitFor(() -> text(list, R.id.item).equals("1 Results Found"));
        CurrentFault readOnly = details(later, list, 0);
        assertEquals(android.view.View.VISIBLE, readOnly.getView().findViewById(R.id.faultdetailLL).getVisibility());
        assertEquals(android.view.View.GONE, readOnly.getView().findViewById(R.id.fixupdateLL).getVisibility());
    }

    @Test
    public void missingItemsAreListedApartOrSaidToBeNone() throws Exception {
        DashBoard dashBoard = login("tom", "tom123");
        CurrentFaultActivity faults = tile(dashBoard, "Current Faults", CurrentFaultActivity.class);
        Fragment current = shown(faults);
        waitFor(() -> text(current, R.id.item).equals("1 Results Found"));
        // The second button of the current list switches to the missing list, where EV-0003's
        // fault appears under its own title.
        click(faults, R.id.secondButton);
        Fragment missing = shown(faults);
        waitFor(() -> missing != current);
        assertEquals("1 Results Found", text(missing, R.id.item));
        assertTrue(((TextView) list(missing).getAdapter().getView(0, null, list(missing))).getText().toString().startsWith("EV-0003"));
        assertEquals("Current Missing Assets", ((TextView) faults.findViewById(R.id.titleStrip)).getText().toString());

        // Closing 502 leaves no missing fault, so the missing button answers with an alert instead
        // of a list.
        fault("502").put("open", false);
        CurrentFaultActivity none = tile(dashBoard, "Current Faults", CurrentFaultActivity.class);
        Fragment list = shown(none);
        waitFor(() -> text(list, R.id.item).equals("1 Results Found") && server.lastRequest("currentItemsFaults") != null);
        click(none, R.id.secondButton);
        assertEquals("No Missing Fault Found!", alert());
    }

    @Test
    public void theFaultListParserTakesNotesAndPhotosInEitherShapeAndNeedsTheirKeys() throws Exception {
        // An item block shared by both faults in the JSON below.
        String item = "\"item_details\":{\"itemid\":\"9\",\"barcode\":\"EV-9\",\"item_manu_name\":\"Drill\","
                + "\"lastauditpresentitemcount\":\"7\",\"lastauditmissingitemcount\":\"3\"}";
        java.util.ArrayList<com.evvonia.Scanner.collection.SearchItemCollection> items = new java.util.ArrayList<>();
        java.util.ArrayList<FaultsHistory> faults = new java.util.ArrayList<>();
        // The first fault gives notesData as an empty string and photo_details as one object, the
        // second gives notes as an array and photos as an empty array; both shapes must parse.
        CurrentFaultList.parseFaults("{\"Current_Faults\":["
                + "{\"itemid\":\"9\",\"ticket_id\":\"1\",\"statusname\":\"Missing\",\"notesData\":\"\","
                + "\"photo_details\":{\"file_name\":\"a.png\",\"path\":\"f/a.png\"}," + item + "},"
                + "{\"itemid\":\"9\",\"ticket_id\":\"2\",\"statusname\":\"Faulty\",\"notesData\":[{\"jobnote\":\"n\",\"fix_code\":\"\"}],"
                + "\"photo_details\":[]," + item + "}]}", items, faults);
        assertEquals(2, faults.size());
        assertEquals("Drill", items.get(0).getItemname());
        assertEquals("3", items.get(0).lastauditmissingitemcount);
        assertEquals(0, faults.get(0).notesDatalist.size());
        // A photo object becomes one string of file name and path joined by a comma.
        assertEquals("a.png,f/a.png", faults.get(0).photo_details.get(0));
        assertEquals("Missing", faults.get(0).statusname);
        assertEquals("9", faults.get(0)._itemid);
        assertEquals("2", faults.get(1).getTicket_id());
        assertEquals("n", faults.get(1).notesDatalist.get(0).jobnote);

        // Only faults is cleared; items keeps its entries, and the refusal is checked on faults
        // alone.
        faults.clear();
        try {
            // The JSONException must come before anything is appended, since the list is still
            // empty afterwards.
            CurrentFaultList.parseFaults("{\"Current_Faults\":[{\"itemid\":\"9\",\"photo_details\":[]," + item + "}]}", items, faults);
            throw new AssertionError("a fault without notesData is refused");
        } catch (org.json.JSONException expected) {
            assertEquals(0, faults.size());
        }
    }

    @Test
    public void theFaultSearchListsTheMatchingFaultsAndTheirMissingOnes() throws Exception {
        DashBoard dashBoard = login("tom", "tom123");
        CurrentFaultActivity faults = tile(dashBoard, "Current Faults", CurrentFaultActivity.class);
        Fragment current = shown(faults);
        // The third button opens the search form; pressed again there it runs the search.
        click(faults, R.id.thirdButton);
        Fragment form = shown(faults);
        waitFor(() -> form instanceof CurrentFaultSearch);
        ((Spinner) form.getView().findViewById(R.id.selectSite)).setSelection(1);
        click(faults, R.id.thirdButton);
        Fragment results = shown(faults);
        waitFor(() -> shown(faults) instanceof SearchCurrentFaultList);
        Fragment found = shown(faults);
        assertEquals("1 Results Found", text(found, R.id.item));
        // Site entry 1 is sent as site_id 1.
        assertEquals("1", server.lastRequest("faultsLookup").get("site_id"));
        // From the search results the second button lists the missing faults among them, and a row
        // opens its details.
        click(faults, R.id.secondButton);
        waitFor(() -> shown(faults) != found);
        Fragment missing = shown(faults);
        assertEquals("1 Results Found", text(missing, R.id.item));
        shadowOf(list(missing)).performItemClick(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CurrentFault detail = (CurrentFault) shown(faults);
        assertTrue(text(detail, R.id.titleTV2).startsWith("EV-0003"));
    }
}
