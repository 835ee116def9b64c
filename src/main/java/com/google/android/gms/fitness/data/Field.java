/*
 * Defines named data fields as immutable parcelable values, with a fixed set of shared constants
 * built through package-private factory methods. Each factory fixes a format code from 1 to 7, and
 * some also set the optional flag to true. They then call a private constructor that stamps
 * version code 2. Two fields compare equal when their name and format match, so the version and
 * optional flag play no part in equality or hashing. Parcel writing is handed to zzo, an instance
 * of which is also the CREATOR.
 */
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class Field extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Field> CREATOR = new zzo();
    public static final Field a = a("activity");
    public static final Field b = c("confidence");
    public static final Field c = f("activity_confidence");
    public static final Field d = a("steps");
    public static final Field e = a("duration");
    /**
     * Shares name and format with e, so e.equals(f) is true even though only f carries optional
     * true.
     */
    public static final Field f = b("duration");
    public static final Field g = f("activity_duration");
    public static final Field h = f("activity_duration.ascending");
    public static final Field i = f("activity_duration.descending");
    public static final Field j = c("bpm");
    public static final Field k = c("latitude");
    public static final Field l = c("longitude");
    public static final Field m = c("accuracy");
    public static final Field n = d("altitude");
    public static final Field o = c("distance");
    public static final Field p = c("height");
    public static final Field q = c("weight");
    public static final Field r = c("circumference");
    public static final Field s = c("percentage");
    public static final Field t = c("speed");
    public static final Field u = c("rpm");
    public static final Field v = i("google.android.fitness.StrideModel");
    public static final Field w = a("revolutions");
    public static final Field x = c("calories");
    public static final Field y = c("watts");
    public static final Field z = c("volume");
    public static final Field A = a("meal_type");
    public static final Field B = e("food_item");
    public static final Field C = f("nutrients");
    public static final Field D = c("elevation.change");
    public static final Field E = f("elevation.gain");
    public static final Field F = f("elevation.loss");
    public static final Field G = c("floors");
    public static final Field H = f("floor.gain");
    public static final Field I = f("floor.loss");
    public static final Field J = e("exercise");
    public static final Field K = a("repetitions");
    public static final Field L = c("resistance");
    public static final Field M = a("resistance_type");
    public static final Field N = a("num_segments");
    public static final Field O = c("average");
    public static final Field P = c("max");
    public static final Field Q = c("min");
    public static final Field R = c("low_latitude");
    public static final Field S = c("low_longitude");
    public static final Field T = c("high_latitude");
    public static final Field U = c("high_longitude");
    public static final Field V = a("occurrences");
    public static final Field W = a("sensor_type");
    public static final Field X = a("sensor_types");
    public static final Field Y = g("timestamps");
    public static final Field Z = a("sample_period");
    public static final Field aa = a("num_samples");
    public static final Field ab = a("num_dimensions");
    public static final Field ac = h("sensor_values");
    /**
     * Version code: 2 for every field made by the factories; any other value can only come through
     * the package-private four-argument constructor.
     */
    private final int ad;
    private final String ae;
    private final int af;
    /**
     * Null unless built by b, d or j, which set it to true; never read by equals or hashCode.
     */
    private final Boolean ag;

    /**
     * Further constants built the same way: x, y and z use format 2, while the last two use format
     * 7 with optional true.
     */
    public static class zza {
        public static final Field a = Field.c("x");
        public static final Field b = Field.c("y");
        public static final Field c = Field.c("z");
        public static final Field d = Field.j("debug_session");
        public static final Field e = Field.j("google.android.fitness.SessionV2");
    }

    /**
     * Package-private full constructor accepting any version code; the name is passed through
     * zzaa.a and the returned value is stored.
     */
    Field(int versionCode, String name, int format, Boolean optional) {
        this.ad = versionCode;
        this.ae = (String) com.google.android.gms.common.internal.zzaa.a((Object) name);
        this.af = format;
        this.ag = optional;
    }

    private Field(String name, int format) {
        this(2, name, format, null);
    }

    private Field(String name, int format, Boolean optional) {
        this(2, name, format, optional);
    }

    /**
     * Compares name, then format; for example c("x") matches zza.a, but a("x") does not because
     * its format is 1.
     */
    private boolean a(Field field) {
        return this.ae.equals(field.ae) && this.af == field.af;
    }

    /**
     * Factories a to j each pick one format code: a and b give 1, c and d give 2, e gives 3, f
     * gives 4, g gives 5, h gives 6, i and j give 7; b, d and j also set optional true.
     */
    static Field a(String name) {
        return new Field(name, 1);
    }

    static Field b(String name) {
        return new Field(name, 1, Boolean.valueOf(true));
    }

    static Field c(String name) {
        return new Field(name, 2);
    }

    static Field d(String name) {
        return new Field(name, 2, Boolean.valueOf(true));
    }

    static Field e(String name) {
        return new Field(name, 3);
    }

    static Field f(String name) {
        return new Field(name, 4);
    }

    static Field g(String name) {
        return new Field(name, 5);
    }

    static Field h(String name) {
        return new Field(name, 6);
    }

    static Field i(String name) {
        return new Field(name, 7);
    }

    static Field j(String name) {
        return new Field(name, 7, Boolean.valueOf(true));
    }

    public String a() {
        return this.ae;
    }

    public int b() {
        return this.af;
    }

    public Boolean c() {
        return this.ag;
    }

    int d() {
        return this.ad;
    }

    @Override
    public boolean equals(Object that) {
        return this == that || ((that instanceof Field) && a((Field) that));
    }

    @Override
    public int hashCode() {
        // Hashes only the name, which agrees with equals because equal fields always share a name;
        // fields differing only in format get the same hash.
        return this.ae.hashCode();
    }

    @Override
    public String toString() {
        // Prints i only for format 1 and f for every other code, so steps gives steps(i), while
        // nutrients, with format 4, gives nutrients(f).
        return String.format("%s(%s)", new Object[]{this.ae, this.af == 1 ? "i" : "f"});
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        zzo.a(this, out, flags);
    }
}
