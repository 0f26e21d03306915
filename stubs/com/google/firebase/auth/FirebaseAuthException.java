// Stand-in for Firebase Auth's FirebaseAuthException: the base of the sign-in failures below.
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {

    FirebaseAuthException(String message) {
        super(message);
    }
}
