/*
 * Binds Locations to a spinner; LabelAdapter keeps the caller's list, so later changes to it show
 * once the adapter is notified.
 */
package com.evvonia.itemlookupparam.adapter;

import android.content.Context;

import com.evvonia.itemlookupparam.collection.Locations;

import java.util.ArrayList;

/**
 * Spinner rows of Locations, by locationsName.
 */
public class LocationsAdapter extends LabelAdapter<Locations> {

    public LocationsAdapter(Context context, ArrayList<Locations> list) {
        super(context, list);
    }

    @Override
    String label(Locations model) {
        // Only this field reaches the row.
        return model.locationsName;
    }
}
