/*
 * Feeds a spinner of division devices, showing each device's serial number. getView and
 * getDropDownView both delegate to rowview, so the closed spinner and its dropdown share the
 * row_spinner_item layout and the same holder logic.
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
import com.jalriRex.smart.bellvantage.smartscale.model.DivisionDevice;

import java.util.List;

public class ScalesAdapter extends ArrayAdapter<DivisionDevice> {

    LayoutInflater flater;

    public ScalesAdapter(Activity context, int resouceId, int textviewId, List<DivisionDevice> list){

        super(context,resouceId,textviewId, list);
    }


    private class viewHolder{
        TextView txtTitle;
    }

    public View getView(int position, View convertView, ViewGroup parent){

        return rowview(convertView,position);

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView,position);
    }

    /**
     * A null convertView inflates a new row and caches its TextView in the tag, while a recycled
     * row reads the cached holder. The serial text is set in both cases, so a reused row always
     * shows the right device.
     */
    private View rowview(View convertView , int position){

        DivisionDevice rowItem = getItem(position);

        viewHolder holder ;
        View rowview = convertView;
        if (rowview==null) {

            holder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowview = flater.inflate(R.layout.row_spinner_item, null, false);

            holder.txtTitle = rowview.findViewById(R.id.textView4);

            rowview.setTag(holder);
        }else{
            holder = (viewHolder) rowview.getTag();
        }

        holder.txtTitle.setText(rowItem.getDIVISION_DEVICE_DEVICE_SN());

        return rowview;
    }
}
