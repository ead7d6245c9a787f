package com.scanlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Page pictures of the document scanner: read, written to the scanner's folder, and cleared.
 */
public class Utils {

    public static Bitmap getBitmap(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IOException("not an image: " + uri);
            return bitmap;
        } finally {
            in.close();
        }
    }

    /** Saves a page picture in the scanner's folder and returns its Uri. */
    public static Uri saveImage(Bitmap bitmap) throws IOException {
        File dir = pagesDir();
        dir.mkdirs();
        File file = File.createTempFile("page", ".png", dir);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return Uri.fromFile(file);
    }

    /** The suffix that makes a document's name unique: the time it was made. */
    public static String getPdfName() {
        return new SimpleDateFormat("_yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /** Removes the page pictures an earlier scan left behind. */
    public static void deleteImagesGarbage() {
        File[] files = pagesDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static File pagesDir() {
        return new File(Environment.getExternalStorageDirectory(), "EvvoNia_ScanDoc/pages");
    }
}
