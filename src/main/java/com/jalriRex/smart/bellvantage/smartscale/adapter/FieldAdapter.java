/*
 * Supplies spinner rows that show each Field's name, using one row layout for both the closed
 * spinner and its drop-down list. getView and getDropDownView both go through rowview, which
 * reuses a recycled row and its cached holder when one is given.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.model.Field;

import java.util.List;

public class FieldAdapter extends ArrayAdapter<Field> {

    /**
     * Set each time a new row is built and read only inside rowview.
     */
    LayoutInflater flater;

    public FieldAdapter(Activity context, int resource, int textViewResourceId, List<Field> list)
    {
        super(context, resource, textViewResourceId, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return rowview(convertView, position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return rowview(convertView, position);
    }

    private View rowview(View convertView, int position)
    {
        Field obj = getItem(position);
        viewHolder holder ;
        View rowview = convertView;
        // A recycled row was built here earlier, so its tag is a viewHolder and the cast below
        // holds.
        if (rowview == null)
        {

            holder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowview = flater.inflate(R.layout.row_spinner_item, null, false);

            holder.txtTitle = rowview.findViewById(R.id.textView4);
            rowview.setTag(holder);
        }
        else
        {
            holder = (viewHolder) rowview.getTag();
        }
        // The label always shows getFIELD_TABLE_FIELD_NAME of the item at position, whichever path
        // produced the row.
        holder.txtTitle.setText(obj.getFIELD_TABLE_FIELD_NAME());
        return rowview;
    }

    /**
     * Caches the title view so a recycled row skips another findViewById.
     */
    private class viewHolder{
        TextView txtTitle;
    }
}
