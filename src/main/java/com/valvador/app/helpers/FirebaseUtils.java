/*
 * Reads the signed-in user's email and compares it with the configured admin account.
 */
package com.valvador.app.helpers;

import com.valvador.common.Configuration;
import com.google.firebase.auth.FirebaseAuth;

public class FirebaseUtils {

    /**
     * A user must be signed in first, since getCurrentUser() is dereferenced directly.
     */
    public static String getUser() {
        return FirebaseAuth.getInstance().getCurrentUser().getEmail();
    }

    public static boolean isAdminLogged() {
        // equals is called on the constant, so a user whose email is null counts as not admin.
        return Configuration.USER_ADMIN.equals(getUser());
    }
}
