/*
 * Lists employees in rows that show number, name and division, and lets the user capture or view a
 * profile photo, with a search by employee number. The constructor keeps two lists: dataSet, which
 * the superclass displays, and originalDataSet, a copy of the starting rows. Filtering always
 * reads from originalDataSet and writes its result back into dataSet. getView looks up each row's
 * division name and stored photo path through data sources, colours the capture button by whether
 * a photo exists, and wires the row and button clicks. Capture clicks go through a CAMERA
 * permission check to the CaptureClickListener, and row clicks open dialog_viewImage, which shows
 * the photo rotated by its EXIF orientation.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DivisionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeePhotoDS;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProfilePicAdapter extends ArrayAdapter<Employee> implements View.OnClickListener, Filterable {

    /**
     * Same list instance handed to the superclass, so clearing and refilling it in place is how
     * filtered rows reach the view.
     */
    private ArrayList<Employee> dataSet;
    /**
     * Snapshot taken at construction, and every filter pass reads from it, so rows dropped by one
     * query come back on the next; later changes made through dataSet do not reach it.
     */
    private ArrayList<Employee> originalDataSet;
    Context mContext;
    private int lastPosition = -1;
    private CaptureClickListener captureClickListener;

    /**
     * Implemented by the host to start a capture for the given employee key; the adapter calls it
     * only after CAMERA permission is granted.
     */
    public interface CaptureClickListener {
        void onCaptureClick(String empKey);
    }

    private static class ViewHolder {
        TextView txtEmpName;
        TextView txtDivName;
        Button capture;
        LinearLayout contains;
    }

    /**
     * mContext must be an Activity, because the click handlers cast getContext() to Activity for
     * toasts, permission requests and the image dialog.
     */
    public ProfilePicAdapter(ArrayList<Employee> data, Context mContext, CaptureClickListener captureClickListener) {
        super(mContext, R.layout.row_item_profile_pic_upload, data);
        this.dataSet = data;
        this.originalDataSet = new ArrayList<>(data);
        this.mContext = mContext;
        this.captureClickListener = captureClickListener;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                List<Employee> filteredList = new ArrayList<>();

                if (charSequence == null || charSequence.length() == 0) {
                    filteredList.addAll(originalDataSet);
                } else {
                    // Lower-cased and trimmed, so the query " AB1 " matches empNo "xAB12". A query
                    // of only spaces passes the empty check above but trims to "", and
                    // contains("") is true, so every row is kept.
                    String filterPattern = charSequence.toString().toLowerCase().trim();
                    for (Employee item : originalDataSet) {
                        if (item.getEmpNo().toLowerCase().contains(filterPattern)) {
                            filteredList.add(item);
                        }
                    }
                }

                filterResults.values = filteredList;
                filterResults.count = filteredList.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // A null or empty query restores the full snapshot instead of using filterResults;
                // both branches refill dataSet in place before notifying.
                if (charSequence != null && charSequence.length() != 0){
                    dataSet.clear();
                    dataSet.addAll((ArrayList<Employee>) filterResults.values);
                } else {
                    dataSet.clear();
                    dataSet.addAll(originalDataSet);
                }
                notifyDataSetChanged();
            }
        };
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Employee dataModel = getItem(position);
        final ViewHolder viewHolder;
        // New rows inflate the layout and cache their views in a ViewHolder tag, while recycled
        // rows reuse that tag, so every per-row value below must be set again on each call.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_item_profile_pic_upload, parent, false);
            viewHolder.txtEmpName = convertView.findViewById(R.id.txt_employ_name);
            viewHolder.txtDivName = convertView.findViewById(R.id.txt_employ_division);
            viewHolder.contains = convertView.findViewById(R.id.contains);
            viewHolder.capture = convertView.findViewById(R.id.btn_capture);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DivisionDS divisionDS = new DivisionDS(getContext());
        viewHolder.txtEmpName.setText(dataModel.getEmpNo() + " - " + dataModel.getName());
        // The division is held as text, and Integer.parseInt throws NumberFormatException if it is
        // not a whole number, so binding that row would fail.
        viewHolder.txtDivName.setText("Division :- " + divisionDS.getNameById(Integer.parseInt(dataModel.getDivision())));

        EmployeePhotoDS empPhotoDS = new EmployeePhotoDS(getContext());
        // A null path means no photo is stored for this employee and selects the green "capture"
        // state; any other path selects the red "Recapture" state.
        String profileUrl = empPhotoDS.getPhotoUrlByEmpKey(dataModel.getEmpKey());

        if (profileUrl == null) {
            viewHolder.capture.setText("capture");
            viewHolder.capture.setBackgroundTintList(ColorStateList.valueOf(Color.GREEN));
        } else {
            viewHolder.capture.setText("Recapture");
            viewHolder.capture.setBackgroundTintList(ColorStateList.valueOf(Color.RED));
        }
        // The listener captures this call's profileUrl, so it is reattached on every bind to match
        // the row's current employee.
        viewHolder.contains.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println(profileUrl);
                if (profileUrl == null){
                    KToast.errorToast((Activity) getContext(), "No Image Captured! ", Gravity.BOTTOM, 2000);
                }else {
                    dialog_viewImage(profileUrl, viewHolder.contains.getContext());
                }
            }
        });

        viewHolder.capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // The permission request runs only on API level 23 (M) and later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Dexter.withActivity((Activity) getContext())
                                .withPermission(Manifest.permission.CAMERA)
                                .withListener(new PermissionListener() {
                                    @Override
                                    public void onPermissionGranted(PermissionGrantedResponse response) {
                                        // The capture callback is reached only from this branch,
                                        // so a denied permission never starts a capture.
                                        captureClickListener.onCaptureClick(dataModel.getEmpKey());
                                    }

                                    @Override
                                    public void onPermissionDenied(PermissionDeniedResponse response) {

                                    }

                                    @Override
                                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                        // Continues the request instead of showing a rationale, so
                                        // the system permission prompt appears straight away.
                                        token.continuePermissionRequest();
                                    }
                                }).check();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }

    /**
     * imagePath is a local file path: it is decoded with BitmapFactory and also opened to read
     * EXIF data.
     */
    public void dialog_viewImage(String imagePath, Context context) {
        Activity activity = (Activity) context;

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialog_view = activity.getLayoutInflater().inflate(R.layout.dialog_view_image, null);
        builder.setView(dialog_view);

        ImageView iv_employeeImage;
        TextView textView1;

        iv_employeeImage = dialog_view.findViewById(R.id.iv_complainImage);
        textView1 = dialog_view.findViewById(R.id.textView1);

        textView1.setText("Employee Image");

        System.out.println("Employee Image URL : " + imagePath);

        // decodeFile returns null when the file cannot be decoded, and the null bitmap is then
        // shown as an empty image.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            int rotationAngle = 0;

            // Only the three rotation tags change the angle, and mirrored or unknown orientations
            // fall through to 0. For example, ORIENTATION_ROTATE_90 turns a 4000x3000 bitmap into
            // a 3000x4000 one.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAngle = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    rotationAngle = 0;
                    break;
            }

            Matrix matrix = new Matrix();
            matrix.postRotate(rotationAngle);

            if (bitmap != null) {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        iv_employeeImage.setImageBitmap(bitmap);

        final AlertDialog viewImage = builder.create();
        viewImage.show();
        // Lets the back key dismiss the dialog.
        viewImage.setCancelable(true);

    }

}
