/*
 * Drives the login screen through the main screen's own start request. It types into the email and
 * password fields, presses a button, drains the looper and checks the alert that appears. Each
 * test prepares the accounts and any injected failure first. The tests cover validation errors,
 * account creation, sign-in, password reset, and what the screen stores and returns on success.
 */
package com.valvador.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.valvador.app.activities.LoginSigninActivity;
import com.valvador.app.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTest {

    private LoginSigninActivity login;

    /**
     * With nobody signed in after the base reset, the main screen has asked for the login screen
     * for a result. This opens exactly that intent.
     */
    private LoginSigninActivity openLogin() {
        MainActivity main = launch();
        login = Robolectric.buildActivity(LoginSigninActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        return login;
    }

    /**
     * The dialog is read after idle(), because the screen shows its alert from a posted callback.
     */
    private Dialog press(String email, String password, int button) {
        ((EditText) login.findViewById(R.id.et_user)).setText(email);
        ((EditText) login.findViewById(R.id.et_pass)).setText(password);
        login.findViewById(button).performClick();
        idle();
        return latestDialog();
    }

    private void assertAlert(Dialog dialog, int message) {
        // Only the visible text matters, so the same check serves success, error and info alerts.
        assertNotNull(shown(dialog, login.getString(message)));
    }

    @Test
    public void startsOnTheSignInScreenWithTheSavedAccount() {
        // commit() writes synchronously, so the value is in place before the login screen reads it
        // on creation.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("shared_user", "ana@mail.example").commit();
        openLogin();
        assertEquals("ana@mail.example", ((EditText) login.findViewById(R.id.et_user)).getText().toString());
        // Only the email is restored. The password field starts empty.
        assertEquals("", ((EditText) login.findViewById(R.id.et_pass)).getText().toString());
    }

    @Test
    public void createsAnAccountAndReturnsToTheMainScreen() {
        openLogin();
        // An empty email and a five-character password are rejected in the fields themselves,
        // before any account call is made.
        press("", "12345", R.id.btn_signin);
        assertEquals("Necesario.", ((EditText) login.findViewById(R.id.et_user)).getError().toString());
        assertEquals("Mínimo 6 caracteres.", ((EditText) login.findViewById(R.id.et_pass)).getError().toString());

        Dialog created = press("eva@mail.example", "secreto", R.id.btn_signin);
        assertAlert(created, R.string.succesfully_create_account);
        // The return path runs when the alert is accepted, not when the account is created. That
        // is why the preference and result checks follow the click.
        click(created, login.getString(R.string.aceptar));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(login);
        assertEquals("eva@mail.example", prefs.getString("shared_user", ""));
        // Only the email is remembered. No password is saved.
        assertFalse(prefs.contains("shared_pass"));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusesAMalformedOrTakenEmail() {
        openLogin();
        assertAlert(press("eva", "secreto", R.id.btn_signin), R.string.invalid_mail);
        // Creating the account here means the next sign-up for the same email hits an existing
        // user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("luz@mail.example", "secreto");
        assertAlert(press("luz@mail.example", "secreto", R.id.btn_signin), R.string.mail_exists);
        // The failure stays in force for every later auth call until it is reset, either here or
        // in the base setup.
        FirebaseAuth.getInstance().failWith(new FirebaseException("A network error has occurred."));
        assertAlert(press("mar@mail.example", "secreto", R.id.btn_signin), R.string.error_generic);
    }

    @Test
    public void logsInOnlyWithTheRightPassword() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("sol@mail.example", "secreto");
        // Creating an account also signs it in. Signing out puts the test back on the login screen
        // with nobody signed in.
        FirebaseAuth.getInstance().signOut();
        openLogin();
        assertAlert(press("nadie@mail.example", "secreto", R.id.btn_login), R.string.user_doesnt_exists);
        assertAlert(press("sol@mail.example", "otra123", R.id.btn_login), R.string.pass_doesnt_match);
        FirebaseAuth.getInstance().failWith(new FirebaseException("A network error has occurred."));
        assertAlert(press("sol@mail.example", "secreto", R.id.btn_login), R.string.error_generic);
        // Resetting the failure lets the final correct login succeed.
        FirebaseAuth.getInstance().failWith(null);

        Dialog welcome = press("sol@mail.example", "secreto", R.id.btn_login);
        assertAlert(welcome, R.string.login_correct);
        click(welcome, login.getString(R.string.aceptar));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("sol@mail.example", FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void sendsAResetEmailOnlyToAKnownAddress() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("rut@mail.example", "secreto");
        FirebaseAuth.getInstance().signOut();
        openLogin();
        // An empty email raises no new dialog, so latestDialog is still the prompt, and it stays
        // open.
        assertTrue(forgot("").isShowing());
        assertAlert(forgot("rut@mail.example"), R.string.send_mail_reset_pass);
        assertAlert(forgot("nadie@mail.example"), R.string.invalid_mail);
    }

    /**
     * The prompt's first text field takes the email, and its OK button submits it.
     */
    private Dialog forgot(String email) {
        login.findViewById(R.id.btn_forgot_password).performClick();
        Dialog ask = latestDialog();
        views(ask.getWindow().getDecorView(), EditText.class).get(0).setText(email);
        click(ask, "OK");
        return latestDialog();
    }
}
