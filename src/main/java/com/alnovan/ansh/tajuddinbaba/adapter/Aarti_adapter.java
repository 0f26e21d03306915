package com.alnovan.ansh.tajuddinbaba.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.model.Aarti_model;

import java.util.ArrayList;

/**
 * Shows each aarti title in the given row layout. getView also works with a null parent, as
 * AartiActivity calls it when it moves to the next aarti.
 */
public class Aarti_adapter extends ArrayAdapter<Aarti_model> {

    private int layout;

    public Aarti_adapter(Context context, int layout, ArrayList<Aarti_model> aartis) {
        super(context, layout, aartis);
        this.layout = layout;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        TextView title = convertView.findViewById(R.id.Aarti_itemTextview);
        title.setText(getItem(position).getTitle());
        return convertView;
    }
}
