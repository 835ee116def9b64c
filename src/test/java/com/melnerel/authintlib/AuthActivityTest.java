/*
 * Drives the library's AuthActivity under Robolectric against a local API server that is started
 * before each test and stopped after it. Each test acts as a user would: it ticks the consent
 * dialog, types a number, and then types the code the server issued or receives it by SMS. It
 * finishes by reading the activity's result intent and the stored token. The user-step helpers are
 * built on the plumbing helpers below them. Every wait goes through waitFor, which idles the main
 * looper and polls until a condition holds or ten seconds pass, because the network work finishes
 * on other threads. Each test passes its own preferences storage name, so the token saved by one
 * sign-in can be read apart from another's.
 */
package com.melnerel.authintlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melnerel.api.StandInApiServer;
import com.melnerel.auth.SmsReceiver;
import com.melnerel.auth2.PrefsHelper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Phone-number sign-in: opens the library's AuthActivity and signs in against the stand-in API
 * server (stubs/com/melnerel/api/StandInApiServer), which issues a code per number.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in server and HttpTalker speak TLS through the JDK
public class AuthActivityTest {
    private StandInApiServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = StandInApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void numberEntryFormatsTheNumberAndRegistersIt() {
        AuthActivity activity = open(intent("number"));
        consentWithoutSmsPermissions(activity);
        Dialog dialog = waitForDialog(activity, "enter_msisdn", null);
        EditText field = dialog.findViewById(R.id.input_field);
        field.setText("9031112233");
        // The ten local digits are expected to be shown grouped while they are typed.
        assertEquals("903 111-22-33", field.getText().toString());
        dialog.findViewById(R.id.enter_btn).performClick();
        // without SMS permissions the code is asked for by hand
        waitForDialog(activity, "enter_code", null);
        // The server keys codes by the full number, so 9031112233 is looked up with a leading 7 as
        // 79031112233.
        assertNotNull(server.codeFor("79031112233"));
    }

    @Test
    public void typedCodesSignInTwoNumbers() {
        String first = signInByTypedCode("first", "9031234567");
        String second = signInByTypedCode("second", "9637654321");
        assertNotNull(first);
        assertNotNull(second);
        // Different numbers are expected to get different tokens, and the next line checks that
        // the second stored token matches the returned one.
        assertNotEquals(first, second);
        assertEquals(second, new PrefsHelper(app, "second").getToken());
    }

    @Test
    public void wrongTypedCodeIsRefused() {
        AuthActivity activity = open(intent("wrong"));
        enterNumber(activity, "9030001122");
        // Passing null as previous waits for the first code dialog; the fragment it returns is
        // then skipped, so only a new code screen ends the next wait.
        Fragment codeScreen = typeCode(activity, "0000", null);
        // the code screen comes back, the activity goes on and nothing is stored
        waitForDialog(activity, "enter_code", codeScreen);
        assertFalse(activity.isFinishing());
        assertNull(new PrefsHelper(app, "wrong").getToken());
        assertTrue(logged("AuthActivity", "ON_VERIFICATION_ERROR"));
        assertTrue(logged("StatisticsTracker", "Не удалось Неверный код подтверждения"));
    }

    @Test
    public void codeBySmsSignsIn() {
        // The permissions are granted before the activity opens, so this test consents without
        // answering a permission request itself.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
        // The line number already has the full form with a leading 7, which is the same key the
        // server's code is read by below.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("79035556677");
        AuthActivity activity = open(intent("sms"));
        consent(activity);
        // the number comes from the SIM; the code arrives by SMS from the operator's short number
        waitFor(() -> shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver instanceof SmsReceiver));
        String code = server.codeFor("79035556677");
        // Mimics a received SMS: one PDU from 5055 in the pdus extra, with format 3gpp matching
        // how deliverPdu encodes it.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {deliverPdu("5055", "Код " + code + " для входа")})
                .putExtra("format", "3gpp"));
        assertNotNull(waitForResult(activity, "auth_result"));
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("auth_result", false));
        assertNotNull(new PrefsHelper(app, "sms").getToken());
    }

    @Test
    public void knownNumberLogsInInsteadOfRegistering() {
        // Both calls use the same local number but separate storage names, so the second run
        // starts with nothing saved.
        String first = signInByTypedCode("phone1", "9034443322");
        // the same number on a fresh install: register answers "user exists", so it logs in
        String again = signInByTypedCode("phone2", "9034443322");
        assertTrue(logged("AuthActivity", "ON_AUTH_SUCCESS"));
        // The second sign-in is expected to return a new token, not the first one again.
        assertNotEquals(first, again);
    }

    @Test
    public void subscribeThenCheckStatusThenUnsubscribe() {
        // Signs in under the same storage name, sub, that the three task runs below reuse.
        signInByTypedCode("sub", "9037778899");
        // Each task_type is paired with its own result key below: 8901 with subscription, 8902
        // with subscription_status and 8903 with unsubscription.
        AuthActivity activity = open(intent("sub").putExtra("task_type", 8901)
                .putExtra("beenumber_to_subscribe", "79037778899"));
        assertEquals(100, waitForResult(activity, "subscription").getIntExtra("subscription", 0));
        // the billing stand-in answers unpaid: the app's subscribe alone leaves the number NONE
        activity = open(intent("sub").putExtra("task_type", 8902)
                .putExtra("beenumber_to_subscribe", "79037778899"));
        assertEquals(6501, waitForResult(activity, "subscription_status").getIntExtra("subscription_status", 0));
        // Changing the number's status on the server is expected to change the next check's answer
        // from 6501 to 6503.
        server.setStatus("79037778899", "ACTIVE");
        activity = open(intent("sub").putExtra("task_type", 8902)
                .putExtra("beenumber_to_subscribe", "79037778899"));
        assertEquals(6503, waitForResult(activity, "subscription_status").getIntExtra("subscription_status", 0));
        activity = open(intent("sub").putExtra("task_type", 8903)
                .putExtra("beenumber_to_unsubscribe", "79037778899"));
        assertEquals(100, waitForResult(activity, "unsubscription").getIntExtra("unsubscription", 0));
    }

    // ---- the user's steps ----

    /** Signs in with a number typed by hand and the code typed by hand; returns the token. */
    private String signInByTypedCode(String storage, String localNumber) {
        AuthActivity activity = open(intent(storage));
        enterNumber(activity, localNumber);
        waitForDialog(activity, "enter_code", null);
        // Read from the server once the code dialog is up; the leading 7 turns the local number
        // into the key form, for example 79031234567.
        typeCode(activity, server.codeFor("7" + localNumber), null);
        Intent result = waitForResult(activity, "auth_result");
        assertTrue(result.getBooleanExtra("auth_result", false));
        return result.getStringExtra("token");
    }

    private void enterNumber(AuthActivity activity, String localNumber) {
        // Denying the permissions sends the flow to typed entry: the number dialog comes next, and
        // later a code dialog.
        consentWithoutSmsPermissions(activity);
        Dialog dialog = waitForDialog(activity, "enter_msisdn", null);
        ((EditText) dialog.findViewById(R.id.input_field)).setText(localNumber);
        dialog.findViewById(R.id.enter_btn).performClick();
    }

    private Fragment typeCode(AuthActivity activity, String code, Fragment previous) {
        Dialog dialog = waitForDialog(activity, "enter_code", previous);
        // Looked up before the click, so the caller can tell this screen apart from one shown
        // after a refused code.
        Fragment screen = activity.getSupportFragmentManager().findFragmentByTag("enter_code");
        ((EditText) dialog.findViewById(R.id.input_field)).setText(code);
        dialog.findViewById(R.id.enter_btn).performClick();
        return screen;
    }

    private void consent(AuthActivity activity) {
        Dialog dialog = waitForDialog(activity, "permission", null);
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        dialog.findViewById(R.id.button2).performClick();
        // Lets the work the click posted run before the caller looks for the next screen or
        // permission request.
        idle();
    }

    /** Agrees, then the system's permission request is answered "deny" (so no SMS is awaited). */
    private void consentWithoutSmsPermissions(AuthActivity activity) {
        consent(activity);
        // The activity's last permission request; its code and names are passed back unchanged so
        // the answer matches that request.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One denied entry per requested permission, so the results array is the same length as
        // the names array.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
    }

    // ---- plumbing ----

    private Intent intent(String storage) {
        // The storage name given here is the same one a test later passes to PrefsHelper to read
        // the saved token.
        return new Intent(app, AuthActivity.class)
                .putExtra("preferences_storage_name", storage)
                .putExtra("show_logs", true);
    }

    private static AuthActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so its first dialog can be
        // looked for straight away.
        return Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
    }

    private static Dialog waitForDialog(AuthActivity activity, String tag, Fragment notThis) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
            // A missing fragment and the fragment to skip both count as not found; the wait also
            // needs the dialog to be showing, not just created.
            found[0] = f == null || f == notThis ? null : ((DialogFragment) f).getDialog();
            return found[0] != null && found[0].isShowing();
        });
        // The dialog from the last poll, the one that met the condition.
        return found[0];
    }

    private static Intent waitForResult(AuthActivity activity, String key) {
        // Waiting until the activity is finishing means its result intent is read only after the
        // flow has ended.
        waitFor(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        // Fails the test if the key is absent, so callers can read the extra directly.
        assertTrue(result.hasExtra(key));
        return result;
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the network calls run on worker threads. */
    private static void waitFor(BooleanSupplier condition) {
        // A ten-second wall-clock deadline; each pass idles, checks and sleeps 10 ms, so at most
        // about a thousand passes run.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            // Checked after the condition, so a condition that is met on the last pass still
            // succeeds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A GSM SMS-DELIVER PDU (3GPP TS 23.040) from a numeric sender, body in UCS-2. */
    private static byte[] deliverPdu(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no SMSC address
        pdu.write(0x04); // SMS-DELIVER, no more messages
        // The address length counts digits, not bytes, so 5055 gives 4.
        pdu.write(sender.length());
        pdu.write(0x81); // unknown numbering type, ISDN plan
        // An odd digit count is padded with F to fill the last byte, so 123 becomes 123F.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Semi-octets put each pair's first digit in the low nibble, so 5055 is written as
            // 0x05, 0x55.
            pdu.write(Character.digit(digits.charAt(i), 16) | Character.digit(digits.charAt(i + 1), 16) << 4);
        }
        pdu.write(0x00); // protocol id
        pdu.write(0x08); // UCS-2
        pdu.writeBytes(new byte[] {0x52, 0x21, 0x61, 0x21, 0x43, 0x00, 0x00}); // timestamp
        // UCS-2 is written as big-endian UTF-16, which takes two bytes per character for text in
        // the Basic Multilingual Plane.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // For UCS-2 the length is a byte count, so an n-character body gives 2n; 14 characters
        // give 28.
        pdu.write(text.length);
        pdu.writeBytes(text);
        return pdu.toByteArray();
    }
}
