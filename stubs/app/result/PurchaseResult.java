// Stand-in for a Firebase interop token result, under the name the first-commit code calls. Not the real library.
package app.result;

/**
 * One token; record is the token text.
 */
public final class PurchaseResult {

    public final String record;

    public PurchaseResult(String record) {
        this.record = record;
    }
}
