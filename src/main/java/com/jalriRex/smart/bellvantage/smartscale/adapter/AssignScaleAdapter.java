/*
 * Shows each assigned scale as a row with its scale serial, user, division and the names of its
 * chosen fields. The list is held by reference from the caller, and the context must be an
 * SDActivity, because each row's delete button hands its AssignedScale back to that activity's
 * deleteAssignedScale; the adapter itself never removes items. getArrayList lets the caller read
 * the same list back, or null when it holds nothing.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.model.AssignedScale;
import com.jalriRex.smart.bellvantage.smartscale.model.ChosenField;
import com.jalriRex.smart.bellvantage.smartscale.view.SDActivity;

import java.util.ArrayList;

public class AssignScaleAdapter extends RecyclerView.Adapter<AssignScaleAdapter.MyViewHolder> {

    private ArrayList<AssignedScale> assignedScales;
    /**
     * Cast from the constructor's context; a context that is not an SDActivity fails with
     * ClassCastException at construction.
     */
    SDActivity activity;

    public AssignScaleAdapter(ArrayList<AssignedScale> assignedScales, Context context) {
        this.assignedScales = assignedScales;
        activity = (SDActivity) context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.rv_assigned_scale, parent, false);
        return new MyViewHolder(parent.getContext(), view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_rvAssignedScale_scale;
        TextView tv_rvAssignedScale_user;
        TextView tv_rvAssignedScale_division;
        TextView tv_rvAssignedScale_field;
        Button btn_rvAssignScale_delete;
        private final Context context;

        public MyViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;

            tv_rvAssignedScale_scale = itemView.findViewById(R.id.tv_rvAssignedScale_scale);
            tv_rvAssignedScale_user = itemView.findViewById(R.id.tv_rvAssignedScale_user);
            tv_rvAssignedScale_division = itemView.findViewById(R.id.tv_rvAssignedScale_division);
            tv_rvAssignedScale_field = itemView.findViewById(R.id.tv_rvAssignedScale_field);

            btn_rvAssignScale_delete = itemView.findViewById(R.id.btn_rvAssignScale_delete);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The scale, user and division of each item must be non-null, since their getters are
        // called directly.
        AssignedScale assignedScale = assignedScales.get(position);

        System.out.println("AssignedScaleAdapter_div: " + assignedScale.getDivision().getDIVISION_NAME());
        holder.tv_rvAssignedScale_scale.setText(assignedScale.getScale().getDIVISION_DEVICE_DEVICE_SN());
        holder.tv_rvAssignedScale_user.setText(assignedScale.getUser().getUSERNAME());
        holder.tv_rvAssignedScale_division.setText(assignedScale.getDivision().getDIVISION_NAME());

        ArrayList<ChosenField> chosenFields = assignedScale.getFields();
        System.out.println("AssignScaleAdapter_chosenFieldsSize: " + chosenFields.size());
        // Fields are joined with a comma and a line break between names, so fields A and B show as
        // "A," on one line and "B" on the next; the separator is added only once the builder
        // already holds a name.
        if (chosenFields.size() > 0) {
            StringBuilder allFields = new StringBuilder();
            for (ChosenField chosField : chosenFields) {
                String field_name = chosField.getField().getFIELD_TABLE_FIELD_NAME();

                if (allFields.length() > 0) {
                    allFields.append(",").append("\n");
                }
                allFields.append(field_name);
            }
            System.out.println("AssignScaleAdapter_allFields: " + allFields);
            holder.tv_rvAssignedScale_field.setText(allFields.toString());
        }

        // delete the selected scale from array list
        holder.btn_rvAssignScale_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this row's item, not its position, so the activity
                // receives the object itself to remove.
                activity.deleteAssignedScale(assignedScale);
            }
        });
    }

    @Override
    public int getItemCount() {
        return assignedScales.size();
    }

    /**
     * Retrieve the ArrayList of assigned scales
     *
     * @return arraylist, or null when it is empty
     */
    public ArrayList<AssignedScale> getArrayList() {
        // An empty list is reported as null, so callers must check for null rather than for size
        // zero.
        if (assignedScales.size() > 0) {
            return assignedScales;
        } else {
            return null;
        }
    }
}
