package com.calrorel.dmi.museums_pool.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calrorel.dmi.museums_pool.AppController;
import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.common.manager.DialogManager;
import com.calrorel.dmi.museums_pool.webservice.museumspool.MuseumsPoolServiceGenerator;
import com.calrorel.dmi.museums_pool.webservice.museumspool.api.VisitorApi;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.VisitorResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import signin.SignInProvider;

/**
 * The launcher: a visitor already signed in goes straight to MainActivity; otherwise the sign-in
 * provider signs the person in, the visitor is registered with the backend and its id stored.
 * A failure offers to sign in again or to close the app.
 */
public class FirebaseUiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppController.getInstance().getUserId().isEmpty()) {
            startMainActivity();
        } else {
            signIn();
        }
    }

    private void signIn() {
        SignInProvider.signIn(new SignInProvider.Callback() {
            @Override
            public void onSignedIn(SignInProvider.Account account) {
                register(account);
            }

            @Override
            public void onFailure(String message) {
                showSignInAgain(message);
            }
        });
    }

    private void register(SignInProvider.Account account) {
        MuseumsPoolServiceGenerator.createService(VisitorApi.class)
                .socialSignIn(account.getEmail(), account.getName(), account.getSurname(),
                        account.getBirthDate(), account.getAvatarPath())
                .enqueue(new Callback<VisitorResponse>() {
                    @Override
                    public void onResponse(Call<VisitorResponse> call, Response<VisitorResponse> response) {
                        VisitorResponse body = response.body();
                        if (body != null && Integer.valueOf(1).equals(body.getStatus())
                                && body.getResult() != null && !body.getResult().getVisitorId().isEmpty()) {
                            AppController.getInstance().signIn(body.getResult().getVisitorId());
                            startMainActivity();
                        } else {
                            showSignInAgain(body == null ? response.message() : body.getStatusDescription());
                        }
                    }

                    @Override
                    public void onFailure(Call<VisitorResponse> call, Throwable t) {
                        showSignInAgain(t.getMessage());
                    }
                });
    }

    private void showSignInAgain(String reason) {
        DialogManager.showDialogSignInAgain(getString(R.string.dialog_sign_in_failure_text, reason),
                new DialogManager.OnDialogConfirmListener() {
                    @Override
                    public void onDialogPositive() {
                        signIn();
                    }

                    @Override
                    public void onDialogNegative() {
                        finish();
                    }
                });
    }

    private void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
