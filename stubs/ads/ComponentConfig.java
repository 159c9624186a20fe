// Stand-in for an internal piece of Google Mobile Ads (its component wiring) under the name the first-commit code calls; no ad service is rebuilt. Not the real library.
package ads;

/** The settings a child component is built with. */
public class ComponentConfig {
}
