/*
 * Robolectric tests for the profile screen, which is reached from HomeActivity's menu. The screen
 * loads user "1" from the local web API, saves edits back and shows them again when reopened. A
 * second test checks that two lesson screens build. The profile helper relies on storeLogin having
 * run first and waits until the first-name field is filled.
 */
package com.lanridor.garrmmarapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.lanridor.garrmmarapp.activity.HomeActivity;
import com.lanridor.garrmmarapp.activity.LessonImageActivity;
import com.lanridor.garrmmarapp.activity.ProfileActivity;
import com.lanridor.garrmmarapp.activity.VideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTest {

    private static EditText field(android.app.Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static ProfileActivity profile() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_profile);
        ProfileActivity profile = next(home, ProfileActivity.class);
        // The fields fill only after the answer arrives, so a non-empty first name marks the load
        // as done.
        waitFor(() -> field(profile, R.id.updFirstName).length() > 0);
        return profile;
    }

    @Test
    public void profileLoadsEditsAndSaves() {
        storeLogin("1");
        ProfileActivity profile = profile();
        assertEquals("Patil", field(profile, R.id.updLastName).getText().toString());
        assertEquals("asha.patil@example.com", field(profile, R.id.updemail).getText().toString());
        assertEquals("5th", ((Spinner) profile.findViewById(R.id.spinner)).getSelectedItem());
        assertTrue(((RadioButton) profile.findViewById(R.id.rbtFemale)).isChecked());

        click(profile, R.id.edtbirthdate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here: 4 is May. The screen shows this as "3-5-2012 ", day then
        // month then year, with a trailing space.
        picker.updateDate(2012, 4, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3-5-2012 ", field(profile, R.id.edtbirthdate).getText().toString());
        field(profile, R.id.updFirstName).setText("Asha Rani");
        ((Spinner) profile.findViewById(R.id.spinner)).setSelection(5);
        click(profile, R.id.btnSave);
        waitForToast("Profile updated");
        assertTrue(profile.isFinishing());

        // Reopening loads the profile again, so the values below come from what the save sent.
        ProfileActivity again = profile();
        assertEquals("Asha Rani", field(again, R.id.updFirstName).getText().toString());
        assertEquals("3-5-2012 ", field(again, R.id.edtbirthdate).getText().toString());
        assertEquals("6th", ((Spinner) again.findViewById(R.id.spinner)).getSelectedItem());
    }

    @Test
    public void lessonImageAndVideoScreensOpen() {
        for (Class<? extends android.app.Activity> screen : new Class[]{LessonImageActivity.class, VideoActivity.class}) {
            android.app.Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Built with no extras, each screen must still set exactly one content view.
            assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        }
    }
}
