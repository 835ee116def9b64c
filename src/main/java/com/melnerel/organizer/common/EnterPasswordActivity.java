package com.melnerel.organizer.common;

import android.os.Bundle;

import com.melnerel.organizer.common.nuovo.fragments.navsettings.SetPasswordFragment;
import com.melnerel.organizer.common.oper.keystore.KeyStoreManager;

/**
 * Asks for the stored password when the protected app starts (ActivityCompatMain, request 18).
 * SetPasswordFragment in verify mode opens the key store with the typed password and leaves on
 * success; a wrong one is cleared and refused. ActivityCompatMain reads the outcome from
 * KeyStoreManager.isReady(); the result code says the same.
 */
public class EnterPasswordActivity extends android.support.v7.app.AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_password);
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.password_container, SetPasswordFragment.newInstance(false))
                    .commit();
        }
    }

    @Override
    public void onBackPressed()
    {
        setResult(KeyStoreManager.isReady() ? RESULT_OK : RESULT_CANCELED);
        super.onBackPressed();
    }
}
