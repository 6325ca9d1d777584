// Stand-in for the Facebook SDK's AccessToken (sign-in service): the token of the current login,
// valid for 60 days, remembered until LoginManager.logOut().
package com.facebook;

public class AccessToken {
    /**
     * Held only in memory, so it is gone in a new process, unlike the SDK, which caches the
     * current token in shared preferences.
     */
    private static AccessToken current;

    private final String token;
    private final long expiresAtMillis;

    public AccessToken(String token) {
        this.token = token;
        this.expiresAtMillis = System.currentTimeMillis() + 60L * 24 * 60 * 60 * 1000;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }
}
