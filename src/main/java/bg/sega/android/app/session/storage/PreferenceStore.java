/*
 * Keeps session and cached data as strings in the private shared-preferences file named app, one
 * fixed key per value. Callers hand in JSON already built by JsonConverter, and the load methods
 * read the string back and parse it with the matching JsonConverter method, so a missing key comes
 * back as null. Writes use apply, which returns before the data reaches disk, except clearPrefs,
 * which commits synchronously. The password alone is encrypted, with an AES key created once in
 * the Android Keystore and reused for every later save and load.
 */
package bg.sega.android.app.session.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import bg.sega.android.app.MyApplication;
import bg.sega.android.app.model.Category;
import bg.sega.android.app.model.ExclusiveNews;
import bg.sega.android.app.model.HomeResponse;
import bg.sega.android.app.model.LoginData;
import bg.sega.android.app.utils.Logger;
import bg.sega.android.app.utils.notifications.Alarm;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Used from SessionManager to store user information
 * in the shared preferences of the app
 */

public class PreferenceStore {

    static void saveAlarms(String jsonStr) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("PREF_ALARMS", jsonStr);
        editor.apply();
    }

    private static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    static void saveHomeResponse(String homeResponse) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("PREF_HomeResponse", homeResponse);
        editor.apply();
    }

    static HomeResponse loadHomeResponse() {
        String jsonStr = getPrefs().getString("PREF_HomeResponse", null);
        return JsonConverter.parseHomeResponse(jsonStr);
    }

    static void savePassword(String password) {
        SharedPreferences.Editor editor = getEditor();
        // A null password is written as null, which SharedPreferences treats as removing the key.
        editor.putString("PREF_PASS", password == null ? null : encryptPassword(password));
        editor.apply();
    }

    /**
     * The password is kept encrypted (AES-GCM) with a key that stays in the Android Keystore; the
     * stored text is the IV and the ciphertext, each in Base64. Null when encrypting fails, so no
     * plain password is ever stored.
     */
    private static String encryptPassword(String password) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed: a Keystore key requires the cipher to choose a random one, so each
            // save gets a fresh IV, read back with getIV.
            cipher.init(Cipher.ENCRYPT_MODE, passwordKey());
            byte[] encrypted = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            // Stored as iv:ciphertext; Base64 never contains a colon, so loadPassword can split on
            // it. The ciphertext includes the GCM tag.
            return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":" + Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IOException e) {
            Logger.logError("PreferenceStore", "password not stored", e);
            return null;
        }
    }

    private static SecretKey passwordKey() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android Keystore must be loaded, with no stream, before aliases can be queried.
        keyStore.load(null);
        // The key is created on the first save and reused afterwards; if it is lost, stored
        // passwords can no longer be decrypted and loadPassword returns null.
        if (keyStore.containsAlias("PREF_PASS")) {
            return (SecretKey) keyStore.getKey("PREF_PASS", null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // The key is limited to GCM without padding, so it works only with the AES/GCM/NoPadding
        // cipher used in this class.
        generator.init(new KeyGenParameterSpec.Builder("PREF_PASS", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    static void saveLogin(String login) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("PREF_login", login);
        editor.apply();
    }

    private static SharedPreferences getPrefs() {
        // MODE_PRIVATE keeps the file readable only by this app.
        return MyApplication.getInstance().getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public static String loadLogin() {
        return getPrefs().getString("PREF_login", null);
    }

    static LoginData loadUser() {
        String userInfo = getPrefs().getString("PREF_USER", null);
        return JsonConverter.parseUser(userInfo);
    }

    /**
     * Only login-related keys go; cached home data, categories, alarms and exclusive news stay.
     * commit writes before returning, so a read right after clearing sees the keys gone.
     */
    static void clearPrefs() {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove("PREF_login");
        editor.remove("PREF_TOKEN");
        editor.remove("PREF_MAIL");
        editor.remove("PREF_USER");
        editor.remove("PREF_PASS");

        editor.commit();
    }

    static void saveExclusiveNews(String jsonStr) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("PREF_EXCLUSIVE_NEWS", jsonStr);
        editor.apply();
    }

    static void saveUser(String userJson) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("PREF_USER", userJson);
        editor.apply();
    }

    static void saveCategories(String s) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("PREF_MENU_CATEGORIES", s);
        editor.apply();
    }

    static ArrayList<Alarm> loadAlarms() {
        String jsonStr = getPrefs().getString("PREF_ALARMS", null);
        return JsonConverter.parseAlarms(jsonStr);
    }

    static ExclusiveNews loadExclusiveNews() {
        String string = getPrefs().getString("PREF_EXCLUSIVE_NEWS", null);
        return JsonConverter.parseExclusiveNews(string);
    }

    static ArrayList<Category> loadCategories() {
        String categoriesStr = getPrefs().getString("PREF_MENU_CATEGORIES", null);
        return JsonConverter.parseCategories(categoriesStr);
    }

    /**
     * Null when nothing is stored or the stored text can't be decrypted.
     */
    static String loadPassword() {
        String stored = getPrefs().getString("PREF_PASS", null);
        if (stored == null) {
            return null;
        }
        try {
            String[] parts = stored.split(":");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // parts[0] is the IV, and 128 bits is the GCM tag length the encryption produced, so a
            // changed ciphertext fails the tag check.
            cipher.init(Cipher.DECRYPT_MODE, passwordKey(), new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IOException | IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            Logger.logError("PreferenceStore", "password not read", e);
            return null;
        }
    }
}
