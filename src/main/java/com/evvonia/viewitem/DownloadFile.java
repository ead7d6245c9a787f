/*
 * Shows a dialog that downloads one file from a URL into the public Downloads folder, shows its
 * percentage and reports the outcome to a FileDownloadCompleteListener. Create stores the URL in
 * the arguments, and onCreate derives the local name from the last two path segments. onResume
 * either reports an already present file at once or starts the inner AsyncTask. The task streams
 * the body to disk on a background thread, publishes progress to the bar and label, and sets
 * isDownloadComplete. onPostExecute and the cancel button read that flag to choose between
 * reporting the path and deleting the file with a failure report. The listener must be set before
 * the dialog resumes.
 */
package com.evvonia.viewitem;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvonia.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFile extends DialogFragment {
	/**
	 * Static, so every instance shares it; it holds the last percentage passed to setProgress.
	 */
	static int progress_count = 1;
	TextView percentageView;
	Button canceButton;
	ProgressBar progressbar;
	String fileURL;
	/**
	 * Written by the background task and read on the UI thread by onPostExecute and the cancel
	 * button; it becomes true only once the whole body has been written and both streams closed.
	 */
	boolean isDownloadComplete = false;
	DownloadFileFromURL task;
	FileDownloadCompleteListener listener;
	File outPutFile;
	String fileName;
	Context context;

	/**
	 * Passes the URL through the fragment arguments, which onCreate reads back.
	 */
	public static DownloadFile Create(String fileURL) {
		DownloadFile frag = new DownloadFile();
		Bundle args = new Bundle();
		args.putString("fileURL", fileURL);
		frag.setArguments(args);
		return frag;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();
		fileURL = getArguments().getString("fileURL");
		
		 // The name joins the last two path segments, so the same URL always maps to the same
		 // local file: for .../items/42/manual.pdf this gives manual.pdf, then temp ends in /42,
		 // itemId is 42 and fileName becomes 42_manual.pdf.
		 fileName = fileURL.substring(fileURL.lastIndexOf("/") + 1,
					fileURL.length());
		 
		 // The URL must contain at least one slash, since otherwise this becomes substring(0, -1)
		 // and throws.
		 String temp=fileURL.substring(0,fileURL.lastIndexOf("/"));
		 String itemId=temp.substring(temp.lastIndexOf("/") + 1,
				 temp.length());
		 
		 fileName=itemId+"_"+fileName;
		 
		outPutFile = getFilePath(fileName);

	}

	/**
	 * Resolves the name inside the public Downloads directory; onResume treats an existing file
	 * there as a finished earlier download.
	 */
	public File getFilePath(String fileName) {
		File file = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), fileName);
		return file;
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The title feature is requested before the window gets its content, which arrives later
		// from onCreateView.
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// request a window without the title
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.file_download, null, false);
		initView(v);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A file already present is reported as complete straight away, with no network access,
		// even if it is empty. This runs on every resume, so the listener must already be set.
		if (!outPutFile.exists()) {
			task = new DownloadFileFromURL(outPutFile.getAbsolutePath());
			task.execute(fileURL);
		} else {
			listener.onFileDownloadComplete(null,outPutFile.getAbsolutePath(),fileName);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismisses whenever the fragment pauses. A running task is not cancelled and still
		// reports to the listener; only the cancel button stops it.
		dismiss();
	}

	private void initView(View v) {
		percentageView = (TextView) v.findViewById(R.id.percentageView);
		canceButton = (Button) v.findViewById(R.id.canceButton);
		progressbar = (ProgressBar) v.findViewById(R.id.progressbar);
		canceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
				// Cancelling before completion stops the task, deletes the partial file and reports
				// failure.
				if (!isDownloadComplete) {
					if (task != null) task.cancel(true);
					removeFile();
				}
			}
		});
	}

	public void setFileDownloadCompleteListener(
			FileDownloadCompleteListener listener) {
		this.listener = listener;
	}

	/**
	 * Background Async Task to download file
	 * */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {
     String outputFile;
		public DownloadFileFromURL(String outputFile) {
			this.outputFile=outputFile;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Starts the bar and label at 0 on the UI thread before the background work begins.
			setProgress(0);
		}

		protected String doInBackground(String... f_url) {
		
			int count;
			try {
				
				
				Log.d("url download",f_url[0]);
				URL url = new URL(f_url[0]);
				HttpURLConnection conection = (HttpURLConnection) url
						.openConnection();
				// Only 200 and 201 lead to writing; any other status leaves the flag false, so
				// onPostExecute deletes the target and reports failure.
				int status = conection.getResponseCode();
				// getContentLength gives -1 when the server sends no length, and then no progress
				// is published.
				int lenghtOfFile = conection.getContentLength();
				Log.d("statuscode", status + " ");

				if (status == HttpURLConnection.HTTP_OK
						|| status == HttpURLConnection.HTTP_CREATED) {

					conection.connect();

					// download the file
					InputStream input = new BufferedInputStream(
							url.openStream(), 10240);

					if (!outPutFile.exists()) {
						outPutFile.createNewFile();
					}

					// Output stream
					OutputStream output = new FileOutputStream(outputFile);

					// Copies in 1024-byte chunks until read returns -1 at end of stream or the task is cancelled.
					byte data[] = new byte[1024];

					long total = 0;

					while ((count = input.read(data)) != -1 && !isCancelled()) {
						total += count;
						// total is a long, so total * 100 cannot overflow for large files; with
						// 512 of 2048 bytes read this publishes 25.
						if (lenghtOfFile > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFile));

						// writing data to file
						output.write(data, 0, count);
					}

					// flushing output
					output.flush();

					// closing streams
					output.close();
					input.close();
					// Reached only after every chunk was written and both streams closed; any
					// exception skips it and lands in the catch.
					isDownloadComplete = true;
				} else {
					isDownloadComplete = false;
				}
			} catch (Exception e) {
				Log.e("Error: ", e.toString());
				isDownloadComplete = false;
			}
			
			// The return value is unused; onPostExecute decides from isDownloadComplete.
			return null;
		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * After completing background task **/
		@Override
		protected void onPostExecute(String file_url) {

			// Runs on the UI thread after an uncancelled task; success passes the output path and
			// the prefixed file name with a null dialog.
			if (!isDownloadComplete) {
				removeFile();
			} else {
				listener.onFileDownloadComplete(null,outputFile,fileName);
			}

		}

		/**
		 * A cancelled task reports nothing: the cancel button has reported the failure already.
		 * What it wrote after that is deleted here.
		 */
		@Override
		protected void onCancelled() {
			outPutFile.delete();
		}

		/**
		 * Called from onPreExecute and onProgressUpdate, both on the UI thread, so the views can
		 * be touched here.
		 */
		private void setProgress(int percent) {
			progress_count = percent;
			progressbar.setProgress(percent);
			percentageView.setText(percent + "%");
		}
	}

	/**
	 * Shared failure path for the cancel button and onPostExecute: the listener hears
	 * onFileDownloadFailed with a null dialog whether or not a file was on disk.
	 */
	private void removeFile() {
		if (outPutFile.exists()) {
			outPutFile.delete();
		}
		listener.onFileDownloadFailed(null);
	}
}
