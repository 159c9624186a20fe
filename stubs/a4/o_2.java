// Stand-in for a Play services precondition helper under the obfuscated name the first-commit code calls. Not the real library.
package a4;

public final class o_2 {

    private o_2() {
    }

    /** Fails with errorMessage when value is null or empty; else gives value. */
    public static String f(String errorMessage, String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(errorMessage);
        }
        return value;
    }
}
