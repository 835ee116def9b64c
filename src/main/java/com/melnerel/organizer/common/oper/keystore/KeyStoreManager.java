/*
 * Keeps a default-type KeyStore and saves it, protected by a password, to store.key in the app's
 * data directory. The constructor creates an empty in-memory store. saveKeyStore writes that store
 * to the file, and loadKeyStore replaces its contents from the file. Success of either sets a
 * static ready flag that all instances share; isReady reads the flag and reset clears it.
 */
package com.melnerel.organizer.common.oper.keystore;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class KeyStoreManager
{
    private Context context;
    private KeyStore keyStore = null;

    /**
     * Static, so one successful load or save marks every instance ready until reset or a failed
     * load.
     */
    private static boolean keyStoreReady = false;

    private String dataDir;

    public KeyStoreManager(Context context)
    {
        this.context = context;
        // Ends with a slash so "store.key" can be appended directly.
        dataDir = this.context.getApplicationInfo().dataDir + "/";

        getKeyStore();
    }

    public static boolean isReady()
    {
        return keyStoreReady;
    }

    public static void reset()
    {
        keyStoreReady = false;
    }

    /**
     * Any exception during the check is swallowed and reported as a missing file.
     */
    static private boolean keyFileExists(String folder)
    {
        boolean isExists = false;

        try
        {
            File file = new File(folder + "store.key");

            isExists = file != null && file.exists();
        }
        catch (Exception e)
        {

        }

        return isExists;
    }

    public boolean hasKeyStoreFile()
    {
        return keyFileExists(dataDir);
    }

    /**
     * Created only once; load(null) initializes an empty store. If creation fails, the field stays
     * null, so the next call tries again and saveKeyStore returns false.
     */
    public KeyStore getKeyStore()
    {
        if (keyStore == null)
        {
            try
            {
                keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null);
                Log.d("KeyStoreManager", " getKeyStore ");
            } catch (java.lang.Exception exception)
            {
                Log.e("KeyStoreManager", " error getKeyStore " + exception.getMessage());
            }
        }

        return keyStore;
    }

    public boolean saveKeyStore(String password)
    {
        boolean result = true;
        if (keyStore == null) return false;
        FileOutputStream output = null;
        try
        {
            // Opened in overwrite mode, so each save replaces the whole file.
            output = new FileOutputStream(dataDir + "store.key", false);
            keyStore.store(output, password.toCharArray());
            Log.d("KeyStoreManager", " save keyStore ");
            keyStoreReady = true;
        }
        catch (java.lang.Exception exception)
        {
            Log.e("KeyStoreManager", " error saveKeyStore " + exception.getMessage());
            result = false;
        }
        finally
        {
            try
            {
                if (output != null)
                    output.close();
            }
            catch (java.lang.Exception exception)
            {
                Log.e("KeyStoreManager", " error saveKeyStore " + exception.getMessage());
            }
        }
        return result;
    }

    /**
     * A null or blank password fails without touching the file. If store.key does not exist yet,
     * the fresh empty store counts as loaded. Otherwise the file is read with the password, and an
     * IOException, the usual result of a wrong password, leaves the flag false.
     */
    public boolean loadKeyStore(String password)
    {
        if (password == null || password.trim().length() == 0)
        {
            keyStoreReady = false;
            return keyStoreReady;
        }

        if (keyStore == null)
        {
            keyStoreReady = true;
            return keyStoreReady;
        } else if (keyStore != null)
        {
            if (!hasKeyStoreFile())
            {
                keyStoreReady = true;
                return keyStoreReady;
            }
        }

        // Cleared before reading so that any failure below returns false.
        keyStoreReady = false;
        FileInputStream input = null;
        try
        {
            input = new FileInputStream(dataDir + "store.key");
            keyStore.load(input, password.toCharArray());
            Log.d("KeyStoreManager", " load keyStore ");
            keyStoreReady = true;
        } catch (NoSuchAlgorithmException nsae)
        {
            Log.e("KeyStoreManager", " NoSuchAlgorithmException saveKeyStore " + nsae.getMessage());
        } catch (CertificateException ce)
        {
            Log.e("KeyStoreManager", " CertificateException saveKeyStore " + ce.getMessage());
        } catch (IOException ioe)
        {
            Log.e("KeyStoreManager", " IOException saveKeyStore " + ioe.getMessage());
        } finally
        {
            if (input != null)
            {
                try
                {
                    input.close();
                } catch (IOException ioe)
                {
                    Log.e("KeyStoreManager", " IOException saveKeyStore outputstream close" + ioe.getMessage());
                }
            }
        }

        return keyStoreReady;
    }
}
