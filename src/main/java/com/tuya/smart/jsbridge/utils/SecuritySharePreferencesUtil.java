/*
 * Keeps strings and longs in a private preferences file, AES-encrypting both each key and each
 * value and storing them as Base64 text. Longs are stored as their decimal text. Readers give the
 * default when the encrypted key is absent.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A preferences file of the app whose keys and values are stored AES-encrypted, with a key made
 * from the app's package and the file's name.
 */
public class SecuritySharePreferencesUtil {

    private final SharedPreferences mPreferences;

    private final SecretKeySpec mKey;

    public SecuritySharePreferencesUtil(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        try {
            // The key is the first 16 bytes of SHA-256 over "package:name", an AES-128 key, so the
            // same app and file name always rebuild the same key and can read earlier values.
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((context.getPackageName() + ":" + name).getBytes(StandardCharsets.UTF_8));
            mKey = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String getStringValue(String key, String defValue) {
        // ECB with a fixed key turns the same key text into the same stored name each time, which
        // is what lets this lookup find the entry.
        String value = mPreferences.getString(crypt(Cipher.ENCRYPT_MODE, key), null);
        return value == null ? defValue : crypt(Cipher.DECRYPT_MODE, value);
    }

    public long getLongValue(String key, long defValue) {
        String value = getStringValue(key, null);
        // A stored value that isn't a decimal number makes parseLong throw NumberFormatException.
        return value == null ? defValue : Long.parseLong(value);
    }

    public void putStringValue(String key, String value) {
        mPreferences.edit().putString(crypt(Cipher.ENCRYPT_MODE, key), crypt(Cipher.ENCRYPT_MODE, value)).apply();
    }

    public void putLongValue(String key, long value) {
        putStringValue(key, String.valueOf(value));
    }

    public void clear() {
        mPreferences.edit().clear().apply();
    }

    private String crypt(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, mKey);
            if (mode == Cipher.ENCRYPT_MODE) {
                // NO_WRAP keeps the text on one line; the decrypt branch decodes with the same
                // flag.
                return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any crypto failure, such as a stored value that doesn't decrypt under this key,
            // surfaces as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
