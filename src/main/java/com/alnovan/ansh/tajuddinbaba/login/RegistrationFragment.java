/*
 * Collects email, password, name, phone number and city, creates a Firebase email/password
 * account, then writes the profile under the user_info node at the new uid before opening the main
 * screen. onCreateView inflates the form and looks up the views and services; onViewCreated then
 * wires the done button, so the click handler relies on everything found in onCreateView. A
 * progress dialog covers the exchange and is dismissed on every outcome. Auth failures are sorted
 * by exception type into a toast, an error dialog and clearing of the field at fault.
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
import com.alnovan.ansh.tajuddinbaba.Common.Common;
import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.main_activitys.Main_Screen_Activity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseAuthWeakPasswordException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

public class RegistrationFragment extends Fragment {

    View rootView;
    private AnimatedEditText emailEdittext,passwordEdittext,nameEdittext,
            numberEdittext,cityEdittext;
    private Button doneButton;

    /**
     * Copied from the inputs on each click and read later by the asynchronous callbacks, so they
     * hold the values of the latest submission.
     */
    private String email,password,name,number,city;

    private FirebaseAuth mAuth;
    private DatabaseReference reference;
    /**
     * The spinner shown while a submission is in flight.
     */
    private AlertDialog alertDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_registration,container,false);
        //--------Initialise objects ------------
        mAuth = FirebaseAuth.getInstance();
        // Profiles sit under the Common.user_info node, keyed by each user's uid.
        reference = FirebaseDatabase.getInstance().getReference()
                .child(Common.user_info);
        //--------End Initialise objects ------------

        alertDialog = new SpotsDialog(getActivity());

        emailEdittext = rootView.findViewById(R.id.emailSignin_emailEdittext);
        passwordEdittext = rootView.findViewById(R.id.emailSignin_passwordEdittext);
        nameEdittext = rootView.findViewById(R.id.emailSignin_nameEdittext);
        numberEdittext = rootView.findViewById(R.id.emailSignin_numberEdittext);
        cityEdittext = rootView.findViewById(R.id.emailSignin_cityEdittext);

        doneButton = rootView.findViewById(R.id.emailsignin_doneBUtton);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before validation, so every branch below has to dismiss it: the
                // empty-field branch, auth success and auth failure each do.
                alertDialog.show();
                // Only email and password are trimmed; name, number and city are taken as typed,
                // so a value of just spaces counts as filled.
                email = emailEdittext.getText().toString().trim();
                password = passwordEdittext.getText().toString().trim();
                name = nameEdittext.getText().toString();
                number = numberEdittext.getText().toString();
                city = cityEdittext.getText().toString();
                // All five fields must be non-empty before anything is sent; email format and
                // password strength are left to Firebase, whose errors are handled below.
                if (! email.isEmpty() &&
                        ! password.isEmpty() &&
                        ! name.isEmpty() &&
                        !number.isEmpty() &&
                        !city.isEmpty()){

                    // Creating the account also signs the user in, which is why the callback can
                    // read getCurrentUser for the uid.
                    mAuth.createUserWithEmailAndPassword(email,password)
                            .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(@NonNull Task<AuthResult> task) {
                                    if (task.isSuccessful()){
                                        // Apart from the literal email key, the keys come from
                                        // Common, so SetupAccountActivity writes the same names.
                                        Map map = new HashMap();
                                        map.put("email",email);
                                        map.put(Common.user_name,name);
                                        map.put(Common.user_number,number);
                                        map.put(Common.user_city,city);

                                        // Dismissed once the account exists, before the profile
                                        // write finishes; the write's outcome shows only as a
                                        // toast on failure or as navigation on success.
                                        alertDialog.dismiss();
                                        // setValue replaces everything at this uid node with these
                                        // four entries.
                                        reference.child(mAuth.getCurrentUser().getUid())
                                                .setValue(map)
                                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                    // A failed write keeps the user here, with its
                                                    // message.
                                                    @Override
                                                    public void onComplete(@NonNull Task<Void> task) {
                                                        if (!task.isSuccessful()){
                                                            Toast.makeText(getActivity(),task.getException().getMessage(),
                                                                    Toast.LENGTH_SHORT).show();
                                                            return;
                                                        }
                                                        // Finishing the host activity after the fade keeps
                                                        // Back from returning to the login tabs.
                                                        Intent intent = new Intent(getActivity(), Main_Screen_Activity.class);
                                                        startActivity(intent);
                                                        getActivity().overridePendingTransition(R.xml.fade_in,R.xml.fade_out);
                                                        getActivity().finish();
                                                    }
                                                });

                                    }
                                    // Exclusive with the branch above, so only a failed account
                                    // creation reaches this error handling.
                                    if (!task.isSuccessful()){
                                        alertDialog.dismiss();
                                        // Rethrowing the task's exception lets the catch clauses
                                        // pick the handler by its type.
                                        try {
                                            throw task.getException();
                                        }catch (FirebaseAuthWeakPasswordException e){
                                            Toast toast = Toast.makeText(getActivity(),
                                                    "Your password should be above 6 characters.",
                                                    Toast.LENGTH_SHORT);
                                            toast.show();
                                            new SweetAlertDialog(getActivity(),SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Oops...")
                                                    .setContentText("Your password should above 6 characters.")
                                                    .show();
                                            // The password field is focused and cleared so the
                                            // user can type a new one.
                                            passwordEdittext.requestFocus();
                                            passwordEdittext.setText("");
                                        }catch (FirebaseAuthInvalidCredentialsException e){
                                            Toast toast = Toast.makeText(getActivity(),
                                                    "Please recheck your email.this is not the right format.",
                                                    Toast.LENGTH_SHORT);
                                            toast.show();
                                            new SweetAlertDialog(getActivity(),SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Oops...")
                                                    .setContentText("Please recheck your email.this is not the right format.")
                                                    .show();
                                            emailEdittext.requestFocus();
                                            emailEdittext.setText("");
                                        }catch (FirebaseAuthUserCollisionException e){
                                            Toast toast = Toast.makeText(getActivity(),
                                                    "Sorry,This email already exist",
                                                    Toast.LENGTH_SHORT);
                                            toast.show();
                                            new SweetAlertDialog(getActivity(),SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Oops...")
                                                    .setContentText("Sorry,This email already exist.")
                                                    .show();
                                            emailEdittext.requestFocus();
                                            emailEdittext.setText("");
                                        }
                                        catch (Exception e){
                                            // Any other failure shows its own message.
                                            Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                }

                else{
                    // No request is sent; the spinner closes and the form keeps its input.
                    alertDialog.dismiss();
                    Toast.makeText(getActivity(),"Please fill the information.",Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        
    }
}
