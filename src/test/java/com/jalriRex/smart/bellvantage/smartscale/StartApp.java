package com.jalriRex.smart.bellvantage.smartscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.jalriRex.smart.bellvantage.smartscale.view.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start in its host: Robolectric launches the manifest's launcher activity, with the
 * server stand-in running on loopback, and follows it to the first screen a user works on.
 */
public class StartApp extends AppTest {

    @Test
    public void launcherShowsSplashThenLogin() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Screen: " + splash.getClass().getSimpleName());
        assertNotNull(splash.findViewById(R.id.tv_splash_version));

        LoginActivity login = nextScreen(LoginActivity.class);
        System.out.println("Screen: " + login.getClass().getSimpleName());
        assertEquals("SIGN IN", ((Button) login.findViewById(R.id.btn_login)).getText().toString());
        assertEquals("GET /api/v1_auth/getVersion.php", server.requests().get(0));
    }
}
