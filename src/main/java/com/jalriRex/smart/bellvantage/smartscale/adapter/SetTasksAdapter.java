/*
 * Shows Job names as a single-selection list with one highlighted row. lastCheckedPos holds the
 * selected index: onBindViewHolder paints that row dark with white text and the others white with
 * black text. Tapping a row moves the selection, asks the RecyclerView to rebind the old and new
 * rows, then reports the position to the ClickListener. The context passed in must be an Activity,
 * because binding casts it to read colours.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.control.ClickListener;
import com.jalriRex.smart.bellvantage.smartscale.model.Job;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SetTasksAdapter extends RecyclerView.Adapter<SetTasksAdapter.MyViewHolder> {
    /**
     * A strong reference that keeps the listener reachable for the adapter's lifetime, so
     * listenerRef.get() returns it while the adapter exists.
     */
    private final ClickListener listener;
    private ArrayList<Job> taskList;
    /**
     * Each adapter keeps its own selection. It starts at 0, so the first task is highlighted by
     * default.
     */
    private int lastCheckedPos = 0;
    /**
     * Adapter-level field that every MyViewHolder constructor overwrites with the same listener;
     * it stays null until the first holder is created.
     */
    private WeakReference<ClickListener> listenerRef;
    private Context mContext;

    public SetTasksAdapter(Context mContext, ArrayList<Job> taskList, ClickListener listener) {
        this.taskList = taskList;
        this.listener = listener;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_set_tasks, parent, false);
        return new MyViewHolder(parent.getContext(), itemView, listener);
    }

    /**
     * This method called by Recycler view
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Job task = taskList.get(position);
        Activity activity = (Activity)mContext;
        holder.taskName.setText(task.getName());

        if (position == lastCheckedPos) {
            holder.linear_setTask.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            holder.taskName.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            holder.taskName.setTextColor(activity.getResources().getColor(R.color.White));
        } else {
            holder.linear_setTask.setBackgroundColor(activity.getResources().getColor(R.color.White));
            holder.taskName.setBackgroundColor(activity.getResources().getColor(R.color.White));
            holder.taskName.setTextColor(activity.getResources().getColor(R.color.Black));
        }

        holder.linear_setTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with row 0 selected, tapping row 3 sets lastCheckedPos to 3 and
                // notifies rows 0 and 3, whose rebinding paints row 0 white and row 3 dark.
                int wasChecked = lastCheckedPos;
                lastCheckedPos = position;

                notifyItemChanged(wasChecked);
                notifyItemChanged(lastCheckedPos);

                // position is the index captured when this row was bound.
                listenerRef.get().onPositionClicked(position, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView taskName;
        private LinearLayout linear_setTask;
        private final Context context;

        public MyViewHolder(Context context, View itemView, ClickListener listener) {
            super(itemView);
            this.context = context;
            listenerRef = new WeakReference<>(listener);
            taskName = itemView.findViewById(R.id.tv_rvSetTasks_taskName);
            linear_setTask = itemView.findViewById(R.id.linear_setTask);

            linear_setTask.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == linear_setTask.getId()) {
                listenerRef.get().onPositionClicked(getAdapterPosition(), v);

                // The cast relies on setBackgroundColor in onBindViewHolder having left a
                // ColorDrawable as the background.
                int color = ((ColorDrawable) v.getBackground()).getColor();
                System.out.println("SetTasksAdapter_color: " + color);
            }
        }
    }
}
