/*
 * Supplies a clear hook that SessionManager.clearSession calls after wiping stored login data.
 */
package bg.sega.android.app.session.reset;

public class SessionResetter {

    // Hook for invalidating in-memory session data; currently there is nothing to reset.
    public static void clear() {
    }
}
