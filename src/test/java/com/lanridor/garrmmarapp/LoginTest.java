/*
 * Robolectric tests for log-in, the SMS code check, resending and reading the code from an
 * incoming SMS, registration and forgotten passwords, run against the local web API. logIn fills
 * the number and password, clicks log in and follows to Verification_Activity. The code to type is
 * cut from api.lastSms, the last SMS text that the API recorded. Between log-in and the right code
 * the user id is stored but the login flag stays false; a correct code sets it and opens
 * HomeActivity.
 */
package com.lanridor.garrmmarapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lanridor.garrmmarapp.activity.ForgetPasswordActivity;
import com.lanridor.garrmmarapp.activity.HomeActivity;
import com.lanridor.garrmmarapp.activity.LoginActivity;
import com.lanridor.garrmmarapp.activity.OTPReciever;
import com.lanridor.garrmmarapp.activity.RegistrationActivity;
import com.lanridor.garrmmarapp.activity.Verification_Activity;
import com.lanridor.garrmmarapp.data.SharedPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class LoginTest extends AppTest {

    private static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Verification_Activity logIn(String mobile, String password) {
        LoginActivity login = loginScreen();
        type(login, R.id.edtMobNumber, mobile);
        type(login, R.id.edtPassword, password);
        click(login, R.id.btnLogin);
        return next(login, Verification_Activity.class);
    }

    /** The code of the last SMS that the web API sent, where the app reads it: characters 30 to 36. */
    private String smsCode() {
        // Six characters; substring throws if the message is shorter than 36.
        return api.lastSms.substring(30, 36);
    }

    @Test
    public void logInStoresUserAndTheRightCodeLeadsHome() {
        Verification_Activity verify = logIn("9876543210", "asha123");
        assertEquals("9876543210", ((TextView) verify.findViewById(R.id.txtmobno)).getText().toString());
        SharedPreferenceManager prefs = new SharedPreferenceManager(app());
        prefs.connectDB();
        assertEquals("1", prefs.getString("u_id"));
        // Checked before the code is typed: the id is already stored but the flag is still false.
        assertFalse(prefs.getBoolean("isLogin"));
        prefs.closeDB();

        type(verify, R.id.edtOtp, smsCode());
        click(verify, R.id.btnVerify);
        next(verify, HomeActivity.class);
        // The store was closed above, so it is reopened to read the flag that the verification
        // set.
        prefs.connectDB();
        assertTrue(prefs.getBoolean("isLogin"));
    }

    @Test
    public void logInRefusesEmptyPasswordShortNumberAndWrongPassword() {
        LoginActivity login = loginScreen();
        type(login, R.id.edtMobNumber, "9876543210");
        // Only the number is filled, so the empty password is refused on its field and no request
        // is sent.
        click(login, R.id.btnLogin);
        assertEquals("Enter password", ((EditText) login.findViewById(R.id.edtPassword)).getError().toString());

        type(login, R.id.edtMobNumber, "987654321");
        type(login, R.id.edtPassword, "asha123");
        click(login, R.id.btnLogin);
        assertEquals("Please enter 10 digit mobile number.", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edtMobNumber, "9876543210");
        type(login, R.id.edtPassword, "wrong");
        click(login, R.id.btnLogin);
        // A wrong password needs the server's answer, so the test waits for the toast and then
        // checks that no screen started.
        waitForToast("Invalid mobile number or password");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void codeScreenRefusesEmptyAndWrongCode() {
        Verification_Activity verify = logIn("9876543210", "asha123");
        click(verify, R.id.btnVerify);
        assertEquals("Please enter verification code", ShadowToast.getTextOfLatestToast());
        // A wrong code is any code that differs from the real one: when the SMS holds "000000" the
        // test types "111111", otherwise "000000".
        String wrong = smsCode().equals("000000") ? "111111" : "000000";
        type(verify, R.id.edtOtp, wrong);
        click(verify, R.id.btnVerify);
        assertEquals("It seems you have entered an incorrect verification code.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void resentCodeIsTheOneAccepted() {
        Verification_Activity verify = logIn("9876543210", "asha123");
        String first = api.lastSms;
        click(verify, R.id.txtResend);
        // Also waits for the progress dialog to close, so the resend request has finished before
        // the new code is typed.
        waitFor(() -> !first.equals(api.lastSms) && !ShadowDialog.getLatestDialog().isShowing());
        type(verify, R.id.edtOtp, smsCode());
        click(verify, R.id.btnVerify);
        next(verify, HomeActivity.class);
    }

    /** An SMS-DELIVER PDU from the given number, its text in UCS-2. */
    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(4);
        // The length byte counts digits, not bytes: ten digits take five bytes.
        out.write(from.length());
        out.write(0x81);
        // Digits go in swapped pairs, each byte holding the second digit high and the first low.
        // "9822012345" gives 0x89, 0x22, 0x10, 0x32, 0x54. An odd count pads the last high nibble
        // with 0xF, so "123" gives 0x21, 0xF3.
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            out.write(high << 4 | (from.charAt(i) - '0'));
        }
        out.write(0);
        out.write(8);
        out.write(new byte[]{0x62, 0x21, (byte) 0x81, 0x21, 0x43, 0x00, 0x00}, 0, 7);
        // UTF-16BE gives two bytes per character, and write(int) keeps only the low eight bits of
        // the length, so the text must stay within 127 characters.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        out.write(body.length);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    @Test
    public void incomingSmsFillsTheCode() {
        Verification_Activity verify = logIn("9876543210", "asha123");
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu("9822012345", api.lastSms)});
        sms.putExtra("format", "3gpp");
        // Checks that the manifest routes this action to OTPReciever before the receiver is called
        // directly.
        assertEquals(OTPReciever.class.getName(),
                app().getPackageManager().queryBroadcastReceivers(sms, 0).get(0).activityInfo.name);
        new OTPReciever().onReceive(app(), sms);
        // Lets the main-thread work from onReceive run before the code field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(smsCode(), ((EditText) verify.findViewById(R.id.edtOtp)).getText().toString());
    }

    @Test
    public void registerThenLogInWithTheNewAccount() {
        LoginActivity login = loginScreen();
        click(login, R.id.btnRegistre);
        RegistrationActivity register = next(login, RegistrationActivity.class);
        type(register, R.id.edtFirstName, "Ravi");
        type(register, R.id.edtLastName, "Kale");
        type(register, R.id.edtAddress, "Nashik");
        type(register, R.id.edtEmail, "ravi@example.com");
        type(register, R.id.edtMobNumber, "9123456780");
        type(register, R.id.edtPassword, "ravi42");
        // The confirmation differs on purpose, so the mismatch error comes first and no screen
        // starts.
        type(register, R.id.edtConfirmPassword, "ravi24");
        click(register, R.id.btnRegister);
        assertEquals("Passwords do not match", ((EditText) register.findViewById(R.id.edtConfirmPassword)).getError().toString());
        assertNull(shadowOf(register).getNextStartedActivity());

        type(register, R.id.edtConfirmPassword, "ravi42");
        click(register, R.id.btnRegister);
        // A successful registration returns to LoginActivity, and logging in with the new number
        // proves the API kept the account.
        next(register, LoginActivity.class);
        logIn("9123456780", "ravi42");
    }

    @Test
    public void forgottenPasswordKnownAndUnknownNumber() {
        LoginActivity login = loginScreen();
        click(login, R.id.txt_forgotpassword);
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        type(forget, R.id.edtMobNumber, "9000000000");
        click(forget, R.id.btnSubmit);
        waitForToast("Mobile number is not registered");
        // An unknown number leaves the screen open; a known one finishes it.
        assertFalse(forget.isFinishing());

        type(forget, R.id.edtMobNumber, "9876543210");
        click(forget, R.id.btnSubmit);
        waitForToast("A new password has been sent to your mobile");
        assertTrue(forget.isFinishing());
        // The new password is the rest of the SMS after its fixed prefix.
        logIn("9876543210", api.lastSms.substring("Your new password is ".length()));
    }
}
