// Stand-in for an internal piece of Google Mobile Ads (its component wiring) under the name the first-commit code calls; no ad service is rebuilt. Not the real library.
package ads;

import modules.ComponentModule;

/** A component built under a parent with a module and settings. */
public final class ChildComponent {

    public final ParentComponent parent;
    public final ComponentModule module;
    public final ComponentConfig config;

    public ChildComponent(ParentComponent parent, ComponentModule module, ComponentConfig config) {
        this.parent = parent;
        this.module = module;
        this.config = config;
    }
}
