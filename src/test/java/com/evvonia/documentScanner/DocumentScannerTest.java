/*
 * Runs the document scanner opened from its dashboard tile. Each camera photo is cropped to the
 * page found in it and appended to the shared ScanDocumentsFragment.documentsFragment.images, then
 * shown as a numbered thumbnail that can be reviewed, deleted or followed by an inserted page.
 * Submitting asks for a name, writes a PDF with one A4 page per scanned page and opens
 * SendDocumentActivity. That screen collects assets by scanned or typed code and uploads the PDF
 * to them, after which the PDF is listed under View Documents. The corner search in ImageTester is
 * also tested on its own with a drawn page.
 */
package com.evvonia.documentScanner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvonia.AppTest;
import com.evvonia.DashBoard.DashBoard;
import com.evvonia.R;
import com.evvonia.Scanner.Scanner;
import com.evvonia.viewdocument.ViewDocActivity;
import com.evvonia.viewitem.pdfViewer.PDFViewer;
import com.google.zxing.BarcodeFormat;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfReader;
import com.scanlibrary.CaptureAutoDetect;
import com.scanlibrary.ImageTester;
import com.scanlibrary.Point;
import com.scanlibrary.Utils;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DocumentScannerTest extends AppTest {

    /** A camera picture of a white page on a dark desk. */
    private static Bitmap page(int width, int height) {
        // Paints a white rectangle inset 40 pixels from the sides and 50 from the top and bottom
        // over a dark border. For 400x500 the paper covers x 40 to 359 and y 50 to 449.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean paper = x >= 40 && x < width - 40 && y >= 50 && y < height - 50;
                pixels[y * width + x] = paper ? Color.WHITE : Color.rgb(30, 30, 30);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** The camera app answers the picture request with this photo. */
    private static void camera(ScanActivity scanner, Bitmap photo) throws Exception {
        Intent capture;
        // The scanner may start other activities for a result first, so requests are skipped until
        // one is an image capture.
        do {
            waitFor(() -> shadowOf(scanner).peekNextStartedActivityForResult() != null);
            capture = shadowOf(scanner).getNextStartedActivityForResult().intent;
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction()));
        // The photo is returned in the "data" extra of the result, as a camera app's small capture
        // result is.
        shadowOf(scanner).receiveResult(capture, android.app.Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // Runs the pending main-thread work so the result is handled before the caller checks the
        // pages.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void scanPage(ScanActivity scanner, Bitmap photo) throws Exception {
        // Counts the pages first, so the wait ends only when exactly one more page has been added.
        int pages = ScanDocumentsFragment.documentsFragment.images.size();
        scanner.findViewById(R.id.cameraLL).performClick();
        camera(scanner, photo);
        waitFor(() -> ScanDocumentsFragment.documentsFragment.images.size() == pages + 1);
    }

    private static LinearLayout thumbnails(ScanActivity scanner) {
        return (LinearLayout) scanner.findViewById(R.id.scanImageContainerLL);
    }

    private static String number(ScanActivity scanner, int index) {
        return ((TextView) thumbnails(scanner).getChildAt(index).findViewById(R.id.countPdfTV)).getText().toString();
    }

    private ScanActivity scanner(DashBoard dashBoard) throws Exception {
        return tile(dashBoard, "Scanner", ScanActivity.class);
    }

    @Test
    public void eachPictureIsCroppedToItsPageAndNumbered() throws Exception {
        ScanActivity scanner = scanner(login("tom", "tom123"));
        scanPage(scanner, page(400, 500));
        Bitmap cropped = Utils.getBitmap(scanner, ScanDocumentsFragment.documentsFragment.images.get(0));
        // The 400x500 photo's paper is 320x400, so a crop smaller than 340x420 shows that the dark
        // border was cut away.
        assertTrue(cropped.getWidth() + "x" + cropped.getHeight(), cropped.getWidth() < 340 && cropped.getHeight() < 420);
        scanPage(scanner, page(120, 100));
        // A 120x100 photo leaves no paper, since y would need to be at least 50 and below 50, so
        // no page is found and the picture keeps its full 120-pixel width.
        assertEquals(120, Utils.getBitmap(scanner, ScanDocumentsFragment.documentsFragment.images.get(1)).getWidth());
        waitFor(() -> thumbnails(scanner).getChildCount() == 2);
        // Thumbnail numbers count from 1, so the second thumbnail shows "2".
        assertEquals("2", number(scanner, 1));
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.contentImage).getVisibility());

        org.robolectric.android.controller.ActivityController<ScanActivity> turned =
                org.robolectric.Robolectric.buildActivity(ScanActivity.class, scanner.getIntent()).setup();
        // After recreation the activity still holds one back-stack entry, and a single back press
        // finishes it.
        turned.recreate();
        assertEquals(1, turned.get().getFragmentManager().getBackStackEntryCount());
        back(turned.get());
        assertTrue(turned.get().isFinishing());
    }

    @Test
    public void aReviewedPageCanBeDeletedOrHaveAPageAddedAfterIt() throws Exception {
        ScanActivity scanner = scanner(login("tom", "tom123"));
        scanPage(scanner, page(400, 500));
        scanPage(scanner, page(300, 400));
        // Tapping a thumbnail opens the review of that page, where the header reads Process and
        // the back control becomes Add Page.
        thumbnails(scanner).getChildAt(0).findViewById(R.id.scanDocIV).performClick();
        waitFor(() -> scanner.findViewById(R.id.deletePageLL) != null);
        assertEquals("Process", ((TextView) scanner.findViewById(R.id.headerTV)).getText().toString());
        assertEquals("Add Page", ((TextView) scanner.findViewById(R.id.backTV)).getText().toString());
        // Add Page takes a new photo and inserts it at index 1, directly after the reviewed first
        // page, instead of at the end.
        scanner.findViewById(R.id.backRL).performClick();
        camera(scanner, page(200, 250));
        waitFor(() -> ScanDocumentsFragment.documentsFragment.images.size() == 3 && thumbnails(scanner).getChildCount() == 3);
        assertEquals(200, Utils.getBitmap(scanner, ScanDocumentsFragment.documentsFragment.images.get(1)).getWidth());
        // After the insert the screen returns to the Scan Document list.
        assertEquals("Scan Document", ((TextView) scanner.findViewById(R.id.headerTV)).getText().toString());

        thumbnails(scanner).getChildAt(2).findViewById(R.id.scanDocIV).performClick();
        waitFor(() -> scanner.findViewById(R.id.deletePageLL) != null);
        // Deleting the third page leaves the inserted page at index 1 and closes the review.
        scanner.findViewById(R.id.deletePageLL).performClick();
        waitFor(() -> ScanDocumentsFragment.documentsFragment.images.size() == 2 && thumbnails(scanner).getChildCount() == 2
                && scanner.findViewById(R.id.deletePageLL) == null);
        assertEquals(200, Utils.getBitmap(scanner, ScanDocumentsFragment.documentsFragment.images.get(1)).getWidth());
    }

    @Test
    public void deleteAllClearsThePagesAfterAsking() throws Exception {
        ScanActivity scanner = scanner(login("tom", "tom123"));
        scanPage(scanner, page(400, 500));
        // Delete-all first asks for confirmation, and only the positive button clears the pages
        // and thumbnails.
        click(scanner, R.id.deleteLL);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("All files Deleted!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, thumbnails(scanner).getChildCount());
        assertEquals(0, ScanDocumentsFragment.documentsFragment.images.size());
    }

    private static Dialog nameDialog(ScanActivity scanner) throws Exception {
        // Submit opens the dialog that asks for the PDF name.
        click(scanner, R.id.submitLL);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pdfNameET) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theNamedDocumentBecomesAPdfWithAnA4PagePerScannedPage() throws Exception {
        DashBoard dashBoard = login("tom", "tom123");
        ScanActivity scanner = scanner(dashBoard);
        scanPage(scanner, page(400, 500));
        scanPage(scanner, page(300, 400));
        Dialog name = nameDialog(scanner);
        name.findViewById(R.id.yesLL).performClick();
        // Yes with an empty name is refused with a toast, and no document is made.
        assertEquals("please Enter pdf name first!", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.pdfNameET)).setText("Service sheet");
        name.findViewById(R.id.yesLL).performClick();
        SendDocumentActivity send = next(scanner, SendDocumentActivity.class);
        String path = send.getIntent().getStringExtra("PDFPATH");
        // The file name is the typed name followed by an 8-digit and a 6-digit stamp.
        assertTrue(send.getIntent().getStringExtra("PDFNAME").matches("Service sheet_\\d{8}_\\d{6}\\.pdf"));
        PdfReader pdf = new PdfReader(path);
        assertEquals(2, pdf.getNumberOfPages());
        // Each page is A4 wide, within a tolerance of half a point.
        assertEquals(PageSize.A4.getWidth(), pdf.getPageSize(2).getWidth(), 0.5f);
        pdf.close();

        // No skips the name and uses a default name that starts with "Invoice_".
        nameDialog(scanner).findViewById(R.id.noLL).performClick();
        SendDocumentActivity unnamed = next(scanner, SendDocumentActivity.class);
        assertTrue(unnamed.getIntent().getStringExtra("PDFNAME").startsWith("Invoice_"));

        // The page images stored in "pages" beside the PDF are deleted, so building the next PDF
        // fails with a toast and no screen is opened.
        for (File scanned : new File(new File(path).getParentFile(), "pages").listFiles()) assertTrue(scanned.delete());
        nameDialog(scanner).findViewById(R.id.noLL).performClick();
        waitFor(() -> "Document could not be created".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    private static void typeCode(SendDocumentActivity send, String code) {
        EditText field = (EditText) send.findViewById(R.id.manualqrET);
        // Focuses the field both on the view and on the activity's shadow before typing, then
        // presses addRL.
        field.requestFocus();
        shadowOf(send).setCurrentFocus(field);
        field.setText(code);
        click(send, R.id.addRL);
    }

    @Test
    public void thePdfIsAttachedToTheAssetsFoundAndUploaded() throws Exception {
        DashBoard dashBoard = login("tom", "tom123");
        ScanActivity scanner = scanner(dashBoard);
        scanPage(scanner, page(400, 500));
        Dialog name = nameDialog(scanner);
        ((EditText) name.findViewById(R.id.pdfNameET)).setText("Manual");
        name.findViewById(R.id.yesLL).performClick();
        SendDocumentActivity send = next(scanner, SendDocumentActivity.class);
        String pdfName = send.getIntent().getStringExtra("PDFNAME");
        ListView assets = (ListView) send.findViewById(R.id.itemLV);

        // A scanned frame adds the first asset to the list.
        send.onPreviewFrame(frame("EV-0004", BarcodeFormat.QR_CODE));
        waitFor(() -> assets.getAdapter().getCount() == 1);
        typeCode(send, "");
        assertEquals("Please Enter QR Code", alert());
        ok();
        // The lower-case code is recognised as the asset already added, so codes are compared
        // without regard to case.
        typeCode(send, "ev-0004");
        assertEquals("item already added...!", ShadowToast.getTextOfLatestToast());
        typeCode(send, "EV-0404");
        assertEquals("Item not found.", alert());
        ok();
        typeCode(send, "EV-0002");
        waitFor(() -> assets.getAdapter().getCount() == 2);

        click(send, R.id.thirdButton);
        assertEquals(pdfName + " added to 2 assets", alert());
        // The upload sends the asset ids comma-separated, in the order the assets were added.
        assertEquals("104,102", server.lastRequest("document_upload").get("item_id"));
        ok();
        // After the upload the app returns to a DashBoard started with both new-task and
        // clear-task flags.
        int cleared = android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(cleared, next(send, DashBoard.class).getIntent().getFlags() & cleared);

        Scanner viewer = tile(dashBoard, "View Documents", Scanner.class);
        viewer.onPreviewFrame(frame("EV-0002", BarcodeFormat.QR_CODE));
        ViewDocActivity documents = next(viewer, ViewDocActivity.class);
        // The item's pdf_name now holds the uploaded document's name.
        assertEquals(pdfName, documents.getIntent().<com.evvonia.Scanner.collection.SearchItemCollection>getParcelableExtra("collection").pdf_name);
        waitFor(() -> documents.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) != null);
        ((android.view.ViewGroup) ((android.view.ViewGroup) documents.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer).getView()).getChildAt(0)).getChildAt(0).performClick();
        PDFViewer read = next(documents, PDFViewer.class);
        // The viewer opens a file of the same length as the PDF that was created.
        assertEquals(new File(send.getIntent().getStringExtra("PDFPATH")).length(), new File(read.getIntent().getStringExtra("PDF")).length());
    }

    @Test
    public void theCornerSearchFindsADrawnPageAndGivesUpOnABlankPicture() {
        // A one-element array lets the lambda record the corners it is given.
        final Point[][] found = new Point[1][];
        CaptureAutoDetect detect = points -> found[0] = points;
        new ImageTester(detect).startTask(page(400, 500));
        // The corners are found a few pixels inside the paper's edge: 46,56 against the paper's
        // start at 40,50, with the right edge at 359 and the bottom at 449, the last paper column
        // and row.
        assertEquals(46, (int) found[0][0].getX());
        assertEquals(56, (int) found[0][0].getY());
        assertEquals(359, (int) found[0][1].getX());
        assertEquals(449, (int) found[0][3].getY());
        found[0] = null;
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        ImageTester tester = new ImageTester(detect);
        // An all-white picture has no page edge, so the callback is never called and no bitmap is
        // kept.
        tester.startTask(blank);
        assertNull(found[0]);
        assertNull(tester.effectiveBitmap);
    }
}
