/*
 * A provider that builds a new j8.a_2 from the stored context, owner.g() and the b8.c_2 component
 * that owner.d looks up.
 */
package app.signal;

import android.content.Context;

import app.signal.e_2;

public final class SignalServiceFactory implements e8.b_2 {

    public final e_2 owner;
    public final Context context;

    public SignalServiceFactory(e_2 owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final Object get() {
        e_2 owner = this.owner;
        Context context = this.context;
        // Nothing is cached, so every get() call repeats both the owner.g() call and the component
        // lookup.
        return new j8.a_2(
                context, owner.g(), (b8.c_2) owner.d.a(
                b8.c_2.class));
    }
}
