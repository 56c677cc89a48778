// Stand-in for Facebook sign-in (com.facebook), which can't be reached here: only the members the app calls.
package com.facebook;

/**
 * The signed-in account. Nobody is signed in unless a test's own call sets one with
 * setCurrentAccessToken; the stand-in never signs anybody in by itself.
 */
public class AccessToken {

    private static AccessToken currentAccessToken = null;

    final String userId;
    final String name;
    final String email;

    /**
     * Unlike the real AccessToken, this one carries name and email.
     */
    public AccessToken(String userId, String name, String email) {
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
