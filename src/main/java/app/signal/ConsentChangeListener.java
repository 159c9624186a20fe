/*
 * When the listener is told false, it gets the current value from owner.h and calls c() on it;
 * true does nothing.
 */
package app.signal;

import app.signal.e_2;

public final class ConsentChangeListener implements e_2.a_2 {

    public final e_2 owner;

    public ConsentChangeListener(e_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void a(boolean value) {
        if (!value) {
            this.owner.h.get().c();
        }
    }
}
