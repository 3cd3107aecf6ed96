/*
 * Keeps a view from taking mouse input while its animations run: a ViewModeListener on the view's
 * animation player marks the controller busy from the start of an animation to its end, and a
 * busy controller disables the view.
 */
package app.table;

class ViewController {
  private final GraphViewport view;
  private boolean busy;

  ViewController(GraphViewport view) {
    this.view = view;
    view.getAnimationPlayer().addGraphEventListener(new ViewModeListener(this));
  }

  boolean isBusy() {
    return busy;
  }

  static void setBusy(ViewController controller, boolean busy) {
    controller.busy = busy;
    controller.view.setEnabled(!busy);
  }
}
