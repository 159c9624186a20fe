package settings;

/**
 * The crash reporter's settings as its settings task hands them on; the report tasks only check
 * that some were received.
 */
public final class AppSettings {
}
