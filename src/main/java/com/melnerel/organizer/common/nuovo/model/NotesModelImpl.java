/*
 * Keeps the notes list in memory and mirrors each change to the database through CalendarDatabase
 * tasks. loadNotes reads every row on a background thread into a fresh NoteCollection. Then, on
 * the UI thread, it copies that collection into the shared store and notifies the listener with
 * code 10. Add, delete and update change the in-memory store first and only then start the
 * matching database task, so readers see a change before it is written.
 */
package com.melnerel.organizer.common.nuovo.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.melnerel.organizer.common.Logs;
import com.melnerel.organizer.common.data.Note;
import com.melnerel.organizer.common.data.NoteCollection;
import com.melnerel.organizer.common.oper.CalendarDBHelper;
import com.melnerel.organizer.common.oper.CalendarDatabase;

import java.util.ArrayList;

public class NotesModelImpl implements NotesModel {

    private RequestChain listener;
    private Context context;
    private Fragment fragment;
    private static NotesModelImpl instance;
    /**
     * Static, and the constructor replaces it with an empty collection, so building a second
     * instance discards the notes held for the first.
     */
    private static NoteCollection notesStore = null;

    /**
     * Later calls return the first instance and ignore the context and fragment passed to them.
     */
    public static NotesModelImpl getInstance(Context context, Fragment fragment){
        if( instance == null)instance = new NotesModelImpl(context,fragment);
        return instance;
    }

    public NotesModelImpl(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        notesStore = new NoteCollection(context);
    }

    public void loadNotes(Context context){
        new LoadNotesTask(context).execute();
    }
    
    private class LoadNotesTask extends AsyncTask<Void, Void, NoteCollection>{
        private Context context;

        public LoadNotesTask(Context context){
            this.context=context;
        }

        @Override
        protected NoteCollection doInBackground(Void... params) {
            return readNotesFromDb(context);
        }

        @Override
        protected void onPostExecute(NoteCollection noteCollection) {
            applyLoadedNotes(noteCollection);
        }

    }

    /**
     * A null cursor yields an empty collection, and the cursor is closed in finally even if a
     * column lookup throws. A note counts as completed only when is_completed equals 1; colors
     * becomes the priority and category_id the extra.
     */
    private NoteCollection readNotesFromDb(Context cntx) {
        NoteCollection tempList = new NoteCollection(cntx);
        SQLiteDatabase db = new CalendarDBHelper(cntx).getReadableDatabase();
        Cursor data = CalendarDatabase.queryNotes( db, cntx );
        try {
            if(data!=null){
                while (data.moveToNext()){
                    long _id = data.getLong( data.getColumnIndex( "_id") );

                    String descr = data.getString( data.getColumnIndex("title") );
                    Logs.Logger.debug("HelperNote", "title = "+descr+" id = "+_id );

                    int priority = data.getInt( data.getColumnIndex( "colors") );
                    int categoryId = data.getInt( data.getColumnIndex( "category_id" ) );
                    boolean isCompleted = data.getInt( data.getColumnIndex( "is_completed" ) ) == 1;
                    Note n = new Note( _id,  descr, isCompleted );
                    n.setPriority( priority );
                    n.setExtra( categoryId );
                    tempList.add(n,false);
                }
            }

        } finally {
            if (data != null) {
                data.close();
            }
        }
        return tempList;
    }

    /**
     * The write uses the activity of the fragment stored at construction, not a context passed to
     * loadNotes.
     */
    public void addNote(Note pNote){
        notesStore.add( pNote, true );
        new CalendarDatabase.InsertNoteTask(fragment.getActivity()).execute( pNote );
    }

    public void deleteNote(Note pNote){
        notesStore.remove( pNote );
        new CalendarDatabase.DeleteNoteTask(fragment.getActivity()).execute( pNote );
    }

    /**
     * Done as remove followed by add, the same steps deleteNote and addNote use, after which the
     * database row is replaced.
     */
    public void updateNote(Note pNote){
        notesStore.remove( pNote );
        notesStore.add( pNote, true );
        new CalendarDatabase.ReplaceNoteTask(fragment.getActivity()).execute( pNote );

    }

    /**
     * Runs on the UI thread from onPostExecute; with no listener set, the notes are still stored
     * but no one is notified.
     */
    protected void applyLoadedNotes(NoteCollection tempList) {
        notesStore.copyFrom( tempList );
        Logs.Logger.debug("HelperNote", "loaded notes ="+notesStore.getReadOnlyNotes());
        if(listener!=null) listener.dispatchToParent(10);
    }

    @Override
    public void setListener( RequestChain mListener) {
        this.listener = mListener;
    }

    /**
     * Null only before any instance has been constructed.
     */
    public ArrayList<Note> getNotes(){
        return notesStore!=null? notesStore.getNotes() : null;
    }
}
