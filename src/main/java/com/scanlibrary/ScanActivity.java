package com.scanlibrary;

import android.app.Activity;

/**
 * Base of the app's document scanner screen. It sets no layout and adds no fragment: the subclass
 * does both, and implements IScanner for the fragments to call.
 */
public class ScanActivity extends Activity {
}
