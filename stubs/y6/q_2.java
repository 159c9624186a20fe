// Stand-in for an internal piece of Firebase Crashlytics (its crash-report JSON reading) under the obfuscated name the first-commit code calls. Not the real library.
package y6;

import java.util.List;

/**
 * One thread of a crash report: its name, importance and stack frames.
 */
public final class q_2 {

    public final String name;
    public final int importance;
    public final List frames;

    public q_2(String name, int importance, List frames) {
        this.name = name;
        this.importance = importance;
        this.frames = frames;
    }

    /** Builds a thread; a is the name, b the importance, c the frames. */
    public static final class a_2 {
        public String a;
        public int b;
        public List c;

        public q_2 a() {
            if (a == null || c == null) {
                throw new IllegalStateException("Missing required properties:" + (a == null ? " name" : "") + (c == null ? " frames" : ""));
            }
            return new q_2(a, b, c);
        }
    }
}
