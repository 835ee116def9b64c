/*
 * Static helpers with no shared state: splitting and building key/value parameter maps, hex
 * digests of a string and of a package's signing certificates, and PackageManager lookups about
 * packages, intent actions and this app's label.
 */
package com.vk.sdk.b;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class c {
    public static Map<String, String> a(String url) {
        if (url == null) {
            return null;
        }
        // "a=1&b=2" gives {a:1, b:2}, and a null url gives null. A repeated key keeps the later
        // value. A part with an extra '=' keeps only the text between the first two. A part
        // without '=' makes temp[1] throw.
        String[] parts = url.split("&");
        Map<String, String> result = new HashMap<String, String>(parts.length);
        for (String part : parts) {
            String[] temp = part.split("=");
            result.put(temp[0], temp[1]);
        }
        return result;
    }


    /**
     * Returns the MD5 of s's bytes in the platform default charset as 32 lowercase hex digits, or
     * "" when MD5 is unavailable.
     */
    public static String b(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF avoids negative values. Byte 0x0A gives "a", which the loop
                // pads to "0a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException ignored) {
        }
        return "";
    }

    /**
     * Returns one uppercase hex SHA digest per signing certificate. It returns null when context
     * or its PackageManager is null, or when any lookup or digest step throws.
     */
    public static String[] a(Context context, String pkgName) {
        try {
            String[] dumpSignature = null;
            if (context != null && context.getPackageManager() != null) {
                final PackageInfo info = context.getPackageManager().getPackageInfo(pkgName,
                        PackageManager.GET_SIGNATURES);

                assert info.signatures != null;
                dumpSignature = new String[info.signatures.length];
                int index = 0;
                for (Signature signature : info.signatures) {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    dumpSignature[index++] = a(md.digest());
                }
            }
            return dumpSignature;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The width is twice the byte count, so leading zero bytes survive. A 20-byte digest uses
     * "%040X".
     */
    private static String a(byte[] digest) {
        BigInteger bigInt = new BigInteger(1, digest);
        return String.format("%0" + (digest.length << 1) + "X", bigInt);
    }

    /**
     * Generates a map from extracted parameters.
     */
    public static Map<String, Object> a(Object... params) {
        if (params.length % 2 != 0) {
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>(params.length / 2);
        // Arguments are read as key, value pairs, and a trailing unpaired argument is ignored. A
        // pair is skipped when either side is null or the key is not a String. A repeated key
        // takes the later value.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i] != null && params[i + 1] != null && params[i] instanceof String) {
                result.put((String) params[i], params[i + 1]);
            }
        }

        return result;
    }

    public static com.vk.sdk.api.c b(Object... params) {
        // Wraps the map built by a(Object...) in a new com.vk.sdk.api.c.
        return new com.vk.sdk.api.c(a(params));
    }

    public static boolean b(final Context context, final String pkg) {
        // Stays true unless getPackageInfo throws NameNotFoundException for pkg.
        boolean found = true;
        final PackageManager packageManager = context.getPackageManager();
        try {
            assert packageManager != null;
            packageManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }

        return found;
    }

    public static boolean c(final Context context, final String pkg) {
        final PackageManager pm = context.getPackageManager();
        // pkg is used as the intent action. The result is true when at least one activity resolves
        // it under MATCH_DEFAULT_ONLY.
        final Intent i = new Intent(pkg);

        assert pm != null;
        int handlersCount = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY).size();

        return (handlersCount > 0);
    }

    /**
     * Returns this app's label, or "(unknown)" without an ApplicationInfo. It returns null if any
     * step throws, including a label that is not a String.
     */
    public static String a(Context con) {
        String applicationName = null;
        try {
            Context context = con.getApplicationContext();
            assert context != null;
            final PackageManager pm = context.getPackageManager();
            assert pm != null;
            ApplicationInfo ai = pm.getApplicationInfo(con.getPackageName(), 0);
            applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
        } catch (Exception ignored) {
        }

        return applicationName;
    }
}
