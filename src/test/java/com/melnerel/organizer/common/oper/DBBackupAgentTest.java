/*
 * Builds the backup agent through Robolectric's lifecycle, with an empty backup output and a state
 * file in its cache directory. It then calls onBackup once with backups disallowed and once
 * allowed, comparing the stored last-backup time each time.
 */
package com.melnerel.organizer.common.oper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.BackupDataOutputFactory;

/**
 * The backup agent named in the manifest backs up only while the user allows it, and then notes
 * the time of the backup in the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class DBBackupAgentTest {

    @Test
    public void backsUpOnlyWhenAllowedAndNotesTheTime() throws Exception {
        DBBackupAgent agent = Robolectric.buildBackupAgent(DBBackupAgent.class).create().get();
        BackupDataOutput data = BackupDataOutputFactory.newInstance();
        File stateFile = new File(agent.getCacheDir(), "backup_state");
        ParcelFileDescriptor newState = ParcelFileDescriptor.open(stateFile,
                ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);

        PrefsHolder.getInstance().setBackupAllowed(false);
        String before = PrefsHolder.getInstance().getBackupLastTime();
        // A null old state stands for a first backup, with no earlier state to compare.
        agent.onBackup(null, data, newState);
        assertEquals(before, PrefsHolder.getInstance().getBackupLastTime());

        PrefsHolder.getInstance().setBackupAllowed(true);
        agent.onBackup(null, data, newState);
        // Compared with the value read before the disallowed call, which the first check showed
        // unchanged.
        assertNotEquals(before, PrefsHolder.getInstance().getBackupLastTime());
    }
}
