/*
 * Holds a simple item: a description, a completed flag, a priority, a spare extra int and a long
 * id that defaults to the creation time in milliseconds. Its parcel form is id, description,
 * completed as one byte, priority and extra, written and read in that order.
 */
package com.melnerel.organizer.common.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Note implements Parcelable {

    public static final Creator<Note> CREATOR = new Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel in) {
            return new Note(in);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };

    protected String description;
    protected boolean completed;
    protected int priority;
    protected int extra;
    protected long id;

    public Note(String description, boolean completed) {
        id = now();
        this.description = description;
        this.completed = completed;
    }

    public Note(String description, int priority) {
        id = now();
        this.description = description;
        this.priority = priority;
    }

    /**
     * Reads in the order writeToParcel writes; both must change together.
     */
    protected Note(Parcel in) {
        id = in.readLong();
        description = in.readString();
        completed = in.readByte() != 0;
        priority = in.readInt();
        extra = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(description);
        // The flag becomes byte 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (completed ? 1 : 0));
        dest.writeInt(priority);
        dest.writeInt(extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void resetId() {
        id = now();
    }

    /**
     * The chained constructor first stamps a time-based id, which the given id then replaces.
     */
    public Note(long id, String description, boolean completed) {
        this(description, completed);
        this.id = id;
    }

    /**
     * Leaves the id at 0 and the description null.
     */
    public Note() {
    }

    public long getId() {
        return id;
    }


    public String getDescription() {
        return description;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }


    /**
     * Event's constructors also draw their ids from this method.
     */
    public long now() {
        return System.currentTimeMillis();
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public int getExtra() {
        return extra;
    }
}
