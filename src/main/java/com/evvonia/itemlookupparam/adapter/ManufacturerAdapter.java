/*
 * Spinner adapter for Manufacturer entries, built on LabelAdapter; each row's id is its position,
 * not any field of the model.
 */
package com.evvonia.itemlookupparam.adapter;

import android.content.Context;

import com.evvonia.itemlookupparam.collection.Manufacturer;

import java.util.ArrayList;

/**
 * Spinner rows of Manufacturer, by manufacturerName.
 */
public class ManufacturerAdapter extends LabelAdapter<Manufacturer> {

    public ManufacturerAdapter(Context context, ArrayList<Manufacturer> list) {
        super(context, list);
    }

    @Override
    String label(Manufacturer model) {
        // The visible row text.
        return model.manufacturerName;
    }
}
