/*
 * Changes the account password through the communication service. Three flags track whether the
 * old password is non-blank, the new one is valid and the confirmation matches.
 * updateConfirmButton enables the confirm menu item only when all three hold. submit sends the
 * request and locks the form, and handleResetResult, given the service's reply, either saves the
 * new credentials and closes the screen or reports a wrong old password; both paths unlock the
 * form.
 */
package com.evtevex.mymedela.more.profile;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.EvtevexActionBarActivity;
import com.evtevex.mymedela.communication.CommunicationService_;
import com.evtevex.mymedela.communication.ConnectivityChecker;
import com.evtevex.mymedela.util.InputValidator;
import com.evtevex.mymedela.util.credentials.Credentials;
import com.evtevex.mymedela.util.credentials.CredentialsLoader;

import lombok.SneakyThrows;

public class ResetPasswordActivity
    extends EvtevexActionBarActivity
{

    /**
     * Created in setupManager; submit and handleResetResult both read the stored username through
     * it and so need it set first.
     */
    private CredentialsLoader passwordResetManager;
    EditText oldPasswordField;
    EditText newPasswordField;
    EditText confirmPasswordField;
    MenuItem confirmMenuItem;
    View progressBar;
    String invalidPasswordMessage;
    String networkErrorMessage;
    String resetSuccessMessage;
    String oldPasswordWrongMessage;
    String passwordMismatchMessage;
    private boolean oldPasswordEntered;
    private boolean newPasswordValid;
    private boolean confirmPasswordMatches;

    protected void setupManager() {
        ActivityHelper activityHelper = new ActivityHelper(this);
        this.passwordResetManager = new CredentialsLoader(this, activityHelper);
    }

    public void onOldPasswordChanged(Editable text) {
        // Any non-blank text counts; the old password is not validated locally.
        oldPasswordEntered = !TextUtils.equals(text.toString(), "");
        updateConfirmButton();
    }

    public void onNewPasswordChanged(Editable text) {
        // A blank new password shows no error, but it does not count as valid.
        if (InputValidator.isValidPassword(text.toString()) || TextUtils.equals(text.toString(), "")) {
            newPasswordField.setError(null);
            newPasswordValid = !TextUtils.equals(text.toString(), "");
        } else {
            newPasswordField.setError(invalidPasswordMessage);
            newPasswordValid = false;
        }
        //if already filled, run confirm to validate
        if (!confirmPasswordField.getText().toString().isEmpty())
            onConfirmChanged(confirmPasswordField.getText());
        updateConfirmButton();
    }

    public void onConfirmChanged(Editable text) {
        // Two blank fields count as matching, but newPasswordValid is false for a blank new
        // password, so the button still stays off.
        if (TextUtils.equals(text.toString(), newPasswordField.getText().toString())) {
            confirmPasswordField.setError(null);
            confirmPasswordMatches = true;
        } else {
            confirmPasswordField.setError(passwordMismatchMessage);
            confirmPasswordMatches = false;
        }
        updateConfirmButton();
    }

    private void updateConfirmButton() {
        // All three flags are required; any single false disables the item.
        if (oldPasswordEntered && newPasswordValid && confirmPasswordMatches) {
            confirmMenuItem.setEnabled(true);
        } else {
            confirmMenuItem.setEnabled(false);
        }
    }

    /**
     * Lets a checked exception from loading credentials escape without being declared.
     */
    @SneakyThrows
    public void submit() {
        if (ConnectivityChecker.isNetworkAvailable(this)) {
            // The confirmation text is sent as the new password; it equals the new field whenever
            // the button is enabled.
            CommunicationService_.createBuilder(this).resetPassword(passwordResetManager.load().getUsername(), oldPasswordField.getText().toString(), confirmPasswordField.getText().toString()).start();
            // The form stays locked until handleResetResult runs.
            setFieldsEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(getApplicationContext(), networkErrorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @SneakyThrows
    protected void handleResetResult(Intent result) {
        // A missing extra reads as false and is treated as a failed reset.
        boolean resetSuccessfull = result.getBooleanExtra("reset_password_successful", false);
        if (resetSuccessfull) {
            // Stores the new password with the existing username so saved credentials follow the
            // server.
            Credentials credentials = new Credentials(passwordResetManager.load().getUsername(), confirmPasswordField.getText().toString());
            passwordResetManager.save(credentials);
            Toast.makeText(getApplicationContext(), resetSuccessMessage, Toast.LENGTH_LONG).show();
            this.finish();
        } else {
            Toast.makeText(getApplicationContext(), oldPasswordWrongMessage, Toast.LENGTH_LONG).show();
            oldPasswordField.requestFocus();
        }
        // Runs on both paths; this enables the confirm item directly rather than through the three
        // flags.
        setFieldsEnabled(true);
        progressBar.setVisibility(View.GONE);
    }

    public void setFieldsEnabled(boolean enabled) {
        oldPasswordField.setEnabled(enabled);
        newPasswordField.setEnabled(enabled);
        confirmPasswordField.setEnabled(enabled);
        confirmMenuItem.setEnabled(enabled);
    }

}
