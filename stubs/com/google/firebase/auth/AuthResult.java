/* Stand-in for Firebase Authentication's AuthResult: the result of a sign-in; the app reads none of it. */
package com.google.firebase.auth;

/**
 * No methods are declared here, unlike Firebase's AuthResult, which gives getUser().
 */
public interface AuthResult {
}
