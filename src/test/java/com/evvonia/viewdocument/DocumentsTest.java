/*
 * Exercises the View Documents flow. A logged-in dashboard opens the scanner, and a QR frame for
 * an item code leads to ViewDocActivity, whose fragment lists that item's PDFs. Tapping a row
 * downloads the file and opens PDFViewer with the local path in the "PDF" extra. The three private
 * helpers follow that same order, and each test builds on them. The served files sit under
 * server/pdf in folder's root, so deleting or overwriting one there changes what a download finds.
 */
package com.evvonia.viewdocument;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvonia.AppTest;
import com.evvonia.DashBoard.DashBoard;
import com.evvonia.R;
import com.evvonia.Scanner.Scanner;
import com.evvonia.viewitem.pdfViewer.PDFViewer;
import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DocumentsTest extends AppTest {

    /**
     * Passes the frame built from code as a QR code to the scanner reached from the "View
     * Documents" tile, and returns the activity that follows.
     */
    private ViewDocActivity documents(DashBoard dashBoard, String code) throws Exception {
        Scanner scanner = tile(dashBoard, "View Documents", Scanner.class);
        scanner.onPreviewFrame(frame(code, BarcodeFormat.QR_CODE));
        return next(scanner, ViewDocActivity.class);
    }

    private static ViewGroup rows(ViewDocActivity screen) throws Exception {
        // The list fragment is attached after the activity starts, so looking it up before it
        // exists would give null.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) != null);
        Fragment list = screen.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The rows are the children of the fragment root's first child, so row i is the i-th
        // listed document.
        return (ViewGroup) ((ViewGroup) list.getView()).getChildAt(0);
    }

    private static PDFViewer read(ViewDocActivity screen, int row) throws Exception {
        rows(screen).getChildAt(row).performClick();
        return next(screen, PDFViewer.class);
    }

    @Test
    public void anItemsDocumentsAreListedDownloadedOnceAndRead() throws Exception {
        DashBoard dashBoard = login("tom", "tom123");
        ViewDocActivity screen = documents(dashBoard, "EV-0001");
        ViewGroup rows = rows(screen);
        assertEquals(2, rows.getChildCount());
        assertEquals("drill_manual.pdf", ((TextView) rows.getChildAt(0).findViewById(R.id.pdfName)).getText().toString());
        assertEquals("drill_safety.pdf", ((TextView) rows.getChildAt(1).findViewById(R.id.pdfName)).getText().toString());

        PDFViewer viewer = read(screen, 0);
        File copy = new File(viewer.getIntent().getStringExtra("PDF"));
        // The message argument shows the actual path if either the Download folder or the
        // pdf_download_ name prefix does not match.
        assertTrue(copy.getPath(), copy.getParentFile().getName().equals("Download") && copy.getName().equals("pdf_download_drill_manual.pdf"));
        // Equal lengths show the whole server file was copied, not a partial download.
        assertEquals(new File(folder.getRoot(), "server/pdf/drill_manual.pdf").length(), copy.length());
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        click(viewer, R.id.doneTV);
        assertTrue(viewer.isFinishing());

        // With the server copy gone, getting the same path again shows that the second read reuses
        // the local copy instead of downloading.
        new File(folder.getRoot(), "server/pdf/drill_manual.pdf").delete();
        PDFViewer again = read(screen, 0);
        assertEquals(copy.getPath(), again.getIntent().getStringExtra("PDF"));
    }

    @Test
    public void anItemWithoutDocumentsSaysSoAndCloses() throws Exception {
        DashBoard dashBoard = login("tom", "tom123");
        ViewDocActivity screen = documents(dashBoard, "EV-0002");
        assertEquals("No PDF Available.", alert());
        ok();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aDocumentTheServerNoLongerHasFailsToDownload() throws Exception {
        // This is removed before login, so the first document listed for EV-0003 is missing on the
        // server when tapped.
        new File(folder.getRoot(), "server/pdf/ladder_inspection.pdf").delete();
        DashBoard dashBoard = login("tom", "tom123");
        ViewDocActivity screen = documents(dashBoard, "EV-0003");
        rows(screen).getChildAt(0).performClick();
        assertEquals("Failed to download.", alert());
        ok();

        // 8 << 20 is 8,388,608 zero bytes, large enough that the download is still running when
        // cancel is pressed.
        java.nio.file.Files.write(new File(folder.getRoot(), "server/pdf/drill_safety.pdf").toPath(), new byte[8 << 20]);
        ViewDocActivity other = documents(dashBoard, "EV-0001");
        rows(other).getChildAt(1).performClick();
        // Runs the pending transactions so the DownloadFile fragment can be found under its
        // class-name tag.
        other.getSupportFragmentManager().executePendingTransactions();
        com.evvonia.viewitem.DownloadFile download = (com.evvonia.viewitem.DownloadFile) other.getSupportFragmentManager()
                .findFragmentByTag(com.evvonia.viewitem.DownloadFile.class.getName());
        download.getDialog().findViewById(R.id.canceButton).performClick();
        assertEquals("Failed to download.", alert());
        java.util.concurrent.atomic.AtomicBoolean downloadEnded = new java.util.concurrent.atomic.AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after work
        // queued before it.
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> downloadEnded.set(true));
        waitFor(downloadEnded::get);
        // Runs the main-thread callbacks left by the cancelled download before checking that no
        // viewer opened and no partial file remains.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(other).getNextStartedActivity());
        assertFalse(new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS),
                "pdf_download_drill_safety.pdf").exists());
    }

    @Test
    public void backAndHomeLeaveTheList() throws Exception {
        DashBoard dashBoard = login("tom", "tom123");
        ViewDocActivity screen = documents(dashBoard, "EV-0001");
        // Waits for the list so the buttons are pressed on a fully built screen.
        rows(screen);
        click(screen, R.id.firstButton);
        assertTrue(screen.isFinishing());
        ViewDocActivity other = documents(dashBoard, "EV-0001");
        rows(other);
        // Unlike firstButton, which only finishes, this one must also start DashBoard.
        click(other, R.id.thirdButton);
        assertTrue(other.isFinishing());
        next(other, DashBoard.class);
    }
}
