package stats;

public final class StatCode {
    /**
     * An option code: the stat letter followed by its grade digit, e.g. "a4".
     */
    public static String of(String statLetter, String grade) {
        // Null parts become the text "null", and neither part's length is checked.
        return statLetter + grade;
    }
}
