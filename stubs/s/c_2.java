// Stand-in for an internal piece of AndroidX CardView (its rounded background and padding) under the obfuscated name the first-commit code calls. Not the real library.
package s;

/**
 * The factor of the shadow that corner-overlap prevention adds: cos 45 degrees.
 */
public final class c_2 {

    public static final double a = Math.cos(Math.toRadians(45));

    private c_2() {
    }
}
