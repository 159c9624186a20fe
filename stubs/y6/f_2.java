// Stand-in for an internal piece of Firebase Crashlytics (its crash-report JSON reading) under the obfuscated name the first-commit code calls. Not the real library.
package y6;

/**
 * One file attached to a crash report: its name and contents.
 */
public final class f_2 {

    public final String filename;
    public final byte[] contents;

    public f_2(String filename, byte[] contents) {
        this.filename = filename;
        this.contents = contents;
    }
}
