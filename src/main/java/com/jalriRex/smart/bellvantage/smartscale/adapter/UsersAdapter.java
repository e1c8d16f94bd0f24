/*
 * Fills a spinner with User entries, each shown as its username and name. getView and
 * getDropDownView both build their row through rowview, so the closed spinner and its drop-down
 * list look the same. Rows come from row_spinner_item, with a small view holder stored as the
 * view's tag so recycled rows skip the lookup of their TextView.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.model.User;

import java.util.List;

public class UsersAdapter extends ArrayAdapter<User> {
    LayoutInflater flater;


    /**
     * The ids passed here reach ArrayAdapter, but rows are built by rowview from its own layout.
     */
    public UsersAdapter(Activity context, int resouceId, int textviewId, List<User> list){

        super(context,resouceId,textviewId, list);
    }

    private class viewHolder{
        TextView txtTitle;

    }

    public View getView(int position, View convertView, ViewGroup parent){

        return rowview(convertView,position);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return rowview(convertView,position);
    }

    /**
     * Shared by the closed and drop-down views, so a change here shows in both.
     */
    private View rowview(View convertView , int position){

        User rowItem = getItem(position);

        viewHolder holder ;
        View rowview = convertView;
        // A fresh row is inflated and its holder attached as the tag; a recycled row must already
        // carry that holder tag, or the cast below fails.
        if (rowview==null) {

            holder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowview = flater.inflate(R.layout.row_spinner_item, null, false);

            holder.txtTitle = rowview.findViewById(R.id.textView4);

            rowview.setTag(holder);
        }else{
            holder = (viewHolder) convertView.getTag();
        }
        // Example: a user with username "<u>" and name "<n>" shows as "<u> - <n>".
        holder.txtTitle.setText(rowItem.getUSERNAME()+" - "+rowItem.getName());


        return rowview;
    }
}
