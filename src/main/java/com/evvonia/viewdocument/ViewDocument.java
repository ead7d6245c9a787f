/*
 * Lists the PDFs of one collection, one tappable row for each comma-separated name in pdf_name,
 * then downloads and opens the row that is tapped. Create stores the collection in the arguments,
 * and onCreate reads it back. onCreateView wraps a vertical LinearLayout in a ScrollView, and
 * initView fills that layout with rows. Each row's tag holds its download URL. A tap shows a
 * DownloadFile dialog with this fragment as its listener. On success PDFViewer opens the local
 * path, and on failure an alert is shown.
 */
package com.evvonia.viewdocument;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.Scanner.collection.SearchItemCollection;
import com.evvonia.network.NetworkManager;
import com.evvonia.utility.IWAUtil;
import com.evvonia.viewitem.DownloadFile;
import com.evvonia.viewitem.FileDownloadCompleteListener;
import com.evvonia.viewitem.pdfViewer.PDFViewer;

import java.util.ArrayList;

public class ViewDocument extends Fragment implements FileDownloadCompleteListener {
	Context context;
	IWAUtil util;
	private ViewDocActivity activity;
	SearchItemCollection collection;
	LinearLayout linearLayout;
	LinearLayout.LayoutParams layoutParams;
	private DownloadFile downloadFile;

	public static boolean isError = false;
	int dimen;

	public static ViewDocument Create(SearchItemCollection collection) {
		ViewDocument viewDocument = new ViewDocument();
		Bundle bundle = new Bundle();
		bundle.putParcelable("collection", collection);
		viewDocument.setArguments(bundle);
		return viewDocument;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast ties this fragment to ViewDocActivity; under any other host it throws
		// ClassCastException.
		activity = (ViewDocActivity) getActivity();
		context = activity;
		util = new IWAUtil(context);
		collection = getArguments().getParcelable("collection");
		// getDimension returns pixels as a float, which is truncated here for use as the side
		// margins.
		dimen = (int) context.getResources().getDimension(R.dimen.dimen_10);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ScrollView scrollview = new ScrollView(context);
		linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// The layoutParams field is reused: first for the scroll view, then for the inner layout,
		// and later it is overwritten for every row.
		layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		scrollview.setLayoutParams(layoutParams);
		layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(dimen, 0, dimen, 0);
		linearLayout.setLayoutParams(layoutParams);
		scrollview.addView(linearLayout);

		// Must run after linearLayout exists, because setPDFView adds rows to it.
		initView();
		return scrollview;
	}

	private void initView() {
		ArrayList<String> PDFList = new ArrayList<String>();
		Log.d("pdf link", collection.pdf_name + "xxxxxxxx");
		// Treats the literal text "null" like a missing or empty value. Both cases show the alert
		// instead of rows.
		if (!"null".equals(collection.pdf_name) && !TextUtils.isEmpty(collection.pdf_name)) {

			// Example: "a.pdf,b c.pdf" gives two rows, "a.pdf" and "b c.pdf". Nothing is trimmed,
			// so a space after a comma stays in the name.
			String[] pdfarray = collection.pdf_name.split(",");
			for (int i = 0; i < pdfarray.length; i++) {
				System.out.println("&&&&&&viewitem&&&&&&&&fileee=" + pdfarray[i]);
				PDFList.add(pdfarray[i]);

				setPDFView(pdfarray[i]);
			}
		} else {
			util.showAlertMessage("No PDF Available.", "Alert!", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.finish();
					activity.overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
				}
			});

		}
	}

	private void setPDFView(final String pdf) {
		// Only the URL is encoded: "b c.pdf" becomes NetworkManager.PDF + "b%20c.pdf", while the
		// row still shows "b c.pdf".
		String pdfFileName = pdf.replace(" ", "%20");
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		final View pdfView = layoutInflater.inflate(R.layout.pdf_row, null, false);
		layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pdfView.setLayoutParams(layoutParams);
		TextView pdfName = (TextView) pdfView.findViewById(R.id.pdfName);
		linearLayout.addView(pdfView);
		Log.d("Pdf url", NetworkManager.PDF + pdfFileName);
		pdfView.setTag(NetworkManager.PDF + pdfFileName);
		pdfName.setText(pdf);
		Log.i("files", pdf);
		pdfView.setOnClickListener(pdfListener);
		linearLayout.invalidate();
	}

	View.OnClickListener pdfListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// isError is static, so this reset affects every instance.
			isError = false;
			Log.e("files", (String) v.getTag());
			// Each tap replaces downloadFile, and the callbacks below dismiss that latest dialog.
			downloadFile = DownloadFile.Create((String) v.getTag());
			downloadFile.setFileDownloadCompleteListener(ViewDocument.this);
			downloadFile.setCancelable(false);
			downloadFile.show(getFragmentManager(), DownloadFile.class.getName());
		}
	};

	@Override
	public void onFileDownloadComplete(Dialog dg, String filePath, String fileName) {
		Log.d("pdf path", filePath);
		Intent intent = new Intent(context, PDFViewer.class);
		intent.putExtra("PDF", filePath);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.slideleft1, R.anim.slideleft2);
		// dismiss can throw IllegalStateException once the fragment state has been saved, which
		// can happen after startActivity. The exception is caught so the viewer launch is
		// unaffected.
		try {
			downloadFile.dismiss();
		} catch (IllegalStateException e) {
		}
	}

	@Override
	public void onFileDownloadFailed(Dialog dg) {
		// Uses the default alert title and an OK button that only closes the alert.
		util.showAlertMessage("Failed to download.");
		downloadFile.dismiss();
	}

}
