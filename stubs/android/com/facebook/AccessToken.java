// Stand-in for the Facebook sign-in service: the signed-in user, or none.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    final String name, email;

    public AccessToken(String name, String email) {
        this.name = name;
        this.email = email;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
