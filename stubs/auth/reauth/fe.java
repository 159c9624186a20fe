// Stand-in for an internal piece of Google Mobile Ads under the obfuscated name the first-commit code calls (AdRequestJsonConverter); no ad service is rebuilt. Not the real library.
package auth.reauth;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/** Makes a crypto engine for an algorithm, from a given provider or the default one. */
public interface fe {
    Object a(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
