/*
 * Writes a crash report for uncaught exceptions to a daily file named after the activity that
 * installed the handler, then hands the exception to the default handler that was in place before.
 * The constructor records that earlier handler and the activity's simple class name. It also
 * appends the app version to the static paths shared by every instance. uncaughtException builds
 * the report text in memory, appends it to the file, then delegates. writeEmpty appends a start
 * marker to the same file.
 */
package com.jalriRex.smart.bellvantage.smartscale.services;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TopExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Captured at construction, so the handler set before this one, possibly another
     * TopExceptionHandler from an earlier activity, still runs after the report is written.
     */
    private final Thread.UncaughtExceptionHandler defaultUEH;
    private String className="";
    public static  String filePath = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
            + "/teawei/TopExceptionHandler";

    public static  String filePathOld = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
            + "/teawei/TopExceptionHandler_old";


    public TopExceptionHandler(Activity app) {
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        String[] names = app.getClass().getName().split("\\.");
        // Keeps only the last dotted segment: "com.a.view.AttendanceActivity" becomes
        // "AttendanceActivity", which then prefixes the report file name.
        this.className = names[names.length-1];

        try {
            PackageInfo pInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            String version = pInfo.versionName;

            if(!filePath.endsWith(version))filePath += version;
            if(!filePathOld.endsWith(version))filePathOld += version;

        }catch (Exception e){e.printStackTrace();}
    }


    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            StackTraceElement[] arr = e.getStackTrace();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuilder report = new StringBuilder(sdf.format(new Date())+"\n");
        report.append("\n");
        report.append(e.toString());
        report.append("\n");
        report.append("--------- Stack trace ---------\n\n");
        for (int i = 0; i < arr.length; i++) {
            report.append("    ");
            report.append(arr[i].toString());
            report.append("\n");
        }
        report.append("--------- Cause ---------\n\n");
        // Only the direct cause is written; causes nested deeper than one level are not walked.
        Throwable cause = e.getCause();
        if (cause != null) {
            report.append(cause.toString());
            report.append("\n\n");
            arr = cause.getStackTrace();
            for (int i = 0; i < arr.length; i++) {
                report.append("    ");
                report.append(arr[i].toString());
                report.append("\n");
            }
        }
            report.append("=============================================================================================\n\n");

            File f1 = new File(filePath);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy", Locale.getDefault());
            // One file per activity class per day, such as
            // "AttendanceActivity__files_date_<dd_MM_yyyy>.txt". It is opened in append mode, so
            // several crashes on the same day accumulate in one file.
            String filexName = className + "__files_date_" + dateFormat.format(new Date()) + ".txt";

            if (!f1.exists())
                f1.mkdirs();

        try {
            File file = new File(f1, filexName);
            Log.d("PATH", file.getPath());

            try (FileOutputStream fileOutputStream = new FileOutputStream(file, true)) {
                fileOutputStream.write(report.toString().getBytes());
            }

        } catch (Exception ef) {
            Log.d("ERROR", "Something went wrong\n" + ef);
        }



        // Placed after the inner catch, so a failed file write still reaches the earlier handler.
        // An exception while building the report skips delegation and is only printed.
        this.defaultUEH.uncaughtException(thread, e);
        }catch (Exception r){
            r.printStackTrace();
        }
    }

    /**
     * Writes the "start----" marker to the same daily file that uncaughtException uses, so reports
     * after the marker can be told apart from earlier ones.
     */
    public void writeEmpty(){
        try{
            File f1 = new File(filePath);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy", Locale.getDefault());
            String filexName = className + "__files_date_" + dateFormat.format(new Date()) + ".txt";

            if (!f1.exists())
                f1.mkdirs();

            try {
                File file = new File(f1, filexName);
                Log.d("PATH", file.getPath());

                try (FileOutputStream fileOutputStream = new FileOutputStream(file, true)) {
                    fileOutputStream.write("start----\n\n".getBytes());
                }

            } catch (Exception ef) {
                Log.d("ERROR", "Something went wrong\n" + ef);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
