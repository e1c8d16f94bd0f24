/*
 * Downloads the device list from the server's get_device_info.php script on a background thread
 * and stores each entry as a MAC row through MACAddressDS. doInBackground keeps the result of the
 * last insert as its status. onPostExecute reports success to the DownloadTaskListener when that
 * status is above zero, and failure otherwise. Unlike the login task, the full raw reply is
 * written through RequestLogService.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.MACAddressDS;
import com.jalriRex.smart.bellvantage.smartscale.model.MAC;
import com.jalriRex.smart.bellvantage.smartscale.services.RequestLogService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MACDownloadTask extends AsyncTask<Integer, Integer, Integer> {
    Context context;
    int res;
    /**
     * Collects the whole reply body for the single run this AsyncTask instance allows.
     */
    String data = "";
    DownloadTaskListener downloadTaskListener;
    TaskType taskType;
    MAC mac;
    String sMAC;

    public MACDownloadTask(Context context, DownloadTaskListener downloadTaskListener, TaskType taskType) {
        this.context = context;
        this.downloadTaskListener = downloadTaskListener;
        this.taskType = taskType;
    }

    @Override
    protected Integer doInBackground(Integer... integers) {

        try {
            URL url = new URL(PathConfig.getPath(context)+"get_device_info.php");
            HttpURLConnection huc = (HttpURLConnection) url.openConnection();
            InputStream ips = null;
            BufferedReader br = null;
            try {
                ips = huc.getInputStream();
                br = new BufferedReader(new InputStreamReader(ips));
                String line = "";
                while ((line = br.readLine()) != null) {
                    data += line;
                }
                RequestLogService.savedToTextFile(context,"get",url.toString(),null,data);
            } finally {
                if (br != null) br.close();
                if (ips != null) ips.close();
                huc.disconnect();
            }

            JSONObject jobj = new JSONObject(data);
            // A reply without a DATA array throws JSONException and sets status 0. An empty array
            // inserts nothing and also leaves 0, which is reported as failure.
            JSONArray dataArray = jobj.getJSONArray("DATA");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject dataObject = dataArray.getJSONObject(i);

                String sDevice_name = dataObject.getString("device_name");
                String sSerial = dataObject.getString("serial");
                String sAddress = dataObject.getString("mac_address");

                // The list is recreated for each entry and holds a single MAC, so the inner loop
                // runs exactly once per entry.
                ArrayList<MAC> MAClist = new ArrayList<>();
                mac = new MAC(sDevice_name, sSerial, sAddress);
                MAClist.add(mac);

                for (int j = 0; j < MAClist.size(); j++) {
                    mac = MAClist.get(j);
                    sMAC = mac.getSERIAL() + " " + mac.getADDRESS();
                    System.out.println(sMAC);
                    // res is overwritten on every insert, so only the last entry decides the
                    // outcome. For example, insert results 5, 0, 7 give status 7, while 5, 7, 0
                    // give failure.
                    res = new MACAddressDS(context).insertMAC(mac);
                }
            }
        } catch (MalformedURLException e) {
            // Network and URL errors leave res unchanged, which is 0 when the failure happens
            // before any insert.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            res = 0;
        }
        return res;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        // A status above zero counts as success. Zero or a negative value goes to onTaskFailed.
        if(integer>0){
            Log.v("MAC DETAILS DOWNLOAD","Download Success");
            downloadTaskListener.onTaskCompleted(taskType);
        }else{
            downloadTaskListener.onTaskFailed(taskType);
            Log.v("MAC DETAILS DOWNLOAD","Data download failed!");
        }
    }
}
