/*
 * Runs the app's home screen. It shows menu tiles chosen by the user's role, keeps a Bluetooth
 * serial link to a weighing scale, and schedules background backup and upload alarms. onCreate
 * binds the views, wires the click handlers, checks permissions, sets three repeating alarms and
 * registers a receiver. That receiver's broadcast loads every unsynced table and starts a chained
 * upload, in which each finished step picks the next one in onSuccess or onError. onStart
 * reconnects to the scale address saved in preferences; with none saved it runs discovery and
 * shows a device picker, and the chosen address is saved for next time. A connect thread opens the
 * socket and hands it to a reader thread, which parses each JSON line from the scale, sends setup
 * commands back, and posts status, battery and card-driven load-in dialog updates to the UI
 * thread.
 */
package com.jalriRex.smart.bellvantage.smartscale.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.onurkaganaldemir.ktoastlib.KToast;
import com.jalriRex.smart.bellvantage.smartscale.R;
import com.jalriRex.smart.bellvantage.smartscale.adapter.BluetoothService;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ConnectionDetector;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DateManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.DeviceListAdapter;
import com.jalriRex.smart.bellvantage.smartscale.adapter.FileManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.adapter.TextFileSaver;
import com.jalriRex.smart.bellvantage.smartscale.adapter.ToastManager;
import com.jalriRex.smart.bellvantage.smartscale.adapter.UsbService;
import com.jalriRex.smart.bellvantage.smartscale.connection.AppConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.BroadcastReceiverForAlarmManager;
import com.jalriRex.smart.bellvantage.smartscale.control.DateTimeSettingController;
import com.jalriRex.smart.bellvantage.smartscale.control.DownloadTaskListener;
import com.jalriRex.smart.bellvantage.smartscale.control.TaskType;
import com.jalriRex.smart.bellvantage.smartscale.control.UploadTaskListener;
import com.jalriRex.smart.bellvantage.smartscale.control.VolleyCallback;
import com.jalriRex.smart.bellvantage.smartscale.control.VolleySyncManager;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AssignedScalesDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.AssignedTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.ComplainDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DatabaseHelper;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeAttendanceDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.EmployeeDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FactoryWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.FieldDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.PluckedProgressDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SQLiteBackUp;
import com.jalriRex.smart.bellvantage.smartscale.control.data.ScaleConfigDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SessionDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SingleWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SundryTask;
import com.jalriRex.smart.bellvantage.smartscale.control.data.TeaLeavesTransportDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UIDDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.SelectEmployeeService;
import com.jalriRex.smart.bellvantage.smartscale.model.AssignedTask;
import com.jalriRex.smart.bellvantage.smartscale.model.BackupDb;
import com.jalriRex.smart.bellvantage.smartscale.model.CheckRollImage;
import com.jalriRex.smart.bellvantage.smartscale.model.Complain;
import com.jalriRex.smart.bellvantage.smartscale.model.Employee;
import com.jalriRex.smart.bellvantage.smartscale.model.EmployeePictures;
import com.jalriRex.smart.bellvantage.smartscale.model.ExtraHoursModule;
import com.jalriRex.smart.bellvantage.smartscale.model.FactoryWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.LeafCollectionPayment;
import com.jalriRex.smart.bellvantage.smartscale.model.PluckedProgress;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleConfigModule;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleDataModel_HangScale;
import com.jalriRex.smart.bellvantage.smartscale.model.ScaleDataModel_NFC;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import com.jalriRex.smart.bellvantage.smartscale.model.SingleWeight;
import com.jalriRex.smart.bellvantage.smartscale.model.TeaLeavesTransport;
import com.jalriRex.smart.bellvantage.smartscale.model.UID;
import com.jalriRex.smart.bellvantage.smartscale.model.User;
import com.jalriRex.smart.bellvantage.smartscale.model.VehicleLoadingModule;
import com.jalriRex.smart.bellvantage.smartscale.model.to_server.AssignedScale;
import com.jalriRex.smart.bellvantage.smartscale.services.AutoUploadDataService;
import com.jalriRex.smart.bellvantage.smartscale.services.DbBackupService;
import com.jalriRex.smart.bellvantage.smartscale.services.TopExceptionHandler;
import com.jalriRex.smart.bellvantage.smartscale.view.popup.AnyOrientationCaptureActivity;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Passed as the listener to VolleySyncManager, which reports each upload step back through
 * onSuccess or onError with the TaskType it was handed. That TaskType is what selects the next
 * table to send.
 */
public class MainActivity extends AppCompatActivity implements UploadTaskListener,
        DownloadTaskListener, VolleyCallback {

    /**
     * Request code shared by two requests. One is the runtime permission request in
     * checkPermissions, whose answer comes back through onRequestPermissionsResult. The other is
     * the location-settings resolution in enableLocation, whose answer comes back through
     * onActivityResult, where code 100 chooses between the GPS-enabled log and the location toast.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;

    /**
     * Logged-in user, loaded in onCreate from the last login id. It is static, so it lives beyond
     * this instance and is replaced each time onCreate runs. The load-in submit reads its user id.
     * It stays null when no matching user was found.
     */
    public static User user;

    /**
     * Menu tiles whose click handlers are attached in onClickImplementations; plucker, factory and
     * sundry also need Bluetooth enabled before they open their screens.
     */
    LinearLayout plucker, attendance, factory, report, dashboard, leafCollectionPayment, sundry;
    FloatingActionButton fab_logout, fab_complain, fab_camera, fab_dataUpload, fab_documentsSend;
    View fab_sync;
    /**
     * Login sections whose visibility onCreate sets from the user's role id; linear_payroll and
     * linear_employeephotos open their own screens from onClickImplementations.
     */
    LinearLayout linear_loginPlucker, linear_loginSundry, linear_loginFactory, linear_payroll, linear_employeephotos, linear_vehicleLoadIn;

    /**
     * Battery icon, hidden at start and after any connection error; the reader thread shows it and
     * picks its colour when a scale line carries a voltage.
     */
    ImageView iv_battery;
    TextView tv_plucker, tv_sundry, tv_factory, tv_attendance, tv_report, tv_dashboard, tv_leafCollectionPayment, tv_layScanCard;
    Button btnEnableDisable_Discoverable;
    ListView lvNewDevices;
    /**
     * Devices found by discovery, each listed once by the receivers. The list view's adapter is
     * rebuilt over this same list, so a tapped row's position indexes straight into it.
     */
    ArrayList<BluetoothDevice> mBTDevices = new ArrayList<>();
    public DeviceListAdapter mDeviceListAdapter;
    /**
     * Thread that opens the scale socket. Its cancel() closes that socket, and onPause, onDestroy
     * and both device menu items call it before any reconnect.
     */
    ThreadConnectBTdevice myThreadConnectBTdevice;

    /**
     * Labels filled by languageEnglish or languageTamil. setTextViews copies seven of them to the
     * tile titles, and sCancel labels the button of the nearby-devices dialog.
     */
    String userType, companyId, estateId, divisionId, sPlucker, sSundry, sFactory, sAttendance, sReport, sDashboard, sLeafCollectionPayment, sChooseDevice, sCancel, sOk;

    ArrayList<EmployeePictures> employeePicturesList;

    ArrayList<UID> allUid;

    ArrayList<CheckRollImage> imagesList;

    ArrayList<ExtraHoursModule> extraHoursList;

    ArrayList<LeafCollectionPayment> collectionPays;

    ArrayList<BackupDb> backupDbList;

    ArrayList<SundryTask> sundrySummarytList;

    ArrayList<VehicleLoadingModule> vehicleLoadingList;

    /**
     * Taken once when the activity object is built, so currentHour keeps that hour and does not
     * move on while the screen stays open.
     */
    Calendar calendar = Calendar.getInstance();
    int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

    boolean dexterResult = false;

    /**
     * Preferences helper, created in initialize and again in onCreate. The logout handler, the
     * device picker and menu_item2 use it to write the remember-me value and to read or write the
     * saved scale address.
     */
    SharedPreferencesHelper helper = null;

    /**
     * Last parsed record of each scale format, plus a flag for which format came last. The reader
     * thread overwrites them for every line and copies them into final locals before posting the
     * UI update.
     */
    ScaleDataModel_HangScale scaleData_hs = new ScaleDataModel_HangScale();
    ScaleDataModel_NFC scaleData = new ScaleDataModel_NFC();
    boolean isHangingScale = false;

    /**
     * Binds the views used elsewhere and prepares the Bluetooth adapter and the SPP UUID. onCreate
     * calls it before onClickImplementations and before any connect thread, because both read
     * these fields and the socket constructor needs myUUID.
     */
    private void initialize() {
        linear_loginPlucker = findViewById(R.id.linear_loginPlucker);
        linear_loginSundry = findViewById(R.id.linear_loginSundry);
        linear_loginFactory = findViewById(R.id.linear_loginFactory);
        linear_payroll = findViewById(R.id.linear_payroll);
        linear_employeephotos = findViewById(R.id.linear_employeephotos);

        tv_plucker = findViewById(R.id.tvMenuTitle2);
        tv_sundry = findViewById(R.id.tvMenuTitle6);
        tv_factory = findViewById(R.id.tvMenuTitle3);
        tv_attendance = findViewById(R.id.tvMenuTitle1);
        tv_report = findViewById(R.id.tvMenuTitle4);
        tv_dashboard = findViewById(R.id.tvMenuTitle5);
        tv_leafCollectionPayment = findViewById(R.id.tvMenuTitle16);
        iv_battery = findViewById(R.id.iv_battery);

        textStatus = findViewById(R.id.tvStatus_main);

        plucker = findViewById(R.id.linear_plucker);
        attendance = findViewById(R.id.linear_attendance);
        factory = findViewById(R.id.linear_factory);
        report = findViewById(R.id.linear_report);
        dashboard = findViewById(R.id.linear_dashboard);
        leafCollectionPayment = findViewById(R.id.linear_leafCollection);
        sundry = findViewById(R.id.linear_sundry);
        fab_logout = findViewById(R.id.fab_main_logout);
        fab_complain = findViewById(R.id.fab_main_complain);
        fab_camera = findViewById(R.id.fab_main_camera);
        fab_documentsSend = findViewById(R.id.fab_main_documentsSend);
        fab_dataUpload = findViewById(R.id.fab_main_dataUploadServer);
        fab_sync = findViewById(R.id.fab_main_sync);

        helper = new SharedPreferencesHelper();

        // Null on hardware without Bluetooth; onCreate then finishes the activity before onStart
        // or any click can use it.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Parses the standard Serial Port Profile UUID. ThreadConnectBTdevice's constructor uses
        // it to create its first RFCOMM socket.
        myUUID = UUID.fromString(UUID_STRING_WELL_KNOWN_SPP);
    }

    /**
     * Shows a dialog that back presses and outside taps can't dismiss. Its one button opens
     * SyncActivity and closes the dialog. The plucker tile shows it when the field or division
     * table is empty.
     */
    private void displaySyncMessage() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
        LayoutInflater inflater = getLayoutInflater();

        View view = inflater.inflate(R.layout.sync_dialog_before_plucker, null);

        Button btn_sync = view.findViewById(R.id.btn_sync);

        builder.setView(view);

        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // setCancelable still applies after show, so the dialog stays until its sync button is
        // pressed.
        alertDialog.setCancelable(false);
        btn_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SyncActivity.class);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Same locked dialog and layout as displaySyncMessage, except that its button opens
     * UploadActivity instead of SyncActivity.
     */
    private void displaySyncMessageUpdate() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
        LayoutInflater inflater = getLayoutInflater();

        View view = inflater.inflate(R.layout.sync_dialog_before_plucker, null);

        Button btn_sync = view.findViewById(R.id.btn_sync);

        builder.setView(view);

        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        btn_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, UploadActivity.class);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Attaches every tile and floating-button handler, using the views bound in initialize, which
     * onCreate runs first. Tiles that talk to the scale require the default Bluetooth adapter to
     * be on. The four Dexter-guarded buttons ask for storage, phone-state and camera permissions
     * before they open their screens.
     */
    private void onClickImplementations() {
        plucker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions();
                // checkPermissions returns true only when nothing is missing. Otherwise it has
                // already launched the system request, and this tap ends with the toast, so a
                // second tap after granting gets through.
                if (checkPermissions()) {

                    if (isBluetoothEnabled()) {
                        // Plucking needs synced field and division data: if either table has zero
                        // rows, the sync dialog opens instead of ChooseBeforePlucker.
                        int fieldCount = new DatabaseHelper(MainActivity.this).totalROWS("field_tbl");
                        int divisionCount = new DatabaseHelper(MainActivity.this).totalROWS("division_tbl");

                        if (fieldCount > 0 && divisionCount > 0) {
                            Intent intent = new Intent(MainActivity.this, ChooseBeforePlucker.class);
                            startActivity(intent);
                        } else {
                            displaySyncMessage();
                        }
                    } else {
                        KToast.errorToast(MainActivity.this, "ENABLE BLUETOOTH TO CONTINUE", Gravity.BOTTOM, 4000);
                    }
                } else {
                    KToast.errorToast(MainActivity.this, "Permissions not granted!",
                            Gravity.BOTTOM, 4000);
                }
            }
        });

        attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AttendanceActivity.class);
                startActivity(intent);
            }
        });

        factory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Factory weighing opens only when the default adapter is enabled. The check does
                // not look at whether the scale socket is connected.
                if (isBluetoothEnabled()) {
                    Intent intent = new Intent(MainActivity.this, ChooseBeforeFactory.class);
                    startActivity(intent);
                } else {
                    KToast.errorToast(MainActivity.this, "ENABLE BLUETOOTH TO CONTINUE", Gravity.BOTTOM, 4000);
                }
            }
        });

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ReportsActivity.class);
                startActivity(intent);
            }
        });

        linear_payroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PayrollActivity.class);
                startActivity(intent);
            }
        });

        dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(intent);
            }
        });
        leafCollectionPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), LeafCollectionPaymentActivity.class);
                startActivity(intent);
            }
        });

        sundry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sundry and attendance use the same Bluetooth-enabled gate as the factory tile
                // before opening ChooseAttendanceType.
                if (isBluetoothEnabled()) {
                    Intent intent = new Intent(getApplicationContext(), ChooseAttendanceType.class);
                    startActivity(intent);
                } else {
                    KToast.errorToast(MainActivity.this, "ENABLE BLUETOOTH TO CONTINUE", Gravity.BOTTOM, 4000);
                }
            }
        });

        fab_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Logout");
                builder.setMessage("Do you want to logout");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores LOGOUT as the remember-me value, then opens LoginActivity
                                // and finishes this screen, so back does not return to it.
                                helper.setSPRememberMe(MainActivity.this, "LOGOUT");

                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }

                )
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
            }
        });

        // Uploading starts from a date picker; DateSelectionActivity opens with no extras.
        fab_dataUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, DateSelectionActivity.class);
                startActivity(intent);
            }
        });

        linear_employeephotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions();
                // Dexter checks the four permissions and calls onPermissionsChecked when it is
                // done. The report is not read, so EmployeePhotoActivity opens once the check
                // completes.
                Dexter.withContext(MainActivity.this)
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                Intent intent = new Intent(MainActivity.this, EmployeePhotoActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Continuing the token lets Dexter go on to the system prompt
                                // instead of waiting on a rationale screen.
                                token.continuePermissionRequest();
                            }
                        }).check();
            }
        });

        fab_documentsSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, UploadOptionsActivity.class);
                startActivity(intent);
            }
        });

        // Opens the same EmployeePhotoActivity as the employee photos tile, behind the same
        // permission check.
        fab_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions();
                Dexter.withContext(MainActivity.this)
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                Intent intent = new Intent(MainActivity.this, EmployeePhotoActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                token.continuePermissionRequest();
                            }
                        }).check();
            }
        });

        // Same permission flow as the photo buttons, ending in ComplainActivity.
        fab_complain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions();
                Dexter.withContext(MainActivity.this)
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                Intent intent = new Intent(MainActivity.this, ComplainActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                token.continuePermissionRequest();
                            }
                        }).check();
            }
        });
        // Same permission flow again, ending in Sync2Activity rather than the SyncActivity used by
        // the sync dialog and the Download menu item.
        fab_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions();
                Dexter.withContext(MainActivity.this)
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                Intent intent = new Intent(MainActivity.this, Sync2Activity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                token.continuePermissionRequest();
                            }
                        }).check();
            }
        });
    }

    /**
     * Dialogs kept as fields so other code can close them. A successful load-in submit dismisses
     * both, and the scale reader rebuilds vehicleLoadInDialog when a card id arrives while it is
     * showing. connectUsbDialog also stores its dialog in cardReaderAlertD.
     */
    AlertDialog cardReaderAlertD = null;
    AlertDialog vehicleLoadInDialog = null;

    /**
     * Shows a non-cancelable dialog with a text field that a card reader types into. IME Done or
     * an Enter key-down passes the text to getUIDFromNFCReader. The dialog is kept in
     * cardReaderAlertD so a successful load-in can close it.
     */
    public void cardReaderDialog() {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        View layoutScanCard = layoutInflaterAndroid.inflate(R.layout.layout_scan_card, null);

        AlertDialog.Builder cardReaderDialogBuilder = new AlertDialog.Builder(this);
        tv_layScanCard = layoutScanCard.findViewById(R.id.tv_layScanCard);

        cardReaderDialogBuilder.setView(layoutScanCard);

        try {
            tv_layScanCard.requestFocus();

            tv_layScanCard.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // && binds tighter than ||, so Done alone is enough, and the key test runs
                    // only when an event is present. Requiring ACTION_DOWN keeps the matching
                    // key-up from starting a second lookup.
                    if (actionId == EditorInfo.IME_ACTION_DONE ||
                            event != null &&
                                    event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
                                    event.getAction() == KeyEvent.ACTION_DOWN) {

                        getUIDFromNFCReader();
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            // Failures while wiring the field are appended to the day's ST_Errors log file, and
            // the dialog is still built and shown.
            createOrUpdateFile("ST_Errors", e.toString());
        }

        cardReaderDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).setCancelable(false);

        cardReaderAlertD = cardReaderDialogBuilder.create();
        cardReaderAlertD.show();
    }

    /**
     * Reads the scanned text, logs it to the day's MainActivity_cardUid file, and looks the
     * employee up by card uid. Only a found employee opens the load-in dialog.
     */
    private void getUIDFromNFCReader() {
        try {
            String cardBarcode = tv_layScanCard.getText().toString();
            createOrUpdateFile("MainActivity_cardUid", cardBarcode);
            if (!cardBarcode.equals("")) {
                // Parsing to long and back strips leading zeros, so a read of 000123 is looked up
                // as 123. Non-numeric text makes parseLong throw, and the catch below logs it to a
                // file.
                long cardUid = Long.parseLong(cardBarcode);

                Employee employee = new EmployeeDS(MainActivity.this).getEmployeeByCardUid(String.valueOf(cardUid));

                // An empty employee number means no match, and nothing more happens.
                if (!employee.getEmpNo().equals("")) {
                    vehicleLoadInDialog(employee);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            createOrUpdateFile("MainActivity_getUIDFromNFCReader_error", e.toString());
        }
    }

    /**
     * Builds the load-in dialog for the given driver. It lists today's single-weight sessions,
     * takes a bag count and optional kangani and sack labour numbers, and on Submit inserts one
     * TeaLeavesTransport row. The Submit handler is replaced after show, so invalid input keeps
     * the dialog open.
     */
    public void vehicleLoadInDialog(Employee employee) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        View layoutDialog = layoutInflaterAndroid.inflate(R.layout.dialog_tea_leaves_transport, null);
        AlertDialog.Builder vehicleLoadInDialogBuilder = new AlertDialog.Builder(this);
        Spinner sp_dialogVehicleLoadIn = layoutDialog.findViewById(R.id.sp_dialogVehicleLoadIn);
        EditText et_dialogVehicleLoadIn = layoutDialog.findViewById(R.id.et_dialogVehicleLoadIn);
        TextView tv_dialogVehicleLoadIn_empNum = layoutDialog.findViewById(R.id.tv_dialogVehicleLoadIn_empNum);
        TextView tv_dialogVehicleLoadIn_empName = layoutDialog.findViewById(R.id.tv_dialogVehicleLoadIn_empName);

        TextView tv_dialogVehicleLoadIn_Kangani_Emp_no1 = layoutDialog.findViewById(R.id.tv_dialogVehicleLoadIn_Kangani_Emp_no1);
        TextView tv_dialogVehicleLoadIn_kanganiName1 = layoutDialog.findViewById(R.id.tv_dialogVehicleLoadIn_kanganiName1);

        TextView tv_dialogVehicleLoadIn_Sack_Emp_no1 = layoutDialog.findViewById(R.id.tv_dialogVehicleLoadIn_Sack_Emp_no1);
        TextView tv_dialogVehicleLoadIn_SackName1 = layoutDialog.findViewById(R.id.tv_dialogVehicleLoadIn_SackName1);

        tv_dialogVehicleLoadIn_empNum.setText(employee.getEmpNo());
        tv_dialogVehicleLoadIn_empName.setText(employee.getName());

        SessionDS sessionDS = new SessionDS(MainActivity.this);
        DateManager dm = new DateManager();
        // Today's single-weight sessions as returned by SessionDS. Both the spinner labels and the
        // Submit lookup are built from this one list.
        final ArrayList<Session> todaySessionsVehicleLoadIn = sessionDS.getTodaySessionsForVehicleLoadIn(dm.getTodayDateString(), AppConfig.SP_SINGLE_WEIGHT);

        ArrayList<String> sessionList = new ArrayList<>();
        // Position 0 is a placeholder that Submit rejects, so a session has to be picked
        // explicitly.
        sessionList.add("Please choose");

        String lastFld = "";
        String lastType = "";
        // Neighbouring sessions with the same type and field collapse to one entry. For (Morning,
        // F1), (Morning, F1), (Evening, F1) the spinner shows Please choose, Morning-F1,
        // Evening-F1. Only neighbours are compared, so for (Morning, F1), (Evening, F1), (Morning,
        // F1) Morning-F1 is listed twice.
        for (Session session : todaySessionsVehicleLoadIn
        ) {
            String fieldName = new FieldDS(MainActivity.this).getFieldNameByFieldId(session.getFieldId());
            if (!Objects.equals(lastFld, fieldName) || !Objects.equals(lastType, session.getType())) {
                // lastType moves only when an entry is added, while lastFld moves on every pass.
                lastType = session.getType();
                String spnText = session.getType() + "-" + fieldName;
                sessionList.add(spnText);
            }
            lastFld = fieldName;
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_dropdown_item, sessionList);
        sp_dialogVehicleLoadIn.setAdapter(arrayAdapter);

        vehicleLoadInDialogBuilder.setView(layoutDialog);
        // The positive button gets an empty listener here so that it exists. The real Submit
        // handler is attached once the dialog is showing.
        vehicleLoadInDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setCancelable(false);

        vehicleLoadInDialog = vehicleLoadInDialogBuilder.create();
        vehicleLoadInDialog.show();

        // One transport object shared by the lookup clicks and Submit. Fields set by a click stay
        // on it until a later click or Submit overwrites them, including after a failed insert.
        TeaLeavesTransport teaLeavesTransport = new TeaLeavesTransport();
        //region Kangani
        tv_dialogVehicleLoadIn_Kangani_Emp_no1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the kangani number field looks the number up in the user's division. A
                // found employee whose type is kangani in any case fills the name and the
                // transport's kangani fields. Anything else clears both fields and shows an error
                // toast.
                String kanganiEmpNo = tv_dialogVehicleLoadIn_Kangani_Emp_no1.getText().toString();
                if (kanganiEmpNo.length() > 0) {
                    Employee emp = getWorker(kanganiEmpNo);

                    // A lookup miss comes back as an employee with a null number, not as a null
                    // employee.
                    if (emp.getEmpNo() != null) {
                        if (emp.getType().toLowerCase().equals("kangani")) {
                            teaLeavesTransport.setKanganiEmpNo1(emp.getEmpNo());
                            teaLeavesTransport.setKanganiName1(emp.getName());
                            teaLeavesTransport.setKanganiEmployeeId1(emp.getCardNo());

                            tv_dialogVehicleLoadIn_kanganiName1.setText(emp.getName());
                        } else {
                            Toasty.error(MainActivity.this, "The EPF number you entered is not registered as Kanganie.",
                                    Toast.LENGTH_SHORT).show();
                            tv_dialogVehicleLoadIn_Kangani_Emp_no1.setText("");
                            tv_dialogVehicleLoadIn_kanganiName1.setText("");
                        }
                    } else {
                        Toasty.error(MainActivity.this, "Worker Not found", Toast.LENGTH_SHORT).show();
                        tv_dialogVehicleLoadIn_Kangani_Emp_no1.setText("");
                        tv_dialogVehicleLoadIn_kanganiName1.setText("");
                    }
                }
            }
        });
        //endregion

        tv_dialogVehicleLoadIn_Sack_Emp_no1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sack labour has no type check: any employee found in the division is accepted
                // and copied onto the transport.
                String sackEmpNo = tv_dialogVehicleLoadIn_Sack_Emp_no1.getText().toString();
                if (sackEmpNo.length() > 0) {
                    Employee emp = getWorker(sackEmpNo);

                    if (emp.getEmpNo() != null) {
                        teaLeavesTransport.setSackLabourEmpNo1(emp.getEmpNo());
                        teaLeavesTransport.setSackLabourName1(emp.getName());
                        teaLeavesTransport.setSackLabourEmployeeId1(emp.getCardNo());

                        tv_dialogVehicleLoadIn_SackName1.setText(emp.getName());
                    } else {
                        Toasty.error(MainActivity.this, "Worker Not found", Toast.LENGTH_SHORT).show();
                        tv_dialogVehicleLoadIn_Sack_Emp_no1.setText("");
                        tv_dialogVehicleLoadIn_SackName1.setText("");
                    }
                }
            }
        });

        // getButton returns the button only after show, so this must follow
        // vehicleLoadInDialog.show(). A listener set directly on the button replaces the dialog's
        // own handling, so Submit no longer closes the dialog, and every error path leaves it open
        // for another try.
        vehicleLoadInDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lastSelectedItem = sp_dialogVehicleLoadIn.getSelectedItem().toString();
                String bagCount = et_dialogVehicleLoadIn.getText().toString();

                // Checks run in order: a chosen session, a non-empty bag count, then a count above
                // zero. The first one that fails shows its toast, and nothing is saved.
                if (!lastSelectedItem.equals("Please choose")) {
                    if (!bagCount.equals("")) {
                        int bagCnt = Integer.parseInt(bagCount);
                        if (bagCnt > 0) {
                            //Session
                            Session selectedSession = new Session();
                            // Maps the spinner text back to a session by rebuilding each label.
                            // When several sessions share the text, the last one in the list wins.
                            for (Session session : todaySessionsVehicleLoadIn) {
                                String fieldName = new FieldDS(MainActivity.this).getFieldNameByFieldId(session.getFieldId());
                                String spnText = session.getType() + "-" + fieldName;

                                if (spnText.equals(lastSelectedItem)) {
                                    selectedSession = session;
                                }
                            }

                            //region Kangani
                            String kanganiEmpNo = tv_dialogVehicleLoadIn_Kangani_Emp_no1.getText().toString();
                            // The kangani and sack numbers are checked again here because the
                            // fields may have changed since their lookup tap. A failed check
                            // clears the field and returns with the dialog still open. An empty
                            // field skips its check and leaves whatever an earlier tap stored.
                            if (kanganiEmpNo.length() > 0) {
                                Employee emp = getWorker(kanganiEmpNo);
                                if (emp.getEmpNo() != null) {
                                    // The type test ignores case, so "Kangani" and "KANGANI"
                                    // both pass.
                                    if (emp.getType().toLowerCase().equals("kangani")) {
                                        teaLeavesTransport.setKanganiEmpNo1(emp.getEmpNo());
                                        teaLeavesTransport.setKanganiName1(emp.getName());
                                        teaLeavesTransport.setKanganiEmployeeId1(emp.getCardNo());

                                        tv_dialogVehicleLoadIn_kanganiName1.setText(emp.getName());
                                    } else {
                                        Toasty.error(MainActivity.this, "The EPF number you entered is not registered as Kanganie.",
                                                Toast.LENGTH_SHORT).show();
                                        tv_dialogVehicleLoadIn_Kangani_Emp_no1.setText("");
                                        tv_dialogVehicleLoadIn_kanganiName1.setText("");
                                        return;
                                    }
                                } else {
                                    Toasty.error(MainActivity.this, "Worker Not found", Toast.LENGTH_SHORT).show();
                                    tv_dialogVehicleLoadIn_Kangani_Emp_no1.setText("");
                                    tv_dialogVehicleLoadIn_kanganiName1.setText("");
                                    return;
                                }
                            }
                            //endregion

                            //region Sack
                            String sackEmpNo = tv_dialogVehicleLoadIn_Sack_Emp_no1.getText().toString();
                            // Sack number gets the same found-or-clear treatment at submit as on
                            // its tap, again with no type test.
                            if (sackEmpNo.length() > 0) {
                                Employee emp = getWorker(sackEmpNo);
                                if (emp.getEmpNo() != null) {
                                    teaLeavesTransport.setSackLabourEmpNo1(emp.getEmpNo());
                                    teaLeavesTransport.setSackLabourName1(emp.getName());
                                    teaLeavesTransport.setSackLabourEmployeeId1(emp.getCardNo());

                                    tv_dialogVehicleLoadIn_SackName1.setText(emp.getName());
                                } else {
                                    Toasty.error(MainActivity.this, "Worker Not found", Toast.LENGTH_SHORT).show();
                                    tv_dialogVehicleLoadIn_Sack_Emp_no1.setText("");
                                    tv_dialogVehicleLoadIn_SackName1.setText("");
                                    return;
                                }
                            }
                            //endregion
                            teaLeavesTransport.setEstateId(Integer.parseInt(selectedSession.getEstateId()));
                            // The division and field ids, like the estate id just above, come from
                            // the session as strings and are parsed to int. The session label,
                            // load type load_in, the session's start date, the logged-in user's
                            // id, the bag count and the driver's number complete the row.
                            teaLeavesTransport.setDivisionId(Integer.parseInt(selectedSession.getDivisionId()));
                            teaLeavesTransport.setFieldId(Integer.parseInt(selectedSession.getFieldId()));
                            teaLeavesTransport.setSessionName(lastSelectedItem);
                            teaLeavesTransport.setLoadType("load_in");
                            teaLeavesTransport.setCreateDate(selectedSession.getStartDate());
                            teaLeavesTransport.setCreatedUser(MainActivity.user.getUSER_ID());
                            teaLeavesTransport.setBagCount(bagCnt);
                            teaLeavesTransport.setDriverEmployeeId(employee.getEmpNo());

                            // A result above zero counts as saved, and only then are the
                            // card-reader and load-in dialogs closed. Otherwise both stay open for
                            // a retry.
                            if (new TeaLeavesTransportDS(MainActivity.this).insert(teaLeavesTransport) > 0) {
                                KToast.successToast(MainActivity.this, "Success!",
                                        Gravity.BOTTOM, 4000);

                                try {
                                    // Each dismiss is guarded and wrapped on its own, so a
                                    // card-reader dialog that was never shown or is already closed
                                    // does not stop the load-in dialog from closing.
                                    if (cardReaderAlertD != null && cardReaderAlertD.isShowing()) {
                                        cardReaderAlertD.dismiss();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    if (vehicleLoadInDialog != null && vehicleLoadInDialog.isShowing()) {
                                        vehicleLoadInDialog.dismiss();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                KToast.errorToast(MainActivity.this, "Failed. Try again!",
                                        Gravity.BOTTOM, 4000);
                            }
                        } else {
                            KToast.errorToast(MainActivity.this, "Box count must be greater than 0!",
                                    Gravity.BOTTOM, 4000);
                        }
                    } else {
                        KToast.errorToast(MainActivity.this, "Please enter box count!",
                                Gravity.BOTTOM, 4000);
                    }
                } else {
                    KToast.errorToast(MainActivity.this, "Please choose session!",
                            Gravity.BOTTOM, 4000);
                }
            }
        });
    }

    /**
     * Pads a typed employee number to at least four digits before the lookup in the logged-in
     * user's division: 42 becomes 0042 and 12345 stays 12345. Text that is not an int makes
     * parseInt throw NumberFormatException.
     */
    private Employee getWorker(String empNo) {
        int empNoInt = Integer.parseInt(empNo);
        empNo = String.format("%04d", empNoInt);

        return new EmployeeDS(MainActivity.this).getEmployeeByEmpNo(empNo, divisionId, null);
    }

    /**
     * Appends a timestamped entry to SmartScale/<today>_<sType>.txt on external storage, creating
     * the folder and file as needed. With sType ST_Errors, for example, the entry goes to that
     * day's ST_Errors file. Each entry is the time, the data, a dashed separator and a blank line,
     * and a toast then shows the file path. Errors are printed, never rethrown.
     */
    public void createOrUpdateFile(String sType, String data) {
        try {
            // Get external storage directory path
            File externalStorageDir = Environment.getExternalStorageDirectory();

            // Create a folder named 'SmartScale' inside the external storage directory
            File outputFile = new File(externalStorageDir, "SmartScale");

            // Create the 'SmartScale' directory if it doesn't exist
            if (!outputFile.exists()) {
                // The mkdir result is not checked. If the folder can't be made, opening the writer
                // fails and the inner catch prints the error.
                boolean created = outputFile.mkdir();
            }

            try {
                String newline = "\n";
                // The newline is added before writing, so the dashed separator starts on its own
                // line.
                data += newline;

                // Generate the file name based on the current date
                DateManager dm = new DateManager();
                // The date in the name starts a new file each day. The FileWriter below opens in
                // append mode, so calls on the same day add to one file instead of replacing it.
                String fileName = String.format("%s_%s.txt", dm.getTodayDateString(), sType);

                // Create the file in the 'SmartScale' directory
                File logFile = new File(outputFile, fileName);
                System.out.println("============== " + logFile.toString());

                // Append data to the file if it exists, or create a new file if it doesn't
                FileWriter writer = new FileWriter(logFile, true);
                try {
                    dm = new DateManager();
                    writer.append(dm.getTodayTimeString() + " ");
                    writer.append(data);
                    writer.append("---------------------------------------\n");
                    writer.append("\n");
                    writer.flush();
                } finally {
                    // Closing in finally releases the file even when an append throws.
                    writer.close();
                }
                Toast.makeText(this, "TextSaved_" + logFile.toString(), Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            System.out.println("e: " + e);
        }
    }

    /**
     * Schedules DbBackupService to start now and then every fifteen minutes, with a wake-up RTC
     * alarm. FLAG_UPDATE_CURRENT yields the same PendingIntent on every onCreate, and AlarmManager
     * replaces an alarm set for an equal PendingIntent, so repeated calls don't stack alarms.
     */
    private void BackupBy15Minutes() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(this, DbBackupService.class);
        alarmIntent.setAction("BACKING_UP_EVERY_15_MINUTES");

        // FLAG_MUTABLE is included because from API 31 every PendingIntent must state its
        // mutability.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
    }

    /**
     * Schedules a half-hourly wake-up alarm, due at once, for an intent carrying the
     * AUTO_DATA_UPLOAD action. As with the backup alarm, calling it again replaces the schedule
     * for the same intent.
     */
    private void AutoDataUpload() {
        AlarmManager autoUploadAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(this, AutoUploadDataService.class);
        alarmIntent.setAction("AUTO_DATA_UPLOAD");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        autoUploadAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
    }

    /**
     * Unsynced records loaded by myBroadcastReceiver. The upload chain in onSuccess and onError
     * reads these fields later, so the receiver fills them before it starts the first upload.
     */
    ArrayList<SingleWeight> list;
    ArrayList<Employee> attendanceList;
    ArrayList<FactoryWeight> factoryList;
    ArrayList<AssignedTask> assignedList;
    ArrayList<PluckedProgress> progressList;
    ArrayList<Session> sessionList;
    ArrayList<Complain> complainsList;
    /**
     * Read from the Counts preferences in onCreate; each is 0 when no value is stored.
     */
    int serverCountAll, localCountAll;

    /**
     * Unsynced assigned scales, sent by the step that runs after plucked progress in the upload
     * chain.
     */
    ArrayList<AssignedScale.AssignedScaleOffline> allAssignedScales;

    //region Service Part
    @Override
    protected void onResume() {
        // Builds a DateTimeSettingController for this activity before the framework resume. The
        // object isn't kept, so whatever it does happens in its constructor.
        DateTimeSettingController settings = new DateTimeSettingController(this);
        super.onResume();
    }

    /**
     * Standard Serial Port Profile service UUID; initialize parses it into myUUID.
     */
    private final String UUID_STRING_WELL_KNOWN_SPP = "00001101-0000-1000-8000-00805F9B34FB";
    /**
     * Status bar text. It is red with a connection error until a socket connects, light green
     * while connecting, and green once connected or once a line arrives.
     */
    TextView textStatus;
    BluetoothAdapter bluetoothAdapter;
    /**
     * Reader thread for the open socket. setupScaleForMPL and setupScaleForField write through it,
     * so they need a live connection.
     */
    ThreadGetDataCommunication myThreadGetDataCommunication;
    private UUID myUUID;
    Spinner dropdown;
    /**
     * Handler given to UsbService when the service binds through usbConnection.
     */
    private ChooseAttendanceType.MyHandler mHandler;

    /**
     * Collects every runtime permission still missing at this API level. If any are missing, it
     * requests them all in one system dialog with code 100 and returns false; it returns true only
     * when nothing is missing. The request is asynchronous, so this call returns false even if the
     * user then grants everything.
     */
    private boolean checkPermissions() {
        List<String> permissions = new ArrayList<>();

        // Storage Permissions (Android 13+)
        String[] storagePermissions;
        // API 34 and up asks for media images, video and user-selected visual media plus
        // BLUETOOTH_SCAN; API 33 asks for the first two plus BLUETOOTH_SCAN; below 33 only the
        // legacy READ_EXTERNAL_STORAGE is asked for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            storagePermissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                    Manifest.permission.BLUETOOTH_SCAN
            };
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            storagePermissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.BLUETOOTH_SCAN
            };
        } else {
            storagePermissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }

        for (String perm : storagePermissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(perm);

            }
        }

        // Android 12+ Bluetooth
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // BLUETOOTH_CONNECT exists only from API 31, so it is checked only there.
            if (!hasPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                permissions.add(Manifest.permission.BLUETOOTH_CONNECT);

            }
        }

        // General Permissions
        String[] generalPermissions = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH
        };

        for (String perm : generalPermissions) {

            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(perm);

            }
        }

        // For example, on API 33 with only CAMERA denied, the list holds just CAMERA: the dialog
        // asks for that one permission and the method returns false.
        if (!permissions.isEmpty()) {

            ActivityCompat.requestPermissions(MainActivity.this, permissions.toArray(new String[0]), PERMISSION_REQUEST_CODE);
            return false;
        } else {

            return true;
        }
    }

    /**
     * True only when checkSelfPermission reports the permission granted.
     */
    private boolean hasPermission(String permission) {
        int result = ContextCompat.checkSelfPermission(this, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Handles the com.hello.action broadcast raised by the half-hour alarm. When online, it
     * reloads every unsynced table into the shared lists and, if any of six lists has rows, starts
     * the upload chain with the plucker weights. It then uploads a stored FCM token as a separate
     * request.
     */
    private final BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectionDetector connectionDetector;
            connectionDetector = new ConnectionDetector(MainActivity.this);
            // Offline, the broadcast does nothing at all; the lists keep their previous contents
            // until the next online run.
            if (connectionDetector.isConnectingToInternet()) {
                SingleWeightDS dbSingleWeight = new SingleWeightDS(context);
                list = dbSingleWeight.getUnSyncSingleWeightValues();

                FactoryWeightDS dbFactoryWeight = new FactoryWeightDS(context);
                factoryList = dbFactoryWeight.getUnSyncFactoryWeightValues();

                EmployeeAttendanceDS employeeAttendanceDS = new EmployeeAttendanceDS(context);
                attendanceList = employeeAttendanceDS.getUnSyncedEmployeeAttendanceData();

                AssignedTaskDS dbAssignedTask = new AssignedTaskDS(context);
                assignedList = dbAssignedTask.getUnSyncedAssignedTaskData();

                PluckedProgressDS dbPluckedProgress = new PluckedProgressDS(context);
                progressList = dbPluckedProgress.getUnSyncValues();

                SessionDS dbSession = new SessionDS(context);
                sessionList = dbSession.getUnSyncSessionValues();

                UIDDS dbUidDS = new UIDDS(context);
                allUid = dbUidDS.getAllUID();

                AssignedScalesDS assignedScalesDS = new AssignedScalesDS(context);
                allAssignedScales = assignedScalesDS.getUnSyncValues();

                ComplainDS complainDS = new ComplainDS(context);
                complainsList = complainDS.getUnSyncValues();


                DateManager dateManager = new DateManager();
                String today = dateManager.getTodayDateString() + " " + dateManager.getTodayTimeString();
                System.out.println("MainActivity" + " " + "AlarmManager" + " - TRIGGERED AT " + today);

                System.out.println("MainActivity_ListCount: " + list.size());
                System.out.println("MainActivity_factoryListCount: " + factoryList.size());
                System.out.println("MainActivity_attendanceListCount: " + attendanceList.size());
                System.out.println("MainActivity_assignedListCount: " + assignedList.size());
                System.out.println("MainActivity_progressListCount: " + progressList.size());
                System.out.println("MainActivity_sessionListCount: " + sessionList.size());
                System.out.println("MainActivity_complainsListCount: " + complainsList.size());

                // Assigned scales and complaints are not part of this test, so they alone don't
                // start a run. Once a run starts, the chain still reaches their steps.
                if (!list.isEmpty() || !factoryList.isEmpty() || !attendanceList.isEmpty() || !assignedList.isEmpty()
                        || !progressList.isEmpty() || !sessionList.isEmpty()) {

                    VolleySyncManager volleySyncManager = new VolleySyncManager(context);
                    // The TaskType passed with each upload comes back in onSuccess or onError and
                    // selects the next step, starting here with WEIGHT.
                    volleySyncManager.uploadPluckerWeights(MainActivity.this, TaskType.WEIGHT, list);
                }

                //UPLOAD FCM TOKEN
                SharedPreferencesHelper helper = new SharedPreferencesHelper();
                // An empty stored token skips this upload. Its UPLOAD_TOKEN callback ends in the
                // switch without starting another step.
                if (!helper.getFCMToken(context).isEmpty()) {
                    SharedPreferencesHelper helper1 = new SharedPreferencesHelper();
                    String token = helper1.getFCMToken(context);

                    VolleySyncManager volleySyncManager1 = new VolleySyncManager(context);
                    volleySyncManager1.uploadFCMToken(MainActivity.this, TaskType.UPLOAD_TOKEN, token);
                }
            }
        }
    };
    //endregion
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before anything else, so TopExceptionHandler also receives crashes thrown
        // during the rest of setup.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main);
        getSupportActionBar().setTitle(" ");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));

        // initialize must come before onClickImplementations, which attaches listeners to the
        // views it binds.
        initialize();
        onClickImplementations();
        dbSaveSundryTasks();
        checkPermissions();
        // Both schedules start at the current time, so the first backup and the first upload alarm
        // are due right after launch.
        BackupBy15Minutes();
        AutoDataUpload();
        // BroadcastReceiverForAlarmManager passes the 30-minute alarm on as com.hello.action.
        ContextCompat.registerReceiver(this, myBroadcastReceiver, new IntentFilter("com.hello.action"), ContextCompat.RECEIVER_NOT_EXPORTED);

        // Both counters fall back to 0 when the Counts preferences hold no value.
        SharedPreferences counts = getSharedPreferences("Counts", Context.MODE_PRIVATE);
        serverCountAll = counts.getInt("serverCountAll", 0);
        localCountAll = counts.getInt("localCountAll", 0);

        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        String lang = helper.getLanguage(this);

        // A stored value of english selects English labels; any other stored text selects the
        // Tamil labels, and no stored value selects English.
        if (lang != null) {
            if (lang.equals("english")) {
                languageEnglish();
            } else {
                languageTamil();
            }
        } else {
            languageEnglish();
        }

        // Either check finishes the activity and returns, skipping the status bar, user and alarm
        // setup below. The receiver and two alarms registered above are already in place by then.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            Toast.makeText(this, "FEATURE_BLUETOOTH NOT support", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not supported on this hardware platform", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Starts in the red error state. Only a successful connect or a received line turns it
        // green.
        textStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
        textStatus.setBackgroundResource(R.color.Red);

        iv_battery.setVisibility(View.INVISIBLE);

        helper = new SharedPreferencesHelper();

        String uid = helper.getLastLoginUserId(this);
        // getUserDetails can return null. The scale config, ids and role layout are then left
        // unset, and a toast reports that no devices are assigned.
        user = new UserDS(MainActivity.this).getUserDetails(uid);
        if (user != null) {
            // The division's scale config decides, in the reader thread, which weight mode and
            // round-up the scale is told to use.
            scaleConfigModule = new ScaleConfigDS(MainActivity.this).getScaleConfigByDivisionId(String.valueOf(user.getDIVISION_ID()));
        }

        if (user != null) {
            companyId = String.valueOf(user.getCOMPANY_ID());
            estateId = String.valueOf(user.getESTATE_ID());
            divisionId = String.valueOf(user.getDIVISION_ID());
            System.out.println("MainActivity_user_companyId: " + user.getCOMPANY_ID());
            System.out.println("MainActivity_user_estateId: " + user.getESTATE_ID());
            System.out.println("MainActivity_user_divisionId: " + user.getDIVISION_ID());
            System.out.println("MainActivity_user_roleId: " + user.getROLE_ID());

            int RoleId = user.getROLE_ID();

            // Role ids choose the visible login sections: 1 and 9 show plucker and sundry, 3
            // sundry only, 2 factory only, and 4 plucker only. 7 and 8 open TechnicianActivity and
            // SDActivity on top of this screen, and any other id keeps the layout's defaults.
            switch (RoleId) {
                case 1:
                    linear_loginPlucker.setVisibility(View.VISIBLE);
                    linear_loginSundry.setVisibility(View.VISIBLE);
                    linear_loginFactory.setVisibility(View.GONE);
                    break;

                case 3:
                    linear_loginPlucker.setVisibility(View.GONE);
                    linear_loginSundry.setVisibility(View.VISIBLE);
                    linear_loginFactory.setVisibility(View.GONE);
                    break;

                case 2:
                    linear_loginPlucker.setVisibility(View.GONE);
                    linear_loginSundry.setVisibility(View.GONE);
                    linear_loginFactory.setVisibility(View.VISIBLE);
                    break;

                case 4:
                    linear_loginPlucker.setVisibility(View.VISIBLE);
                    linear_loginSundry.setVisibility(View.GONE);
                    linear_loginFactory.setVisibility(View.GONE);
                    break;

                case 9:
                    linear_loginPlucker.setVisibility(View.VISIBLE);
                    linear_loginSundry.setVisibility(View.VISIBLE);
                    linear_loginFactory.setVisibility(View.GONE);
                    break;

                case 7:
                    Intent intent = new Intent(this, TechnicianActivity.class);
                    startActivity(intent);
                    break;
                case 8:
                    Intent intent1 = new Intent(this, SDActivity.class);
                    startActivity(intent1);
                    break;

            }
        } else {
            KToast.errorToast(MainActivity.this, "This user doesn't have any assigned devices!", Gravity.BOTTOM, 4000);
        }

        try {
            // A third repeating alarm, every half hour, targets BroadcastReceiverForAlarmManager
            // under a fixed request code, so later calls return the same PendingIntent and update
            // that alarm instead of adding one.
            Intent alarmIntent = new Intent(this, BroadcastReceiverForAlarmManager.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 234324243, alarmIntent, PendingIntent.FLAG_MUTABLE);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            // Start Alarm Manager ----------------------------------
            if (alarmManager != null) {
                // Set the alarm to trigger every 30 minutes
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis(),
                        AlarmManager.INTERVAL_HALF_HOUR,
                        pendingIntent);
                System.out.println("MainActivity_alarmManager: CALLED");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dbSaveSundryTasks() {
    }

    /**
     * Reconnects to the scale each time the screen starts. With a saved MAC address it opens a
     * connect thread directly; otherwise it starts discovery and shows the device picker. First it
     * asks the user to turn Bluetooth on if it is off.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // From API 31, returns early only when both BLUETOOTH_SCAN and BLUETOOTH_CONNECT are
        // denied; one of them granted is enough to continue. Older levels have neither.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The enable prompt is asynchronous; the connection work below runs at once without
        // waiting for the user's answer.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The answer returns to onActivityResult under REQUEST_ENABLE_BT (1). That method has
            // no case for it, so it only reaches the superclass.
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }

        SharedPreferencesHelper helper = new SharedPreferencesHelper();

        try {
            // MAC_ADDRESS is written when a device is tapped in the picker. An empty value means
            // no device has been picked yet.
            String sp_MAC_Address = helper.getLocalSharedPreference(this, "MAC_ADDRESS");

            if (!sp_MAC_Address.isEmpty()) {
                BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(sp_MAC_Address);

                myThreadConnectBTdevice = new ThreadConnectBTdevice(bluetoothDevice);
                myThreadConnectBTdevice.start();
            } else {
                mBTDevices.clear();
                View view2;
                // The list view is inflated only when none exists yet. showNearbyDevices below
                // then assigns the list view of its own dialog, which is the one the receivers
                // fill.
                if (lvNewDevices == null) {

                    LayoutInflater layout = LayoutInflater.from(this);
                    view2 = layout.inflate(R.layout.dialog_nearby_devices, null);
                    AlertDialog.Builder nearbyDevicesDialogBuilder = new AlertDialog.Builder(this);
                    // set layout for alert dialog builder
                    nearbyDevicesDialogBuilder.setView(view2);
                    // set list view
                    lvNewDevices = view2.findViewById(R.id.lvNewDevices);
                }

                // Adds each newly found device once and rebuilds the adapter over the whole list
                // so the picker shows it.
                BroadcastReceiver mBroadcastReceiver1 = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        final String action = intent.getAction();
                        Log.d("MainActivity:", "onReceive: ACTION FOUND.");
                        if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                            if (!mBTDevices.contains(device)) {
                                mBTDevices.add(device);
                            }

                            Log.d("MainActivity:", "onReceive: " + device.getName() + ": " + device.getAddress());
                            mDeviceListAdapter = new DeviceListAdapter(context,
                                    R.layout.device_adapter_view, mBTDevices);
                            lvNewDevices.setAdapter(mDeviceListAdapter);
                        }
                    }
                };

                // A discovery already running is cancelled and restarted, so results land in the
                // cleared list. registerDiscoveryReceiver records each receiver so onDestroy can
                // unregister it.
                if (bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                    Log.d("MainActivity:", "btnDiscover: Canceling discovery.");
                    System.out.println("MainActivity_bluetoothAdapter" + ": " + "isDiscovering 1");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                    bluetoothAdapter.startDiscovery();
                    IntentFilter discoverDevicesIntent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
                    registerDiscoveryReceiver(mBroadcastReceiver1, discoverDevicesIntent);
                }
                if (!bluetoothAdapter.isDiscovering()) {
                    System.out.println("MainActivity" + "_" + "bluetoothAdapter" + ": " + "isDiscovering 2");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                    bluetoothAdapter.startDiscovery();
                    IntentFilter discoverDevicesIntent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
                    registerDiscoveryReceiver(mBroadcastReceiver1, discoverDevicesIntent);
                }
                // The picker registers a receiver of its own and restarts discovery once more.
                showNearbyDevices(MainActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the connect thread's socket and the reader's socket whenever the screen leaves the
     * foreground. Closing a BluetoothSocket aborts a blocked read, so the reader loop ends with
     * the error status, and onStart reconnects on return.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (myThreadConnectBTdevice != null) {
                myThreadConnectBTdevice.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (myThreadGetDataCommunication != null) {
            myThreadGetDataCommunication.cancel();
        }
    }

    /**
     * Unregisters the upload receiver and every recorded discovery receiver, then closes any
     * socket the threads still hold.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // myBroadcastReceiver is registered in onCreate ahead of both early finish paths, so this
        // unregister has a matching registration.
        unregisterReceiver(myBroadcastReceiver);
        for (BroadcastReceiver receiver : discoveryReceivers) {
            unregisterReceiver(receiver);
        }
        // Cleared so the list holds only receivers that are still registered.
        discoveryReceivers.clear();

        if (myThreadConnectBTdevice != null) {
            myThreadConnectBTdevice.cancel();
        }

        if (myThreadGetDataCommunication != null) {
            myThreadGetDataCommunication.cancel();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * True below API 31, where the scan and connect permissions don't exist; from 31 on, true only
     * when both are granted.
     */
    private boolean hasBtPermissions() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                (checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
                        checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Requests both permissions with code 500, whose answer onRequestPermissionsResult turns into
     * a toast. Below API 31 it does nothing.
     */
    private void requestBtPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestPermissions(
                    new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, BT_PERMISSION_CODE);
        }
    }

    /**
     * Handles the action-bar items: home closes the screen, Download opens SyncActivity, Sync
     * uploads and backs up, the two device items rescan or reconnect the scale, and
     * syncTransactionData exports the database.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.Download:
                System.out.println("MainActivity_syncActivity_click" + ": " + "SUCCESS");
                Intent intent1 = new Intent(MainActivity.this, SyncActivity.class);
                startActivity(intent1);
                return true;

            case R.id.Sync:
                // A session still open today blocks the upload. Alert offers to return to
                // ChooseBeforePlucker instead.
                SessionDS dbSession = new SessionDS(MainActivity.this);
                Session session = dbSession.getTodayPendingSession();
                if (session.getId() != null) {
                    Alert();
                } else {
                    // UploadActivity starts before the export below runs, and the export also
                    // needs checkPermissions to pass.
                    Intent intent2 = new Intent(MainActivity.this, UploadActivity.class);
                    startActivity(intent2);

                    if (checkPermissions()) {
                        // The database is exported when the backup folder is missing, or when it
                        // exists and checkIsEmpty reports true. An existing folder that is not
                        // empty is left unchanged.
                        if (new SQLiteBackUp(MainActivity.this).checkFolderExists()) {
                            if (new SQLiteBackUp(MainActivity.this).checkIsEmpty()) {
                                new SQLiteBackUp(MainActivity.this).exportDB();
                            }

                        } else {
                            new SQLiteBackUp(MainActivity.this).exportDB();
                        }
                    }
                }
                return true;

            // Drops the current link and rescans for devices. The body sits in finally, so its
            // returns run whether or not cancel threw.
            case R.id.menu_item1:
                try {
                    if (myThreadConnectBTdevice != null) {
                        myThreadConnectBTdevice.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mBTDevices.clear();

                    BroadcastReceiver mBroadcastReceiver1 = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            final String action = intent.getAction();
                            Log.d("MainActivity:", "onReceive: ACTION FOUND.");
                            if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                                if (!mBTDevices.contains(device)) {
                                    mBTDevices.add(device);
                                }
                                Log.d("MainActivity:", "onReceive: " + device.getName() + ": " + device.getAddress());
                                mDeviceListAdapter = new DeviceListAdapter(context,
                                        R.layout.device_adapter_view, mBTDevices);
                                lvNewDevices.setAdapter(mDeviceListAdapter);
                            }
                        }
                    };

                    // Without scan and connect permission from API 31 on, the permissions are
                    // requested and the rescan waits for the next tap on this item.
                    if (!hasBtPermissions()) {
                        requestBtPermissions();
                        return true;
                    }
                    if (bluetoothAdapter != null) {
                        if (bluetoothAdapter.isDiscovering()) {
                            bluetoothAdapter.cancelDiscovery();
                            Log.d("MainActivity:", "Canceling discovery.");
                        }
                        bluetoothAdapter.startDiscovery();

                        IntentFilter discoverDevicesIntent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
                        registerDiscoveryReceiver(mBroadcastReceiver1, discoverDevicesIntent);
                    }

                    if (!bluetoothAdapter.isDiscovering()) {
                        bluetoothAdapter.startDiscovery();
                        IntentFilter discoverDevicesIntent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
                        registerDiscoveryReceiver(mBroadcastReceiver1, discoverDevicesIntent);
                    }
                    showNearbyDevices(MainActivity.this);
                    return true;
                }
            // Reconnects to the saved scale when an address is stored; otherwise it falls back to
            // discovery and the picker, as onStart does.
            case R.id.menu_item2:
                String sp_MAC_Address;
                try {
                    if (myThreadConnectBTdevice != null) {
                        myThreadConnectBTdevice.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // helper here is the field set in initialize and reset in onCreate, not the
                    // local one made in onStart.
                    sp_MAC_Address = helper.getLocalSharedPreference(this, "MAC_ADDRESS");
                    System.out.println("MainActivity_MAC_Address: " + sp_MAC_Address);

                    if (!sp_MAC_Address.isEmpty()) {
                        if (!hasBtPermissions()) {
                            requestBtPermissions();
                            return true;
                        }

                        textStatus.setText("Status : Connecting...");
                        textStatus.setBackgroundResource(R.color.LightGreen);

                        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(sp_MAC_Address);

                        myThreadConnectBTdevice = new ThreadConnectBTdevice(bluetoothDevice);
                        myThreadConnectBTdevice.start();
                        return true;
                    } else {
                        mBTDevices.clear();
                        BroadcastReceiver mBroadcastReceiver1 = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                final String action = intent.getAction();
                                Log.d("MainActivity:", "onReceive: ACTION FOUND.");
                                if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                                    if (!mBTDevices.contains(device)) {
                                        mBTDevices.add(device);
                                    }
                                    Log.d("MainActivity:", "onReceive: " + device.getName() + ": " + device.getAddress());
                                    mDeviceListAdapter = new DeviceListAdapter(context,
                                            R.layout.device_adapter_view, mBTDevices);

                                    lvNewDevices.setAdapter(mDeviceListAdapter);
                                }
                            }
                        };

                        if (bluetoothAdapter.isDiscovering()) {
                            bluetoothAdapter.cancelDiscovery();
                            Log.d("MainActivity:", "btnDiscover: Canceling discovery.");

                            ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.BLUETOOTH_CONNECT,
                            }, 1);

                            bluetoothAdapter.startDiscovery();
                            IntentFilter discoverDevicesIntent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
                            registerDiscoveryReceiver(mBroadcastReceiver1, discoverDevicesIntent);
                        }
                        if (!bluetoothAdapter.isDiscovering()) {
                            ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.BLUETOOTH_CONNECT,
                            }, 1);

                            bluetoothAdapter.startDiscovery();
                            IntentFilter discoverDevicesIntent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
                            registerDiscoveryReceiver(mBroadcastReceiver1, discoverDevicesIntent);
                        }
                        showNearbyDevices(MainActivity.this);
                    }
                }

                return true;

            // Exports the database by the same folder-and-empty rule as the Sync item, without
            // opening the upload screen.
            case R.id.syncTransactionData:
                if (checkPermissions()) {
                    if (new SQLiteBackUp(MainActivity.this).checkFolderExists()) {
                        if (new SQLiteBackUp(MainActivity.this).checkIsEmpty()) {
                            new SQLiteBackUp(MainActivity.this).exportDB();
                        }

                    } else {
                        new SQLiteBackUp(MainActivity.this).exportDB();
                    }
                }
                return true;

            // Items not handled above go to the framework's default handling.
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Tells the user to finish the open session. OK opens ChooseBeforePlucker, and the dialog
     * closes.
     */
    private void Alert() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Alert");
        builder.setMessage("Please Complete the session First");
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MainActivity.this, ChooseBeforePlucker.class);
                        startActivity(intent);

                    }
                });
        builder.show();
    }

    /**
     * Starts BluetoothService with the given text under the bluetooth_device extra.
     */
    private void startBluetoothService(String message) {
        Intent intent = new Intent(MainActivity.this, BluetoothService.class);
        intent.putExtra("bluetooth_device", message);
        startService(intent);
    }

    /**
     * Opens an RFCOMM link to one device off the UI thread and, on success, hands the socket to
     * startThreadConnected. Status changes are posted to the UI thread.
     */
    private class ThreadConnectBTdevice extends Thread {

        private BluetoothSocket bluetoothSocket = null;
        private final BluetoothDevice bluetoothDevice;

        private ThreadConnectBTdevice(BluetoothDevice device) {
            bluetoothDevice = device;

            try {
                // The SPP socket made here only serves as the starting value: run closes it
                // through cancel() before the channel-1 socket replaces it.
                bluetoothSocket = device.createRfcommSocketToServiceRecord(myUUID);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void run() {
            boolean success = false;
            try {
                // createRfcommSocket(int) is a hidden BluetoothDevice method reached by
                // reflection. It opens RFCOMM channel 1 directly, without an SDP lookup of the
                // service UUID.
                Method m = bluetoothDevice.getClass().
                        getMethod("createRfcommSocket", int.class);
                cancel();
                bluetoothSocket = (BluetoothSocket) m.invoke(bluetoothDevice, 1);
                if (bluetoothSocket != null && !bluetoothSocket.isConnected()) {
                    bluetoothSocket.connect();
                }
                success = true;

            } catch (IOException e) {
                // On an IOException the same reflective connect is tried once more. The red status
                // below is posted in this branch whether or not the retry works, and a retry that
                // works is turned green again by the success block.
                e.printStackTrace();
                try {
                    Log.e("", "trying fallback...");
                    System.out.println("MainActivity_bluetooth_Address: " + bluetoothDevice.getAddress());

                    Method m = bluetoothDevice.getClass().
                            getMethod("createRfcommSocket", int.class);

                    cancel();
                    bluetoothSocket =
                            (BluetoothSocket) m.invoke(bluetoothDevice, 1);
                    if (bluetoothSocket != null && !bluetoothSocket.isConnected()) {
                        bluetoothSocket.connect();
                    }
                    success = true;
                    Log.e("", "Connected");
                } catch (IOException e2) {
                    Log.e("", "Couldn't establish Bluetooth connection!");
                } catch (IllegalAccessException e2) {
                    e2.printStackTrace();
                } catch (InvocationTargetException e2) {
                    e2.printStackTrace();
                } catch (NoSuchMethodException e2) {
                    e2.printStackTrace();
                }

                String eMessage = e.getMessage();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                        textStatus.setBackgroundResource(R.color.Red);

                        iv_battery.setVisibility(View.INVISIBLE);
                    }
                });
                // A failed retry leaves the socket open, so it is closed here; after a success the
                // socket is kept for the reader thread.
                try {
                    if (!success) {
                        bluetoothSocket.close();
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }

            } catch (IllegalAccessException e) {
                // Reflection failures skip the retry and leave success false, so only the failure
                // log follows.
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            // Only a connected socket reaches the reader thread; on failure the status stays red
            // and the user must reconnect from the menu or restart the screen.
            if (success) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textStatus.setText("Status : connected");
                        textStatus.setBackgroundResource(R.color.Green);
                    }
                });

                startThreadConnected(bluetoothSocket);
            } else {
                Log.e("<<ERROR>>", "Failed to connect.");
            }
        }

        /**
         * Closes the current socket. A null socket or a close error is printed and ignored, so
         * this can be called at any point.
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
     * Reads the default adapter's enabled flag; the tile handlers use it as their Bluetooth gate.
     */
    public boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter.isEnabled();
    }

    /**
     * Replaces the reader field with a new thread over the socket and starts it.
     */
    private void startThreadConnected(BluetoothSocket socket) {
        myThreadGetDataCommunication = new ThreadGetDataCommunication(socket);
        myThreadGetDataCommunication.start();
    }

    /**
     * Sends Rup9 to the scale, then MPL 100 ms later. Both writes go through the reader thread's
     * output stream, so a connection must already exist.
     */
    private void setupScaleForMPL() {
        try {
            String scaleSetup = "Rup9";
            myThreadGetDataCommunication.write(scaleSetup.getBytes());

            // new Handler() binds to the calling thread's looper, so this method must run on a
            // thread that has one, such as the UI thread.
            new Handler().postDelayed(() -> {
                String mplSetup = "MPL";
                myThreadGetDataCommunication.write(mplSetup.getBytes());
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the Field command to the scale through the reader thread's output stream.
     */
    private void setupScaleForField() {
        try {
            String str = "Field";
            myThreadGetDataCommunication.write(str.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drives the upload chain. Each case sends the next table and tags it with the TaskType of the
     * step after it, giving the order weights, factory weights, attendance, assigned tasks,
     * plucked progress, assigned scales, complaints, sessions. SESSION, UID and UPLOAD_TOKEN end
     * the run.
     */
    @Override
    public void onSuccess(TaskType taskType) {
        // The token result is logged here before the switch and again in its UPLOAD_TOKEN case.
        if (taskType.equals(TaskType.UPLOAD_TOKEN)) {
            System.out.println("MainActivity_uploadToken SUCCESS");
        }

        try {
            switch (taskType) {
                case WEIGHT:
                    System.out.println("MainActivity_uploadPluckerWeights SUCCESS");
                    new VolleySyncManager(this).uploadFactoryWeights(this, TaskType.FACTORY, factoryList);
                    break;

                case FACTORY:
                    System.out.println("MainActivity_uploadFactoryWeights SUCCESS");
                    new VolleySyncManager(this).uploadAttendance(this, TaskType.ATTENDANCE, attendanceList);
                    break;

                case ATTENDANCE:
                    System.out.println("MainActivity_uploadAttendance SUCCESS");
                    new VolleySyncManager(this).uploadAssignedTasks(this, TaskType.PLUCKED_PROGRESS, assignedList);
                    break;

                case PLUCKED_PROGRESS:
                    System.out.println("MainActivity_uploadPluckedProgressSUCCESS");
                    new VolleySyncManager(this).uploadPluckedProgress(this, TaskType.ASSIGNED_SCALES, progressList);
                    break;

                case UID:
                    System.out.println("MainActivity_uploadPluckedProgressSUCCESS");
                    break;

                case ASSIGNED_SCALES:
                    System.out.println("MainActivity_uploadAssignedScalesSUCCESS");
                    new VolleySyncManager(this).uploadAssignedScales(this, TaskType.COMPLAINS, allAssignedScales);
                    break;

                case COMPLAINS:
                    System.out.println("MainActivity_uploadComplains : SUCCESS");
                    new VolleySyncManager(this).uploadComplains(this, TaskType.UPLOAD_ASSIGNED_TASKS, complainsList);
                    break;

                case UPLOAD_ASSIGNED_TASKS:
                    // Sessions are sent only when checkEndExist is false; otherwise the chain
                    // stops here without uploading them.
                    if (new SessionDS(this).checkEndExist()) {
                        System.out.println("MainActivity_uploadAssignedTasks SESSION NOT STOPPED");
                    } else {
                        new VolleySyncManager(this).uploadSession(this, TaskType.SESSION, sessionList);
                    }
                    System.out.println("MainActivity_uploadAssignedTasks SUCCESS");
                    System.out.println("MainActivity_uploadSession SUCCESS");
                    break;

                case SESSION:
                    System.out.println("MainActivity_uploadSession SUCCESS");
                    break;

                case UPLOAD_TOKEN:
                    System.out.println("MainActivity_uploadToken SUCCESS");
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // A failure while starting the next step is also logged to the MainActivity text file,
            // and no further step starts.
            e.printStackTrace();

            new TextFileSaver();
            TextFileSaver.createOrUpdateFile("MainActivity", e.toString());
        }
    }

    /**
     * Moves on to the same next step as onSuccess for every TaskType, so one failed table does not
     * stop later tables from being sent. The error message is not used.
     */
    @Override
    public void onError(String message, TaskType taskType) {
        if (taskType.equals(TaskType.UPLOAD_TOKEN)) {
            System.out.println("MainActivity_uploadToken FAILURE");
        }

        try {
            switch (taskType) {
                case WEIGHT:
                    System.out.println("MainActivity_uploadPluckerWeights SUCCESS");
                    new VolleySyncManager(this).uploadFactoryWeights(this, TaskType.FACTORY, factoryList);
                    break;

                case FACTORY:
                    System.out.println("MainActivity_uploadFactoryWeights SUCCESS");
                    new VolleySyncManager(this).uploadAttendance(this, TaskType.ATTENDANCE, attendanceList);
                    break;

                case ATTENDANCE:
                    System.out.println("MainActivity_uploadAttendance SUCCESS");
                    new VolleySyncManager(this).uploadAssignedTasks(this, TaskType.PLUCKED_PROGRESS, assignedList);
                    break;

                case PLUCKED_PROGRESS:
                    System.out.println("MainActivity_uploadPluckedProgressSUCCESS");
                    new VolleySyncManager(this).uploadPluckedProgress(this, TaskType.ASSIGNED_SCALES, progressList);
                    break;

                case UID:
                    System.out.println("MainActivity_uploadPluckedProgressSUCCESS");
                    break;

                case ASSIGNED_SCALES:
                    System.out.println("MainActivity_uploadAssignedScalesSUCCESS");
                    new VolleySyncManager(this).uploadAssignedScales(this, TaskType.COMPLAINS, allAssignedScales);
                    break;

                case COMPLAINS:
                    System.out.println("MainActivity_uploadComplains : SUCCESS");
                    new VolleySyncManager(this).uploadComplains(this, TaskType.UPLOAD_ASSIGNED_TASKS, complainsList);
                    break;

                case UPLOAD_ASSIGNED_TASKS:
                    if (new SessionDS(this).checkEndExist()) {
                        System.out.println("MainActivity_uploadAssignedTasks SESSION NOT STOPPED");
                    } else {
                        new VolleySyncManager(this).uploadSession(this, TaskType.SESSION, sessionList);
                    }
                    System.out.println("MainActivity_uploadAssignedTasks SUCCESS");
                    System.out.println("MainActivity_uploadSession SUCCESS");
                    break;

                case SESSION:
                    System.out.println("MainActivity_uploadSession SUCCESS");
                    break;

                case UPLOAD_TOKEN:
                    System.out.println("MainActivity_uploadToken SUCCESS");
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Owns the open socket's streams. run reads one JSON line at a time from the scale, and write
     * sends command strings back. Setup commands and the sleeps between them run on this thread,
     * while display work is posted to the UI thread.
     */
    private class ThreadGetDataCommunication extends Thread {
        private final BluetoothSocket connectedBluetoothSocket;
        private final InputStream connectedInputStream;
        private final OutputStream connectedOutputStream;

        final Gson gson = new Gson();

        public ThreadGetDataCommunication(BluetoothSocket socket) {
            connectedBluetoothSocket = socket;
            InputStream in = null;
            OutputStream out = null;

            // If a stream can't be obtained, its field stays null; run then fails while creating
            // its reader and ends with the error status.
            try {
                in = socket.getInputStream();
                out = socket.getOutputStream();
            } catch (Exception e) {
                e.printStackTrace();
            }

            connectedInputStream = in;
            connectedOutputStream = out;
        }

        @Override
        public void run() {
            BufferedReader bufferedReader = null;
            try {
                // The reader's buffer holds only 10 characters, so data is pulled from the socket
                // in small chunks; readLine still returns whole lines.
                bufferedReader = new BufferedReader(new InputStreamReader(connectedInputStream), 10);
            } catch (Exception e) {
                System.out.println("Error >>> " + e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                        textStatus.setBackgroundResource(R.color.Red);

                        iv_battery.setVisibility(View.INVISIBLE);
                    }
                });
                return;
            }

            while (true) {
                try {
                    String response = bufferedReader.readLine();

                    if (response != null) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                textStatus.setText("Status : connected");
                                textStatus.setBackgroundResource(R.color.Green);
                            }
                        });

                        try {
                            System.out.println("Reading Result :" + response.toString());
                            // Lines containing rp are parsed as the hanging-scale format and all
                            // other lines as the NFC format. The flag records which, so the UI
                            // step shows the matching record.
                            if (response.contains("rp")) {
                                scaleData_hs = gson.fromJson(response, ScaleDataModel_HangScale.class);
                                isHangingScale = true;
                            } else {
                                scaleData = gson.fromJson(response, ScaleDataModel_NFC.class);
                                isHangingScale = false;
                            }
                            final ScaleDataModel_HangScale scaleData_hs = MainActivity.this.scaleData_hs;
                            final ScaleDataModel_NFC scaleData = MainActivity.this.scaleData;
                            final boolean isHangingScale = MainActivity.this.isHangingScale;

                            if (isHangingScale) {
                                // If the mode the scale reports differs from the division's
                                // showActualWeight setting, the scale is sent MPL for 1 or ORG for
                                // 0; any other value sends nothing but still waits.
                                if (scaleConfigModule != null && scaleConfigModule.getShowActualWeight() != null) {
                                    if (!scaleData_hs.getOr().equals(scaleConfigModule.getShowActualWeight())) {
                                        try {
                                            if (scaleConfigModule.getShowActualWeight().equals("1")) {
                                                write("MPL".getBytes());
                                            } else if (scaleConfigModule.getShowActualWeight().equals("0")) {
                                                write("ORG".getBytes());
                                            }
                                            // Each command is followed by a 2 s sleep on this
                                            // thread, so when all three commands go out the next
                                            // line is read about 6 s later.
                                            Thread.sleep(2000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                if (scaleConfigModule != null && scaleConfigModule.getRoundup() != null) {
                                    // A round-up mismatch sends Rup followed by the configured
                                    // value; a setting of 5, for example, sends Rup5.
                                    if (!scaleData_hs.getRp().equals(scaleConfigModule.getRoundup())) {
                                        try {
                                            String scaleSetup = "Rup" + scaleConfigModule.getRoundup();
                                            String str = scaleSetup;
                                            write(str.getBytes());
                                            Thread.sleep(2000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // md equal to 1 makes the reader send Field to the scale, and it
                                // does so again on every line that reports it.
                                if (scaleData_hs.getMd().equals("1")) {
                                    try {
                                        String str = "Field";
                                        write(str.getBytes());
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Scale commands are sent from this thread, and view updates run on
                            // the UI thread, reading the copies of the record taken above.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Chooses the record matching the format of this line; both
                                    // branches share the same battery and card handling.
                                    if (isHangingScale) {

                                        if (scaleData_hs != null) {
                                            if (scaleData_hs.getVt() != null) {
                                                String batteryVoltage = scaleData_hs.getVt();

                                                iv_battery.setVisibility(View.VISIBLE);
                                                // Battery bands: 3.7 shows dark green, 3.0 yellow,
                                                // 2.2 orange and 1.8 red. The reading is also stored
                                                // in preferences as text.
                                                double voltage = Double.parseDouble(batteryVoltage);

                                                SharedPreferencesHelper helper = new SharedPreferencesHelper();
                                                helper.setVoltage(MainActivity.this, String.valueOf(voltage));

                                                if (voltage >= 3.6) {
                                                    iv_battery.setImageDrawable(getResources().getDrawable(R.drawable.dark_green));
                                                } else if (voltage >= 2.5) {
                                                    iv_battery.setImageDrawable(getResources().getDrawable(R.drawable.yellow));
                                                } else if (voltage < 2.5 && voltage > 2) {
                                                    iv_battery.setImageDrawable(getResources().getDrawable(R.drawable.orange));
                                                } else if (voltage < 2) {
                                                    iv_battery.setImageDrawable(getResources().getDrawable(R.drawable.red));
                                                }

                                            } else {
                                                // With no voltage in the line the icon is hidden and
                                                // 0.0 is stored.
                                                iv_battery.setVisibility(View.INVISIBLE);

                                                SharedPreferencesHelper helper = new SharedPreferencesHelper();
                                                helper.setVoltage(MainActivity.this, String.valueOf("0.0"));
                                            }

                                            long cardUid;
                                            try {
                                                // An id that doesn't parse counts as 0, which skips
                                                // the card handling below.
                                                cardUid = Long.parseLong(scaleData_hs.getId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                cardUid = 0;
                                            }
                                            try {
                                                System.out.println("MainActivity_cardUid: " + cardUid);

                                                // A card id from the scale matters only while the
                                                // load-in dialog is open. The dialog is then rebuilt
                                                // for the employee on that card, replacing the
                                                // previous driver and clearing anything typed.
                                                if (cardUid > 0) {
                                                    if (vehicleLoadInDialog != null && vehicleLoadInDialog.isShowing()) {
                                                        Employee employee = new EmployeeDS(MainActivity.this).getEmployeeByCardUid(String.valueOf(cardUid));
                                                        vehicleLoadInDialog.dismiss();
                                                        vehicleLoadInDialog(employee);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else {
                                        // The NFC record gets the same battery and card handling
                                        // as the hanging-scale record above.
                                        if (scaleData != null) {
                                            if (scaleData.getVt() != null) {
                                                String batteryVoltage = scaleData.getVt();

                                                iv_battery.setVisibility(View.VISIBLE);
                                                double voltage = Double.parseDouble(batteryVoltage);

                                                SharedPreferencesHelper helper = new SharedPreferencesHelper();
                                                helper.setVoltage(MainActivity.this, String.valueOf(voltage));

                                                if (voltage >= 3.6) {
                                                    iv_battery.setImageDrawable(getResources().getDrawable(R.drawable.dark_green));
                                                } else if (voltage >= 2.5) {
                                                    iv_battery.setImageDrawable(getResources().getDrawable(R.drawable.yellow));
                                                } else if (voltage < 2.5 && voltage > 2) {
                                                    iv_battery.setImageDrawable(getResources().getDrawable(R.drawable.orange));
                                                } else if (voltage < 2) {
                                                    iv_battery.setImageDrawable(getResources().getDrawable(R.drawable.red));
                                                }

                                            } else {
                                                iv_battery.setVisibility(View.INVISIBLE);

                                                SharedPreferencesHelper helper = new SharedPreferencesHelper();
                                                helper.setVoltage(MainActivity.this, String.valueOf("0.0"));
                                            }

                                            long cardUid;
                                            try {
                                                cardUid = Long.parseLong(scaleData.getId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                cardUid = 0;
                                            }
                                            try {
                                                System.out.println("MainActivity_cardUid: " + cardUid);

                                                if (cardUid > 0) {
                                                    if (vehicleLoadInDialog != null && vehicleLoadInDialog.isShowing()) {
                                                        Employee employee = new EmployeeDS(MainActivity.this).getEmployeeByCardUid(String.valueOf(cardUid));
                                                        vehicleLoadInDialog.dismiss();
                                                        vehicleLoadInDialog(employee);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            });

                        } catch (Exception e) {

                            // A line that fails JSON parsing shows the error status, but the loop
                            // goes on with the next line.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    textStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                                    textStatus.setBackgroundResource(R.color.Red);

                                    iv_battery.setVisibility(View.INVISIBLE);
                                }
                            });
                            System.out.println("Error >>> " + e.toString());
                        }
                    } else {
                        // A null line means the scale ended the stream, so reading stops.
                        break;
                    }

                } catch (Exception e) {
                    // A read failure, including the one raised when cancel closes the socket,
                    // shows the error status and ends the thread.
                    System.out.println("Error >>> " + e.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            textStatus.setText("STATUS : BLUETOOTH CONNECTION ERROR!");
                            textStatus.setBackgroundResource(R.color.Red);

                            iv_battery.setVisibility(View.INVISIBLE);
                        }
                    });

                    break;
                }
            }
        }

        /**
         * Sends raw bytes. Errors, including a missing stream, are printed and dropped, so a
         * failed command is not retried.
         */
        public void write(byte[] buffer) {
            try {
                connectedOutputStream.write(buffer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Closing the socket aborts the blocked readLine in run, which ends the loop.
         */
        public void cancel() {
            try {
                connectedBluetoothSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every receiver registered for discovery, each listed once, so onDestroy can unregister them
     * all.
     */
    private final ArrayList<BroadcastReceiver> discoveryReceivers = new ArrayList<>();

    /**
     * Registers the receiver and records it. The contains check keeps the same object from being
     * listed twice.
     */
    private void registerDiscoveryReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(receiver, filter);
        if (!discoveryReceivers.contains(receiver)) {
            discoveryReceivers.add(receiver);
        }
    }

    /**
     * From API 23, checkSelfPermission gives 0 for granted and -1 for denied, so the sum is
     * non-zero when either check is not granted; both location permissions are then requested with
     * code 1001.
     */
    private void checkBTPermissions() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionCheck = this.checkSelfPermission("Manifest.permission.ACCESS_FINE_LOCATION");
                permissionCheck += this.checkSelfPermission("Manifest.permission.ACCESS_COARSE_LOCATION");
                if (permissionCheck != 0) {
                    this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1001); //Any number
                }
            }
        } else {
            Log.d("MainActivity:", "checkBTPermissions: No need to check permissions. SDK version < LOLLIPOP.");
        }
    }

    /**
     * Shows the non-cancelable device picker. It asks for location to be on, starts a fresh
     * discovery whose receiver fills the list, offers a rescan button, and on a row tap saves that
     * device's address and connects to it.
     */
    private void showNearbyDevices(Context context) {
        LayoutInflater layout = LayoutInflater.from(context);
        View view2 = layout.inflate(R.layout.dialog_nearby_devices, null);
        AlertDialog.Builder nearbyDevicesDialogBuilder = new AlertDialog.Builder(context);
        // set layout for alert dialog builder
        nearbyDevicesDialogBuilder.setView(view2);

        // Starts the location-settings check; its resolution dialog, if one is needed, may appear
        // over the picker.
        enableLocation();
        mBTDevices.clear();
        // The picker's own list view becomes the shared field, so every live discovery receiver,
        // older ones included, now updates this dialog.
        lvNewDevices = view2.findViewById(R.id.lvNewDevices);

        final BroadcastReceiver mBroadcastReceiver1 = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                Log.d("MainActivity:", "onReceive: ACTION FOUND.");
                if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (!mBTDevices.contains(device)) {
                        mBTDevices.add(device);
                    }
                    // A device is added to the list even without BLUETOOTH_CONNECT, but from API 31
                    // the list view is refreshed only once that permission is granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    Log.d("MainActivity:", "onReceive: " + device.getName() + ": " + device.getAddress());

                    mDeviceListAdapter = new DeviceListAdapter(context, R.layout.device_adapter_view, mBTDevices);

                    lvNewDevices.setAdapter(mDeviceListAdapter);

                }
            }
        };
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
            Log.d("MainActivity:", "btnDiscover: Canceling discovery.");
            System.out.println("MainActivity_bluetoothAdapter" + ": " + "isDiscovering 1");
            // Location and connect permission are requested on every scan; when both are already
            // granted the system answers at once without a prompt.
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT}, 1);


            bluetoothAdapter.startDiscovery();
            IntentFilter discoverDevicesIntent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            registerDiscoveryReceiver(mBroadcastReceiver1, discoverDevicesIntent);
        }
        if (!bluetoothAdapter.isDiscovering()) {
            System.out.println("MainActivity" + "_" + "bluetoothAdapter" + ": " + "isDiscovering 2");
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT}, 1);

            bluetoothAdapter.startDiscovery();
            IntentFilter discoverDevicesIntent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            registerDiscoveryReceiver(mBroadcastReceiver1, discoverDevicesIntent);
        }

        // Rescan clears the list and registers one more receiver before restarting discovery.
        ImageView mainDeviceScan = view2.findViewById(R.id.btn_nearbyDevices_scan);
        mainDeviceScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mBTDevices.clear();
                final BroadcastReceiver mBroadcastReceiver1 = new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        final String action = intent.getAction();
                        Log.d("MainActivity:", "onReceive: ACTION FOUND.");
                        if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                            if (!mBTDevices.contains(device)) {
                                mBTDevices.add(device);
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            Log.d("MainActivity:", "onReceive: " + device.getName() + ": " + device.getAddress());
                            mDeviceListAdapter = new DeviceListAdapter(context, R.layout.device_adapter_view, mBTDevices);

                            lvNewDevices.setAdapter(mDeviceListAdapter);
                        }
                    }
                };
                if (bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                    Log.d("MainActivity:", "btnDiscover: Canceling discovery.");
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                    bluetoothAdapter.startDiscovery();
                    IntentFilter discoverDevicesIntent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
                    registerDiscoveryReceiver(mBroadcastReceiver1, discoverDevicesIntent);
                }
                if (!bluetoothAdapter.isDiscovering()) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                    bluetoothAdapter.startDiscovery();
                    IntentFilter discoverDevicesIntent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
                    registerDiscoveryReceiver(mBroadcastReceiver1, discoverDevicesIntent);
                }
            }
        });

        // set dialog message
        nearbyDevicesDialogBuilder
                .setCancelable(false)
                .setNegativeButton(sCancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        final AlertDialog alertDialogAndroid = nearbyDevicesDialogBuilder.create();
        // mBTDevices and the adapter share one order, so the row position picks the tapped device.
        lvNewDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BluetoothDevice bluetoothDevice = mBTDevices.get(position);

                // Connecting needs BLUETOOTH, BLUETOOTH_ADMIN and fine location granted. Otherwise
                // they are requested with code 2, and the user must tap the row again afterwards.
                if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    System.out.println("MainActivity_showNearbyDevices" + "_" + "deviceName" + ": " + bluetoothDevice.getName());
                    System.out.println("MainActivity_showNearbyDevices" + "_" + "deviceMAC" + ": " + bluetoothDevice.getAddress());
                    // The saved address lets onStart and menu_item2 reconnect without the picker
                    // next time.
                    helper.setLocalSharedPreference(MainActivity.this, "MAC_ADDRESS", bluetoothDevice.getAddress());


                    textStatus.setText("Status : Connecting...");
                    textStatus.setBackgroundResource(R.color.LightGreen);

                    myThreadConnectBTdevice = new ThreadConnectBTdevice(bluetoothDevice);
                    myThreadConnectBTdevice.start();
                    // The picker closes as soon as the connect thread starts; the status bar then
                    // reports the outcome.
                    alertDialogAndroid.cancel();

                } else {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                            Manifest.permission.BLUETOOTH,
                            Manifest.permission.BLUETOOTH_ADMIN,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                    }, REQUEST_BLUETOOTH_PERMISSIONS);
                }
            }
        });

        // show alert dialog
        alertDialogAndroid.show();
    }

    /**
     * Asks Play Services whether the current location settings meet a high-accuracy request. When
     * the user can fix them, a system dialog is shown, and its result returns to onActivityResult
     * under code 100. Other failures and both send errors are ignored.
     */
    private void enableLocation() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        SettingsClient client = LocationServices.getSettingsClient(this);
        //got to gps setting
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    // getResult throws ApiException when the settings are not met; success needs
                    // no further action.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                } catch (ApiException e) {
                    switch (e.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                            try {
                                ResolvableApiException resolvableApiException = (ResolvableApiException) e;
                                resolvableApiException.startResolutionForResult(MainActivity.this, PERMISSION_REQUEST_CODE);
                            } catch (IntentSender.SendIntentException sendIntentException) {

                            } catch (ClassCastException classCastException) {

                            }
                    }
                }
            }
        });
    }

// ZXING Barcode Integration

    private boolean qrScanned = false;
    /**
     * Held so the two choice handlers can dismiss it. create assigns it before show, so it is set
     * by the time a choice is tapped.
     */
    AlertDialog selectCardOrQrDialog = null;

    /**
     * Offers card or QR input for the driver: card opens cardReaderDialog, QR opens the scanner,
     * and either choice first closes this dialog.
     */
    void selectCardOrQr(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_method, null);
        AlertDialog.Builder diag = new AlertDialog.Builder(context);
        LinearLayout view_card = view.findViewById(R.id.view_card);
        LinearLayout view_qr = view.findViewById(R.id.view_qr);

        diag.setView(view);

        view_card.setOnClickListener(v -> {
            selectCardOrQrDialog.dismiss();
            cardReaderDialog();
        });

        view_qr.setOnClickListener(v -> {
            selectCardOrQrDialog.dismiss();
            qrReaderDialog();
        });


        diag.setCancelable(true);
        selectCardOrQrDialog = diag.create();

        if (!selectCardOrQrDialog.isShowing()) {
            selectCardOrQrDialog.show();
        }
    }

    /**
     * Launches the ZXing scanner for QR codes only, in any orientation, on camera 0, with a beep
     * and the scanned image kept. It then sets qrScanned, so onActivityResult treats the result as
     * a card number for the load-in dialog.
     */
    void qrReaderDialog() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            System.out.println("ChooseAttendanceType_QR_click");

            IntentIntegrator intentIntegrator = new IntentIntegrator(this);
            intentIntegrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
            intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
            intentIntegrator.setOrientationLocked(false);
            intentIntegrator.setPrompt("Scan QR");
            intentIntegrator.setCameraId(0);
            intentIntegrator.setBeepEnabled(true);
            intentIntegrator.setBarcodeImageEnabled(true);
            intentIntegrator.initiateScan();

            qrScanned = true;

        } else {

            if (checkPermissions()) {

                System.out.println("ChooseAttendanceType_QR_click");

                IntentIntegrator intentIntegrator = new IntentIntegrator(this);
                intentIntegrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
                intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
                intentIntegrator.setOrientationLocked(false);
                intentIntegrator.setPrompt("Scan QR");
                intentIntegrator.setCameraId(0);
                intentIntegrator.setBeepEnabled(true);
                intentIntegrator.setBarcodeImageEnabled(true);
                intentIntegrator.initiateScan();
                qrScanned = true;
            }

        }
    }
    /**
     * Scale settings for the user's division, loaded in onCreate and read by the reader thread;
     * null when no user was found.
     */
    ScaleConfigModule scaleConfigModule;
    /**
     * Handles the ZXing result first, then separately the location-settings resolution under code
     * 100. parseActivityResult returns null for request codes that are not the scanner's, which
     * sends those results to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (intentResult != null) {
            if (intentResult.getContents() == null) {
                Toast.makeText(this, "You canceled the scan", Toast.LENGTH_SHORT).show();
            } else {
                String qr = intentResult.getContents();
                System.out.println("QR: " + qr);

                try {
                    // The second test matches exactly what isEmpty already checks; together they
                    // reject an empty scan.
                    if (qr.isEmpty() || qr.equalsIgnoreCase("")) {
                        Toast.makeText(this, "Invalid QR", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (qrScanned) {
                        qrScanned = false;
                        // With qrScanned the QR text is a card number. No match throws, and the
                        // catch below only logs it.
                        Employee employee = new EmployeeDS(this).getEmployeeByCardNo(qr);
                        if (employee.getEmpNo() != null) {
                            vehicleLoadInDialog(employee);
                        } else {
                            throw new Exception("Employee not found for card " + qr);
                        }
                    } else {
                        Intent intent = new Intent(MainActivity.this, SundryAttendance.class);

                        String str = qr.toString();
                        // The employee number is the last four characters: EMP00123 gives 0123,
                        // parsed to 123 and padded back to 0123. A QR shorter than four
                        // characters, or with non-digits there, throws and is caught below.
                        String EMP_NO = str.substring(str.length() - 4);
                        int EMPLOYEE_ID = Integer.parseInt(EMP_NO);
                        String EMP_NO1 = String.format("%04d", EMPLOYEE_ID);

                        // The lookup answers through a callback. An employee already checked out
                        // is refused; otherwise SundryAttendance opens with EmpID and Check YES.
                        new SelectEmployeeService().getEmpKey(MainActivity.this, EMP_NO1, employee -> {

                            if (employee != null) {

                                boolean isCheckOut = new EmployeeAttendanceDS(MainActivity.this)
                                        .checkEmployeeCheckOut(employee.getEmpKey());

                                if (isCheckOut) {
                                    KToast.errorToast(MainActivity.this, "Employee already checked out!",
                                            Gravity.BOTTOM, 2000);
                                } else {
                                    intent.putExtra("EmpID", EMP_NO);
                                    intent.putExtra("Check", "YES");
                                    Toast.makeText(MainActivity.this, "EMP_NO: " + qr, Toast.LENGTH_SHORT).show();
                                    startActivity(intent);

                                }
                            } else {
                                ToastManager toastManager = new ToastManager(MainActivity.this);
                                toastManager.error("Employee Not Select");

                            }
                        });
                    }

                } catch (Exception e) {
                    System.out.println("Error QR Scan");
                    e.printStackTrace();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Runs after the QR handling for every result, so a code-100 result reaches this check
        // whichever branch ran above.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {

                Log.i("MainActivity", "onActivityResult: GPS Enabled by user");

            } else if (resultCode == RESULT_CANCELED) {
                Log.i("MainActivity", "onActivityResult: User rejected GPS request");
                KToast.errorToast(MainActivity.this, "Location not enabled. Enable location!",
                        Gravity.BOTTOM, 2000);
            }
        }
    }

    /**
     * Closes this screen directly instead of passing back handling to the superclass.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Sets the English labels and pushes them to the tile titles.
     */
    private void languageEnglish() {
        sPlucker = "PLUCKER WEIGHT";
        sSundry = "SUNDRY & ATTENDANCE";
        sFactory = "FACTORY WEIGHT";
        sAttendance = "ATTENDANCE REPORT";
        sReport = "WEIGHT REPORTS";
        sDashboard = "DASHBOARD";
        sLeafCollectionPayment = "NAME ADJUSTMENT";

        sChooseDevice = "PLEASE CHOOSE THE DEVICE";
        sCancel = "CANCEL";
        sOk = "OK";

        setTextViews();
    }

    /**
     * Sets the alternative-language labels, written as Unicode escapes, and pushes them to the
     * tile titles.
     */
    private void languageTamil() {
        sPlucker = "\u0b95\u0bc6\u0bbe\u0bb4\u0bc1\u0ba8\u0bcd\u0ba4\u0bc1  \u0b8e\u0b9f\u0bc8";
        sSundry = "\u0ba4\u0bca\u0bb4\u0bbf\u0bb2\u0bbe\u0bb3\u0bb0\u0bcd\u0b95\u0bb3\u0bcd";
        sFactory = "\u0ba4\u0bca\u0bb4\u0bbf\u0bb1\u0bcd\u0b9a\u0bbe\u0bb2\u0bc8 \u0b8e\u0b9f\u0bc8";
        sAttendance = "\u0bb5\u0bb0\u0bc1\u0b95\u0bc8 \u0b85\u0bb1\u0bbf\u0b95\u0bcd\u0b95\u0bc8";
        sReport = "\u0b85\u0bb1\u0bbf\u0b95\u0bcd\u0b95\u0bc8\u0b95\u0bb3\u0bcd";
        sDashboard = "\u0bae\u0bc1\u0b95\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd\u0baa\u0bc6\u0b9f\u0bcd\u0b9f\u0bbf";
        sLeafCollectionPayment = "NAME \u0b9a\u0bb0\u0bbf\u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bb2\u0bcd";

        sChooseDevice = "\u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc1 \u0b9a\u0bbe\u0ba4\u0ba9\u0b99\u0bcd\u0b95";
        sCancel = "\u0bb0\u0ba4\u0bcd\u0ba4\u0bc1";
        sOk = "\u0b9a\u0bb0\u0bbf";

        setTextViews();
    }

    /**
     * Copies seven labels to the tile titles. The views come from initialize, which runs before
     * either language method.
     */
    private void setTextViews() {
        tv_plucker.setText(sPlucker);
        tv_sundry.setText(sSundry);
        tv_factory.setText(sFactory);
        tv_attendance.setText(sAttendance);
        tv_report.setText(sReport);
        tv_dashboard.setText(sDashboard);
        tv_leafCollectionPayment.setText(sLeafCollectionPayment);
    }

    /**
     * On bind, keeps the UsbService instance and gives it mHandler; on an unexpected disconnect
     * the reference is cleared.
     */
    private final ServiceConnection usbConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {
            usbService = ((UsbService.UsbBinder) arg1).getService();
            usbService.setHandler(mHandler);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            usbService = null;
        }
    };

    private UsbService usbService;

    /**
     * Shows a toast when the app's USB permission action arrives; it does not look at the intent's
     * extras.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.jalriRex.USB_PERMISSION".equals(action)) {
                Toast.makeText(context, "USB permission granted", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Reuses the scan-card layout as a Connect USB prompt with the text field hidden. It registers
     * the USB receiver, starts and binds UsbService, and shows a non-cancelable dialog stored in
     * cardReaderAlertD. Setup failures are shown as a toast and logged.
     */
    public void connectUsbDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_scan_card, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        TextView tv_layScanCard = view.findViewById(R.id.tv_layScanCard);
        ImageView layScanCard_image = view.findViewById(R.id.layScanCard_image);
        TextView tv_connectUsb = view.findViewById(R.id.textView1);
        tv_connectUsb.setText("Connect USB");
        tv_layScanCard.setEnabled(false);
        tv_layScanCard.setVisibility(View.GONE);
        layScanCard_image.setImageDrawable(getResources().getDrawable(R.drawable.usb_icon));
        dialog.setView(view);
        try {

            setFilters();  // Start listening notifications from UsbService

            Intent startService = new Intent(this, UsbService.class);
            startService(startService);

            Intent bindingIntent = new Intent(this, UsbService.class);
            bindService(bindingIntent, usbConnection, Context.BIND_AUTO_CREATE);

        } catch (Exception e) {

            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();

            new TextFileSaver();
            TextFileSaver.createOrUpdateFile("MainActivity", "usbTransfer: " + e.toString());
        }

        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).setCancelable(false);

        cardReaderAlertD = dialog.create();
        cardReaderAlertD.show();
    }

    /**
     * Starts UsbService so it keeps running apart from the binding, then binds to receive its
     * instance through usbConnection.
     */
    private void startUsbService() {
        Intent startService = new Intent(this, UsbService.class);
        startService(startService);

        Intent bindingIntent = new Intent(this, UsbService.class);
        bindService(bindingIntent, usbConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Registers mUsbReceiver, not exported, for the app's USB permission action.
     */
    private void setFilters() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalriRex.USB_PERMISSION");
        ContextCompat.registerReceiver(this, mUsbReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Builds a path from each attached USB device's vendor and product ids, so ids 1234 and 5678
     * give /dev/bus/usb/1234/5678, and copies the SmartScale folder to that path plus /Teawei with
     * FileManager. With several devices, the last one in the map's iteration order wins.
     */
    private void transferFile() {
        try {
            UsbManager usbManager = (UsbManager) getSystemService(USB_SERVICE);
            HashMap<String, UsbDevice> usbDeviceList = usbManager.getDeviceList();

            String devicePath = "";
            // With no devices attached, the method ends with a toast before any copy starts.
            if (usbDeviceList.isEmpty()) {
                Toast.makeText(this, "No USB devices found.", Toast.LENGTH_SHORT).show();
                return;
            }


            for (UsbDevice usbDevice : usbDeviceList.values()) {
                int vendorId = usbDevice.getVendorId();
                int productId = usbDevice.getProductId();

                devicePath = "/dev/bus/usb/" + vendorId + "/" + productId;

                Log.d("USB", "Device Name: " + usbDevice.getDeviceName());
                Log.d("USB", "Vendor ID: " + vendorId);
                Log.d("USB", "Product ID: " + productId);
                Log.d("USB", "Device Path: " + devicePath);

                new TextFileSaver();
                TextFileSaver.createOrUpdateFile("MainActivity", "devicePath: " + devicePath);

            }

            String usbPath = devicePath;

            String source = Environment.getExternalStorageDirectory() + "/SmartScale";

            String destination = usbPath + "/Teawei";
            new FileManager(MainActivity.this, source, destination, false).execute(new Boolean[]{true});
        } catch (Exception e) {
            Toast.makeText(MainActivity.this, e.toString(), Toast.LENGTH_LONG).show();

            new TextFileSaver();
            TextFileSaver.createOrUpdateFile("MainActivity", "transferFile: " + e.toString());
        }
    }

    /**
     * Finds a FAT-mounted volume by reading the mount command's output and returns its mount point
     * plus /requiredfiles. A line such as dev /mnt/media_rw/ABCD vfat rw splits to
     * /mnt/media_rw/ABCD in its second field, giving /mnt/media_rw/ABCD/requiredfiles.
     */
    public static String getUsbPath() {
        String usbPath = null;
        try {

            Runtime runtime = Runtime.getRuntime();
            Process proc = runtime.exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            boolean mountPathFound = false;
            // Holds up to ten candidates. An eleventh FAT line overflows the array; the catch logs
            // it and null is returned.
            String usbPathList[] = new String[10];
            int usbPathIndex = 0;

            String line;
            BufferedReader br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                String mount = new String();
                // Lines that mention secure or asec are skipped before the fat test.
                if (!line.contains("secure") && !line.contains("asec")) {
                    if (line.contains("fat")) {

                        String[] pars = line.split(" ");
                        if (pars != null) {
                            if (pars.length > 1) {
                                mount = mount.concat(pars[1] + "/requiredfiles");
                                usbPathList[usbPathIndex] = mount;
                                usbPathIndex++;
                                // Check if this path actually exists
                                File mountDir = new File(mount);
                                if (mountDir.exists() && mountDir.isDirectory()) {
                                    mountPathFound = true;

                                    usbPath = mount;
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // An existing directory is returned first. Otherwise the first candidate is returned
            // even though it does not exist, or null when no FAT line was found.
            if (mountPathFound == true) return usbPath;
            else return usbPathList[0];
        } catch (Exception e) {
            new TextFileSaver();
            TextFileSaver.createOrUpdateFile("MainActivity", "getUsbPath: " + e.toString());
        }

        return usbPath;
    }

    /**
     * Empty body: a completed task has no effect on this screen.
     */
    @Override
    public void onTaskCompleted(TaskType taskType) {

    }

    /**
     * Empty body: a failed task has no effect on this screen.
     */
    @Override
    public void onTaskFailed(TaskType taskType) {

    }

    /**
     * Code for the picker's Bluetooth and location request; onRequestPermissionsResult has no
     * branch for it.
     */
    private static final int REQUEST_BLUETOOTH_PERMISSIONS = 2;

    /**
     * Requests both legacy storage permissions with code 2001 when either one is missing.
     */
    private void checkStoragePermission() {
        // Check for READ/WRITE External Storage permissions
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2001);
        }
    }

    /**
     * Only the code-500 request gets feedback, judged by its first result, BLUETOOTH_SCAN: granted
     * shows a confirmation and anything else a warning. Other codes reach only the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == BT_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Bluetooth Permission Granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Bluetooth Permission Required", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Request code for the enable-Bluetooth prompt started in onStart.
     */
    private static final int REQUEST_ENABLE_BT = 1;

    /**
     * Request code used by requestBtPermissions and checked in onRequestPermissionsResult.
     */
    private static final int BT_PERMISSION_CODE = 500;

}
