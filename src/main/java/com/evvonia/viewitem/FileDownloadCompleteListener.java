/*
 * Callbacks through which the download dialog reports a saved path or a failure.
 */
package com.evvonia.viewitem;

import android.app.Dialog;

public interface FileDownloadCompleteListener {
public void onFileDownloadComplete(Dialog dialog,String path,String fileName);

public void onFileDownloadFailed(Dialog dialog);
}
