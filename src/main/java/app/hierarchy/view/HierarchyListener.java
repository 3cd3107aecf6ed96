/*
 * Receives HierarchyEvent notifications about state changes.
 */
package app.hierarchy.view;

import java.util.EventListener;

public interface HierarchyListener extends EventListener {

    public abstract void onStateChanged(HierarchyEvent event);
}
