/*
 * Shows a list of sundry tasks in a RecyclerView and lets the user type a hectare value per row.
 * Each bind attaches a fresh TextWatcher to the row's hectare field that writes the typed text
 * back into the task at that position and reports through EventListener.setError whether the field
 * is empty. The list stays null until setItemList is called, and getItemList hands back the same
 * list, so edits made while typing are visible to the caller.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriRex.smart.bellvantage.smartscale.control.data.SundryTask;
import com.jalriRex.smart.bellvantage.smartscale.databinding.RvSundryTaskBinding;

import java.util.List;

public class SundryTaskAdapter extends RecyclerView.Adapter<SundryTaskAdapter.Holder>{
    /**
     * Null until setItemList runs; getItemCount guards this by returning 0.
     */
    List<SundryTask> taskList;
    EventListener listener;
    public interface EventListener{
        /**
         * Called on each hectare text change: true when the field became empty, false after a
         * non-empty value was stored.
         */
        void setError(int position , boolean isError);
    }
    public SundryTaskAdapter(EventListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new Holder(RvSundryTaskBinding.inflate(inflater));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SundryTask item = taskList.get(position);
        // The tag marks the field as bound; the watcher only acts while it is non-null.
        holder.binding.hectareCount.setTag(position);
        holder.binding.taskName.setText(item.getJobName());
        holder.binding.empCount.setText(item.getEmpCount());
        holder.binding.nameSum.setText(item.getTotalManDays());
        // Recycled holders still carry the watcher from their previous row; without removing it,
        // watchers would pile up and typing would also write into the task at the old position.
        if (holder.watcher != null) {
            holder.binding.hectareCount.removeTextChangedListener(holder.watcher);
        }
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (holder.binding.hectareCount.getTag() != null) {
                    if (!s.toString().equals("")){
                        // Uses the position captured at bind time. Example: typing "2.5" in row 3
                        // sets task 3's hectare to "2.5" and calls setError(3, false); clearing
                        // the field calls setError(3, true) and leaves the last stored value in
                        // the task.
                        taskList.get(position).setHectare(s.toString());
                        listener.setError(position,false);
                    }else{
                        listener.setError(position,true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.binding.hectareCount.addTextChangedListener(holder.watcher);
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setItemList(List<SundryTask> arrayList) {
        this.taskList = arrayList;
        notifyDataSetChanged();
    }
    public List<SundryTask> getItemList() {
        return this.taskList;
    }

    @Override
    public int getItemCount() {
        return taskList != null ? taskList.size() : 0;
    }

    /**
     * Keeps the current watcher so the next bind can detach it before attaching a new one.
     */
    static class Holder extends RecyclerView.ViewHolder{
        RvSundryTaskBinding binding;
        TextWatcher watcher;

        public Holder(RvSundryTaskBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
