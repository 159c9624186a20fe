// Stand-in for an internal piece of Google Mobile Ads under the obfuscated name the first-commit code calls (AdRequestJsonConverter); no ad service is rebuilt. Not the real library.
package k4;

/** One ad request (c), its signals (b) and the answer (a). */
public final class i71 {
    public final Answer a;
    public final String b;
    public final Request c;

    public i71(Answer a, String b, Request c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public static final class Answer {
        /** Response code, headers, body and latency in milliseconds. */
        public int a;
        public java.util.Map<String, String> b;
        public String c;
        public long d;
    }

    public static final class Request {
        /** Base URL, post body, request URL and the flags sent. */
        public String b;
        public String c;
        public String f;
        public Object h;
    }
}
