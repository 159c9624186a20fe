// Stand-in for an internal piece of Google Mobile Ads under the obfuscated name the first-commit code calls (AdRequestJsonConverter); no ad service is rebuilt. Not the real library.
package e3;

import java.util.Map;

import org.json.JSONObject;

/** Holds the JSON helper. */
public final class p {
    public static final p f = new p();

    public final Json a = new Json();

    public static final class Json {
        /** The headers as a JSON object; no headers give an empty one. */
        public JSONObject g(Map<String, String> headers) {
            return headers == null ? new JSONObject() : new JSONObject(headers);
        }
    }
}
