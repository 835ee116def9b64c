/*
 * Keeps an ordered, modifiable list of Note objects that callers can grow at either end, remove
 * from by equality, or replace wholesale.
 */
package com.melnerel.organizer.common.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class NoteCollection {

    private ArrayList<Note> notes = new ArrayList<>();
    private Context context;

    public NoteCollection(Context context) {
        this.context = context;
    }

    public void add(Note note, boolean atStart) {
        if (atStart) {
         notes.add(0, note);
        } else {
         notes.add(note);
        }
    }

    public void remove(Note note) {
        notes.remove(note);
    }

    /**
     * Clears first and then adds the other collection's Note references, so both hold the same
     * Note objects.
     */
    public void copyFrom(NoteCollection collection) {
        notes.clear();
        notes.addAll(collection.notes);
    }

    /**
     * This view reflects later changes, whereas getNotes returns the live list itself.
     */
    public Collection<Note> getReadOnlyNotes() {
        return Collections.unmodifiableCollection(notes);
    }

    public ArrayList<Note> getNotes() {
        return notes;
    }
}
