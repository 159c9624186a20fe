// Stand-in for an internal piece of Firebase Realtime Database (its snapshot tree) under the obfuscated name the first-commit code calls. Not the real library.
package tree;

/**
 * A node of a snapshot tree.
 */
public interface n_2 {

    Object getValue();

    /** A copy of this node with the given priority. */
    n_2 L(n_2 priority);

    /** The text that the node hash is computed over. */
    String F(b_2 version);

    /** Versions of the hash text. */
    enum b_2 {
        V1,
        V2
    }
}
