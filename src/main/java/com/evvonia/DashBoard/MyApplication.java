package com.evvonia.DashBoard;

import android.app.Application;

import com.fontchanger.FontsOverride;
import com.evvonia.viewitem.DownloadFile;

public class MyApplication extends Application {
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
