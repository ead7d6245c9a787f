/*
 * Reads the cached fixes of every enabled provider, keeps the newest, and turns it into the first
 * line of a single Geocoder result. If no geocoder exists, the lookup fails or it gives no line,
 * the coordinates are returned as "lat,lng" text instead; no new fix is ever requested.
 */
package com.evvonia.utility;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The device's last known location as an address line. Without the location permission or a
 * known location the address is "".
 */
public class LocationDetector {

	private final Context context;

	public LocationDetector(Context context) {
		this.context = context;
	}

	public String getAddress() {
		Location location = lastKnownLocation();
		if (location == null) {
			return "";
		}
		if (Geocoder.isPresent()) {
			try {
				List<Address> addresses = new Geocoder(context, Locale.getDefault())
						.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
					return addresses.get(0).getAddressLine(0);
				}
			} catch (IOException e) {
				Log.e("LocationDetector", "geocoder", e);
			}
		}
		// Where the platform cannot name the place, the coordinates stand for it.
		return location.getLatitude() + "," + location.getLongitude();
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				// The newest fix wins regardless of accuracy, e.g. a network fix taken after a GPS
				// one.
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			// A missing permission ends the scan; a fix found before it is kept, otherwise null
			// leads getAddress to its empty result.
			Log.e("LocationDetector", "no location permission", e);
		}
		return best;
	}
}
