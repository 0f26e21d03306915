// Stand-in for Firebase Auth's FirebaseAuth: email/password accounts kept in memory for the
// process. Each call returns a Task that is already complete; its listeners run on the main thread.
package com.google.firebase.auth;

import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Null while nobody is signed in. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Only clears currentUser; the real FirebaseAuth also notifies its AuthStateListeners on
     * sign-out.
     */
    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = email.toLowerCase(Locale.ROOT);
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return fail(new FirebaseAuthInvalidCredentialsException("The email address is badly formatted."));
        }
        if (password.length() < 6) {
            return fail(new FirebaseAuthWeakPasswordException(
                    "The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        if (users.containsKey(key)) {
            return fail(new FirebaseAuthUserCollisionException(
                    "The email address is already in use by another account."));
        }
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            uid.append(chars.charAt(random.nextInt(chars.length())));
        }
        users.put(key, new FirebaseUser(uid.toString()));
        passwords.put(key, password);
        return signIn(users.get(key));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = email.toLowerCase(Locale.ROOT);
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return fail(new FirebaseAuthInvalidCredentialsException("The email address is badly formatted."));
        }
        // An unknown email fails here with FirebaseAuthInvalidCredentialsException, whereas the
        // real FirebaseAuth fails it with FirebaseAuthInvalidUserException.
        if (!users.containsKey(key)) {
            return fail(new FirebaseAuthInvalidCredentialsException(
                    "There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        if (!passwords.get(key).equals(password)) {
            return fail(new FirebaseAuthInvalidCredentialsException(
                    "The password is invalid or the user does not have a password."));
        }
        return signIn(users.get(key));
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        source.setResult(new AuthResult() {
        });
        return source.getTask();
    }

    private static Task<AuthResult> fail(Exception exception) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        source.setException(exception);
        return source.getTask();
    }
}
