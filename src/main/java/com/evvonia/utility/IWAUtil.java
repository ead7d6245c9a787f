package com.evvonia.utility;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvonia.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Wraps one Context for dialogs, the GPS check, MD5 hashing and the "IWAUTIL" preferences file. At
 * most one ProgressDialog exists per instance, and it is reused.
 */
public class IWAUtil {
	Context context;
	ProgressDialog progressDialog;
	private SharedPreferences preferences;
	private String PREFNAME = "IWAUTIL";
	private SharedPreferences.Editor editor;

	public final static String ItemLookUp = "itemLookUp";

	public IWAUtil(Context context) {
		this.context = context;
	}

	/**
	 * Show alert message with default dialog box as OK and the alert string as title.
	 * 
	 * @param message
	 *            - need to show in message section.
	 */
	public void showAlertMessage(String message) {
		showAlertMessage(message, context.getString(R.string.alert), onClick);

	}

	/* Function to check GPS is enable or not in mobile */
	public boolean isGpsEnble() {
		boolean isGpsEnable = false;
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager != null) {
			isGpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		return isGpsEnable;

	}

	/**
	 * Shared by the overloads that take no listener. It only dismisses the dialog.
	 */
	DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	/**
	 * show alert message with default dialog box as OK.
	 * 
	 * @param message
	 *            - need to show in message section
	 * @param title
	 *            - need to show in message title section
	 */
	public void showAlertMessage(String message, String title) {
		showAlertMessage(message, title, onClick);

	}

	/**
	 * The same listener goes on all three rows, so callers tell them apart by view id. The dialog
	 * cannot be cancelled, so the caller must dismiss the returned dialog.
	 */
	public AlertDialog showLocationCheckDialog(String msg, View.OnClickListener onclick,
			boolean isAsset, boolean isLocation, boolean isSite) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.locationsite_dialog, null);

		TextView titleDLG = (TextView) view.findViewById(R.id.titleDLG);
		TextView locationTV = (TextView) view.findViewById(R.id.locationTV);
		TextView siteTV = (TextView) view.findViewById(R.id.siteTV);
		TextView assetTV = (TextView) view.findViewById(R.id.assetTV);
		titleDLG.setText(msg);
		// A row set to GONE keeps its listener, but it cannot be tapped.
		if (!isAsset) assetTV.setVisibility(View.GONE);
		if (!isLocation) locationTV.setVisibility(View.GONE);
		if (!isSite) siteTV.setVisibility(View.GONE);
		locationTV.setOnClickListener(onclick);
		siteTV.setOnClickListener(onclick);
		assetTV.setOnClickListener(onclick);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setView(view);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		return alertDialog;

	}

	/**
	 * show alert message
	 * 
	 * @param message
	 *            to be shown in message
	 * @param onclickListener
	 *            for ok and other button
	 */
	public void showAlertMessage(String message, DialogInterface.OnClickListener onclickListener) {
		showAlertMessage(message, context.getString(R.string.alert), onclickListener);
	}

	/**
	 * Uses the platform default charset, so non-ASCII input can hash differently across devices.
	 * Returns "" if MD5 is unavailable, and a null s throws NullPointerException.
	 */
	public String md5(String s) {
		String md5 = "";
		String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			// Each byte becomes two lowercase hex digits. (b & 0xFF) + 0x100 lies in 0x100..0x1FF,
			// and substring(1) drops the leading 1. For example, 0x0A gives 0x10A, then "10a",
			// then "0a".
			for (int i = 0; i < messageDigest.length; i++)
				hexString.append(Integer.toString((messageDigest[i] & 0xFF) + 0x100, 16)
						.substring(1));
			md5 = hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5;
	}

	/**
	 * show alert message with OnclickListener
	 * 
	 * @param message
	 *            - need to show in message section
	 * @param title
	 *            - need to show in message title section
	 * @param onClick
	 *            OK button listener action to be performed
	 */
	public void showAlertMessage(final String message, final String title,
			DialogInterface.OnClickListener onClick) {
		// Not cancelable, so the dialog closes only through OK and its listener.
		new AlertDialog.Builder(context).setTitle(title).setCancelable(false).setMessage(message)
				.setPositiveButton("OK", onClick).create().show();
	}

	// replace the spaces in the string with underscores
	public static String getStringwithoutspace(String string) {
		String ret = string.replace(" ", "_");
		return ret;
	}

	/**
	 * Calling this again while the dialog is showing just updates the message.
	 */
	public void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(message);
		if (!progressDialog.isShowing()) progressDialog.show();
	}

	public void hideProgressDialog() {
		// Does nothing if the dialog was never created or is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
	}

	/**
	 * Used to save the values in type of string,integer,long,float,boolean.
	 * 
	 * @param list
	 *            - key value pair
	 */
	public void saveInPreference(HashMap<String, Object> list) {
		// The file is opened lazily. Mode 0 is MODE_PRIVATE.
		if (preferences == null) {
			preferences = context.getSharedPreferences(PREFNAME, 0);
		}
		editor = preferences.edit();
		Set<String> keySet = list.keySet();

		Iterator<String> iterator = keySet.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();

			Object val = list.get(key);
			// A null value or an unlisted type such as Double is skipped without error.
			if (val instanceof String)
				editor.putString(key, (String) val);
			else if (val instanceof Integer)
				editor.putInt(key, (Integer) val);
			else if (val instanceof Long) editor.putLong(key, (Long) val);
			else if (val instanceof Float) editor.putFloat(key, (Float) val);
			else if (val instanceof Boolean) editor.putBoolean(key, (Boolean) val);
			// Commits after every entry, so each key is written separately and in iteration order.
			editor.commit();
		}
	}

	/**
	 * Used to save the values in type of string.
	 * 
	 * @param key
	 *            - to retrieve value from preference
	 * @param value
	 *            - to be saved
	 */
	public void saveInPreference(String key, String value) {
		if (preferences == null) {
			preferences = context.getSharedPreferences(PREFNAME, 0);
		}
		editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Used to save the values in type of boolean.
	 * 
	 * @param key
	 *            - to retrieve value from preference
	 * @param value
	 *            - to be saved
	 */
	public void saveInPreference(String key, Boolean value) {
		if (preferences == null) {
			preferences = context.getSharedPreferences(PREFNAME, 0);
		}
		editor = preferences.edit();
		// Unboxing a null value throws NullPointerException.
		editor.putBoolean(key, value);

		editor.commit();
	}

	/**
	 * Used to retrieve the values into type of boolean,string,float,integer,long.
	 * 
	 * @param key
	 *            - to retrieve value from preference
	 * @param type
	 *            - type of values
	 * @return value
	 */
	public Object getFromSharedPreference(VariableType type, String key) {
		if (preferences == null) {
			preferences = context.getSharedPreferences(PREFNAME, 0);
		}
		// Defaults for a missing key are false, a single space " " (not empty), and 0. A null type
		// returns null. Reading a key stored under another type throws ClassCastException.
		return type == VariableType.BOOLEAN ? Boolean.valueOf(preferences.getBoolean(key, false))
				: type == VariableType.STRING ? preferences.getString(key, " ")
						: type == VariableType.FLOAT ? Float.valueOf(preferences.getFloat(key, 0))
								: type == VariableType.INTEGER ? Integer.valueOf(preferences.getInt(key, 0))
										: type == VariableType.LONG ? Long.valueOf(preferences
												.getLong(key, 0l)) : null;

	}

	/**
	 * The TextView text must be a Spannable, or the cast throws. Each URLSpan is swapped for a
	 * URLSpanNoUnderline over the same range.
	 */
	public static void removeUnderlines(TextView textView) {
		Spannable span = (Spannable) textView.getText();
		URLSpan[] urls = span.getSpans(0, span.length(), URLSpan.class);
		for (URLSpan urlSpan : urls) {
			// The range is read before removal, because getSpanStart and getSpanEnd return -1 for
			// a removed span.
			int start = span.getSpanStart(urlSpan);
			int end = span.getSpanEnd(urlSpan);
			span.removeSpan(urlSpan);
			urlSpan = new URLSpanNoUnderline(urlSpan.getURL());
			span.setSpan(urlSpan, start, end, 0);
		}
	}
}
