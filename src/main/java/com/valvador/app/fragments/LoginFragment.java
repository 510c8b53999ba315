/*
 * Provides the email and password screen that signs users in or creates accounts with Firebase
 * Authentication, then hands control back to the host activity. onCreateView wires three buttons:
 * sign-in and account creation both pass the current field text through validateForm, show the
 * host's progress dialog, call Firebase and map the task's exception type to an error dialog. A
 * successful result shows a confirmation dialog whose dismissal runs
 * configureSettingsAndLaunchMenuActivity, which stores the email, picks a messaging topic and
 * finishes the activity with RESULT_OK. The host must be a LoginSigninActivity, since both flows
 * cast getActivity() to it, and a separate dialog sends password-reset emails.
 */
package com.valvador.app.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valvador.app.R;
import com.valvador.app.activities.LoginSigninActivity;
import com.valvador.app.helpers.Dialogs;
import com.valvador.app.helpers.MyUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseAuthWeakPasswordException;
import com.google.firebase.messaging.FirebaseMessaging;

import mehdi.sakout.fancybuttons.FancyButton;

public class LoginFragment extends Fragment{

    private static final String TAG = "LoginFragment";
    /**
     * Firebase Authentication entry point, set in onCreateView and used by login and
     * createAccount.
     */
    private FirebaseAuth mAuth;
    private EditText mEmailField;
    private EditText mPasswordField;
    /**
     * App-wide default preferences; shared_user holds the remembered email, while shared_pass is
     * read on start but deleted after every successful sign-in or account creation.
     */
    private SharedPreferences mSharedPref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_signin, container, false);


        mEmailField = view.findViewById(R.id.et_user);
        mPasswordField = view.findViewById(R.id.et_pass);

        mAuth = FirebaseAuth.getInstance();
        // Reads the same default preferences file that configureSettingsAndLaunchMenuActivity
        // writes to.
        mSharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        String sharedUser = mSharedPref.getString("shared_user", "");
        String sharedPass = mSharedPref.getString("shared_pass", "");

        // Empty stored values leave the fields untouched, so a first launch shows blank inputs and
        // a returning user sees the last email prefilled.
        if (!TextUtils.isEmpty(sharedUser))
            mEmailField.setText(sharedUser);
        if (!TextUtils.isEmpty(sharedPass))
            mPasswordField.setText(sharedPass);

        FancyButton btnLogin = view.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Field text is read at click time rather than at view creation, so any edits made
                // after the prefill are the ones sent.
                login(mEmailField.getText().toString(), mPasswordField.getText().toString());
            }
        });

        FancyButton btnSignin = view.findViewById(R.id.btn_signin);
        btnSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createAccount(mEmailField.getText().toString(), mPasswordField.getText().toString());
            }
        });

        Button btnForgotPass = view.findViewById(R.id.btn_forgot_password);
        btnForgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forgotPass();
            }
        });

        // Logs the same shop-name expression that configureSettingsAndLaunchMenuActivity uses as
        // the administrator topic, with a trailing marker so the exact end of the value is
        // visible.
        Log.v("Valid name", MyUtils.getOnlyStrings("Belu´s") + "--");

        return view;
    }

    /**
     * Shows a one-field email dialog; its confirm handler asks Firebase to send a password reset
     * and reports the outcome in a second dialog.
     */
    private void forgotPass() {
        SweetAlertDialog alert = Dialogs.newEditTextDialog(getActivity(), "Introduce el correo", "",
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                },
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        String emailAddress = sweetAlertDialog.getEditTextText();
                        // Returning here skips the cancel call below, so an empty field leaves the
                        // dialog open for another try.
                        if (TextUtils.isEmpty(emailAddress))
                            return;
                        FirebaseAuth auth = FirebaseAuth.getInstance();
                        auth.sendPasswordResetEmail(emailAddress)
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            Log.d(TAG, "Email sent.");
                                            Dialogs.newAlertDialog(getActivity(),"",getString(R.string.send_mail_reset_pass),
                                                    getString(R.string.aceptar),null).show();
                                        } else {
                                            try {
                                                // Rethrowing the task's exception lets the catch
                                                // clauses pick a reaction by type: any
                                                // FirebaseException shows the invalid-mail dialog,
                                                // while any other exception is only logged with no
                                                // dialog.
                                                throw task.getException();
                                            } catch (FirebaseException e) {
                                                Log.e(TAG, e.getMessage());
                                                Dialogs.newErrorAlertDialog(getActivity(),"",getString(R.string.invalid_mail),
                                                        getString(R.string.aceptar)).show();
                                            }catch (Exception e) {
                                                Log.e(TAG, e.getMessage());
                                            }
                                        }
                                    }
                                });
                        // The dialog closes as soon as the request is started, before the
                        // completion callback runs, so the result always appears in a new dialog.
                        sweetAlertDialog.cancel();
                    }
                }, getResources().getString(android.R.string.cancel),
                getResources().getString(android.R.string.ok),-1);
        alert.show();
    }

    /**
     * Returns RESULT_OK with an empty intent to whatever started the host activity for a result,
     * then finishes it; no data is passed back.
     */
    private void startMenuActivity() {
        Intent returnIntent = new Intent();
        getActivity().setResult(Activity.RESULT_OK,returnIntent);
        getActivity().finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * The email and password arguments are the field texts at click time, while validateForm
     * rereads the same fields to decide whether to continue.
     */
    private void login(final String email, final String password) {
        Log.d(TAG, "login:" + email);
        // Invalid input stops here, before the progress dialog is shown, so this path needs no
        // hide call.
        if (!validateForm()) {
            return;
        }

        ((LoginSigninActivity)getActivity()).showProgressDialog();

        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {

                        // Each failure shows one error dialog chosen by exception type: an invalid
                        // user gives the no-such-user message, invalid credentials the
                        // wrong-password message, and any other exception a generic error.
                        if (!task.isSuccessful()) {
                            try {
                                throw task.getException();
                            } catch(FirebaseAuthInvalidUserException invalidEmail) {
                                Dialogs.newErrorAlertDialog(getActivity(),"",getString(R.string.user_doesnt_exists),
                                        getString(R.string.aceptar)).show();
                            } catch(FirebaseAuthInvalidCredentialsException invalidPassword) {
                                Log.e(TAG, invalidPassword.getMessage());
                                Dialogs.newErrorAlertDialog(getActivity(),"",getString(R.string.pass_doesnt_match),
                                        getString(R.string.aceptar)).show();
                            } catch (Exception e) {
                                Log.e(TAG, "login", e);
                                Dialogs.newErrorAlertDialog(getActivity(),"",getString(R.string.error_generic),
                                        getString(R.string.aceptar)).show();
                            }
                        } else {

                            // The menu is reached only after the user dismisses this dialog, so
                            // the stored settings and topic changes wait for that dismissal.
                            Dialogs.newSuccessAlertDialog(getActivity(),"",getString(R.string.login_correct),
                                    getString(R.string.aceptar),new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            configureSettingsAndLaunchMenuActivity(email, password);

                                        }
                                    }).show();

                        }
                        ((LoginSigninActivity)getActivity()).hideProgressDialog();
                    }});
    }

    /**
     * Creates a Firebase account with the same validation, progress dialog and dismissal flow as
     * login, ending in the same configureSettingsAndLaunchMenuActivity call.
     */
    private void createAccount(final String email, final String password) {
        Log.d(TAG, "createAccount:" + email);
        if (!validateForm()) {
            return;
        }

        ((LoginSigninActivity)getActivity()).showProgressDialog();

        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {

                        if (!task.isSuccessful()) {
                            try {
                                // Catch order matters: FirebaseAuthWeakPasswordException extends
                                // FirebaseAuthInvalidCredentialsException, so it is listed first
                                // to get the weak-password message; the broader clause then
                                // reports a malformed email, and a collision means the address
                                // already has an account.
                                throw task.getException();
                            } catch(FirebaseAuthWeakPasswordException weakPassword) {
                                Dialogs.newErrorAlertDialog(getActivity(),"",getString(R.string.pass_weak),
                                        getString(R.string.aceptar)).show();
                            } catch(FirebaseAuthInvalidCredentialsException malformedEmail) {
                                Dialogs.newErrorAlertDialog(getActivity(),"",getString(R.string.invalid_mail),
                                        getString(R.string.aceptar)).show();
                            } catch(FirebaseAuthUserCollisionException existEmail) {
                                Dialogs.newErrorAlertDialog(getActivity(),"",getString(R.string.mail_exists),
                                        getString(R.string.aceptar)).show();
                            } catch (Exception e) {
                                Log.e(TAG, "createAccount", e);
                                Dialogs.newErrorAlertDialog(getActivity(),"",getString(R.string.error_generic),
                                        getString(R.string.aceptar)).show();
                            }
                        } else {
                            // Uses a plain alert instead of the success style used by login, but
                            // dismissal still leads to configureSettingsAndLaunchMenuActivity.
                            Dialogs.newAlertDialog(getActivity(), "", getString(R.string.succesfully_create_account),
                                    getString(R.string.aceptar), new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    configureSettingsAndLaunchMenuActivity(email, password);
                                }
                            }).show();
                        }
                        ((LoginSigninActivity)getActivity()).hideProgressDialog();
                    }
                });
    }

    /**
     * Called only from the dismissal of a success dialog, after sign-in or account creation
     * succeeded.
     */
    private void configureSettingsAndLaunchMenuActivity(String email, String password) {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putString("shared_user", email);
        // Only the email is remembered; removing shared_pass means the password field starts empty
        // on later visits.
        editor.remove("shared_pass");
        // apply writes asynchronously, so finishing the activity right afterwards does not wait on
        // storage.
        editor.apply();

        // One fixed administrator address joins the shop-name topic and leaves Users, and every
        // other account does the opposite, so each sign-in leaves the device subscribed to just
        // one of the two topics.
        if (email.equals("admin@shop.example")) {
            FirebaseMessaging.getInstance().subscribeToTopic(MyUtils.getOnlyStrings("Belu´s"));
            FirebaseMessaging.getInstance().unsubscribeFromTopic("Users");
        } else {
            FirebaseMessaging.getInstance().subscribeToTopic("Users");
            FirebaseMessaging.getInstance().unsubscribeFromTopic(MyUtils.getOnlyStrings("Belu´s"));
        }
        startMenuActivity();
    }

    /**
     * Checks both fields without stopping at the first failure, so both error hints can appear at
     * once; returns true only when the email is non-empty and the password has at least 6
     * characters.
     */
    private boolean validateForm() {
        boolean valid = true;

        String email = mEmailField.getText().toString();
        if (TextUtils.isEmpty(email)) {
            mEmailField.setError("Necesario.");
            valid = false;
        } else {
            // Clearing the error with null removes a hint left over from an earlier failed
            // attempt.
            mEmailField.setError(null);
        }

        String password = mPasswordField.getText().toString();
        if (TextUtils.isEmpty(password)) {
            mPasswordField.setError("Necesario.");
            valid = false;
        } else if(password.length() < 6) {
            mPasswordField.setError("Mínimo 6 caracteres.");
            valid = false;
        } else {
            mPasswordField.setError(null);
        }
        return valid;
    }
}
