/*
 * Sends one weighing record to the server as a GET request with the values in the query string,
 * using the shared Volley queue, and shows a toast with the outcome.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.MySingleton;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;

public class WebServices {

    Context context;

    public WebServices(Context context) {
        this.context = context;
    }

    /**
     * Returns as soon as the request is queued, and its return value is always null; the outcome
     * reaches the user only through the toasts shown by the listeners.
     */
    public String sendDataToVolley(String EPF, String name, double deducted_weight, double actual_weight, double net_weight) {

        // EPF and name are percent-encoded for the query string.
        name = Uri.encode(name);
        EPF = Uri.encode(EPF);


        // The date string from DateManager is not passed through Uri.encode, so its spaces are
        // replaced by %20 here to keep the URL valid.
        String date = DateManager.getDateWithTime().replace(" ", "%20");
        // The weights are appended with Java's double formatting, so a weight of 12.5 appears as
        // 12.5 and a weight of 3 appears as 3.0.
        String texurl = PathConfig.getPath(context) + "saveData.php?EPF=" + EPF + "&Name=" + name + "&Deducted_weight=" + deducted_weight + "&Actual_weight=" + actual_weight + "&Net_weight=" + net_weight + "&cur_date=" + date;
        System.out.println("URL: " + texurl);


        StringRequest sr = new StringRequest(Request.Method.GET, texurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Toast.makeText(context, "Data is inserted", Toast.LENGTH_SHORT).show();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                System.out.println("Error " + volleyError.toString());
                volleyError.printStackTrace();
                Toast.makeText(context, "Volley Error: " + volleyError.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

        // Add the request to the RequestQueue.
        MySingleton.getInstance(context).addToRequestQueue(sr);
        return null;
    }
}
