/*
 * Fills a list view with one row per LeafCollectionPayment, showing the employee name, the weight
 * in KG and three checkboxes for the name-added type. The boxes act as one exclusive choice: a
 * click stores the type on the payment in the shared list, and getList returns that list to the
 * caller. For each bind, LeafCollectionDS is asked whether the row's name space is already set; if
 * so, the boxes are locked and the row is greyed. Rows are recycled, with their views cached in a
 * holder kept in the row's tag.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.control.data.LeafCollectionDS;
import com.jalriRex.smart.bellvantage.smartscale.model.LeafCollectionPayment;
import com.jalriRex.smart.bellvantage.smartscale.model.NameAddedTypeStatus;

import java.util.ArrayList;

public class LeafCollectionAdapter extends ArrayAdapter<LeafCollectionPayment> implements View.OnClickListener{

    /**
     * This is the same list given to the superclass, so types chosen on its items are what getList
     * returns.
     */
    private ArrayList<LeafCollectionPayment> dataSet;
    Context mContext;

    @Override
    public void onClick(View v){
        int position = (Integer)v.getTag();
        LeafCollectionPayment leaf = getItem(position);

        switch (v.getId()){

        }
    }

    /**
     * Caches a row's views in the row's tag so recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder{
        TextView txtEmpName;
        TextView txtEmpLeafWeight;
        CheckBox cheFullName;
        CheckBox cheHalfName;
        CheckBox cheNoName;
        LinearLayout contains;
    }

    private int lastPosition = -1;

    public LeafCollectionAdapter(ArrayList<LeafCollectionPayment> leafList, Context mContext){
        super(mContext, R.layout.row_item_leaf_pay, leafList);
        this.dataSet = leafList;
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LeafCollectionPayment leaf = getItem(position);
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // Inflates only when no recycled row is offered; otherwise the cached holder is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_item_leaf_pay, parent, false);

            viewHolder.txtEmpName = convertView.findViewById(R.id.txt_employ_name);
            viewHolder.txtEmpLeafWeight = convertView.findViewById(R.id.txt_leaf_weight);
            viewHolder.cheFullName = convertView.findViewById(R.id.checkFullName);
            viewHolder.cheHalfName = convertView.findViewById(R.id.checkHalfName);
            viewHolder.cheNoName = convertView.findViewById(R.id.checkNoName);
            viewHolder.contains = convertView.findViewById(R.id.contains);

            result=convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }

        viewHolder.txtEmpName.setText(leaf.getEmpName());
        viewHolder.txtEmpLeafWeight.setText(leaf.getCollectionAmount() +" KG");

        // All three boxes are cleared first because a recycled row still shows the previous item's
        // ticks.
        viewHolder.cheFullName.setChecked(false);
        viewHolder.cheHalfName.setChecked(false);
        viewHolder.cheNoName.setChecked(false);


        // Ticks exactly one box for each of the three known types and none for any other value;
        // the type must not be null, since switching on a null enum throws.
        switch (leaf.getNameAddedType()) {
            case Full_Name:
                viewHolder.cheFullName.setChecked(true);
                break;
            case Half_Name:
                viewHolder.cheHalfName.setChecked(true);
                break;
            case Convert_to_Cash:
                viewHolder.cheNoName.setChecked(true);
                break;
        }

        //Checking whether the NameSpaces has been set
        boolean nameSpaced = new LeafCollectionDS(mContext).checkIsNameSpaceSetted(leaf.getDate(), leaf.getEmpKey());
        // The lookup runs on every bind, keyed by the item's date and employee key. Both branches
        // set the enabled state and background, so a recycled row never keeps another item's
        // locked look.
        if (nameSpaced){
            viewHolder.cheFullName.setEnabled(false);
            viewHolder.cheHalfName.setEnabled(false);
            viewHolder.cheNoName.setEnabled(false);

            viewHolder.contains.setBackgroundColor(Color.parseColor("#DFDFDF"));
        }else{
            viewHolder.cheFullName.setEnabled(true);
            viewHolder.cheHalfName.setEnabled(true);
            viewHolder.cheNoName.setEnabled(true);

            viewHolder.contains.setBackgroundColor(Color.WHITE);
        }



        // Positions are rewritten on each bind so recycled boxes point at the current item; the
        // listeners read them back at click time.
        viewHolder.cheFullName.setTag(position);
        viewHolder.cheHalfName.setTag(position);
        viewHolder.cheNoName.setTag(position);

        final ViewHolder holder = viewHolder;

        // Listeners are replaced on every bind. A CheckBox toggles itself before onClick, so
        // re-ticking the clicked box keeps it on even when it was already ticked. With the other
        // two cleared, one box stays chosen and the item's type follows it. For example, clicking
        // Half on a Full row leaves only Half ticked and stores Half_Name.
        viewHolder.cheFullName.setOnClickListener(v -> {
            LeafCollectionPayment payment = getItem((int) v.getTag());
            holder.cheFullName.setChecked(true);
            holder.cheHalfName.setChecked(false);
            holder.cheNoName.setChecked(false);
            payment.setNameAddedType(NameAddedTypeStatus.Full_Name);
        });

        viewHolder.cheHalfName.setOnClickListener(v -> {
            LeafCollectionPayment payment = getItem((int) v.getTag());
            holder.cheFullName.setChecked(false);
            holder.cheHalfName.setChecked(true);
            holder.cheNoName.setChecked(false);
            payment.setNameAddedType(NameAddedTypeStatus.Half_Name);
        });

        viewHolder.cheNoName.setOnClickListener(v -> {
            LeafCollectionPayment payment = getItem((int) v.getTag());
            holder.cheFullName.setChecked(false);
            holder.cheHalfName.setChecked(false);
            holder.cheNoName.setChecked(true);
            payment.setNameAddedType(NameAddedTypeStatus.Convert_to_Cash);
        });

        // Return the completed view to render on screen
        return result;
    }

    /**
     * Returns the adapter's own list, not a copy, holding the types chosen on screen.
     */
    public ArrayList <LeafCollectionPayment> getList(){
        return  dataSet;
    }
}
