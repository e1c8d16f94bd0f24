/*
 * Lets the user pick one or more plain-text documents in the system document picker, then zips
 * them and either uploads the zip, attaches it to a mail intent or shares it through a messaging
 * intent, depending on which button started the pick. Each button opens the same picker with its
 * own request code, and onActivityResult passes that code to handleSelectedFiles, which collects
 * the URIs and dispatches. All three paths build the zip the same way: createTempZipFile names a
 * timestamped file in one folder under the public Documents directory, and addFilesToZip streams
 * each document into it. userId and androidId are read once in onCreate and end up in the upload
 * call, the message text and, when sharing, the file name. Only the upload path removes the whole
 * folder, either on success or on Cancel in the retry dialog.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.TaskType;
import com.jalriRex.smart.bellvantage.smartscale.control.VolleyCallback;
import com.jalriRex.smart.bellvantage.smartscale.control.VolleySyncManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UploadOptionsActivity extends AppCompatActivity {

    private static final String TAG = "UploadOptionsActivity";
    /**
     * Request codes tell which button opened the picker; onActivityResult and handleSelectedFiles
     * both branch on them, so each must stay distinct.
     */
    private static final int REQUEST_UPLOAD_FILE = 1;
    private static final int REQUEST_SEND_EMAIL = 2;
    private static final int REQUEST_SEND_WHATSAPP = 3;

    ArrayList<Uri> fileList = new ArrayList<Uri>();

    /**
     * Read once in onCreate and reused by uploadFiles and both sharing methods; showRetryDialog
     * reads its own copies instead.
     */
    private String androidId;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in force before the layout is inflated.
        setTheme(R.style.Theme_AppCompat);
        super.onCreate(savedInstanceState);
        SharedPreferencesHelper pref = new SharedPreferencesHelper();
        userId = pref.getLastLoginUserId(this);
        // Never null: getUniqueAndroidId falls back to "not_found".
        androidId = getUniqueAndroidId(this);
        setContentView(R.layout.activity_upload_options);



        // Set the title of the action bar
        getSupportActionBar().setTitle("CHOOSE");
        // The Up arrow enabled here is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set action bar background color
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));
    }

    /**
     * Opens the document picker for text/plain documents with multiple selection allowed; the pick
     * comes back to onActivityResult tagged REQUEST_UPLOAD_FILE, which leads to uploadFiles.
     */
    public void onUploadButtonClick(View view) {
        Log.d(TAG, "Upload button clicked");

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/plain"); // Change MIME type as needed
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true); // Allow multiple file selection
        startActivityForResult(intent, REQUEST_UPLOAD_FILE);
    }

    /**
     * Same picker as the upload button, but the result is tagged REQUEST_SEND_EMAIL and leads to
     * sendEmailWithZippedAttachment.
     */
    public void onSendEmailButtonClick(View view) {
        Log.d(TAG, "Send email button clicked");

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/plain"); // Change MIME type as needed
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true); // Allow multiple file selection
        startActivityForResult(intent, REQUEST_SEND_EMAIL);
    }

    /**
     * Same picker again, tagged REQUEST_SEND_WHATSAPP, leading to sendFileViaWhatsApp.
     */
    public void onSendWhatsAppButtonClick(View view) {
        Log.d(TAG, "Send WhatsApp button clicked");

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/plain"); // Change MIME type as needed
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true); // Allow multiple file selection
        startActivityForResult(intent, REQUEST_SEND_WHATSAPP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Clear the fileList to remove any previous URIs
        fileList.clear();

        // A cancelled pick (result not OK) or a missing result intent does nothing, so no zip is
        // built.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_UPLOAD_FILE || requestCode == REQUEST_SEND_EMAIL || requestCode == REQUEST_SEND_WHATSAPP) {
                handleSelectedFiles(requestCode, data);
            }
        }
    }

    /**
     * A multi-select result carries its URIs in ClipData, while a single pick may arrive only
     * through getData, so ClipData is checked first and getData is the fallback. If neither is set
     * the list is empty: uploadFiles then returns early, but the mail and share methods do not
     * check for that.
     */
    private void handleSelectedFiles(int requestCode, Intent data) {
        if (data == null) {
            return;
        }

        ArrayList<Uri> currentSelectedFiles = new ArrayList<>();

        if (data.getClipData() != null) {
            // Multiple files selected
            ClipData clipData = data.getClipData();
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri fileUri = clipData.getItemAt(i).getUri();
                Log.d(TAG, "Selected file URI: " + fileUri);
                currentSelectedFiles.add(fileUri);
            }
        } else if (data.getData() != null) {
            // Single file selected
            Uri fileUri = data.getData();
            Log.d(TAG, "Selected file URI: " + fileUri);
            currentSelectedFiles.add(fileUri);
        }

        Log.d(TAG, "Number of files selected: " + currentSelectedFiles.size());

        switch (requestCode) {
            case REQUEST_UPLOAD_FILE:
                uploadFiles(getApplicationContext(), currentSelectedFiles);
                break;
            case REQUEST_SEND_EMAIL:
                sendEmailWithZippedAttachment(currentSelectedFiles);
                break;
            case REQUEST_SEND_WHATSAPP:
                sendFileViaWhatsApp(currentSelectedFiles);
                break;
        }
    }

    /**
     * TextUtils.isEmpty covers both null and "", so either result from Settings yields
     * "not_found". Static so showRetryDialog and onCreate can both call it with any context.
     */
    public static String getUniqueAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        } else {
            // Fallback when no Android ID is available
            return "not_found";
        }
    }


    /**
     * Builds the zip, closes it, then uploads it with the user and device ids. On success the
     * whole temp folder is deleted, which removes every file in it, including zips left there by
     * the mail and share paths. On error the retry dialog reuses the same zip. An IOException
     * while zipping is only logged and leaves the partly written file in place.
     */
    public void uploadFiles(Context context, ArrayList<Uri> list){
        if (list.isEmpty()) {
            Log.d("UPLOAD_DEBUG", "No files to upload");
            return;
        }

        // Create a temporary zip file
        Pair<File, File> folderAndZipFile= createTempZipFile();
        if (folderAndZipFile == null) {
            Log.e(TAG, "Failed to create temporary zip file.");
            return;
        }
        File tempFolder = folderAndZipFile.first;
        File zipFile = folderAndZipFile.second;

        try {
            Log.d("UPLOAD_DEBUG", "Compressing files");
            FileOutputStream fos = new FileOutputStream(zipFile);
            ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));

            addFilesToZip(context, zos, list);
            // Closing writes the zip's central directory and closes the file stream; the upload
            // must start after this or it would send an incomplete archive.
            zos.close();



            // Upload the zip file
            VolleySyncManager syncManager = new VolleySyncManager(context);
            syncManager.uploadZipFile(context, TaskType.UPLOAD_LOG_FILES, new VolleyCallback() {
                @Override
                public void onSuccess(TaskType taskType) {
                    Log.d(TAG, "File upload successful");
                    // context here is the application context passed from handleSelectedFiles,
                    // which is enough for a toast.
                    Toast.makeText(context, "Success!", Toast.LENGTH_LONG).show();

                    // Delete the temporary folder and files after successful upload
                    deleteTempFolder(tempFolder);

                }

                @Override
                public void onError(String message, TaskType taskType) {
                    Log.e(TAG, "File upload failed: " + message);
                    // The activity is passed rather than context because an AlertDialog needs an
                    // activity window.
                    showRetryDialog(UploadOptionsActivity.this, zipFile);
                }

                @Override
                public void onTaskCompleted(TaskType taskType) {

                }
            }, userId, androidId, zipFile);
        } catch (IOException e) {
            Log.e("UPLOAD_DEBUG", "Error creating zip file: " + e.getMessage());
        }
    }

    /**
     * Each URI becomes one entry named by its display name, copied in 1 KB chunks. A URI whose
     * stream opens as null is skipped, not an error. Two picks with the same display name make
     * putNextEntry throw a ZipException, an IOException, which aborts the whole zip in the caller.
     */
    private void addFilesToZip(Context context, ZipOutputStream zos, ArrayList<Uri> list) throws IOException {
        byte[] buffer = new byte[1024];
        Log.d("UPLOAD_DEBUG", "Number of files to process: " + list.size());

        for (Uri uri : list) {
            Log.d("UPLOAD_DEBUG", "Processing file: " + uri.toString());

            InputStream is = context.getContentResolver().openInputStream(uri);
            if (is == null) {
                Log.e("UPLOAD_DEBUG", "Input stream is null for URI: " + uri);
                continue; // Skip to the next file if the stream could not be opened
            }

            String fileName = getFileName(context, uri);
            Log.d("UPLOAD_DEBUG", "Adding file to zip: " + fileName);
            zos.putNextEntry(new ZipEntry(fileName));
            int length;
            // read returns -1 at end of stream and may return fewer than 1024 bytes, so only
            // length bytes are written; a 2,500-byte file is copied as 1024, 1024, 452, then -1.
            while ((length = is.read(buffer)) != -1) {
                zos.write(buffer, 0, length);
            }
            is.close();
            zos.closeEntry();
            Log.d("UPLOAD_DEBUG", "File added to zip: " + fileName);
        }
    }


    /**
     * Asks the provider for DISPLAY_NAME and falls back to the URI's last path segment when the
     * cursor is null or empty, the column is missing, or its value is null. The cursor is closed
     * in finally even if reading it throws.
     */
    private String getFileName(Context context, Uri uri) {
        String result = null;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index != -1) {
                    result = cursor.getString(index);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }

    /**
     * Retry reuses the zip already built. A failed retry reopens this dialog, so the user loops
     * until a success or Cancel. Either way the temp folder is deleted. A failure that arrives
     * after the user has left the screen shows nothing, as the dialog has no window to go in.
     */
    private void showRetryDialog(Context context, File zipFile) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The ids are read again from preferences and settings instead of from the fields, so they
        // reflect the current values when the dialog opens.
        SharedPreferencesHelper pref = new SharedPreferencesHelper();
        String userId= pref.getLastLoginUserId(context);
        String androidId= getUniqueAndroidId(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Rebuilt from the same Documents path and folder name as in createTempZipFile; both must
        // name the same folder, or Cancel and success would delete a different one.
        File tempFolder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS), "TeaweiZipLogFiles");
        builder.setTitle("Upload Failed");
        builder.setMessage("Failed to upload files. Do you want to try again?");
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Upload the zip file
                VolleySyncManager syncManager = new VolleySyncManager(context);
                syncManager.uploadZipFile(context, TaskType.UPLOAD_LOG_FILES, new VolleyCallback() {
                    @Override
                    public void onSuccess(TaskType taskType) {
                        Log.d(TAG, "File upload successful");
                        Toast.makeText(context, "Success!", Toast.LENGTH_LONG).show();

                        // Delete the temporary folder and files after successful upload
                        deleteTempFolder(tempFolder);

                    }

                    @Override
                    public void onError(String message, TaskType taskType) {
                        Log.e(TAG, "File upload failed: " + message);
                        showRetryDialog(UploadOptionsActivity.this, zipFile);
                    }

                    @Override
                    public void onTaskCompleted(TaskType taskType) {

                    }
                }, userId, androidId, zipFile);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteTempFolder(tempFolder); // Also delete on cancel

            }
        });
        builder.show();
    }

    /**
     * Deletes only the folder's direct children and then the folder; File.delete fails on a
     * non-empty directory, so a nested subfolder would keep the folder in place. Delete results
     * are ignored, and nothing happens if the folder is already gone.
     */
    private void deleteTempFolder(File folder) {
        if (folder.exists()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            folder.delete();
        }
    }


    /**
     * Returns the folder and the path for a new zip but does not create the zip; the caller's
     * FileOutputStream does. The name has one-second resolution, for example
     * TeaweiZipLog_<yyyyMMdd>_140509.zip for a pick finished at 14:05:09, so two zips built within
     * the same second share a name and the later one overwrites the earlier.
     */
    private Pair<File, File> createTempZipFile() {
        String folderName = "TeaweiZipLogFiles";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS), folderName);
        // Returns null only when the folder is missing and mkdirs fails; each of the three callers
        // stops on null.
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            Log.e("UPLOAD_DEBUG", "Failed to create directory");
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String zipFileName = "TeaweiZipLog_" + timeStamp + ".zip";
        File zipFile = new File(storageDir, zipFileName);
        Log.d("UPLOAD_DEBUG", "Zip file path: " + zipFile.getAbsolutePath());
        return new Pair<>(storageDir, zipFile);
    }

    /**
     * Zips the picks, wraps the file in a content URI through FileProvider and starts a chooser
     * with a send intent limited to one mail app package, with the ids in the body. getUriForFile
     * throws IllegalArgumentException if no provider has that authority or the file is outside its
     * paths; only IOException is caught here. The zip stays in the folder after a successful
     * hand-off.
     */
    private void sendEmailWithZippedAttachment(ArrayList<Uri> list) {
        Log.d(TAG, "Sending email with zipped attachment");

        Pair<File, File> folderAndZipFile= createTempZipFile();
        if (folderAndZipFile == null) {
            Log.e(TAG, "Failed to create temporary zip file.");
            return;
        }
        File zipFile = folderAndZipFile.second;

        try {
            FileOutputStream fos = new FileOutputStream(zipFile);
            ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));

            addFilesToZip(getApplicationContext(), zos, list);
            zos.close();

            Uri fileUri = FileProvider.getUriForFile(this, "com.jalriRex.smart.bellvantage.android.fileprovider", zipFile);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/zip"); // Set MIME type of the attachment

            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"logs@mail.example"}); // Populate recipient's email address
            intent.putExtra(Intent.EXTRA_SUBJECT, "LOG FILES - BTE Teawei"); // Populate subject
            intent.putExtra(Intent.EXTRA_TEXT, "User Id: " + userId + "\nAndroid ID: " + androidId); // Populate body

            intent.putExtra(Intent.EXTRA_STREAM, fileUri); // Set the URI of the attachment
            // The read grant lets the receiving app open the content URI, which it could not
            // otherwise read.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // Set permission flags
            intent.setPackage("com.google.android.gm"); // Set the package name to open Gmail
            startActivity(Intent.createChooser(intent, "Send Email"));
        } catch (IOException e) {
            Log.e(TAG, "Error creating zip file: " + e.getMessage());
            // Delete the created ZIP file if there's an error
            if (zipFile != null && zipFile.exists()) {
                zipFile.delete();
            }
        }
    }

    /**
     * Works like the mail path, but renames the finished zip to carry the ids, e.g.
     * TeaweiZipLog_<stamp>.zip becomes
     * TeaweiZipLog_<stamp>_UserId_<userId>_AndroidId_<androidId>.zip, and limits the intent to one
     * messaging app package.
     */
    private void sendFileViaWhatsApp(ArrayList<Uri> list) {
        Log.d(TAG, "Sending files via WhatsApp");

        // Create a temporary zip file
        Pair<File, File> folderAndZipFile = createTempZipFile();
        if (folderAndZipFile == null) {
            Log.e(TAG, "Failed to create temporary zip file.");
            return;
        }
        File zipFile = folderAndZipFile.second;

        try {
            FileOutputStream fos = new FileOutputStream(zipFile);
            ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));

            addFilesToZip(getApplicationContext(), zos, list);
            zos.close();

            // Rename the zip file
            String newFileName = zipFile.getName().replace(".zip", "_UserId_" + userId + "_AndroidId_" + androidId + ".zip");
            File renamedZipFile = new File(zipFile.getParent(), newFileName);
            // zipFile is swapped only when renameTo succeeds, so the URI always points at a file
            // that exists; on failure the original name is sent.
            if (zipFile.renameTo(renamedZipFile)) {
                zipFile = renamedZipFile;
            }

            Uri fileUri = FileProvider.getUriForFile(this, "com.jalriRex.smart.bellvantage.android.fileprovider", zipFile);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/zip"); // Set MIME type of the attachment
            intent.putExtra(Intent.EXTRA_STREAM, fileUri); // Set the URI of the attachment
            intent.putExtra(Intent.EXTRA_TEXT, "User Id: " + userId + "\nAndroid ID: " + androidId); // Optional text message
            intent.setPackage("com.whatsapp"); // Set the package name to WhatsApp
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // Set permission flags
            startActivity(Intent.createChooser(intent, "Send via WhatsApp"));
        } catch (IOException e) {
            Log.e(TAG, "Error creating or sending zip file: " + e.getMessage());
            if (zipFile != null && zipFile.exists()) {
                zipFile.delete();
            }
        }
    }



    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // android.R.id.home is the Up arrow enabled in onCreate; finishing returns to the previous
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
