/*
 * Appends timestamped debug entries to a per-hour text file under the public Documents folder, and
 * does nothing unless PathConfig.needLogReport is set. savedToTextFile formats a block with the
 * time, title and body, echoes it to logcat, creates the folder, and appends the block to the
 * file. If the public folder can't be created, it falls back to a directory under the app's data
 * path. The static filePath is shared by every call and gets the app version name appended on
 * first use. Failures are only logged and never reach the caller.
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

public class TestLogService {
    public static String filePath = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
            + "/teawei/TestLogService";

    private static String nullSet(String value){
        return value == null ? "null" : value;
    }

    public static void savedToTextFile(Context context, String formNAme, String data)
    {
        if (!PathConfig.needLogReport) {
            return;
        }
        try
        {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pInfo.versionName;

            // The version is joined with no separator: versionName "1.4" turns
            // ".../teawei/TestLogService" into ".../teawei/TestLogService1.4". The endsWith check
            // stops later calls from appending it again.
            if(!filePath.endsWith(version))filePath += version;

            data = nullSet(data);
            String text ="" +
                    "===============================================================\n" +
                    "Time :\n"+
                    new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).format(new Date())+
                    "\n----------------------------------------------------------------\n" +
                    "title :\n"+
                    formNAme+
                    "\n----------------------------------------------------------------\n" +
                    "body :\n"+
                    data+
                    "\n===============================================================\n\n\n";

            // The file name changes each hour, so every entry in the same clock hour lands in one
            // file and a new file starts each hour.
            String filexName = "files_date_" + new SimpleDateFormat("dd_MM_yyyy_HH", Locale.getDefault()).format(new Date()) + ".txt";
            Log.d("PATH", text);

            File f1 = new File(filePath);

            if (!f1.exists())
                f1.mkdirs();

            // Fall back to the app's data directory when the public folder can't be created
            if (!f1.exists()) {
                f1 = new File(Environment.getDataDirectory(), "data/"+context.getPackageName()+"/teawai_device");
                f1.mkdirs();
            }

            File file;
            try {
                file = new File(f1, filexName);
                Log.d("PATH", file.getPath());

                try (FileOutputStream fileOutputStream = new FileOutputStream(file, true)) {
                    fileOutputStream.write(text.getBytes());
                }
            } catch (Exception e) {
                Log.d("ERROR", "Something went wrong\n" + e.toString());
            }
        }catch (Exception e1){
            Log.e("savedToTextFile", e1.getMessage());
        }
    }
}
