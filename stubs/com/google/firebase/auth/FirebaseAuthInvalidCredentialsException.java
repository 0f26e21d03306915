// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException: malformed email or wrong password.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
