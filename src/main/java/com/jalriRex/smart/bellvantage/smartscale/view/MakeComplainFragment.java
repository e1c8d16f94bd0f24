/*
 * Runs the complaint form in which a user reports a fault with a weighing scale or with the phone,
 * and sends the report to the server or saves it on the device. onCreateView builds the form,
 * fills the scale spinner from the logged-in user's estate devices, and wires the scale/phone
 * toggle, the issue grid, the photo button and the submit button. makeComplain checks the fields
 * in a fixed order and builds a Complain, then either uploads it through VolleySyncManager or
 * inserts it through ComplainDS. The VolleyCallback methods close that loop, and on upload error
 * the complaint is saved locally. Alongside the form, a Bluetooth thread connects to the scale
 * whose address is saved under MAC_ADDRESS. A second thread then reads JSON lines from the scale
 * and preselects the scale's serial number in the spinner.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ComplainIssuesAdapter;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ConnectionDetector;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.TaskType;
import com.jalriRex.smart.bellvantage.smartscale.control.VolleyCallback;
import com.jalriRex.smart.bellvantage.smartscale.control.VolleySyncManager;
import com.jalriRex.smart.bellvantage.smartscale.control.data.ComplainDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DivisionDeviceDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.TempImagesDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.model.Complain;
import com.jalriRex.smart.bellvantage.smartscale.model.DivisionDevice;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleDataModel_NFC;
import com.jalriRex.smart.bellvantage.smartscale.model.User;

import dmax.dialog.SpotsDialog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class MakeComplainFragment extends Fragment implements ComplainIssuesAdapter.EventListener, ComplainActivity.BluetoothRefreshListener, VolleyCallback {
    /**
     * Request codes for the camera flow; CAMERA_REQUEST_CODE is the one the camera intent is
     * started with, on the hosting activity.
     */
    public static final int CAMERA_PERM_CODE = 101;
    public static final int CAMERA_REQUEST_CODE = 102;
    public static final int GALLERY_REQUEST_CODE = 105;
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Absolute path of the last temp photo file made by createImageFile. It is static, so the
     * value is shared by every instance of the fragment and outlives any one of them; it stays
     * null until a photo file is first made.
     */
    public static String currentPhotoPath;
    /**
     * Static flag set to true each time onImageCropped receives a new image.
     */
    public static boolean isNew = true;
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_IMAGE_PICK = 1001;
    /**
     * Selects the complaint kind: 3 while the scale tab is active and 4 while the phone tab is
     * active. makeComplain uses it to choose how the serial number is found and which default
     * issue is used, and it is sent to the server as the complaint's issue type.
     */
    int issueType = 3;
    ArrayList<String> scaleIssues = new ArrayList<>();
    ArrayList<String> phoneIssues = new ArrayList<>();
    View view;
    ImageView iv_complain_scale, iv_complain_phone;
    EditText et_complain_otherIssue;
    EditText et_complain_name, et_complain_number, et_complain_serialNumber;
    Spinner spinner_error_scale, spinner_error_phone, spinner_scales;
    LinearLayout linear_complain_scale, linear_complain_phone, linear_makeComplain_scale, linear_makeComplain_phone, linear_makeComplain_otherIssue, linear_makeComplain_scaleSN;
    TextView tv_makeComplains_scale, tv_makeComplains_phone, textStatus;
    Button btn_complain;
    ScrollView scroll_complain;
    RecyclerView rv_complainIssues;
    ComplainIssuesAdapter complainIssuesAdapter;
    BluetoothAdapter bluetoothAdapter;
    /**
     * Built from the SPP string in setupBluetoothRelatedStuff; the socket in ThreadConnectBTdevice
     * is opened by channel number and not looked up by this UUID.
     */
    private UUID myUUID;
    private final String UUID_STRING_WELL_KNOWN_SPP =
            "00001101-0000-1000-8000-00805F9B34FB";
    ThreadConnectBTdevice myThreadConnectBTdevice;
    ThreadGetDataCommunication myThreadGetDataCommunication;
    /**
     * Serial number of the scale or phone under complaint. makeComplain recomputes it on every
     * submit, so a value written by the Bluetooth reader only matters through the spinner
     * selection it causes.
     */
    String serialNumber = "";
    SharedPreferencesHelper helper = null;
    Complain complain;
    /**
     * Serial numbers of the estate's devices with "Other" appended last. devicesAdapter wraps this
     * same list, so indexOf and getPosition on the two give the same positions.
     */
    ArrayList<String> serialNumbers;
    ArrayAdapter<String> devicesAdapter;
    /**
     * JPEG bytes of the issue photo; makeComplain refuses to submit while this is null. It is set
     * by onImageCropped and reloaded from TempImagesDS in onResume.
     */
    byte[] image;
    RadioButton rb_scale, rb_phone;
    RadioGroup rg_complain;
    ImageView iv_complain;
    private URI mImageUri;
    /**
     * Non-cancelable progress dialog, shown while an upload runs and dismissed in onSuccess or
     * onError.
     */
    public AlertDialog pDialog;
    String userName;
    String userPhone, userActualName;

    /**
     * Returns the shared static path written by createImageFile, or null if no photo file has been
     * made yet.
     */
    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }

    /**
     * Set-up order matters here. initialize must run first because every later step uses the views
     * it looks up. The issue lists must be filled before the grid is bound to scaleIssues, and
     * textStatus must exist before the Bluetooth set-up writes to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_make_complain, container, false);
        initialize();

        setIssuesToArrays();

        setupBluetoothRelatedStuff();

        // The dialog is created before any listener can call makeComplain, because the upload path
        // shows it.
        pDialog = new SpotsDialog(getActivity());
        pDialog.setCancelable(false);
        // The form opens on the scale tab, so the scale issues are shown first, matching the
        // starting issueType of 3.
        setRv_complainIssues(scaleIssues);
        helper = new SharedPreferencesHelper();

        ((ComplainActivity) getActivity()).setBluetoothRefreshListener(this);

        // Switches the form to scale complaints. It highlights the scale tab, shows the serial
        // number row and rebinds the grid to the scale issues. Because a new adapter is made, any
        // issue chosen before is dropped.
        linear_makeComplain_scale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_makeComplain_scale.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_darkblue));
                tv_makeComplains_scale.setTextColor(getResources().getColor(R.color.White));
                iv_complain_scale.setImageDrawable(getResources().getDrawable(R.drawable.white_scale));
                linear_makeComplain_scaleSN.setVisibility(View.VISIBLE);
                linear_makeComplain_phone.setBackground(getResources().getDrawable(R.drawable.rounded_edittext));
                tv_makeComplains_phone.setTextColor(getResources().getColor(R.color.Black));
                iv_complain_phone.setImageDrawable(getResources().getDrawable(R.drawable.black_phone));
                setRv_complainIssues(scaleIssues);
                issueType = 3;
            }
        });

        // Switches the form to phone complaints. The serial number row is hidden because the
        // phone's own identifier is used on submit.
        linear_makeComplain_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_makeComplain_phone.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_darkblue));
                tv_makeComplains_phone.setTextColor(getResources().getColor(R.color.White));
                iv_complain_phone.setImageDrawable(getResources().getDrawable(R.drawable.white_phone));
                linear_makeComplain_scaleSN.setVisibility(View.GONE);
                linear_makeComplain_scale.setBackground(getResources().getDrawable(R.drawable.rounded_edittext));
                tv_makeComplains_scale.setTextColor(getResources().getColor(R.color.Black));
                iv_complain_scale.setImageDrawable(getResources().getDrawable(R.drawable.black_scale));
                setRv_complainIssues(phoneIssues);
                issueType = 4;
            }
        });

        // From API 23 on, camera permission is requested at run time through Dexter, and the
        // camera opens only once it is granted. On older versions the gallery picker opens
        // instead, with REQUEST_IMAGE_PICK.
        iv_complain.setOnClickListener(v -> {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Dexter.withActivity(getActivity()).withPermission(Manifest.permission.CAMERA).withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            dispatchTakePictureIntent();
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            KToast.errorToast(getActivity(), "Permissions not granted!", Gravity.BOTTOM, 4000);
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // Continues the request without showing any rationale, so the system
                            // prompt appears straight away.
                            token.continuePermissionRequest();
                        }
                    }).check();
                } else {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, REQUEST_IMAGE_PICK);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        btn_complain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                makeComplain();
            }
        });

        new SharedPreferencesHelper();
        // The form is filled in only when a last-login user id is stored; otherwise the name and
        // number fields and the scale spinner stay empty.
        String lastLoginUser = SharedPreferencesHelper.getLastLoginUserId(getActivity());
        if (lastLoginUser != null) {
            new SharedPreferencesHelper();
            userName = SharedPreferencesHelper.getLastLoginUserId(getActivity());
            System.out.println("MakeComplainFragment_userName_fromSharedPref: " + userName);
            // The user's saved name and phone are prefilled and also kept in fields, so
            // resetForNewComplain can restore them after each submit.
            User user = new UserDS(getActivity()).getUserDetails(userName);
            userPhone = user.getPhoneNumber();
            userActualName = user.getName();
            et_complain_name.setText(userActualName);
            et_complain_number.setText(userPhone);
            // Lists the devices of the user's estate; "Other" is then appended so that a scale not
            // in the list can be typed in by hand.
            serialNumbers = new DivisionDeviceDS(getActivity()).getDivisionDevicesByEstateId(String.valueOf(user.getESTATE_ID()));
            System.out.println("MakeComplainFragment_scalesListSize:"+serialNumbers.size());
            serialNumbers.add("Other");
            devicesAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, serialNumbers);

            spinner_scales.setAdapter(devicesAdapter);

            spinner_scales.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // Each new selection clears the typed serial, and the text field is shown only
                    // for "Other", so a serial typed for one choice cannot carry over to another.
                    et_complain_serialNumber.setText("");
                    if(serialNumbers.get(pos).equalsIgnoreCase("Other"))
                        et_complain_serialNumber.setVisibility(View.VISIBLE);
                    else
                        et_complain_serialNumber.setVisibility(View.GONE);

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

        } else {
            System.out.println("MakeComplainFragment_lastLoginUser: NULL");
        }

        return view;
    }

    /**
     * Collects the form into a Complain and either uploads it or stores it. Checks run in this
     * order, and the first failure shows its toast and stops: other issue text, scale placeholder,
     * blank serial, name, number, photo. Example: with "Other" chosen and an empty text box,
     * chosenIssue becomes "" and then the default, but isOtherIssue stays true, so the user is
     * asked to enter the other issue.
     */
    private void makeComplain() {
        boolean isOtherIssue = false;
        // For scales the serial comes from the spinner, or from the free-text box when "Other" is
        // selected. For phones it comes from getUniqueIMEIId, and an empty result there fails the
        // blank-serial check below.
        if (issueType == 3) {
            String selectedSerial = spinner_scales.getSelectedItem().toString();
            if(selectedSerial.equalsIgnoreCase("other"))
                serialNumber = et_complain_serialNumber.getText().toString();
            else
                serialNumber = selectedSerial;
        } else {
            System.out.println("MakeComplainFragment_btnComplain_issueType: PHONE");
            serialNumber = getUniqueIMEIId(getContext());
        }
        String chosenIssue = "";
        // An empty chosen issue means nothing was tapped in the grid.
        if (!complainIssuesAdapter.getChosenIssue().equals("")) {
            chosenIssue = complainIssuesAdapter.getChosenIssue();
            if (chosenIssue.equals("Other")) {
                chosenIssue = et_complain_otherIssue.getText().toString();
                isOtherIssue = true;
            }
        }

        // When no issue was picked, a default is used: "E-01" for scales and "Phone not switching
        // on" for phones. Any non-empty issue clears isOtherIssue, so the flag survives only when
        // "Other" was chosen with blank text.
        if (chosenIssue.equals("")) {
            if (issueType == 3) {
                chosenIssue = "E-01";
            } else {
                chosenIssue = "Phone not switching on";
            }
        } else {
            isOtherIssue = false;
        }
        new SharedPreferencesHelper();
        String currentUserID = SharedPreferencesHelper.getLastLoginUserId(getActivity());
        // Company, estate, division and user ids are read again from the stored user on each
        // submit. Integer.parseInt throws if the stored user id is not numeric.
        User user = new UserDS(getActivity()).getUserDetails(currentUserID);
        int companyId = user.getCOMPANY_ID();
        int estateId = user.getESTATE_ID();
        int divisionId = user.getDIVISION_ID();
        int userId = Integer.parseInt(user.getUSER_ID());
        String name = et_complain_name.getText().toString();
        String number = et_complain_number.getText().toString();
        String date = DateManager.getDateWithTime();
        System.out.println("MakeComplainFragment_btnComplain_serialNumber: " + serialNumber);
        if (isOtherIssue)
            System.out.println("MakeComplainFragment_chosenIssue : OTHER");

        if (!isOtherIssue) {
            // Rejects the spinner placeholder "Please choose" should the device list contain it.
            if (!serialNumber.equals("Please choose")) {
                if(!serialNumber.trim().equals("")) {
                    if (!name.equals("")) {
                        if (!number.equals("")) {
                            if (image != null) {

                                complain = new Complain();
                                complain.setDate(date);
                                complain.setEstateId(estateId);
                                complain.setDivisionId(divisionId);
                                complain.setCompanyId(companyId);
                                complain.setErrorMessage(chosenIssue);
                                complain.setSerialNumber(serialNumber);
                                complain.setName(name);
                                complain.setNumber(number);
                                complain.setUserId(userId);
                                complain.setIssueType(issueType);
                                complain.setAppType(2);
                                complain.setImage(image);
                                // Saved and uploaded with isUpload 0 and app type 2.
                                complain.setIsUpload(0);


                                // Upload to the server when online, otherwise store locally
                                if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
                                    pDialog.show();
                                    // The result arrives later in onSuccess or onError, which
                                    // dismiss the dialog and reset the form.
                                    new VolleySyncManager(getActivity()).uploadSingleComplain(this, TaskType.COMPLAINS, complain);
                                } else {
                                    // Offline path: a positive row id from the insert counts as
                                    // success. The temp image store is then cleared so that
                                    // onResume does not load the sent photo into the next
                                    // complaint.
                                    if (new ComplainDS(getActivity()).insert(complain) > 0) {
                                        new TempImagesDS(getActivity()).deleteAll();
                                        KToast.successToast(getActivity(), "Complain submitted successfully!", Gravity.BOTTOM, 4000);
                                        resetForNewComplain();
                                    } else {
                                        KToast.errorToast(getActivity(), "Complain submit failed. Try again!", Gravity.BOTTOM, 4000);
                                    }
                                }
                            } else {
                                KToast.errorToast(getActivity(), "Please upload photo of issue", Gravity.BOTTOM, 4000);
                            }
                        } else {
                            KToast.errorToast(getActivity(), "Please enter your number", Gravity.BOTTOM, 4000);
                        }
                    } else {
                        KToast.errorToast(getActivity(), "Please enter your name", Gravity.BOTTOM, 4000);
                    }
                }else {
                    KToast.errorToast(getActivity(), "Please enter scale", Gravity.BOTTOM, 4000);
                }
            }
            else {
                KToast.errorToast(getActivity(), "Please choose scale", Gravity.BOTTOM, 4000);
            }
        } else {
            KToast.errorToast(getActivity(), "Please enter other issue", Gravity.BOTTOM, 4000);
        }
    }

    /**
     * Walks the grid's child views by index for both lists and returns the text of the last issue
     * whose background is the blue drawable, or an empty string. It uses getChildAt, so it only
     * sees rows that currently exist as views; makeComplain reads the choice from the adapter
     * instead.
     */
    public String getChosenError() {
        ArrayList<String> issues = new ArrayList<>();
        if (issueType == 3) {
            issues.addAll(scaleIssues);
        } else {
            issues.addAll(phoneIssues);
        }
        String errMessage = "";
        TextView tvIssue;
        for (int i = 0; i < issues.size(); i++) {
            tvIssue = rv_complainIssues.getChildAt(i).findViewById(R.id.tv_rvComplainImages);
            if (tvIssue.getBackground() == getResources().getDrawable(R.drawable.rounded_edittext_blue)) {
                System.out.println("MakeComplainFragment_getChosenError: " + tvIssue.getText().toString());
                errMessage = tvIssue.getText().toString();
            }
        }
        return errMessage;
    }

    /**
     * Creates the temp file before launching the camera so that the camera writes the full image
     * to it through the FileProvider URI. If the file cannot be created, nothing is launched.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        }
        // The authority string has to match the FileProvider declared for the app, or
        // getUriForFile throws.
        Uri photoURI = FileProvider.getUriForFile(requireContext(), "com.jalriRex.smart.bellvantage.android.fileprovider", photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        // Started on the activity with CAMERA_REQUEST_CODE. The result goes to the
        // activity's onActivityResult, not this fragment's.
        requireActivity().startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
    }

    /**
     * Receives the finished image bytes from outside the fragment, stores them as the complaint
     * photo and shows a preview. The preview is skipped when the bytes do not decode or the view
     * is not built yet.
     */
    public void onImageCropped(byte[] imageInByte) {
        this.image = imageInByte;
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageInByte, 0, imageInByte.length);
        if (bitmap != null && iv_complain != null) {
            iv_complain.setImageBitmap(bitmap);
        }
        isNew = true;
    }

    /**
     * Names the file "JPEG_<yyyyMMdd_HHmmss>_" plus a random suffix added by createTempFile,
     * inside the public Pictures folder. It also records the path in currentPhotoPath as a side
     * effect.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * The order of these entries is the order of the grid cells. "Other" must be spelled exactly
     * so, because makeComplain and the spinner logic compare against that text.
     */
    private void setIssuesToArrays() {
        scaleIssues.add("E-01");
        scaleIssues.add("E-02");
        scaleIssues.add("E-03");
        scaleIssues.add("E-04");
        scaleIssues.add("E-06");
        scaleIssues.add("E-05");
        scaleIssues.add("E-07");
        scaleIssues.add("E-10");
        scaleIssues.add("Not Charging");
        scaleIssues.add("Broken Button");
        scaleIssues.add("Not Switching On");
        scaleIssues.add("Bluetooth Issue");
        scaleIssues.add("Other");

        phoneIssues.add("Phone Not Switching On");
        phoneIssues.add("Not Charging");
        phoneIssues.add("App Crashing");
        phoneIssues.add("Not Displaying Weights");
        phoneIssues.add("Can't Connect to Bluetooth");
        phoneIssues.add("Not Displaying Fields");
        phoneIssues.add("Other");
    }

    /**
     * Returns the form to the state of a fresh scale complaint. The user's saved name and phone
     * come back, the serial and other-issue text are cleared, the first device is selected and the
     * photo is dropped.
     */
    private void resetForNewComplain() {
        et_complain_name.setText(userActualName);
        et_complain_number.setText(userPhone);
        et_complain_serialNumber.setText("");
        spinner_scales.setSelection(0);
        et_complain_otherIssue.setText("");
        // Clearing image means the photo check in makeComplain blocks the next submit until a new
        // photo is given.
        image = null;

        iv_complain.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.empty_pic_icon));
        linear_complain_phone.setVisibility(View.GONE);
        linear_complain_scale.setVisibility(View.VISIBLE);
        scroll_complain.smoothScrollTo(0, 0);

        linear_makeComplain_scale.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_darkblue));
        tv_makeComplains_scale.setTextColor(getResources().getColor(R.color.White));
        iv_complain_scale.setImageDrawable(getResources().getDrawable(R.drawable.white_scale));
        linear_makeComplain_scaleSN.setVisibility(View.VISIBLE);
        linear_makeComplain_phone.setBackground(getResources().getDrawable(R.drawable.rounded_edittext));
        tv_makeComplains_phone.setTextColor(getResources().getColor(R.color.Black));
        iv_complain_phone.setImageDrawable(getResources().getDrawable(R.drawable.black_phone));
        // issueType is not set back to 3 here, so after a phone complaint the scale tab is shown
        // while issueType may still be 4.
        setRv_complainIssues(scaleIssues);
        linear_makeComplain_otherIssue.setVisibility(View.GONE);
    }

    /**
     * If the device has no Bluetooth feature or no adapter, this returns early and leaves
     * bluetoothAdapter null. Otherwise the status label shows "Connecting..." even though the
     * connection attempt only starts in onStart.
     */
    private void setupBluetoothRelatedStuff() {
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            Toast.makeText(getActivity(), "FEATURE_BLUETOOTH NOT support", Toast.LENGTH_LONG).show();
            return;
        }
        myUUID = UUID.fromString(UUID_STRING_WELL_KNOWN_SPP);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(getActivity(), "Bluetooth is not supported on this hardware platform", Toast.LENGTH_LONG).show();
            return;
        } else {
            textStatus.setText("Status : Connecting...");
            textStatus.setBackgroundResource(R.color.LightGreen);
        }
    }

    /**
     * Builds a new adapter each time it is called, with this fragment as the listener. The grid
     * therefore always starts with no issue chosen, and complainIssuesAdapter always points at the
     * adapter on screen.
     */
    private void setRv_complainIssues(ArrayList<String> arrayList) {
        complainIssuesAdapter = new ComplainIssuesAdapter(arrayList, this);

        // Two columns of issue cells.
        rv_complainIssues.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rv_complainIssues.setItemAnimator(new DefaultItemAnimator());
        rv_complainIssues.setAdapter(complainIssuesAdapter);
        complainIssuesAdapter.notifyDataSetChanged();
    }

    /**
     * Gives the phone's identifier. It returns "" when READ_PHONE_STATE is not granted, the device
     * id when it is non-empty, and Build.SERIAL otherwise. Any exception makes it return
     * "not_found".
     */
    private static String getUniqueIMEIId(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            } else {

                String imei = telephonyManager.getDeviceId();
                Log.e("imei", "=" + imei);
                if (imei != null && !imei.isEmpty()) {
                    return imei;
                } else {
                    return android.os.Build.SERIAL;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "not_found";
    }

    /**
     * Looks up the views of the inflated layout into fields; it must run after view is inflated
     * and before anything touches these fields.
     */
    private void initialize() {
        new SpotsDialog(getActivity()).setCancelable(false);

        spinner_error_phone = view.findViewById(R.id.spinner_error_phone);
        spinner_scales = view.findViewById(R.id.spinner_scales);

        iv_complain = view.findViewById(R.id.iv_complain);
        iv_complain_scale = view.findViewById(R.id.iv_complain_scale);
        iv_complain_phone = view.findViewById(R.id.iv_complain_phone);

        et_complain_name = view.findViewById(R.id.et_complain_name);
        et_complain_number = view.findViewById(R.id.et_complain_number);

        linear_complain_scale = view.findViewById(R.id.linear_complain_scale);
        linear_complain_phone = view.findViewById(R.id.linear_complain_phone);

        et_complain_serialNumber = view.findViewById(R.id.et_complain_serialNumber);

        btn_complain = view.findViewById(R.id.btn_complain);
        scroll_complain = view.findViewById(R.id.scroll_complain);

        rv_complainIssues = view.findViewById(R.id.rv_complainIssues);

        tv_makeComplains_scale = view.findViewById(R.id.tv_makeComplains_scale);
        tv_makeComplains_phone = view.findViewById(R.id.tv_makeComplains_phone);

        linear_makeComplain_phone = view.findViewById(R.id.linear_makeComplain_phone);
        linear_makeComplain_scale = view.findViewById(R.id.linear_makeComplain_scale);
        linear_makeComplain_scaleSN = view.findViewById(R.id.linear_makeComplain_scaleSN);
        et_complain_otherIssue = view.findViewById(R.id.et_complain_otherIssue);
        linear_makeComplain_otherIssue = view.findViewById(R.id.linear_makeComplain_otherIssue);

        textStatus = view.findViewById(R.id.tv_makeComplains_status);
    }

    /**
     * Scales the source image to exactly 300 by 300 pixels, so the aspect ratio is not kept. It
     * writes the result as a JPEG at quality 100 to the destination path and then deletes the
     * source file. A source that BitmapFactory cannot decode gives null, and createScaledBitmap
     * then throws.
     */
    public static void ResizeImages(String sourceImageFilePath, String destinationImageFilePath) throws IOException {

        Bitmap scaledPic = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(sourceImageFilePath), 300, 300, false);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        scaledPic.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File f = new File(destinationImageFilePath);
        // createNewFile returns false when the file already exists; FileOutputStream then
        // overwrites it anyway.
        f.createNewFile();
        FileOutputStream fo = new FileOutputStream(f);
        fo.write(bytes.toByteArray());
        fo.close();
        File file = new File(sourceImageFilePath);
        file.delete();
    }

    /**
     * Each resume replaces image with whatever TempImagesDS holds, null included, so the stored
     * temp image is the source of the photo after the fragment returns to the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("MakeComplainFragment_onResume");
        image = new TempImagesDS(getActivity()).getImage();
        if (image != null && image.length > 0) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            iv_complain.setImageBitmap(bitmap);
        }
    }

    /**
     * Returns raw JPEG bytes at quality 50.
     */
    public static byte[] compressToJpeg(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        return baos.toByteArray();
    }

    /**
     * Called by ComplainIssuesAdapter when the choice changes. It shows the free-text box only
     * while "Other" is picked, and makeComplain reads that box only in that case.
     */
    @Override
    public void enableOtherIssueLayout(boolean isOtherSelected) {
        if (isOtherSelected) {
            linear_makeComplain_otherIssue.setVisibility(View.VISIBLE);
        } else {
            linear_makeComplain_otherIssue.setVisibility(View.GONE);
        }
    }

    /**
     * Bluetooth is started on every start of the fragment; onPause and onDestroy close the sockets
     * again.
     */
    @Override
    public void onStart() {
        super.onStart();
        startBluetooth();
    }

    /**
     * Asks the user to turn Bluetooth on when it is off. The request does not wait for an answer,
     * so the connection attempt below follows at once.
     */
    private void startBluetooth() {
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }


        try {

            // A connect thread is made only when none exists, and only for the address saved under
            // MAC_ADDRESS. The thread's own socket errors are reported through textStatus; this
            // catch covers only set-up errors such as an invalid address.
            if (myThreadConnectBTdevice == null) {
                String macAddress = new SharedPreferencesHelper().
                        getLocalSharedPreference(getContext(), "MAC_ADDRESS");
                if (macAddress != "") {
                    BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(macAddress);
                    myThreadConnectBTdevice = new ThreadConnectBTdevice(bluetoothDevice);
                    myThreadConnectBTdevice.start();
                }
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), "Unable to connect to device. Try again!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Closing the socket makes a blocking connect or read in the thread fail, which ends that
     * thread.
     */
    private void stopBluetooth() {
        if (myThreadConnectBTdevice != null) {
            myThreadConnectBTdevice.cancel();
        }
    }

    /**
     * Both sockets are closed before super.onPause, so neither thread keeps the link open while
     * the fragment is hidden.
     */
    @Override
    public void onPause() {
        if (myThreadConnectBTdevice != null) {
            myThreadConnectBTdevice.cancel();
        }
        if (myThreadGetDataCommunication != null) {
            myThreadGetDataCommunication.cancel();
        }
        super.onPause();
    }

    @Override

    public void onDestroy() {
        super.onDestroy();
        if (myThreadConnectBTdevice != null) {
            myThreadConnectBTdevice.cancel();
        }

        if (myThreadGetDataCommunication != null) {
            myThreadGetDataCommunication.cancel();
        }
    }


    /**
     * Called from the connect thread once the socket is open, and it starts the reader on that
     * socket.
     */
    private void startThreadConnected(BluetoothSocket socket) {

        myThreadGetDataCommunication = new ThreadGetDataCommunication(socket);
        myThreadGetDataCommunication.start();
    }

    /**
     * Called by ComplainActivity through the listener registered in onCreateView. It closes the
     * current connection; if there is none, the NullPointerException is caught. The finally block
     * then reconnects to the saved address whenever that address is non-empty.
     */
    @Override
    public void refreshBT() {
        try {
            myThreadConnectBTdevice.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            String macAddress = helper.getLocalSharedPreference(getActivity(), "MAC_ADDRESS");
            if (!macAddress.isEmpty()) {
                textStatus.setText("Status : Connecting...");
                textStatus.setBackgroundResource(R.color.LightGreen);
                BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(macAddress);
                myThreadConnectBTdevice = new ThreadConnectBTdevice(bluetoothDevice);
                myThreadConnectBTdevice.start();
            }
        }
    }

    /**
     * Handles only COMPLAINS results; other task types are ignored apart from dismissing the
     * dialog.
     */
    @Override
    public void onSuccess(TaskType type) {
        if (pDialog.isShowing())
            pDialog.dismiss();
        if (type.equals(TaskType.COMPLAINS)) {
            // As on the offline path: onResume must not reload the photo just sent.
            new TempImagesDS(getActivity()).deleteAll();
            resetForNewComplain();
            KToast.successToast(getActivity(), "Complain submitted successfully!", Gravity.BOTTOM, 4000);

        }
    }

    /**
     * When the upload fails, the same complaint is saved locally with isUpload 0. The user gets
     * the same success message as on the offline path, or a failure message if the insert also
     * fails.
     */
    @Override
    public void onError(String errorMessage, TaskType type) {
        System.out.println("MakeComplainFragment_onError_type: " + type + " - errorMessage: " + errorMessage);
        if (pDialog.isShowing())
            pDialog.dismiss();
        if (type.equals(TaskType.COMPLAINS)) {
            if (new ComplainDS(getActivity()).insert(complain) > 0) {
                new TempImagesDS(getActivity()).deleteAll();
                KToast.successToast(getActivity(), "Complain submitted successfully!", Gravity.BOTTOM, 4000);
                resetForNewComplain();
            } else {
                KToast.errorToast(getActivity(), "Complain submit failed. Try again!", Gravity.BOTTOM, 4000);
            }
        }
    }

    @Override
    public void onTaskCompleted(TaskType type) {

    }

    /**
     * Opens the link to the scale on its own thread, because connect blocks. On success it hands
     * the socket to ThreadGetDataCommunication.
     */
    private class ThreadConnectBTdevice extends Thread {

        private BluetoothSocket bluetoothSocket = null;
        private final BluetoothDevice bluetoothDevice;

        private ThreadConnectBTdevice(BluetoothDevice device) {
            bluetoothDevice = device;

            // Opens channel 1 directly through reflection instead of an SDP lookup by UUID. If
            // reflection fails, bluetoothSocket stays null, and run() and cancel() catch the
            // NullPointerException that follows.
            try {
                // Open the RFCOMM socket on channel 1 through reflection
                bluetoothSocket = (BluetoothSocket) bluetoothDevice.getClass()
                        .getMethod("createRfcommSocket", new Class[]{int.class})
                        .invoke(bluetoothDevice, 1);

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {

            try {

                // Blocks until the link is up or fails; cancel closing the socket from another
                // thread also makes it fail.
                bluetoothSocket.connect();

            } catch (Exception e) {

                e.printStackTrace();

                e.getMessage();
                // Views may only be changed on the UI thread, so status updates from this thread
                // go through runOnUiThread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                        textStatus.setBackgroundResource(R.color.Red);
                    }
                });

                try {
                    bluetoothSocket.close();
                } catch (Exception e1) {

                    e1.printStackTrace();
                }

                Log.e("<<ERROR>>", "Failed to connect.");

                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textStatus.setText("Status : connected");
                    textStatus.setBackgroundResource(R.color.Green);
                }
            });

            // The reader is started only after a successful connect, so it never receives an
            // unconnected socket.
            startThreadConnected(bluetoothSocket);
        }

        /**
         * Closes the socket to end the connection or a pending connect. A null socket or a close
         * error is printed and ignored.
         */
        public void cancel() {

            try {
                bluetoothSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reads the connected scale's output as newline-ended JSON, one ScaleDataModel_NFC per line.
     * The parsed serial number is used to preselect that scale in the complaint form.
     */
    private class ThreadGetDataCommunication extends Thread {
        final Gson gson = new Gson();
        private final BluetoothSocket connectedBluetoothSocket;
        private final InputStream connectedInputStream;
        private final OutputStream connectedOutputStream;

        public ThreadGetDataCommunication(BluetoothSocket socket) {
            connectedBluetoothSocket = socket;
            InputStream in = null;
            OutputStream out = null;

            // If a stream cannot be obtained it stays null. run then fails when building the
            // reader, and its outer catch shows the connection error status.
            try {
                in = socket.getInputStream();
                out = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }

            connectedInputStream = in;
            connectedOutputStream = out;
        }

        @Override
        public void run() {

            try {
                // The 10-character buffer only limits each read from the socket; readLine still
                // returns whole lines.
                BufferedReader reader = new BufferedReader(new InputStreamReader(connectedInputStream), 10);
                while (true) {
                    String line = reader.readLine();
                    if (line != null) {
                        // A line that is not valid JSON is printed and skipped, so one bad line
                        // does not stop the reader.
                        try {
                            final ScaleDataModel_NFC scaleData = gson.fromJson(line, ScaleDataModel_NFC.class);

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // The serial must parse as a positive integer before it is
                                    // looked up. If the device is known and in the user's list, it
                                    // is selected in the spinner. If it is known but not in the
                                    // list, "Other" is selected and the serial is typed into the
                                    // text box. An unknown serial changes nothing.
                                    if (scaleData != null) {
                                        //set sn
                                        serialNumber = scaleData.getSn();
                                        //Check if sn belongs to this user
                                        if(Integer.parseInt(serialNumber)>0) {
                                            DivisionDevice divisionDevice = new DivisionDeviceDS(getActivity()).getDeviceDetailsBySN(serialNumber);
                                            if (divisionDevice != null) {
                                                if (serialNumbers.contains(divisionDevice.getDIVISION_DEVICE_DEVICE_SN())) {
                                                    //set existing scale in spinner
                                                    int spinnerPosition = devicesAdapter.getPosition(divisionDevice.getDIVISION_DEVICE_DEVICE_SN());
                                                    spinner_scales.setSelection(spinnerPosition);
                                                    et_complain_serialNumber.setVisibility(View.GONE);
                                                } else {
                                                    //set other option in spinner
                                                    int spinnerPosition = serialNumbers.indexOf("Other");
                                                    // "Other" is normally the last item, because
                                                    // onCreateView appends it; the check covers a list
                                                    // built without it.
                                                    if(spinnerPosition > -1) {
                                                        spinner_scales.setSelection(spinnerPosition);
                                                        et_complain_serialNumber.setVisibility(View.VISIBLE);
                                                        et_complain_serialNumber.setText(serialNumber);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A null line means the scale ended the stream, so reading stops.
                        break;
                    }
                }
            } catch (Exception e) {
                // Any read failure, such as the socket being closed by cancel, ends the loop and
                // shows the connection error status.
                System.out.println("Error >>> " + e.toString());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                        textStatus.setBackgroundResource(R.color.Red);
                    }
                });
            }
        }

        /**
         * Sends raw bytes to the scale. An IOException is printed and the bytes are lost.
         */
        public void write(byte[] buffer) {
            try {
                connectedOutputStream.write(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Closing the socket makes the blocked readLine in run throw, which ends the thread.
         */
        public void cancel() {
            try {
                connectedBluetoothSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
