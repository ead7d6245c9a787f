/*
 * Presents Categories in a spinner via LabelAdapter; getItem gives back the Categories object, so
 * callers can read fields besides the shown one.
 */
package com.evvonia.itemlookupparam.adapter;

import android.content.Context;

import com.evvonia.itemlookupparam.collection.Categories;

import java.util.ArrayList;

/**
 * Spinner rows of Categories, by categoriesName.
 */
public class CategoriesAdapter extends LabelAdapter<Categories> {

    public CategoriesAdapter(Context context, ArrayList<Categories> list) {
        super(context, list);
    }

    @Override
    String label(Categories model) {
        return model.categoriesName;
    }
}
