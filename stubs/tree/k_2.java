// Stand-in for an internal piece of Firebase Realtime Database (its snapshot tree) under the obfuscated name the first-commit code calls. Not the real library.
package tree;

/**
 * A leaf node: one value with a priority.
 */
public abstract class k_2 implements n_2 {

    /** The priority node of this leaf. */
    public final n_2 v;

    public k_2(n_2 priority) {
        this.v = priority;
    }

    /** Order of leaf kinds when leaves of different kinds are compared. */
    public abstract int g();

    /** Compares with a leaf of the same kind. */
    public abstract int d(k_2 other);

    /** The hash text of the priority, with a separator, or nothing without a priority. */
    public final String h(b_2 version) {
        return v == null ? "" : "priority:" + v.F(version) + ":";
    }
}
