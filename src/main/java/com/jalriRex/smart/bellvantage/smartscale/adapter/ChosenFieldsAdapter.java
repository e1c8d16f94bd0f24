/*
 * Lists the division and field pairs chosen in SDActivity, with a delete button on each row. The
 * button passes that row's ChosenField to SDActivity.deleteChosenField. The adapter shows the list
 * it was given by reference, so a removal appears only after the adapter is notified. getArrayList
 * returns that same list, or null when it is empty.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.model.ChosenField;
import com.jalriRex.smart.bellvantage.smartscale.view.SDActivity;

import java.util.ArrayList;

public class ChosenFieldsAdapter extends RecyclerView.Adapter<ChosenFieldsAdapter.MyViewHolder> {

    private ArrayList<ChosenField> chosenFields;
    SDActivity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder{
        private final Context context;

        TextView tv_rvChosenField_division;
        TextView tv_rvChosenField_field;
        Button btn_rvChosenField_delete;

        public MyViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;

            tv_rvChosenField_division = itemView.findViewById(R.id.tv_rvChosenField_division);
            tv_rvChosenField_field = itemView.findViewById(R.id.tv_rvChosenField_field);
            btn_rvChosenField_delete = itemView.findViewById(R.id.btn_rvChosenField_delete);
        }
    }


    /**
     * Keeps the caller's list itself, so the adapter and the activity see the same entries.
     */
    public ChosenFieldsAdapter(ArrayList<ChosenField> chosenFields, Context context) {
        this.chosenFields = chosenFields;
        // The context must be an SDActivity; any other context throws ClassCastException here.
        activity = (SDActivity) context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_chosen_field, parent, false);
        return new MyViewHolder(parent.getContext(), vi);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ChosenField chosenField = chosenFields.get(position);

        // Both getDivision and getField are read, so every ChosenField in the list needs a
        // division and a field.
        holder.tv_rvChosenField_division.setText(chosenField.getDivision().getDIVISION_NAME());
        holder.tv_rvChosenField_field.setText(chosenField.getField().getFIELD_TABLE_FIELD_NAME());

        // Set again on each bind, so a recycled row deletes the entry it now shows and not an
        // earlier one.
        holder.btn_rvChosenField_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.deleteChosenField(chosenField);
            }
        });
    }

    @Override
    public int getItemCount() {
        return chosenFields.size();
    }

    public ArrayList<ChosenField> getArrayList(){
        // Returns null rather than an empty list, so callers must check for null before using the
        // result.
        if(chosenFields.size() > 0)
            return chosenFields;
        else
            return null;
    }
}
