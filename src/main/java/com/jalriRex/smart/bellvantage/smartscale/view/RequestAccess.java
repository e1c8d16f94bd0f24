/*
 * Shows a dialog in which the user enters a username and a reason, and posts them to the server's
 * deviceBindRequest.php script as a request to bind this device. The submit handler checks both
 * fields, then submitRequest nests them with the device's ANDROID_ID, a local timestamp and a
 * random UUID under a "data" key and queues a Volley POST on the shared request queue. A response
 * whose ID is 200 shows a success toast and closes the dialog; any other ID shows a failure toast
 * and leaves it open. Network errors and responses without ID or DATA go through handleError,
 * which shows a toast and appends the URL and error to a log file.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.MySingleton;
import com.jalriRex.smart.bellvantage.smartscale.adapter.TextFileSaver;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class RequestAccess extends DialogFragment {
    private String app_Version;

    /**
     * Builds a plain Dialog from the request_access_popup layout, so the views are looked up on
     * the dialog and their listeners are wired here rather than through dialog-builder buttons.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.request_access_popup);

        EditText etUsername = dialog.findViewById(R.id.etUsername);
        EditText etReason = dialog.findViewById(R.id.etReason);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);

        btnCancel.setOnClickListener(v -> dismiss());

        btnSubmit.setOnClickListener(v -> {
            String username = etUsername.getText().toString().trim();
            String reason = etReason.getText().toString().trim();

            // Both checks run before returning, so each empty field gets its own error mark at
            // once; e.g. an empty username with a filled reason marks only etUsername. Input is
            // trimmed first, so whitespace-only text counts as empty.
            if (username.isEmpty() || reason.isEmpty()) {
                if (username.isEmpty()) etUsername.setError("Required");
                if (reason.isEmpty()) etReason.setError("Required");
                return;
            }
            // The dialog stays open while the request runs; only a 200 response or Cancel
            // dismisses it.
            submitRequest(username, reason);
        });

        return dialog;
    }

    private void submitRequest(String username, String reason) {
        Context context = getContext();
        // getContext is null once the fragment is detached, e.g. if the dialog closed before
        // submit ran; then nothing is sent.
        if (context == null) {
            Log.e("RequestAccess", "Context is null, cannot proceed with request.");
            return;
        }

        // The base path is joined directly to the script name, with no separator added here.
        String URL = PathConfig.getPath(context) + "deviceBindRequest.php";

        try {
            // Collect device details
            String deviceId = getDeviceID();
            // Colons separate the date parts as well as the time parts; the time is in the
            // device's default zone, with no offset sent.
            String requestedAt = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.getDefault()).format(new Date());
            // A new UUID per submit, so two taps on Submit send two requests with different uuid
            // values.
            String uuid = UUID.randomUUID().toString();

            // Build the "data" object
            JSONObject dataObject = new JSONObject();
            dataObject.put("Username", username);
            dataObject.put("Reason", reason);
            dataObject.put("DeviceId", deviceId);
            dataObject.put("requested_at", requestedAt);
            dataObject.put("uuid", uuid);

            JSONObject requestBody = new JSONObject();
            // Gives a body of the form
            // {"data":{"Username":...,"Reason":...,"DeviceId":...,"requested_at":...,"uuid":...}}.
            requestBody.put("data", dataObject);

            // Create JsonObjectRequest using Volley
            Log.d("REQUEST LOGIN ACCESS", "JSON Body: " + requestBody.toString());
            JsonObjectRequest jsonRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    URL,
                    requestBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // getInt and getString throw JSONException when ID or DATA is
                                // absent; the catch below reports that the same way as a network
                                // failure.
                                int id = response.getInt("ID");
                                String data = response.getString("DATA");
                                if (id == 200) {
                                    Toast.makeText(getContext(), "Success!", Toast.LENGTH_LONG).show();
                                    dismiss();
                                } else {
                                    System.out.println("Request Access Failed " + id + " : error" + data);
                                    Toast.makeText(getContext(), "Failed!", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                System.out.println("Request Access" + e);
                                handleError(URL, e);
                            }
                        }
                    },
                    error -> handleError(URL, error)
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    return headers;
                }
            };

            // Add request to queue
            MySingleton.getInstance(context).addToRequestQueue(jsonRequest);

        } catch (Exception e) {
            // Reached if a put call throws; nothing is sent and the user sees no message.
            Log.e("RequestAccess", "Error creating JSON request", e);
        }
    }

    /**
     * With no context, an empty string is returned, so the request then carries an empty DeviceId.
     */
    private String getDeviceID() {
        Context context = getContext();
        if (context != null) {
            return Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        Log.e("RequestAccess", "Context is null while fetching Device ID");
        return "";
    }

    private String getAppVersion() {
        try {
            Context context = getContext();
            if (context != null) {
                app_Version = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;
                return app_Version;
            }
        } catch (Exception e) {
            Log.e("RequestAccess", "Error fetching app version", e);
        }
        return "Unknown";
    }

    /**
     * Shared by Volley errors and response-parsing exceptions. The toast needs an attached
     * context, but the log file entry is written either way.
     */
    private void handleError(String URL, Exception error) {
        Log.e("RequestAccess", "Request failed: " + error.toString());
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, "Something Went Wrong! Please Try Again.", Toast.LENGTH_LONG).show();
        }
        TextFileSaver textFileSaver = new TextFileSaver();
        TextFileSaver.createOrUpdateFile("Teawei_Error_Log", "URL - " + URL + "\n" + "Error - " + error.toString());
    }
}
