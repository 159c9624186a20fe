// Stand-in for an internal piece of Firebase Common (the app object and its data-collection setting) under the obfuscated name the first-commit code calls. Not the real library.
package app.signal;

/**
 * The Firebase app object: its heart-beat controller (h), its component lookup (d) and its
 * persistence key (g).
 */
public abstract class e_2 {

    public final e8.b_2<HeartBeat> h;
    public final Components d;

    protected e_2(e8.b_2<HeartBeat> h, Components d) {
        this.h = h;
        this.d = d;
    }

    /** The key that this app stores its settings under. */
    public abstract String g();

    /** Told when the app goes to or comes back from the background. */
    public interface a_2 {
        void a(boolean background);
    }

    /** Records that the app was used today. */
    public interface HeartBeat {
        void c();
    }

    /** Looks up a component of the app by its class. */
    public interface Components {
        Object a(Class<?> type);
    }
}
