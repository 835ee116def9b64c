/*
 * Base for typed indexable builders: each instance keeps a type string fixed at construction and
 * its own empty Bundle of extras. T is self-bounded so subclasses name themselves, as
 * DigitalDocumentBuilder does.
 */
package com.google.firebase.appindexing.builders;

import android.os.Bundle;

import com.google.android.gms.common.internal.zzaa;

public abstract class IndexableBuilder<T extends IndexableBuilder<?>> {
    final Bundle extras;
    final String type;

    protected IndexableBuilder(String str) {
        // str goes to zzaa.a twice, once cast to Object and once as String, selecting different
        // overloads.
        zzaa.a((Object) str);
        zzaa.a(str);
        this.extras = new Bundle();
        this.type = str;
    }
}
