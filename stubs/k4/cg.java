// Stand-in for an internal piece of Google Mobile Ads under the obfuscated name the first-commit code calls (AdRequestJsonConverter); no ad service is rebuilt. Not the real library.
package k4;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns one ad request and its answer into JSON. */
public interface cg {
    JSONObject e(Object data) throws JSONException;
}
