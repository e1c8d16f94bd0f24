/*
 * Shows issue names as selectable rows, one of which is drawn highlighted at a time. A click
 * stores the row's index and text, then notifyDataSetChanged rebinds every row so only the row at
 * row_index gets the highlighted style. While binding that row, the adapter tells its
 * EventListener whether the chosen text is exactly "Other", so the host can show or hide an extra
 * input. getChosenIssue returns the text of the last clicked row.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriRex.smart.bellvantage.smartscale.R;

import java.util.ArrayList;

public class ComplainIssuesAdapter extends RecyclerView.Adapter<ComplainIssuesAdapter.MyViewHolder> {
    private ArrayList<String> issues;
    /**
     * Must be non-null, since every bind of the selected row calls it.
     */
    EventListener listener;
    public ComplainIssuesAdapter(ArrayList<String> issues, EventListener listener) {
        this.issues = issues;
        this.listener = listener;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_complain_issues, parent, false);

        return new MyViewHolder(parent.getContext(), v);
    }

    /**
     * Starts at 0, so before any click the first row is drawn selected and the listener is told
     * about the first issue.
     */
    int row_index;
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        String item = issues.get(position);
        holder.tv_rvComplainImages.setText(item);


        holder.tv_rvComplainImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                row_index = position;
                chosenIssue = issues.get(position);
                // Rebinding all rows clears the old highlight and draws the new one in the same
                // pass.
                notifyDataSetChanged();
            }
        });

        if (row_index == position) {
            holder.tv_rvComplainImages.setBackground(holder.context.getResources().getDrawable(R.drawable.rounded_edittext_blue));
            holder.tv_rvComplainImages.setTextColor(holder.context.getResources().getColor(R.color.White));
            //check if issue is other
            if (issues.get(row_index).equals("Other")){
                listener.enableOtherIssueLayout(true);
            }else {
                listener.enableOtherIssueLayout(false);
            }


        } else {
            // The unselected style is set explicitly because a recycled holder may still carry the
            // highlighted style.
            holder.tv_rvComplainImages.setBackground(holder.context.getResources().getDrawable(R.drawable.rounded_edittext));
            holder.tv_rvComplainImages.setTextColor(holder.context.getResources().getColor(R.color.Black));
        }

    }

    @Override
    public int getItemCount() {
        return issues.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final Context context;
        private TextView tv_rvComplainImages;

        public MyViewHolder( Context context,@NonNull View view) {
            super(view);
            this.context = context;
            tv_rvComplainImages =view.findViewById(R.id.tv_rvComplainImages);

        }
    }
    /**
     * Stays empty until a row is clicked, even though row 0 is drawn selected from the start.
     */
    String chosenIssue = "";

    public String getChosenIssue() {
        return chosenIssue;
    }

    public interface EventListener {
        void enableOtherIssueLayout(boolean enable);
    }
}
