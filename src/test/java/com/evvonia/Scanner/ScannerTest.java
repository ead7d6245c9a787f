/*
 * Covers the item scanner opened from dashboard tiles and its search form. Decoding a barcode
 * frame looks the code up and opens the screen that belongs to the tile. The third button opens
 * SearchContainer, whose search places an ItemList fragment in fragmentContainer; that list has a
 * loading footer and asks for further pages as it is scrolled. The tests check the lookup
 * parameters through server.lastRequest, and check that SearchItemCollection keeps its fields
 * through a Parcel.
 */
package com.evvonia.Scanner;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvonia.AppTest;
import com.evvonia.DashBoard.DashBoard;
import com.evvonia.Fixitem.FixitemActivity;
import com.evvonia.R;
import com.evvonia.Scanner.ScannerList.ItemList;
import com.evvonia.Scanner.collection.SearchItemCollection;
import com.evvonia.reportfault.ReportFaultActivity;
import com.evvonia.viewdocument.ViewDocActivity;
import com.google.zxing.BarcodeFormat;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScannerTest extends AppTest {

    private static SearchItemCollection item(android.app.Activity screen) {
        // The found item reaches the opened screen as the "collection" parcelable extra.
        return screen.getIntent().getParcelableExtra("collection");
    }

    @Test
    public void eachItemTileScansAKnownCodeIntoItsScreenAndRefusesAnUnknownOne() throws Exception {
        DashBoard dashBoard = login("tom", "tom123");
        Scanner scanner = tile(dashBoard, "Report Fault", Scanner.class);
        // An unknown code shows "Item not found.", and while that alert is up a further frame is
        // not accepted, so onPreviewFrame returns false.
        scanner.onPreviewFrame(frame("EV-9999", BarcodeFormat.QR_CODE));
        assertEquals("Item not found.", alert());
        assertFalse(scanner.onPreviewFrame(frame("EV-0001", BarcodeFormat.QR_CODE)));
        ok();
        // After ok, the frame is offered again until the scanner takes it.
        waitFor(() -> scanner.onPreviewFrame(frame("EV-0001", BarcodeFormat.QR_CODE)));
        assertEquals("EV-0001", item(next(scanner, ReportFaultActivity.class)).barcode);

        Scanner fix = tile(dashBoard, "Fix/Update Fault", Scanner.class);
        // The Fix/Update tile also accepts a CODE_128 barcode, not only QR.
        fix.onPreviewFrame(frame("EV-0002", BarcodeFormat.CODE_128));
        assertEquals("EV-0002", item(next(fix, FixitemActivity.class)).barcode);

        Scanner documents = tile(dashBoard, "View Documents", Scanner.class);
        documents.onPreviewFrame(frame("EV-0001", BarcodeFormat.QR_CODE));
        // The documents screen gets the item's PDF names as one comma-separated string.
        assertEquals("drill_manual.pdf,drill_safety.pdf", item(next(documents, ViewDocActivity.class)).pdf_name);
    }

    private SearchContainer searchForm(DashBoard dashBoard, String tile) throws Exception {
        Scanner scanner = tile(dashBoard, tile, Scanner.class);
        click(scanner, R.id.thirdButton);
        return next(scanner, SearchContainer.class);
    }

    private static ItemList results(SearchContainer form) throws Exception {
        // The results fragment replaces the form only after the search answers, so the test polls
        // until it is there.
        waitFor(() -> form.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ItemList);
        return (ItemList) form.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** The list's rows, less its loading footer. */
    private static int rows(ListView list) {
        // With a footer attached the ListView wraps its adapter in a HeaderViewListAdapter, and
        // counting the wrapped adapter leaves out the footer row.
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static String count(Fragment list) {
        return ((TextView) list.getView().findViewById(R.id.item)).getText().toString();
    }

    @Test
    public void theSearchFormListsMatchingItemsPageByPageAndOpensTheTilesScreen() throws Exception {
        DashBoard dashBoard = login("tom", "tom123");
        SearchContainer form = searchForm(dashBoard, "Report Fault");
        type(form, R.id.qrcodeET, "EV-0003");
        click(form, R.id.thirdButton);
        ItemList one = results(form);
        waitFor(() -> count(one).equals("1 Results Found"));
        ListView list = (ListView) one.getView().findViewById(R.id.listView);
        shadowOf(list).performItemClick(0);
        assertEquals("EV-0003", item(next(form, ReportFaultActivity.class)).barcode);

        back(form);
        // The barcode is cleared, so only the category at spinner index 1 filters, giving 3
        // results.
        type(form, R.id.qrcodeET, "");
        ((Spinner) form.findViewById(R.id.selectCategory)).setSelection(1);
        click(form, R.id.thirdButton);
        ItemList tools = results(form);
        waitFor(() -> count(tools).equals("3 Results Found"));
        assertEquals(3, rows((ListView) tools.getView().findViewById(R.id.listView)));

        back(form);
        ((Spinner) form.findViewById(R.id.selectCategory)).setSelection(0);
        click(form, R.id.thirdButton);
        ItemList all = results(form);
        ListView allRows = (ListView) all.getView().findViewById(R.id.listView);
        waitFor(() -> count(all).equals("5 Results Found"));
        // Scrolling to the end (first visible 1 plus 4 visible rows reaches the total of 5) makes
        // the list request page 2.
        shadowOf(allRows).getOnScrollListener().onScroll(allRows, 1, 4, 5);
        waitFor(() -> rows(allRows) == 5);
        assertEquals("2", server.lastRequest("itemLookup").get("page"));

        // Back from the results returns to the form, and a free-text search that matches nothing
        // gives an alert instead of a list.
        back(form);
        type(form, R.id.freetextET, "chainsaw");
        click(form, R.id.thirdButton);
        assertEquals("No Item Found!", alert());
    }

    @Test
    public void backLeavesTheFormAndTheScanner() throws Exception {
        DashBoard dashBoard = login("tom", "tom123");
        Scanner scanner = tile(dashBoard, "View Documents", Scanner.class);
        click(scanner, R.id.thirdButton);
        SearchContainer form = next(scanner, SearchContainer.class);
        // The first button acts as back on both the form and the scanner.
        click(form, R.id.firstButton);
        assertTrue(form.isFinishing());
        click(scanner, R.id.firstButton);
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void anEmptyFormSendsAnyForEachFilterAndPagingStopsWhenAPageIsEmpty() throws Exception {
        DashBoard dashBoard = login("tom", "tom123");
        SearchContainer form = searchForm(dashBoard, "Fix/Update Fault");
        click(form, R.id.thirdButton);
        ItemList all = results(form);
        Map<String, String> sent = server.lastRequest("itemLookup");
        // Each filter left empty is sent as "-1", while manufacturer is sent as an empty string.
        for (String filter : new String[]{"barcode_id", "category_id", "freetext", "item_manu", "location_id", "owner_id", "site_id"}) {
            assertEquals(filter, "-1", sent.get(filter));
        }
        assertEquals("", sent.get("manufacturer"));
        ListView rows = (ListView) all.getView().findViewById(R.id.listView);
        assertEquals(1, rows.getFooterViewsCount());
        // The footer is the last adapter row and is disabled, so it can't be picked as an item.
        assertFalse("the loading footer is no item", rows.getAdapter().isEnabled(rows.getAdapter().getCount() - 1));
        // Reaching the end (1 + 4 = 5) loads page 2, which brings the list to 5 rows.
        shadowOf(rows).getOnScrollListener().onScroll(rows, 1, 4, 5);
        waitFor(() -> rows(rows) == 5);
        // Reaching the end again (1 + 5 = 6) asks for page 3; that page comes back empty, so the
        // footer is removed and paging stops.
        shadowOf(rows).getOnScrollListener().onScroll(rows, 1, 5, 6);
        waitFor(() -> rows.getFooterViewsCount() == 0);
        assertEquals("3", server.lastRequest("itemLookup").get("page"));
        // Once paging has stopped, a further scroll to the end sends no request, so the last page
        // is still 3.
        shadowOf(rows).getOnScrollListener().onScroll(rows, 1, 5, 5);
        assertEquals("3", server.lastRequest("itemLookup").get("page"));
    }

    @Test
    public void anItemSurvivesAParcelRoundTrip() {
        // The constructor takes its values by position, and the test checks a few of them after
        // the round trip.
        SearchItemCollection item = new SearchItemCollection("7", "2", "M1", "S9", "EV-7", "Team", "", "1", "Yard", "",
                "10", "", "", "", "", "", "", "", "1", "10", "a.pdf,b.pdf", "3", "Tools", "2", "Tom", "Turner", "tt",
                "", "", "items/7.png", "3", "Yard", "", "", "North Depot", "6", "OK",
                new java.util.ArrayList<>());
        // Values given through setters after construction must survive the parcel as well.
        item.setManufacturer_name("Makita");
        item.setItemname("Drill");
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start so reading begins at the first written field.
        parcel.setDataPosition(0);
        SearchItemCollection copy = (SearchItemCollection) SearchItemCollection.CREATOR.createFromParcel(parcel);
        assertEquals("EV-7", copy.barcode);
        assertEquals("a.pdf,b.pdf", copy.pdf_name);
        assertEquals("North Depot", copy.sitename);
        assertEquals("Makita", copy.getManufacturer_name());
        assertEquals("Drill", copy.getItemname());
        assertEquals("OK", copy.itemstatusname);
    }
}
