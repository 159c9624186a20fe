// Stand-in for an internal piece of Google Mobile Ads (its component wiring) under the name the first-commit code calls; no ad service is rebuilt. Not the real library.
package ads;

/** The component that child components are built under. */
public class ParentComponent {
}
