/*
 * Collects scanned pages as a list of Uris, shows each one as a numbered thumbnail turned 90
 * degrees, and builds a PDF from the list on request. Pages arrive through setScannedImage or
 * onsetScanImagePosition. Tapping a thumbnail opens ResultFragment for that page and stores its
 * index in the static selectedImage, which deleteSigleImage and onsetScanImagePosition read later.
 * Removal and insertion clear the container and rebuild it with one refreshTask per page.
 * Submitting asks for a name; ImageTask then writes the PDF in the background and either returns
 * its path to the caller or opens SendDocumentActivity.
 */
package com.evvonia.documentScanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.scanlibrary.ProgressDialogFragment;
import com.scanlibrary.Utils;
import com.evvonia.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ScanDocumentsFragment extends Fragment {

    private LinearLayout deleteLL;
    private LinearLayout homeLL;
    private LinearLayout submitLL;
    /**
     * Next number shown on a thumbnail, starting at 1. It is reset to 1 whenever the container is
     * cleared and advances only when a view is added.
     */
    private int count = 1;
    LinearLayout containerLL;
    File file = null;
    private ResultFragment fragment;
    /**
     * Holds whichever dialog was shown last, either the delete confirmation or the name dialog.
     * Their handlers dismiss through this field, so it must point to the dialog that is open.
     */
    Dialog alertDialog;
    ScanActivity activity;
    /**
     * When true, the next onResume rebuilds the thumbnails once; onResume then clears it.
     */
    public static boolean isRefresh = false;
    /**
     * Set by create to the most recent instance; each call replaces it.
     */
    public static ScanDocumentsFragment documentsFragment;
    /**
     * Zero-based index into images of the last tapped thumbnail. deleteSigleImage removes this
     * entry and onsetScanImagePosition inserts right after it.
     */
    public static  int selectedImage = 0;
    Context context;
    /**
     * Page Uris in document order. Thumbnail tags, PDF pages and deletions all refer to positions
     * in this list.
     */
    ArrayList<Uri> images;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cached here. The cast means this fragment works only inside ScanActivity,
        // and setVisibility and finish go through that reference.
        context = getActivity();
        images = new ArrayList<>();
        activity = (ScanActivity) getActivity();
    }

    public static ScanDocumentsFragment create(){
        documentsFragment = new ScanDocumentsFragment();
        return documentsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scanedocs_fragment, null);
        initView(view);
        return view;
    }

    private void initView(View view)
    {
        containerLL = (LinearLayout)view.findViewById(R.id.scanImageContainerLL);
        deleteLL = (LinearLayout)view.findViewById(R.id.deleteLL);
        homeLL = (LinearLayout)view.findViewById(R.id.homeLL);
        submitLL = (LinearLayout)view.findViewById(R.id.submitLL);

        deleteLL.setOnClickListener(deleteClicklistner);
        homeLL.setOnClickListener(homeClicklistner);
        submitLL.setOnClickListener(submitClicklistner);
    }

    private View.OnClickListener deleteClicklistner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showDeleDialog();
        }
    };

    private View.OnClickListener homeClicklistner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Home closes the whole host activity, so any pages still in images are left unsent.
            activity.finish();
        }
    };

    private  View.OnClickListener submitClicklistner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            showPdfNameDiaLog();
            // This runs right after the dialog opens. Both dialog buttons set the flag back to
            // true before stopping the camera, so it stays false only while the dialog is still
            // open.
            PickImageFragment.stopDetection = false;
        }
    };

    private void showDeleDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog cannot be cancelled, so only Yes or No closes it. Yes wipes every page
        // through deleteFiles.
        builder.setCancelable(false);
        builder.setMessage("Do You Want to Delete all Scanned Document");
        builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                deleteFiles();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    public void deleteSigleImage()
    {
        // selectedImage must be a valid index in images, or remove throws. Later pages shift down
        // by one, and onRefreshContent renumbers all thumbnails from 1.
        images.remove(selectedImage);
        onRefreshContent();
    }

    private void showPdfNameDiaLog()
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.namepdf_dialog,null);

        final EditText nameET = dialogLayout.findViewById(R.id.pdfNameET);
        LinearLayout yesLL = dialogLayout.findViewById(R.id.yesLL);
        LinearLayout noLL = dialogLayout.findViewById(R.id.noLL);

        yesLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String name = nameET.getText().toString();
                // Only an exactly empty string is rejected; a name made of spaces passes. The
                // dialog stays open so the user can type again.
                if (name.equals("")) {
                    Toast.makeText(context, "please Enter pdf name first!", Toast.LENGTH_SHORT).show();
                }
                else {
                    PickImageFragment.stopDetection = true;
                    PickImageFragment.pickImageFragment.stop_camera();
                    // Utils.getPdfName() is appended to the typed text, and createPDF adds .pdf
                    // after that.
                    new ImageTask().execute(new String[]{name + Utils.getPdfName()});
                    alertDialog.dismiss();

                }
            }
        });

        noLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PickImageFragment.stopDetection = true;
                // Without a typed name, the file name is Invoice followed by the same suffix.
                String name = "Invoice"+Utils.getPdfName();
                PickImageFragment.pickImageFragment.stop_camera();
                new ImageTask().execute(new String[]{name});
                alertDialog.dismiss();
            }
        });

        // Built as a plain Dialog with the custom layout. Assigning it to the field lets the Yes
        // and No handlers above dismiss this dialog.
        alertDialog = new Dialog(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        alertDialog.setCancelable(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        alertDialog.addContentView(dialogLayout, params);
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The activity's controls are shown whenever a page exists. Hiding them when the list
        // empties happens in onRefreshContent and deleteFiles.
        if (images.size() >= 1) {
            activity.setVisibility(true);
        }
        if (isRefresh)
        {
            onRefreshContent();
            isRefresh = false;
        }
    }

    /**
     * Inserts scanImage right after the selected page, then rebuilds. With three pages and
     * selectedImage 1, position is 2 and the new page becomes the third. With selectedImage 2,
     * position 3 equals the size, so add(3) appends. The else branch covers a selectedImage that
     * lies beyond the end of the list, where the page is simply appended.
     */
    public void onsetScanImagePosition(Uri scanImage)
    {
        containerLL.removeAllViews();
        count = 1;
        int position = selectedImage +1;
        if (images.size() >= position)
        {
            images.add(position,scanImage);

        }else
        {
            images.add(scanImage);
        }

        for (int i=0; i<images.size();i++)
        {
           // Each task gets its page's index and uri now, and adds its view when it finishes.
           new refreshTask().execute(new String[]{""+i, images.get(i).toString()});
        }

    }

    /**
     * Rebuilds every thumbnail from images and hides the activity's controls when the list is
     * empty. count restarts at 1, so the numbers run from 1 again.
     */
    public void onRefreshContent()
    {
        containerLL.removeAllViews();
        count = 1;
        if (images.size() == 0)
        {
            activity.setVisibility(false);
        }
        for (int i=0; i<images.size();i++)
        {

            new refreshTask().execute(new String[]{""+i, images.get(i).toString()});
        }
    }

    /**
     * Adds one page and its thumbnail at once, on the calling thread. The decode runs before the
     * add, so an IOException leaves both images and the container unchanged.
     */
    public void setScannedImage(Uri scannedImage) {

        try {

            Bitmap bitmap = Utils.getBitmap(context,scannedImage);
            images.add(scannedImage);

            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflator.inflate(R.layout.image_layout,null);

            ImageView scanImg = view.findViewById(R.id.scanDocIV);
            TextView countText = view.findViewById(R.id.countPdfTV);
            Matrix mMatrix = new Matrix();

                mMatrix.postRotate(90);

            // Applies the same 90-degree turn used by refreshTask and createPDF, so thumbnails and
            // PDF pages match.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mMatrix, true);

            scanImg.setImageBitmap(bitmap);
            scanImg.setOnClickListener(clickListener);
            // The 1-based tag lets clickListener turn it back into an index by subtracting 1.
            scanImg.setTag(count);
            countText.setText(""+count);
            ++count;
            containerLL.addView(view);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a tapped thumbnail back to its page: tag 3 gives pos 2, the third Uri. It records pos
     * in selectedImage for a later delete or insert and hides the activity's controls. It then
     * adds ResultFragment on top of R.id.content with a back-stack entry, so Back removes it and
     * returns here.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            PickImageFragment.stopDetection = false;
            activity.setVisibility(false);
            int poss = (int) v.getTag();
            int pos = poss -1;

            Uri uri = images.get(pos);
            selectedImage = pos;


            fragment = ResultFragment.create(uri);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.content, fragment);
            fragmentTransaction.addToBackStack(ResultFragment.class.toString());
            fragmentTransaction.commit();
        }
    };

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Deletes each page's file through the Uri's path, then empties the list and the container. A
     * path that names no existing file is skipped by the exists check. The result of delete is not
     * checked, and the toast shows either way.
     */
    public void deleteFiles()
    {
        for (int i=0; i< images.size(); i++)
        {
            Uri uri = images.get(i);
            String path = uri.getPath();
            File f = new File(path);
            if (f.exists()){
                f.delete();
            }
        }
        images.clear();
        count = 1;
        Toast.makeText(context,"All files Deleted!",Toast.LENGTH_SHORT).show();
        containerLL.removeAllViews();
        activity.setVisibility(false);
    }

    /**
     * Writes one page per entry in images, in list order, to EvvoNia_ScanDoc/<fileName>.pdf on
     * external storage. The file field is set here and later read by ImageTask.onPostExecute; it is
     * null when the file or a page could not be written.
     */
    public void createPDF(String fileName) {
        // An A4 page with all four margins set to 0, so a scaled image can fill the whole page.
        Document doc = new Document(PageSize.A4,0 , 0, 0, 0);
        FileOutputStream fOut = null;
        float nHeight = 800.0F;
        float nWidth = 600.0F;
        float pw = nHeight*nWidth;
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/EvvoNia_ScanDoc";
            File dir = new File(path);
            if(!dir.exists())
                dir.mkdirs();

            Log.d("PDFCreator", "PDF Path: " + path);

            file = new File(dir, fileName+".pdf");
            fOut = new FileOutputStream(file);
            PdfWriter.getInstance(doc, fOut);

            //open the document
            doc.open();

            int pageHeight = (int)doc.getPageSize().getHeight();
            int pageWidth = (int)doc.getPageSize().getWidth();

            for (int i=0; i<images.size(); i++) {
                // Every page except the first starts with newPage, so n images give n pages.
                if (i !=0)
                {
                    doc.newPage();
                }

                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                Bitmap bitmap = Utils.getBitmap(context,images.get(i));
                Matrix matrix = new Matrix();
                matrix.postRotate(90);

                pageHeight = (int)doc.getPageSize().getHeight();
                pageWidth = (int)doc.getPageSize().getWidth();

                // The same 90-degree turn as the thumbnails, so each page matches what the user
                // saw.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                // JPEG at quality 40 keeps the document small; these bytes are what iText embeds.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
                Image myImg = Image.getInstance(stream.toByteArray());
                myImg.setAlignment(Image.MIDDLE);

                // Stretches the image to the exact page size without keeping its aspect ratio. A4
                // is 595 by 842 points, so a rotated 1200 by 1600 bitmap (ratio 0.75) is squeezed
                // to about 0.71.
                myImg.scaleAbsolute(pageWidth, pageHeight);

                doc.add(myImg);
            }

        } catch(DocumentException de) {
            // Either failure clears file, so onPostExecute reports an error instead of sending a
            // partial document. An IOException can come from the output file or from decoding any
            // single page.
            Log.e("PDFCreator", "DocumentException:" + de);
            file = null;
        } catch(IOException e) {
            Log.e("PDFCreator", "ioException:" + e);
            file = null;
        } finally {
            // Closing in finally finishes the document even when one page fails to decode. A
            // document that got no page at all cannot be closed, and is not sent.
            try {
                doc.close();
            } catch (ExceptionConverter e) {
                file = null;
            }
        }

    }


    /**
     * Runs createPDF off the main thread between showing and dismissing a progress dialog. Its
     * only argument is the file name without extension.
     */
    class ImageTask extends AsyncTask<String,Void,Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("Creating Document..");
        }

        @Override
        protected Void doInBackground(String... strings) {
            createPDF(strings[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dismissDialog();
            // A null file covers all three failure paths in createPDF, including a document that
            // could not be closed.
            if (file == null) {
                Toast.makeText(context, "Document could not be created", Toast.LENGTH_SHORT).show();
                return;
            }
            // The boolean extra Add PDF in the launching intent picks the outcome. If it is true,
            // the PDF's path and name go back as the activity result and the screen is popped;
            // otherwise they are passed to SendDocumentActivity.
            if (getActivity().getIntent().getBooleanExtra("Add PDF",false))
            {
                Intent intent = new Intent();
                intent.putExtra("PDFPATH",file.getPath());
                intent.putExtra("PDFNAME",file.getName());
                getActivity().setResult(Activity.RESULT_OK,intent);
                activity.onBackPressed();
            }else
            {
                Intent pdfIntent = new Intent(context,SendDocumentActivity.class);
                pdfIntent.putExtra("PDFPATH",file.getPath());
                pdfIntent.putExtra("PDFNAME",file.getName());
                startActivity(pdfIntent);
            }

        }
    }

    /**
     * Must run before dismissDialog, which uses the fragment stored here.
     */
    protected void showProgressDialog(String message) {
        progressDialogFragment = new ProgressDialogFragment(message);
        FragmentManager fm = getFragmentManager();
        progressDialogFragment.show(fm, ProgressDialogFragment.class.toString());

    }

    protected void dismissDialog() {
        // dismissAllowingStateLoss lets the dialog close even when the task ends after the
        // activity's state was saved.
        progressDialogFragment.dismissAllowingStateLoss();
    }


    private ProgressDialogFragment progressDialogFragment;

    /**
     * Decodes and rotates one page off the main thread, then appends its thumbnail. A page that
     * cannot be decoded gets no view.
     */
    class refreshTask extends AsyncTask<String,Void,Bitmap>
    {
        int index;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {

            Bitmap scan = null;
            // The arguments are the images index and the page's uri, as strings, so a page deleted
            // meanwhile is not read from the list.
            index = Integer.parseInt(strings[0]);
            Uri uri = Uri.parse(strings[1]);
            try {
                scan = Utils.getBitmap(context,uri);

                try {
                    Matrix mMatrix = new Matrix();
                    mMatrix.postRotate(90);
                    scan = Bitmap.createBitmap(scan, 0, 0, scan.getWidth(), scan.getHeight(), mMatrix, true);
                }catch (OutOfMemoryError error)
                {
                    // On OutOfMemoryError the unrotated bitmap is kept and still shown.
                    Log.e("OOM",error.toString());
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return scan;
        }

        @Override
        protected void onPostExecute(Bitmap scanBtimap) {
            super.onPostExecute(scanBtimap);

            // A null result comes from an IOException during decoding; that page is skipped and
            // keeps no number.
            if (scanBtimap !=  null)
            {
                LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflator.inflate(R.layout.image_layout,null);

                ImageView scanImg = view.findViewById(R.id.scanDocIV);
                TextView countText = view.findViewById(R.id.countPdfTV);

                scanImg.setImageBitmap(scanBtimap);
                scanImg.setOnClickListener(clickListener);
                // The tag is the page's place in images, even when an earlier page failed to decode;
                // count advances only when a view is actually added.
                scanImg.setTag(index + 1);
                countText.setText(""+count);
                ++count;
                containerLL.addView(view);
            }
        }
    }
}
