/*
 * Checks the launch path with Robolectric: the package's launcher intent must name LoginActivity,
 * which shows its login button at first, then, after storeLogin, finishes at once with
 * HomeActivity expected next.
 */
package com.lanridor.garrmmarapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanridor.garrmmarapp.activity.HomeActivity;
import com.lanridor.garrmmarapp.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void launcherShowsLoginThenHomeOnceLoggedIn() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertNotNull(login.findViewById(R.id.btnLogin));

        storeLogin("1");
        // The same launch intent is used again, so the stored login is the only change between the
        // two starts.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(again.isFinishing());
        next(again, HomeActivity.class);
    }
}
