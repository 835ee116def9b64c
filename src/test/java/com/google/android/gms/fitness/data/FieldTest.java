/*
 * Checks two fitness value types. Field constants print as name(format), compare by name and
 * format only, and keep their c() value through a Parcel. A MapValue built with format 2 returns
 * its float, compares by format and value, and throws when a float is read under format 1.
 */
package com.google.android.gms.fitness.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Field and MapValue values: identity, formats and the parcel round trip. */
@RunWith(RobolectricTestRunner.class)
public class FieldTest {

    @Test
    public void fieldsAreNamePlusFormatAndSurviveAParcel() {
        assertEquals("steps(i)", Field.d.toString());
        assertEquals("bpm(f)", Field.j.toString());
        // Same name and format: equal, although only f is optional.
        assertTrue(Field.e.equals(Field.f));
        // e's c() is null, while f's, read back from the parcel below, is TRUE.
        assertNull(Field.e.c());
        assertFalse(Field.d.equals(Field.j));

        Parcel parcel = Parcel.obtain();
        Field.f.writeToParcel(parcel, 0);
        // Rewinding to 0 is needed, or createFromParcel would start reading after the written
        // data.
        parcel.setDataPosition(0);
        Field read = Field.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(Field.f, read);
        assertEquals(Boolean.TRUE, read.c());
    }

    @Test
    public void mapValueReadsOnlyTheFloatFormat() {
        MapValue value = new MapValue(2, 2, 1.5f);
        assertEquals(1.5f, value.a(), 0f);
        assertEquals("1.5", value.toString());
        // The first constructor argument plays no part in equality.
        assertTrue(value.equals(new MapValue(9, 2, 1.5f)));
        // NaN never equals NaN in float comparison, so two otherwise identical NaN values are
        // unequal.
        assertFalse(new MapValue(2, 1, Float.NaN).equals(new MapValue(2, 1, Float.NaN)));
        try {
            new MapValue(2, 1, 1.5f).a();
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Value is not in float format", expected.getMessage());
        }
    }
}
