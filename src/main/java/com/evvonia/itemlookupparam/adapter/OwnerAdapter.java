/*
 * Puts Owners into spinner rows via LabelAdapter, inflating the textviewspinner layout for rows it
 * cannot reuse.
 */
package com.evvonia.itemlookupparam.adapter;

import android.content.Context;

import com.evvonia.itemlookupparam.collection.Owners;

import java.util.ArrayList;

/**
 * Spinner rows of Owners, by ownersName.
 */
public class OwnerAdapter extends LabelAdapter<Owners> {

    public OwnerAdapter(Context context, ArrayList<Owners> list) {
        super(context, list);
    }

    @Override
    String label(Owners model) {
        // Displayed as given.
        return model.ownersName;
    }
}
