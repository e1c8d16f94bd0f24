/*
 * Logs a user in on a background thread: it sends the entered username and password as query
 * parameters of a GET request, with device details as request headers, then parses the JSON reply.
 * When the reply has an ID of 200 it stores the returned access token, refresh token and expiry
 * through AppUpdateLogDS and UserTokenDS, saves the returned credentials in shared preferences and
 * inserts a User row. doInBackground turns the reply into an integer status, and onPostExecute
 * hands that status to the LoginTaskListener on the main thread. An AsyncTask instance can be
 * executed only once, and the data and res fields hold the state of that single run.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AppUpdateLogDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserTokenDS;
import com.jalriRex.smart.bellvantage.smartscale.model.User;
import com.jalriRex.smart.bellvantage.smartscale.services.RequestLogService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The status passed to the listener is the numeric user id on reply ID 200, -1 on ID 300, -2 on ID
 * 403, and 0 for any other ID or when an exception is thrown.
 */
public class LoginCheckTask extends AsyncTask<Integer, Integer, Integer> {

    Context context;
    String data = "";
    LoginTaskListener loginTaskListener;
    String username;
    String password;
    private String authToken;
    User user;
    /**
     * These statics are not written in this class; the ids read from the login reply go into local
     * variables with the same names.
     */
    public static String companyId;
    public static String estateId;
    public static String divisionId;
    /**
     * initDeviceInfo fills these only on Android 9 (API 28) and later. On older releases they stay
     * null, and String.valueOf then sends the text "null" in each header.
     */
    String device_Id, product_Name,battery_Level,model_Name,app_Version,android_Version,ram,signal_Level;
    /**
     * Starts at 0 and keeps that value unless a reply branch in doInBackground sets it.
     */
    int res;
    TaskType taskType;

    /**
     * Only stores its arguments. The request is built later in doInBackground, where the username
     * and password are URL-encoded.
     */
    public LoginCheckTask(Context context, LoginTaskListener loginTaskListener, TaskType taskType, String username, String password) {
        this.context = context;
        this.loginTaskListener = loginTaskListener;
        this.taskType = taskType;
        this.username = username;
        this.password = password;
        this.authToken = authToken;
    }

    @Override
    protected Integer doInBackground(Integer... integers) {
        try {

            String loginPath = PathConfig.getPath(context)+"getDefLogin.php";
            // URLEncoder turns spaces in the credentials into '+', so the replace on the next line
            // only changes spaces in the base path. For example, a password "a b&c" is sent as
            // "a+b%26c".
            String link = loginPath+"?username="+URLEncoder.encode(username, "UTF-8")+"&password="+URLEncoder.encode(password, "UTF-8");
            link=link.replace(" ","%20");
            URL url = new URL(link);
            // Call the method to fetch device information
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // initDeviceInfo calls TelephonyManager.getSignalStrength, which exists only from
                // API 28. On older devices this step is skipped.
                initDeviceInfo();
            }
            // url.getPath leaves out the query string, so the credentials are not part of this
            // printed line.
            System.out.println("LoginCheckTask_url: " + url.getPath());
            HttpURLConnection httpsURLConnection = (HttpURLConnection) url.openConnection();
            httpsURLConnection.setRequestMethod("GET");
           // Each device value is sent as its own request header, named the same as its field.
           httpsURLConnection.setRequestProperty("battery_Level", String.valueOf(battery_Level));
            httpsURLConnection.setRequestProperty("device_Id",String.valueOf( device_Id));
            httpsURLConnection.setRequestProperty("product_Name", String.valueOf(product_Name));
            httpsURLConnection.setRequestProperty("app_Version", String.valueOf(app_Version));
            httpsURLConnection.setRequestProperty("android_Version", String.valueOf(android_Version));
            httpsURLConnection.setRequestProperty("ram", String.valueOf(ram));
            httpsURLConnection.setRequestProperty("signal_Level", String.valueOf(signal_Level));
            httpsURLConnection.setRequestProperty("model_Name", String.valueOf(model_Name));

            // Printing the headers to check if they are being set correctly
            System.out.println("Request headers");
            // The request properties must be read here, before getInputStream opens the
            // connection. After connecting, HttpURLConnection throws IllegalStateException for
            // this call.
            for (Map.Entry<String, List<String>> entry : httpsURLConnection.getRequestProperties().entrySet()) {
                System.out.println("Request headers :" + entry.getKey() + " = " + String.join(",", entry.getValue()));
            }

            InputStream ips = null;
            BufferedReader br = null;
            try {
                // getInputStream sends the request. An HTTP status of 400 or more makes it throw
                // an IOException, which reaches the outer catch and leaves the status at 0.
                ips = httpsURLConnection.getInputStream();
                br = new BufferedReader(new InputStreamReader(ips));
                String line = "";
                // Lines are joined without their line breaks. That is harmless for the JSON parsed
                // below.
                while ((line = br.readLine()) != null) {
                    data += line;
                }
                // The log entry records the path without its query and only the length of the
                // reply, not the body.
                RequestLogService.savedToTextFile(context,"get",loginPath.replace(" ","%20"),null,"length=" + data.length());
            } finally {
                if (ips != null) ips.close();
                if (br != null) br.close();
                httpsURLConnection.disconnect();
            }

            // A body that is not JSON, or has no integer ID key, throws JSONException and ends
            // with status 0.
            JSONObject jobj = new JSONObject(data);
            int id = jobj.getInt("ID");

            // This branch requires DATA with a TEAWEI_TOKEN object and a URL key. Any missing key
            // throws, and the status falls back to 0, possibly after earlier stores have already
            // run.
            if (id == 200) {
                JSONObject dataObject = jobj.getJSONObject("DATA");
                String serverUrl = jobj.getString("URL");

                JSONObject tokenObject = dataObject.getJSONObject("TEAWEI_TOKEN");

                String accessToken = tokenObject.getString("access_token");
                String expiryAt = tokenObject.getString("expiry_at");
                String refreshToken = tokenObject.getString("refresh_token");
                System.out.println("expiry_at: " + expiryAt);


                AppUpdateLogDS appUpdateLogDS = new AppUpdateLogDS(context);
                appUpdateLogDS.storeAuthToken(accessToken);
                appUpdateLogDS.storeTokenExpiry(expiryAt);
                appUpdateLogDS.storeRefreshToken(refreshToken);

                // Insert or update user tokens in the database
                UserTokenDS userTokenDS = new UserTokenDS(context);
                // username here is still the field set by the constructor, because the reply's
                // Username is only read into a local further down.
                userTokenDS.insertOrUpdateUserTokens(username, refreshToken, accessToken, expiryAt);


                // From here, locals shadow the fields of the same names, so the following lines
                // use the reply's values while the task's fields keep the entered ones.
                String userId = dataObject.getString("UserId");
                String username = dataObject.getString("Username");
                String password = dataObject.getString("Password");
                int companyId = dataObject.getInt("CompanyId");
                int estateId = dataObject.getInt("EstateId");
                int divisionId = dataObject.getInt("DivisionId");
                int roleId = dataObject.getInt("RoleId");

                // When the keys are absent, telephone defaults to an empty string and Name
                // defaults to the returned username.
                String telephone = dataObject.optString("telephone", "");

                String name = dataObject.optString("Name", username);

                // Stores the credentials returned by the server, which come from the reply rather
                // than from the constructor.
                SharedPreferencesHelper.setPassword(context, password);
                SharedPreferencesHelper.setUsername(context, username);


                user = new User(userId, username, password, companyId, estateId, divisionId, roleId, telephone);
                user.setName(name);
                user.setUrl(serverUrl);
                new UserDS(context).insert(user);
                // The user id must be numeric. A value such as "17" gives status 17. A non-numeric
                // id throws only after the User row has been inserted, leaving status 0.
                res = Integer.parseInt(userId);

            } else if(id==300){
                // The negative codes let the listener tell ID 300 and ID 403 apart from every
                // other failure, which reports 0.
                res=-1;
            } else if(id==403){
                res=-2;
            }
            else {
                res = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        // Runs on the main thread and forwards the status unchanged, together with the task type
        // given at construction.
        loginTaskListener.onTaskCompleted_login(taskType, integer);
    }

    /**
     * Fills every header field once per request, in a fixed order, and prints each value to
     * standard output.
     */
    private void initDeviceInfo() throws PackageManager.NameNotFoundException {




            // Get and print device details
            device_Id = getDeviceID();
        System.out.println("Device ID: " + device_Id);

            product_Name = getProductName();
            System.out.println("Product Name: " + " " + product_Name);

            model_Name = getModelName();
            System.out.println("Model Name: " + model_Name);

            battery_Level = getBatteryLevel();
            System.out.println("Battery Level: " + battery_Level);

        app_Version = getAppVersion();


            System.out.println("App Version: " + app_Version);

            ram = getTotalRAM();
            System.out.println("Total RAM: " + ram);

            signal_Level = getSignalLevel();
        System.out.println(" Signal Level:" + signal_Level);

            android_Version = getAndroidVersion();
            System.out.println("Android Version: " + android_Version);

    }


    // Method to get the device ID
    private String getDeviceID() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // Method to get the product name
    private String getProductName() {
        return android.os.Build.PRODUCT;
    }

    // Method to get the model name
    private String getModelName() {
        return Build.MODEL;
    }


    private Object getSystemService() {
        return null;
    }

    // Method to get the battery level
    private String getBatteryLevel() {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage, so a reading of 85 is
        // sent as "85".
        int batteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        return String.valueOf(batteryLevel);
    }

    // Method to get the Android version
    private String getAndroidVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    // Method to get the app version
    private String getAppVersion() {
        try {
            // Reads versionName from this app's own PackageInfo. On failure it returns the current
            // field value, which is still null on the first call.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return app_Version= pInfo.versionName;
        } catch (Exception e) {
            System.out.println("Not found app name");

            return  app_Version;
        }
    }

    public PackageManager getPackageManager() {
        return getPackageManager();
    }

    // Reports the app's memory class, converted from MB to GB
    private String getTotalRAM() {
        ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (actManager != null) {
            // Integer division truncates: a memory class of 2048 MB gives "2 GB", and any value
            // under 1024 MB gives "0 GB".
            long totalMemoryGB = actManager.getMemoryClass() / 1024; // Convert MB to GB
            return totalMemoryGB + " GB";
        }
        return "Unavailable";
    }

    // Method to get the signal level
    private String getSignalLevel() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            SignalStrength signalStrength = telephonyManager.getSignalStrength();
            if (signalStrength != null) {
                int level = signalStrength.getLevel();
                // getLevel runs from 0 to 4, and each level maps to a fixed label. For example,
                // level 2 is sent as "Weak signal".
                switch (level) {
                    case 4: return "Strong signal";
                    case 3: return "Moderate signal";
                    case 2: return "Weak signal";
                    case 1: return "Very weak signal";
                    case 0: return "No signal";
                    default: return "Signal level unavailable";
                }
            }
        }
        // Reached when the telephony service or its signal strength is not available.
        return "Unable to retrieve signal";
    }

    // MD5 hash function
    public static String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                hexString.append(String.format("%02x", aMessageDigest));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
