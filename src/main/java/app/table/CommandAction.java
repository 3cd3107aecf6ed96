/*
 * Swing action labelled with the given text that, when fired, passes command code 1 and the
 * context the host derives from the event to the host's execute method.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CommandAction extends AbstractAction {
  private final ActionHost host;


  CommandAction(ActionHost actionHandler, String actionLabel) {
    super(actionLabel);
    this.host = actionHandler;
  }

  public void actionPerformed(ActionEvent e) {
    host.execute((byte)1, host
        .resolve(e));
  }
}
