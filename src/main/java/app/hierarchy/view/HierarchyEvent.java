/*
 * Describes a change reported by a HierarchyManager: a type code from the constants below, the
 * affected target and an associated value.
 */
package app.hierarchy.view;

import app.graph.BaseGraph;

import java.util.EventObject;

public class HierarchyEvent extends EventObject {

    private byte type;
    private Object value;
    private Object target;

    public static final byte
        NORMAL = 0, ACTIVE = 1, PRESSED = 2, HOVER = 3,
        FOCUSED = 4, SELECTED = 5, DISABLED = 6, EXPANDED = 7,
        CHANGED = 8, REMOVED = 10, MOVED = 11;

    public HierarchyEvent(HierarchyManager source, byte type, BaseGraph target, Object value) {
        super(source);
        this.type = type;
        this.target = target;
        this.value = value;
    }

    public HierarchyEvent(HierarchyManager source, byte type, Object target, Object value) {
        super(source);
        this.type = type;
        this.target = target;
        this.value = value;
    }

    /**
     * The source is always the HierarchyManager passed to a constructor, so the cast holds for
     * events built here.
     */
    public HierarchyManager getOwner() {
        return (HierarchyManager)getSource();
    }

    public byte getType() {
        return type;
    }

    /**
     * Returns the target only when it is a BaseGraph and null for any other target; getTarget
     * returns it unconverted.
     */
    public BaseGraph getTargetGraph() {
        if (target instanceof BaseGraph) {
            return (BaseGraph) target;
        }
        return null;
    }

    public Object getTarget() {
        return target;
    }

    public Object getValue() {
        return value;
    }
}
