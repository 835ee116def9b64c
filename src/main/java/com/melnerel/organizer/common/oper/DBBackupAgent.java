/*
 * Android backup agent that saves the app database file and its shared preferences, and restores
 * them only when the user's preferences allow it. onCreate registers a file helper under dbs and a
 * preferences helper under sharedOrg. getFilesDir is redirected to the database directory so the
 * file helper finds the database by its plain name. onBackup and onRestore run the helper copy
 * while holding the monitor of the object returned by OrganizerApp.getEmptyArgs().
 */
package com.melnerel.organizer.common.oper;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;

import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class DBBackupAgent extends BackupAgentHelper {

    @Override
    public void onCreate() {
        FileBackupHelper dbs = new FileBackupHelper(this, OrganizerApp.databaseName);
        addHelper("dbs", dbs);
        SharedPreferencesBackupHelper prefs = new SharedPreferencesBackupHelper(this, PrefsHolder.prefsName);
        addHelper("sharedOrg", prefs);

        Logger.debug("DBBackupAgent", "onCreate");
    }

    /**
     * FileBackupHelper resolves file names against getFilesDir, so returning the database folder
     * lets it find the database file by name.
     */
    @Override
    public File getFilesDir() {
        File path = getDatabasePath(OrganizerApp.databaseName);
        return path.getParentFile();
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
            ParcelFileDescriptor newState) throws IOException {
        Logger.debug("DBBackupAgent", "onBackup try "+getFilesDir() + OrganizerApp.databaseName+" data = "+(data != null));
        // When backup is not allowed, no data is written and the last backup time is left
        // unchanged.
        if(PrefsHolder.getInstance().isBackupAllowed()){
            PrefsHolder.getInstance().setBackupLastTime(formatTime(Calendar.getInstance()));;
            // Code elsewhere that synchronizes on the same object cannot run while the helpers
            // copy the files.
            synchronized (OrganizerApp.getEmptyArgs()) {
                super.onBackup(oldState, data, newState);
            }
            Logger.debug("DBBackupAgent", "onBackup "+getFilesDir() + OrganizerApp.databaseName+" data = "+(data != null));
        }

    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode,
            ParcelFileDescriptor newState) throws IOException {
        Logger.debug("DBBackupAgent", "onRestore try "+getFilesDir() + OrganizerApp.databaseName+" data = "+(data != null));
        if(PrefsHolder.getInstance().isBackupAllowed()){
            // A restore needs both the backup permission and a pending restore request; otherwise
            // the incoming data is ignored.
            if(PrefsHolder.getInstance().isRestoreRequest()){
                synchronized (OrganizerApp.getEmptyArgs()) {
                    super.onRestore(data, appVersionCode, newState);
                }

                Logger.debug("DBBackupAgent", "onRestore"+getFilesDir() + OrganizerApp.databaseName+" data = "+(data != null)+" appVersionCode = "+appVersionCode);
            }
        }

    }

    /**
     * Formats time as HH:mm, dd.MM.yyyy. For example, 9:05 on 3 February 2024 gives 09:05,
     * 03.02.2024. The year part is left out when the year is 1 or less.
     */
    private String formatTime(Calendar calendar){

        String hours = "";
        if(calendar.get(Calendar.HOUR_OF_DAY) < 10){
            hours = "0" + calendar.get(Calendar.HOUR_OF_DAY);
        }
        else{
            hours =  String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        }

        String minutes = "";
        if(calendar.get(Calendar.MINUTE) < 10){
            minutes = "0" + calendar.get(Calendar.MINUTE);
        }
        else{
            minutes =  String.valueOf(calendar.get(Calendar.MINUTE));
        }

        return hours+":"+minutes+", "+
                (calendar.get(Calendar.DAY_OF_MONTH)<10 ? "0"+calendar.get(Calendar.DAY_OF_MONTH) : calendar.get(Calendar.DAY_OF_MONTH))+
                "."+
                (calendar.get(Calendar.MONTH)+1<10 ? "0"+(calendar.get(Calendar.MONTH)+1) : calendar.get(Calendar.MONTH)+1)+
                (calendar.get(Calendar.YEAR)>1 ? "."+calendar.get(Calendar.YEAR) :"");


    }
}
