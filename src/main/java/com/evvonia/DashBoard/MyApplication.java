/*
 * Application subclass that sets the app-wide default typeface to alexbrush_regular.ttf at startup
 * and holds one DownloadFile reference that other code can set and read.
 */
package com.evvonia.DashBoard;

import com.evvonia.EvvoNiaApplication;

import com.fontchanger.FontsOverride;
import com.evvonia.viewitem.DownloadFile;

public class MyApplication extends EvvoNiaApplication {
    DownloadFile dialogFragment;

    public DownloadFile getDialogFragment() {
        return dialogFragment;
    }

    public void ssetDialogFragment(DownloadFile dialogFragment) {
        this.dialogFragment = dialogFragment;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        FontsOverride.setDefaultFont(this, "DEFAULT", "alexbrush_regular.ttf");
    }
}
