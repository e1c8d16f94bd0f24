/*
 * Resolves an employee number to one TempEmployee from TempEmployeeDS and passes it to a
 * caller-supplied callback. No match gives a null callback, a single match is passed directly, and
 * several matches open a non-cancelable pick list. The listener is stored in a field and reused by
 * the dialog's Cancel button and row clicks, both of which close the dialog after calling it; a
 * new getEmpKey call replaces it.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.control.data.TempEmployeeDS;
import com.jalriRex.smart.bellvantage.smartscale.model.TempEmployee;

import java.text.ParseException;
import java.util.ArrayList;

public class SelectTempEmployeeService {

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        /**
         * Passed null when nothing matched or the user pressed Cancel.
         */
        void onItemClick(TempEmployee employeeModel) throws ParseException;
    }

    public void getEmpKey(Context context, String empNum, OnItemClickListener listener) {
        mListener = listener;

        ArrayList<TempEmployee> empList = new TempEmployeeDS(context).getEmployeeListByEmpNo(empNum);

        // The calling context's class and the searched number are logged before the null result is
        // reported.
        if (empList.isEmpty()) {

            Log.e("emp Select",": Class => "+context.getClass().getName());
            Log.e("emp Select",": Number => "+empNum);

            try {
                mListener.onItemClick(null);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (empList.size() == 1) {
            try {
                mListener.onItemClick(empList.get(0));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            showDialog(context, empList);
        }
    }

    private void showDialog(Context context, ArrayList<TempEmployee> empList) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_emp, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        ListView lv = view.findViewById(R.id.lvEmployees);

        ArrayList<String> nameList = new ArrayList<>();
        for (TempEmployee emp : empList) {

            // Rows show only key and name, with no division; list order matches empList, so a
            // clicked position maps straight back to its record.
            String name = emp.getEmpKey() + " : " + emp.getName();
            nameList.add(name);
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, nameList);
        lv.setAdapter(adapter);
        // Because back presses and outside taps cannot dismiss it, the dialog closes only via
        // Cancel, which reports null, or via a row pick.
        builder.setCancelable(false)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            mListener.onItemClick(null);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        dialog.cancel();
                    }
                });
        // Built before the item listener is set because that listener closes the dialog through
        // alertD.
        AlertDialog alertD = builder.create();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    mListener.onItemClick(empList.get(position));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The dialog closes only after the listener has run with the chosen record.
                alertD.cancel();
            }
        });
        alertD.show();
    }
}
