// Stand-in for an internal piece of AndroidX CardView (its rounded background and padding) under the obfuscated name the first-commit code calls. Not the real library.
package s;

/**
 * What a card view gives its background code: the view and its background drawable.
 */
public interface a_2 {
}
