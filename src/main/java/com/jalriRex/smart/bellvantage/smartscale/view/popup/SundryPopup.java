/*
 * Full-screen dialog that lists sundry tasks in a RecyclerView and hands them back through the
 * callback. showDialog stores the list, marks every row as in error, shows the dialog and then
 * wires the adapter and buttons. The adapter reports each row's validity through setError. Submit
 * forwards the adapter's items only when no row flag remains set, and otherwise sends an error
 * message. The binding is inflated once in the constructor and reused each time the dialog is
 * shown.
 */
package com.jalriRex.smart.bellvantage.smartscale.view.popup;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SundryTaskAdapter;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SundryTask;
import com.jalriRex.smart.bellvantage.smartscale.databinding.SundryPopupBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SundryPopup implements ISundryContract.View,  SundryTaskAdapter.EventListener {

    private Context context;
    ISundryContract.Callback callback;

    SundryPopupBinding binding;
    private Dialog dialog;
    private SundryTaskAdapter adapter;
    private boolean validate = true;
    private List<SundryTask> taskList = new ArrayList<>();
    // One flag per task row; a row stays in error until the adapter clears it
    private boolean [] errors;

    public SundryPopup(Context context, LayoutInflater layoutInflater, ISundryContract.Callback callback) {
        this.context = context;
        this.callback = callback;
        this.binding = SundryPopupBinding.inflate(layoutInflater);
    }

    @Override
    public void showDialog(List<SundryTask>  taskList) {
        this.taskList = taskList;
        // Sized from the list, so setError positions must lie in 0..size-1; with an empty list
        // Submit passes the check at once.
        errors = new boolean[taskList.size()];
        Arrays.fill(errors, true);
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(binding.getRoot());
        // Back presses and outside touches cannot close it; only the two buttons dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        dialog.show();

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                System.out.println("dismiss");
            }
        });

        configView();
    }

    private void initRecyclerView() {
        binding.rvTask.setLayoutManager(new LinearLayoutManager(binding.rvTask.getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                binding.rvTask.getContext(),
                DividerItemDecoration.VERTICAL
        );
        binding.rvTask.addItemDecoration(dividerItemDecoration);
    }
    private void configView() {
        initRecyclerView();
        adapter = new SundryTaskAdapter(this);
        binding.displayDate.setText(DateManager.getDisplayDate());
        binding.rvTask.setAdapter(adapter);
        adapter.setItemList(taskList);



        binding.btnSundrySubmit.setOnClickListener(view -> {
            try {

                // Any row still flagged, e.g. two of three rows filled, throws "Input empty",
                // which is caught below and passed to onError while the dialog stays open.
                for (boolean error: errors) {
                    if(error) {
                        throw new Exception("Input empty");
                    }
                }
                // Passes the adapter's current item list rather than the stored field.
                callback.onSubmit(adapter.getItemList());
                dialog.dismiss();
            } catch (Exception e) {
                callback.onError(e.getMessage());
            }

        });

        // Cancel only dismisses; the callback is not notified.
        binding.btnSundryCancel.setOnClickListener(view -> {
            dialog.dismiss();
        });

    }

    @Override
    public void setError(int position, boolean isError) {
        // Called by the adapter for a row; overwrites the flag that Submit checks.
        errors[position] = isError;
    }
}
