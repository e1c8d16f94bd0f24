/*
 * Resolves an employee number to one Employee and hands it to a caller-supplied callback.
 * getEmpKey looks up matching employees: no match yields a null callback, exactly one match is
 * passed straight through, and several open a non-cancelable dialog where the user picks one or
 * presses Cancel, which also yields null. The listener is kept in a field so the dialog's click
 * handlers, which run later, can reach it; each getEmpKey call replaces it.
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
import com.jalriRex.smart.bellvantage.smartscale.control.data.DivisionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeDS;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;

import java.text.ParseException;
import java.util.ArrayList;

public class SelectEmployeeService {
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        /**
         * Receives null when no employee matched or the user cancelled; any ParseException it
         * throws is caught and printed by the callers here.
         */
        void onItemClick(Employee employeeModel) throws ParseException;
    }

    public void getEmpKey(Context context, String empNum, OnItemClickListener listener) {
        mListener = listener;

        ArrayList<Employee> empList = new EmployeeDS(context).getEmployeeListByEmpNo(empNum);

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
            // With several matches the result arrives later, from the dialog, after getEmpKey has
            // already returned.
            showDialog(context, empList);
        }
    }

    private void showDialog(Context context, ArrayList<Employee> empList) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_emp, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        ListView lv = view.findViewById(R.id.lvEmployees);

        ArrayList<String> nameList = new ArrayList<>();
        for (Employee emp : empList) {
            // Each row runs its own DivisionDS lookup, and getDivision must hold a numeric string
            // for parseInt to succeed.
            String divName = new DivisionDS(context).getNameById(Integer.parseInt(emp.getDivision()));
            // Rows read as key, name and division name, and they follow empList order, so a
            // clicked position indexes empList directly.
            String name = emp.getEmpKey() + " : " + emp.getName() + " - " + divName;
            nameList.add(name);
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, nameList);
        lv.setAdapter(adapter);
        // With setCancelable(false), back presses and outside taps do not close the dialog, so it
        // closes only through Cancel or a row pick, each of which calls the listener.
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
        // Created before the row listener is attached because that listener closes the dialog
        // through alertD.
        AlertDialog alertD = builder.create();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    mListener.onItemClick(empList.get(position));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                alertD.cancel();
            }
        });
        alertD.show();
    }
}
