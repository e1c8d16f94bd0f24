/*
 * Lets a user photograph employees from a filterable list and keeps a picture record for each
 * employee. A capture tap in a row reaches onCaptureClick, which creates an empty JPEG under the
 * public Pictures folder, remembers its path in currentPhotoPath and gives the camera app a
 * FileProvider URI to write to. When the camera returns OK, onActivityResult turns the image
 * upright from its EXIF tag and rewrites it compressed. It then takes the employee key back out of
 * the file name, inserts or updates the record, and reloads the list. currentPhotoPath is the only
 * link between starting the camera and handling its result, so it is also kept in the saved
 * instance state.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ProfilePicAdapter;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeePhotoDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;
import com.jalriRex.smart.bellvantage.smartscale.model.EmployeePictures;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EmployeePhotoActivity extends AppCompatActivity implements View.OnClickListener ,ProfilePicAdapter.CaptureClickListener {

    Button submit,btnDateCalender;
    private ProfilePicAdapter adapter;
    ListView listView;
    EditText employeeSearch;
    EmployeePhotoDS employeePhotoDS;
   /**
    * Rows shown by the adapter; onActivityResult clears and refills this same list rather than
    * reassigning it, then notifies the adapter.
    */
   ArrayList<Employee> dataModels;
    /**
     * Matched in onActivityResult to tell this camera result apart from any other request.
     */
    public static final int CAMERA_REQUEST_CODE = 103;
    /**
     * Absolute path of the file the camera was last told to write to; createImageFile sets it and
     * onActivityResult reads it. Being static, it is shared by every instance of this activity.
     */
    public static String currentPhotoPath;
    EmployeePictures employeePictures;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set as the process-wide default handler, so any uncaught exception from here on,
        // including during the setup below, goes to TopExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(EmployeePhotoActivity.this));
        super.onCreate(savedInstanceState);
        // The activity can be recreated while the camera app is in front, and restoring the path
        // here lets onActivityResult still find the photo. If the bundle lacks the key, the
        // current static value is kept.
        if (savedInstanceState != null) {
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath", currentPhotoPath);
        }
        setContentView(R.layout.activity_employee_photo);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("CAPTURE EMPLOYEE PHOTOS");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));

        employeePhotoDS = new EmployeePhotoDS(EmployeePhotoActivity.this);
        listView = findViewById(R.id.listPhotoEmployees);
        employeeSearch = findViewById(R.id.employee_search);
        dataModels= new ArrayList<>();
        List<Employee> list = employeePhotoDS.getEmployeePhotoData();
        dataModels.addAll(list);
         // The activity implements ProfilePicAdapter.CaptureClickListener, so capture taps in a
         // row come back to onCaptureClick with that row's employee key.
         adapter= new ProfilePicAdapter(dataModels,EmployeePhotoActivity.this,this);
        employeeSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change re-filters the adapter with the whole current text, so clearing the
                // box passes an empty string.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        listView.setAdapter(adapter);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate so the pending photo path outlives recreation of the activity.
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow just closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCaptureClick(String empKey) {

       dispatchTakePictureIntent(empKey);
    }

    /**
     * The camera is launched only when the target file exists. If createImageFile throws,
     * photoFile stays null, nothing is started and no result arrives.
     */
    private void dispatchTakePictureIntent(String empKey) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        System.out.println(empKey);
        // Continue only if the File was successfully created
        File photoFile = null;
        try {
            photoFile = createImageFile(empKey);
        } catch (IOException ex) {
            System.out.println(ex);
        }
        System.out.println(photoFile);
            if (photoFile != null) {
                // The camera runs in another app, so it is given a content URI from FileProvider
                // instead of a file path; this authority string must match the provider declared
                // for the app.
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), "com.jalriRex.smart.bellvantage.android.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
        }
    }
    /**
     * Builds Pictures/<day folder>/<empKey>_<random digits>.jpg and records its path.
     * File.createTempFile needs a prefix of at least three characters, so an empKey shorter than
     * two characters makes it throw IllegalArgumentException.
     */
    private File createImageFile(String empKey) throws IOException {
        // Create an image file name
        DateFormat dateFormat = new SimpleDateFormat("yyyy MM dd_HH mm ss");
        Date date = new Date();
        System.out.println(dateFormat.format(date));
        // Splitting on the one underscore in the pattern gives the date part at index 0 and the
        // time part at index 1. Only the date part is used, as the subfolder name, so photos taken
        // on the same day share a folder.
        String[] dateFormatSpilit =  dateFormat.format(date).split("_");

        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File storageDirSubFolder =  new File(storageDir, dateFormatSpilit[0]);
        if (!storageDirSubFolder.exists()) {
            storageDirSubFolder.mkdirs();
        }
        // createTempFile puts random digits between prefix and suffix, which keeps names unique.
        // The underscore after empKey is what onActivityResult later splits on to get the key
        // back.
        File image = File.createTempFile(
                empKey+"_",  /* prefix */
                ".jpg",         /* suffix */
                storageDirSubFolder
        );

        // Must be set before the camera starts, because onActivityResult finds the photo only
        // through this field.
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or any other request leaves the file record and the list untouched.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            Bitmap bitmap = BitmapFactory.decodeFile(currentPhotoPath);

            ExifInterface exifInterface = null;
            try {
                exifInterface = new ExifInterface(currentPhotoPath);
                // A missing orientation tag counts as normal, so the image is not rotated.
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                Matrix matrix = new Matrix();
                // Normal and mirrored orientations leave the matrix as identity.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.postRotate(270);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180);
                        break;
                }
                // Redraws the pixels through the matrix with filtering; a 90 or 270 turn swaps
                // width and height, for example 4000x3000 becomes 3000x4000.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                File imgPath = new File(currentPhotoPath);
                FileOutputStream fOut;
                try {
                    fOut = new FileOutputStream(imgPath);
                    // Overwrites the camera's file in place with the upright image at JPEG quality
                    // 50, so the stored path still points at the final image.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
                    fOut.flush();
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Compressed Image : "+imgPath);
                String dateCreate = DateManager.getDateWithTime();
                SharedPreferencesHelper sharedPreference =  new SharedPreferencesHelper();
                String userKey =  sharedPreference.getLastLoginUserId(getApplicationContext());
                UserDS userDS = new UserDS(EmployeePhotoActivity.this);
                // The record's user column gets the USER_ID of the last logged-in user, not the
                // stored key itself.
                String user =  userDS.getUserDetails(userKey).getUSER_ID();
                String filePath = imgPath.toString();
                // Takes the last path segment as the file name and the text before its first
                // underscore as the employee key. For example, "E12_837465.jpg" gives "E12", so
                // the key comes back whole only when it contains no underscore.
                String[] pathParts = filePath.split("/");
                String fileName= pathParts[pathParts.length-1];
                String[] fileNameParts = fileName.split("_");
                String empKey = fileNameParts[0];
                System.out.println(userKey+" "+dateCreate+" "+fileName+" "+imgPath+" "+empKey);
                String result = new EmployeePhotoDS(getApplicationContext()).getPhotoUrlByEmpKey(empKey);
                System.out.println(result);
                //emp_key,user_id,create_dt, sync_dt,image_sync_flag, file_name , url
                employeePictures = new EmployeePictures(empKey,user,dateCreate,null,0,fileName,imgPath.toString());
                // A null lookup means this employee has no picture row yet; otherwise the existing
                // row is updated instead of a second one being inserted.
                if(result == null){
                    new EmployeePhotoDS(getApplicationContext()).insert(employeePictures);
                }else {
                    new EmployeePhotoDS(getApplicationContext()).update(employeePictures);
                }
                // Reloads from the database so the row reflects the newly stored photo.
                dataModels.clear();
                List<Employee> list = employeePhotoDS.getEmployeePhotoData();
                dataModels.addAll(list);
                adapter.notifyDataSetChanged();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
