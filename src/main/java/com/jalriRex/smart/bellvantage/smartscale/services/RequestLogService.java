/*
 * Appends a record of one request (type, url, body and response) to a daily log file when
 * PathConfig.needLogReport is on. It follows the same scheme as DevicesLogService: a versioned
 * folder under public Documents, a fallback folder in the app's data directory, append-only
 * writes, and errors logged rather than thrown.
 */
package com.jalriRex.smart.bellvantage.smartscale.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.util.Log;

import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RequestLogService {
    /**
     * Changed at runtime: the first call appends the version name, and the endsWith check keeps
     * later calls from appending it again, so version 2.3 gives .../RequestLogService2.3.
     */
    public static String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/teawei/RequestLogService";

    private static String nullSet(String text) {
        if (text == null) {
            return "null";
        }
        return text;
    }

    public static void savedToTextFile(Context context, String type, String url, String body, String response) {

        if (!PathConfig.needLogReport) {
            return;
        }

        try {

            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pInfo.versionName;
            if (!filePath.endsWith(version)) {
                filePath += version;
            }


            // Each null argument becomes the text null, so every section of the entry is still
            // written.
            type = nullSet(type);
            url = nullSet(url);
            body = nullSet(body);
            response = nullSet(response);


            // The entry is built in two parts: a header with a minute-resolution timestamp, then
            // four sections separated by dashed rules and closed by a line of equals signs and
            // blank lines.
            String logTxt = "===============================================================\n" +
                    "Time :\n" + new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).format(new Date()) + "\n";
            logTxt +=
                    "----------------------------------------------------------------\n" +
                            "type :\n" +
                            type + "\n" +
                            "----------------------------------------------------------------\n" +
                            "url :\n" +
                            url + "\n" +
                            "----------------------------------------------------------------\n" +
                            "body :\n" +
                            body + "\n" +
                            "----------------------------------------------------------------\n" +
                            "response :\n" +
                            response + "\n" +
                            "===============================================================\n\n\n";

            // Only the date is in the name, so all requests of one day share a file, unlike the
            // hourly device log.
            String filename = "files_date_" + new SimpleDateFormat("dd_MM_yyyy", Locale.getDefault()).format(new Date()) + ".txt";

            Log.d("PATH", logTxt);
            File folderPATH = new File(filePath);

            if (!folderPATH.exists())
                folderPATH.mkdirs();

            // Fall back to app-private storage when the public folder can't be created
            if (!folderPATH.exists()) {
                folderPATH = new File(Environment.getDataDirectory(), "data/" + context.getPackageName() + "/teawai_requests");
                folderPATH.mkdirs();
            }

            try {
                File file = new File(folderPATH, filename);
                Log.d("PATH", file.getPath());
                // Append mode keeps the day's earlier entries, and a write failure is logged here
                // without reaching the outer catch.
                try (FileOutputStream fileOutPutStream = new FileOutputStream(file, true)) {
                    fileOutPutStream.write(logTxt.getBytes());
                }
            } catch (Exception e) {
                Log.d("ERROR", "Something went wrong\n" + e.toString());
            }
        } catch (Exception e) {
            Log.e("savedToTextFile", e.getMessage());
        }
    }

}
