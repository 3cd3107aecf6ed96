/*
 * The names of the view actions, the lookup of the view an action event comes from, and the base
 * of hosts that run numbered commands for the actions they own: an action asks the host to resolve
 * its event to a view and passes that view with its command code to execute.
 */
package app.table;

import java.awt.event.ActionEvent;

public abstract class ActionHost {
  /** Name of the action that deletes the selection. */
  public static final String DELETE_SELECTION = "Delete Selection";
  public static final String EDIT_ITEMS = "Edit Items";
  public static final String ADJUST_EDGES = "Adjust Edges";

  private final GraphViewport view;

  protected ActionHost(GraphViewport view) {
    this.view = view;
  }

  /**
   * The view that holds the event's source, else the given view.
   */
  public static GraphViewport resolve(ActionEvent event, GraphViewport view) {
    GraphViewport source = event != null ? GraphViewport.forSource(event.getSource()) : null;
    return source != null ? source : view;
  }

  public GraphViewport resolve(ActionEvent event) {
    return resolve(event, view);
  }

  /**
   * Runs the command with the given code on the target.
   */
  protected abstract void execute(byte code, Object target);
}
