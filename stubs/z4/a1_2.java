// Stand-in for an internal piece of Google Mobile Ads under the obfuscated name the first-commit code calls (AdRequestJsonConverter); no ad service is rebuilt. Not the real library.
package z4;

import java.util.Collections;
import java.util.List;

public final class a1_2 {
    public static final List a = Collections.emptyList();

    private a1_2() {
    }
}
