/*
 * Serves two jobs. As a Factory created from a context Provider, it builds a new DatabaseHelper on
 * each get call, using the database name and schema version from their factories' shared
 * instances. Built from a ParentComponent, it is a builder: the caller sets a ComponentConfig in
 * firstDependency and a ComponentModule in secondDependency, then calls create.
 */
package app.dialog;

import ads.Checks;
import ads.ChildComponent;
import ads.ComponentConfig;
import ads.ParentComponent;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import modules.ComponentModule;
import javax.inject.Provider;

public final class ModuleFactory implements Factory {
    public final Object component;
    /**
     * Holds the name provider for get, or the ComponentConfig for create.
     */
    public Object firstDependency;
    /**
     * Holds the version provider for get, or the ComponentModule for create.
     */
    public Object secondDependency;

    public ModuleFactory(Provider component) {
        DatabaseNameFactory nameFactory = DatabaseNameFactory.Holder.INSTANCE;
        SchemaVersionFactory versionFactory = SchemaVersionFactory.Holder.INSTANCE;
        this.component = component;
        firstDependency = nameFactory;
        secondDependency = versionFactory;
    }

    @Override
    public final Object get() {
        // The three providers are asked on every call, and the constructor receives the version
        // first, then the context, then the name.
        Context context = (Context) ((Provider) component).get();
        String name = (String) ((Provider) firstDependency).get();
        int version = (Integer) ((Provider) secondDependency).get();
        return new DatabaseHelper(version, context, name);
    }

    /**
     * Leaves both dependencies null. They must be assigned before create, whose
     * Checks.requireValue calls verify them.
     */
    public ModuleFactory(ParentComponent component) {
        this.component = component;
    }

    public final ChildComponent create() {
        Checks.requireValue(ComponentConfig.class, (ComponentConfig) firstDependency);
        Checks.requireValue(ComponentModule.class, (ComponentModule) secondDependency);
        return new ChildComponent((ParentComponent) component, (ComponentModule) secondDependency, (ComponentConfig) firstDependency);
    }
}
