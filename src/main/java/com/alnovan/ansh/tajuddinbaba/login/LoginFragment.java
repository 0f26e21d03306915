/*
 * Handles email and password sign-in. onCreateView inflates the form and creates the auth client
 * and a progress dialog. onViewCreated wires the button, which checks both fields, shows the
 * dialog and signs in without blocking. On success it opens Main_Screen_Activity with a fade and
 * finishes the host activity, so back does not lead to the login form. On failure it shows a toast
 * and an error dialog and clears the password field.
 */
package com.alnovan.ansh.tajuddinbaba.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alimuzaffar.lib.widgets.AnimatedEditText;
import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.main_activitys.Main_Screen_Activity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import dmax.dialog.SpotsDialog;

/**
 * Signs in with email and password through Firebase Auth, then opens the main screen.
 */
public class LoginFragment extends Fragment {

    View rootView;
    private AnimatedEditText emailEdittext, passwordEdittext;
    private Button loginButton;

    private FirebaseAuth mAuth;
    private AlertDialog alertDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        mAuth = FirebaseAuth.getInstance();
        // Made once per view. The same dialog is shown before each sign-in and dismissed in the
        // completion callback on both outcomes.
        alertDialog = new SpotsDialog(getActivity());

        emailEdittext = rootView.findViewById(R.id.Login_emailEdittext);
        passwordEdittext = rootView.findViewById(R.id.Login_passwordEdittext);
        loginButton = rootView.findViewById(R.id.Login_loginButton);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so a password of only spaces counts as empty and
                // surrounding spaces are not sent.
                String email = emailEdittext.getText().toString().trim();
                String password = passwordEdittext.getText().toString().trim();
                // Returns before any network call, and no progress dialog is shown for an empty
                // field.
                if (email.isEmpty() || password.isEmpty()) {
                    Toast.makeText(getActivity(), "Please fill the information.", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                alertDialog.show();
                mAuth.signInWithEmailAndPassword(email, password)
                        .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                // Dismissed before the branch so the dialog does not stay up
                                // whichever way sign-in ends.
                                alertDialog.dismiss();
                                if (task.isSuccessful()) {
                                    startActivity(new Intent(getActivity(), Main_Screen_Activity.class));
                                    // The fade is set right after startActivity so that it applies
                                    // to this transition.
                                    getActivity().overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
                                    // Finishing the host takes the login screen off the back
                                    // stack.
                                    getActivity().finish();
                                } else {
                                    Toast.makeText(getActivity(), "Wrong email or password.",
                                            Toast.LENGTH_SHORT).show();
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Oops...")
                                            .setContentText("Wrong email or password.")
                                            .show();
                                    // Only the password is cleared, so the user can retry with the
                                    // same email.
                                    passwordEdittext.setText("");
                                }
                            }
                        });
            }
        });
    }
}
