// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException: malformed email, unknown email or wrong password.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends Exception {

    FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
