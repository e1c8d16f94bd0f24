package com.jalriRex.smart.bellvantage.smartscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;
import com.jalriRex.smart.bellvantage.smartscale.control.data.DatabaseHelper;
import java.util.ArrayList;
import java.util.List;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;

import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;

import com.jalriRex.smart.bellvantage.smartscale.adapter.MySingleton;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SingleWeightDS;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.model.SingleWeight;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jalriRex.smart.bellvantage.smartscale.view.LoginActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.MainActivity;
import com.jalriRex.smart.bellvantage.smartscale.view.SyncActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app as its host would: the server stand-in on loopback with the app pointed at it,
 * this device bound to it, the manifest's permissions granted, and helpers that let the main
 * looper deliver what background threads and Volley post to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The device id that the server stand-in's seed binds. */
    protected static final String DEVICE_ID = "3f9a6c2e81b4d057";

    protected StubServer server;
    protected Application app;
    private final TimeZone hostZone = TimeZone.getDefault();

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        PathConfig.path = server.apiPath();
        PathConfig.renewTokenPath = server.authPath();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        PackageInfo info = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // Android creates the manifest's providers as the process starts; Robolectric only on use.
        Robolectric.setupContentProvider(WorkManagerInitializer.class);
    }

    @After
    public void stopHost() throws Exception {
        // What a test set going ends before the next test's app starts.
        settle();
        server.stop();
        Field queue = MySingleton.class.getDeclaredField("mInstance");
        queue.setAccessible(true);
        queue.set(null, null);
        // WorkManager's initializer (a manifest provider) runs again for the next test's app.
        WorkManager.getInstance(app).cancelAllWork();
        for (String instance : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
            Field f = WorkManagerImpl.class.getDeclaredField(instance);
            f.setAccessible(true);
            f.set(null, null);
        }
        TimeZone.setDefault(hostZone);
    }

    /** Gives the phone a zone whose hour is now ten, whatever the hour of the host's clock. */
    protected static void clockAtTen() {
        int offset = Math.floorMod(10 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
    }

    /** Runs the main looper until the condition holds, or fails after 20 seconds. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next screen the app starts, checks which it is, and opens it. */
    protected <T extends Activity> T nextScreen(Class<T> screen) {
        Intent[] started = new Intent[1];
        waitUntil("a screen to start", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** Launches the manifest's launcher activity and follows it to the login screen. */
    protected LoginActivity startApp() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();
        return nextScreen(LoginActivity.class);
    }

    /** Types the user and password, ticks remember-me and signs in. */
    protected LoginActivity typeAndSignIn(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.et_login_email)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.chbox_remember_me)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Types the user and password, signs in, and opens the screen that the role leads to. */
    protected <T extends Activity> T logIn(LoginActivity login, String user, String password, Class<T> next) {
        typeAndSignIn(login, user, password);
        return nextScreen(next);
    }

    /** From the start as officer1: log in, download all master data, continue to the main screen. */
    protected MainActivity toMainScreen() throws Exception {
        SyncActivity sync = logIn(startApp(), "officer1", "officer123", SyncActivity.class);
        sync.findViewById(R.id.ivAll).performClick();
        // The chain ends with the counts and then a second scale-config download.
        waitUntil("the master data", () -> server.requests().stream().filter(r -> r.contains("getScaleConfigs.php")).count() == 2);
        settle();
        sync.findViewById(R.id.btnContinue).performClick();
        return nextScreen(MainActivity.class);
    }

    /** Stores a weight as the weighing screen does, through SingleWeightDS.insert. */
    protected void weigh(String empKey, String empNo, String name, String dateTime, String session, String type, double net) {
        SingleWeight w = new SingleWeight();
        w.setSINGLE_EMPKEY(empKey);
        w.setSINGLE_EMPNO(empNo);
        w.setSINGLE_EMPNAME(name);
        w.setSINGLE_DATE(dateTime);
        w.setSINGLE_SESSION(session);
        w.setSINGLE_PLUCKING_TYPE(type);
        w.setSINGLE_PLUCKING_METHOD("HAND");
        w.setSINGLE_NETWEIGHT(String.valueOf(net));
        w.setSINGLE_ACTUALWEIGHT(String.valueOf(net + 1));
        w.setSINGLE_DEDUCTEDWEIGHT("1");
        w.setSINGLE_DB_EXIST(1);
        w.setSINGLE_GANG_EXIST(1);
        w.setSINGLE_GANG_ID("1");
        w.setSINGLE_COMPANY_ID("1");
        w.setSINGLE_ESTATE_ID("1");
        w.setSINGLE_DIVISION_ID("1");
        w.setSINGLE_FIELD_ID("11");
        w.setSINGLE_USER_ID("101");
        assertTrue(new SingleWeightDS(app).insert(w) > 0);
    }

    /** Sends one frame from the scale and lets the screen handle it. */
    protected void feed(BluetoothSocket socket, String frame) throws Exception {
        shadowOf(socket).getInputStreamFeeder().write((frame + "\n").getBytes());
        InputStream in = socket.getInputStream();
        waitUntil("the frame to be read", () -> {
            try {
                return in.available() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The screen's reader thread has handled the frame once it waits on the socket again.
        waitUntil("the frame to be handled", () -> Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().endsWith("$ThreadGetDataCommunication"))
                .noneMatch(t -> t.getState() == Thread.State.RUNNABLE));
    }

    /** Runs the main looper until the app's background tasks are done and it stays idle. */
    protected void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int[] calm = {0};
        waitUntil("the downloads to finish", () -> {
            boolean idle = pool.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
            calm[0] = idle ? calm[0] + 1 : 0;
            return calm[0] >= 10;
        });
    }

    protected static String text(Activity parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Rows of a query, each as its columns joined by spaces. */
    protected List<String> rows(String sql, String... args) {
        List<String> out = new ArrayList<>();
        try (Cursor c = new DatabaseHelper(app).getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) row.append(i == 0 ? "" : " ").append(c.getString(i));
                out.add(row.toString());
            }
        }
        return out;
    }

    /** The first column of a query's first row, as a number. */
    protected int count(String sql, String... args) {
        try (SQLiteDatabase db = new DatabaseHelper(app).getReadableDatabase(); Cursor c = db.rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
