package app.message;

public final class MessageBuilder {
    private MessageBuilder() {
    }

    /** Appends the value and then the suffix to the builder, and returns its text. */
    public static String join(StringBuilder builder, int value, String suffix) {
        // The builder keeps the appended text; e.g. an empty builder, 5 and " gems" give "5 gems".
        return builder.append(value).append(suffix).toString();
    }
}
