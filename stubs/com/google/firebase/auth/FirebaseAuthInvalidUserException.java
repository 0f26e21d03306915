// Stand-in for Firebase Auth's FirebaseAuthInvalidUserException: no account has that email.
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {

    FirebaseAuthInvalidUserException(String message) {
        super(message);
    }
}
