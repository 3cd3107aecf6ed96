/*
 * Base of the modes that run one drag gesture, usually as the child of another mode: the gesture
 * ends with finish, which hands the events back.
 */
package app.table;

public class DragTool extends InputMode {
}
