/*
 * Adapts Sites for a spinner through LabelAdapter; getItem returns the Sites object itself, so
 * selection handlers can read its other fields.
 */
package com.evvonia.itemlookupparam.adapter;

import android.content.Context;

import com.evvonia.itemlookupparam.collection.Sites;

import java.util.ArrayList;

/**
 * Spinner rows of Sites, by sitesName.
 */
public class SitesAdapter extends LabelAdapter<Sites> {

    public SitesAdapter(Context context, ArrayList<Sites> list) {
        super(context, list);
    }

    @Override
    String label(Sites model) {
        return model.sitesName;
    }
}
