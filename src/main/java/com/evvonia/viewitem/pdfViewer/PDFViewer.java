/*
 * Displays a local PDF whose path arrives in the intent extra PDF, using the PDFView widget.
 * onCreate checks the file and wires the views and listeners only when it has content. onResume
 * then shows a progress dialog and loads the file, and the load-complete listener hides that
 * dialog. Every failure path shows the same alert, whose button finishes the activity with a
 * slide-right transition.
 */
package com.evvonia.viewitem.pdfViewer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.drm.DrmErrorEvent;
import android.drm.DrmManagerClient;
import android.drm.DrmManagerClient.OnErrorListener;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.evvonia.R;
import com.evvonia.utility.IWAUtil;

import java.io.File;

public class PDFViewer extends Activity {
	PDFView pdfView;
	private IWAUtil util;
    /**
     * Static, so it outlives this activity; it starts true, and only the done button sets it to
     * false.
     */
    public static boolean comeFromPdf = true;
	private String uri;
	

	private OnDrawListener onDrawListener;
	private OnLoadCompleteListener onLoadCompleteListener;
	private OnPageChangeListener onPageChangeListener;
	private OnErrorListener onErrorListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdfviewer);
		util = new IWAUtil(this);
		// The extra must be present, since new File with a null path throws before any alert can
		// show.
		uri = getIntent().getStringExtra("PDF");
		 File pdffile = new File(uri);
		Log.d("file crrppetededddd",pdffile.length()+"mmmm");
		 // File.length returns 0 for a path that does not exist, so a missing file and an empty
		 // file both take this branch; initView is then skipped and pdfView stays null.
		 if(pdffile.length()<1)
		 {
			 Log.d("file crrppetededddd","mmmmmm");
			 util.showAlertMessage("No Document Found !",
					 new OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
						 		overridePendingTransition(R.anim.slideright1,R.anim.slideright2);

							}
						});
		 }
		 else
			 if (pdffile == null) {
					util.showAlertMessage("No Document Found !",
							new OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
							 		overridePendingTransition(R.anim.slideright1,R.anim.slideright2);

								}
							});
				} else {
					initView();
				}
		
	}

	private void initView() {
		pdfView = (PDFView) findViewById(R.id.pdfView);
		
		TextView doneTV = (TextView) findViewById(R.id.doneTV);
		doneTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeFromPdf = false;
                finish();
            }
        });
		

		// The draw and page-change listeners do nothing; they are only handed to the builder in
		// onResume.
		onDrawListener = new OnDrawListener() {

			@Override
			public void onLayerDrawn(Canvas canvas, float pageWidth,
					float pageHeight, int displayedPage) {

			}
		};

		// Hides the progress dialog that onResume showed before loading.
		onLoadCompleteListener = new OnLoadCompleteListener() {

			@Override
			public void loadComplete(int nbPages) {

				util.hideProgressDialog();
			}
		};
		onPageChangeListener = new OnPageChangeListener() {

			@Override
			public void onPageChanged(int page, int pageCount) {

			}
		};
		onErrorListener = new OnErrorListener() {
			
			@Override
			public void onError(DrmManagerClient client, DrmErrorEvent event) {
				util.showAlertMessage("No Document Found !",
						new OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
								overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
							}
						});
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		  // Without a document onCreate has shown its alert and made no view to load into.
		  if (pdfView == null) return;
		  // The dialog is hidden only by loadComplete.
		  util.showProgressDialog("loading..");
		try {
			File file=new File(uri);
			// The document is rebuilt and reloaded on every resume, starting again from the
			// default page.
			pdfView.fromFile(file)
					.enableSwipe(true)
					// allows to block changing pages using swipe
					.swipeVertical(false)
					// allows to draw all pages horizontally instead of
					// vertically
					.defaultPage(1)
					// set the default page to display
					.showMinimap(false)
					// true to display a minimap above the PDF to indicate the
					// position of the dispalyed content
					.onDraw(onDrawListener)
					// allows to draw something on the current page,
					// usually visible in the middle of the screen
					.onLoad(onLoadCompleteListener)
					// called after document is loaded
					.onPageChange(onPageChangeListener).load();
		
		} catch (Exception e) {
			// Any exception while building or starting the load ends in the alert that closes the
			// activity.
			e.printStackTrace();
			util.showAlertMessage("No Document Found ! ", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
				}
			});
		
		}

	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both branches request portrait, so a change to landscape is answered by forcing the
		// screen back to portrait, and a portrait change just keeps it.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}
}
