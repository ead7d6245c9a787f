/*
 * Stores the application object in a static context in onCreate so getAsset can reach the asset
 * manager from anywhere once onCreate has run.
 */
package com.evvonia;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.multidex.MultiDexApplication;

public class EvvoNiaApplication extends MultiDexApplication {
	public static Context context;
	private String ADDTag_PDF = "items/pdf_download/";
	public static final String CHECK_SESSION = "check_session";
	public static final String SESSION_TIME = "session_time";
	/**
	 * Ten minutes in milliseconds: 10 × 60 × 1000 = 600000.
	 */
	public static final long timeDiff = 10 * 60 * 1000;
	@Override
	public void onCreate() {
		super.onCreate();
		context = this;

	}

	public static AssetManager getAsset() {
		AssetManager assetManager = context.getAssets();
		return assetManager;
	}


}
