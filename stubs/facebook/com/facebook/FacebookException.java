// Stand-in for Facebook sign-in (com.facebook), which can't be reached here: only the members the app calls.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
