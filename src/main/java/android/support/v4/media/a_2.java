package android.support.v4.media;

/**
 * Starts a StringBuilder with the given text; the code builds its messages and labels with it.
 */
public final class a_2 {

    private a_2() {
    }

    public static StringBuilder b(String text) {
        return new StringBuilder(text);
    }
}
