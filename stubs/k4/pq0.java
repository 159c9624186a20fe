// Stand-in for an internal piece of Google Mobile Ads under the obfuscated name the first-commit code calls (AdRequestJsonConverter); no ad service is rebuilt. Not the real library.
package k4;

/** Something that can be told to go on. */
public interface pq0 {
    void l();
}
