/*
 * Copies or moves the contents of one directory tree into another on a background thread while a
 * modal progress dialog runs. onPreExecute shows the dialog. doInBackground counts the source
 * files into filesTotal, then copies them recursively while raising filesCount and publishing
 * progress. For a move with no failure it deletes the source contents, then settles completed.
 * onPostExecute dismisses the dialog and toasts the outcome. The copy and delete steps share
 * completed as a tri-state: null means no failure yet and false marks one. Each copied or deleted
 * path is passed to the media scanner.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.jalriRex.smart.bellvantage.smartscale.view.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileManager extends AsyncTask<Boolean, Integer, Boolean> {

    private Context context;
    /**
     * filesTotal is fixed by countFiles before any copying starts; filesCount rises once per file
     * actually copied, and the two feed the dialog's maximum and progress.
     */
    private int filesCount = 0, filesTotal = 0;
    private String from, to;
    /**
     * completed stays null until a copy or the whole task fails, which sets it false;
     * doInBackground turns a still-null value into true. move selects delete-after-copy and the
     * wording of the dialog and toasts.
     */
    Boolean move, completed;
    MainActivity main;
    private  ProgressDialog progressDialog;

    public static final String TAG = "FileManager";

    /**
     * context is cast to MainActivity on construction, so it must be one; it is also the context
     * for the dialog, the toasts and the media scanner.
     */
    public FileManager(Context context, String from, String to, Boolean move){
        this.context = context;
        this.from = from;
        this.to = to;
        this.move = move;
        main = (MainActivity) context;
    }

    /**
     * Returns null on every normal path; onPostExecute reads the completed field rather than its
     * argument.
     */
    @Override
    protected Boolean doInBackground(Boolean... booleans) {
        new TextFileSaver().createOrUpdateFile(TAG,"from: "+from);

        new TextFileSaver().createOrUpdateFile(TAG,"to: "+to);


        File source = new File(from);
        File target = new File(to);

        try {

            // Counting runs first so filesTotal is known before the first publishProgress sets the
            // bar's maximum.
            countFiles(source);
            copyDirectory(source, target);

            // Source contents are deleted only after the whole copy pass has returned, and only if no
            // copy failed.
            if(move && completed == null)
                deleteFiles(source);

            // A null flag becomes true and a false one stays false. For example, in a move, one
            // skipped existing target sets it false, so no delete runs and the toast reports
            // failure.
            completed = completed == null;

        } catch (Exception e1) {
            new TextFileSaver().createOrUpdateFile(TAG, "doInBackground_1: "+e1.toString());
            Log.e(TAG, "doInBackground", e1);
            completed = false;

            // Unchecked exceptions are rethrown as they are; I/O failures are logged again and wrapped
            try {
                throw e1;
            } catch (IOException e2) {
                new TextFileSaver().createOrUpdateFile(TAG, "doInBackground_2: "+e2.toString());
                e2.printStackTrace();
                throw new RuntimeException(e1.toString());
            }
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // Any failure while building or showing the dialog is only logged.
            progressDialog = new ProgressDialog(context);

            if (move)
                progressDialog.setMessage("Moving files");
            else
                progressDialog.setMessage("Copying files");

            // The bar starts indeterminate because the total is not known yet; the first
            // onProgressUpdate switches it to a determinate bar.
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Not cancelable, so the user cannot dismiss it while files are being written.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }catch (Exception e){
            new TextFileSaver().createOrUpdateFile(TAG, "onPreExecute: "+e.toString());
        }
    }

    /**
     * Runs on the UI thread after doInBackground returns normally; both the dismissal and the
     * choice of toast depend on completed, and any exception is only logged.
     */
    @Override
    protected void onPostExecute(Boolean b) {
        super.onPostExecute(b);

        try {
            progressDialog.dismiss();
            if (completed) {
                if (move)
                    Toast.makeText(context, "Completed Moving", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(context, "Completed Copying", Toast.LENGTH_LONG).show();
            } else {
                if (move)
                    Toast.makeText(context, "Failed Moving", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(context, "Failed Copying", Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            new TextFileSaver().createOrUpdateFile(TAG, "onPostExecute: "+e.toString());
        }

    }

    /**
     * Ignores values and reads the counters directly. For example, when the third of ten files is
     * started the bar shows 3 of 10.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(filesTotal);
        progressDialog.setProgress(filesCount);
    }

    /**
     * Recursively copies files, creating missing directories. A file whose target already exists
     * is skipped and not counted, so with 10 files of which 3 exist, the bar ends at 7 of 10. In a
     * move, such a file also counts as a failed copy, so no source file is deleted.
     */
    private void copyDirectory(File sourceLocation, File targetLocation) throws IOException {
        try {
            if (sourceLocation.isDirectory()) {
                if (!targetLocation.exists()) {
                    // mkdirs also creates missing parents, and a directory is created even when it
                    // ends up empty.
                    targetLocation.mkdirs();
                }

                String[] children = sourceLocation.list();
                for (int i = 0; i < sourceLocation.listFiles().length; i++) {
                    copyDirectory(new File(sourceLocation, children[i]),
                            new File(targetLocation, children[i]));
                }
            } else {
                if (!targetLocation.exists()) {
                     // The counter and the bar move before the bytes are copied, so progress
                     // counts files started rather than finished.
                     filesCount++;
                    publishProgress();
                    InputStream in = new FileInputStream(sourceLocation);
                    OutputStream out = null;
                    try {
                        out = new FileOutputStream(targetLocation);

                        // Copy the bits from instream to outstream
                        int length;
                        // Reads in 1024-byte chunks until read signals end of stream.
                        byte[] buf = new byte[1024];
                        while ((length = in.read(buf)) > 0) {
                            out.write(buf, 0, length);
                        }
                    } finally {
                        // The input is closed first, and the nested finally still closes the
                        // output if that close throws.
                        try {
                            in.close();
                        } finally {
                            if (out != null)
                                out.close();
                        }
                    }

                    // The new file is handed to the media scanner so it shows up in media queries.
                    scanFile(targetLocation.getCanonicalPath(), false);
                } else if (move) {
                    completed = false;
                }
            }
        }catch (Exception e){
            // Every recursive level has its own catch, so a failure ends only the current file or
            // subtree and its siblings are still copied; the flag still blocks the delete of a
            // move.
            new TextFileSaver().createOrUpdateFile(TAG, "copyDirectory: "+e.toString());
            completed = false;
        }

    }

    /**
     * Counts every non-directory entry under the source into filesTotal; directories themselves
     * are not counted. A failure, such as a directory that cannot be listed, is logged and ends
     * only that branch, leaving the total short.
     */
    private void countFiles(File sourceLocation){
        try {
            if (sourceLocation.isDirectory()) {

                String[] children = sourceLocation.list();

                for (int i = 0; i < sourceLocation.listFiles().length; i++) {
                    countFiles(new File(sourceLocation, children[i]));
                }
            } else {
                filesTotal++;
            }

            // Logged after each entry visited, so the log shows the running total.
            new TextFileSaver().createOrUpdateFile(TAG,"countFiles_count: "+filesTotal);

        }catch (Exception e){
            new TextFileSaver().createOrUpdateFile(TAG, "countFiles: "+e.toString());
        }
    }

    /**
     * Deletes everything beneath file depth-first, emptying each directory before its own delete,
     * but leaves file itself in place; a plain file or a directory that cannot be listed is left
     * untouched.
     */
    public void deleteFiles(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();

            if (files == null)
                return;

            for (int i = 0; i < files.length; i++) {
                File f = files[i];

                if (f.isDirectory())
                    deleteFiles(f);

                f.delete();

                // The canonical path is preferred for the scan; the absolute path is the fallback
                // when the canonical one cannot be resolved.
                String sPath;
                try {
                    sPath = f.getCanonicalPath();
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                    sPath = f.getAbsolutePath();
                }

                // Scanning with isDelete set removes the path's media store entry once the scan
                // reports its uri.
                scanFile(sPath, true);

            }
        }
    }

    /**
     * The scan runs asynchronously with no MIME types given, so the callback can arrive after this
     * method returns. Only deletes act on the result: a non-null uri is deleted through the
     * content resolver.
     */
    private void scanFile (String path, final boolean isDelete){
        try {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String s, Uri uri) {
                    if (isDelete) {
                        if (uri!=null)
                            context.getContentResolver().delete(uri, null, null);
                    }
                }
            });
        } catch (Exception e) {
            new TextFileSaver().createOrUpdateFile(TAG, "scanFile: "+e.toString());
            e.printStackTrace();
        }
    }
}
