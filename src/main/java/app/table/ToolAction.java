/*
 * Swing action that, when performed, has its host resolve the event and dispatch the result with
 * code 2.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToolAction extends AbstractAction {
    private final ActionHost host;

    ToolAction(ActionHost host, String name) {
        super(name);
        this.host = host;
    }

    public void actionPerformed(ActionEvent e) {
        host.execute((byte) 2, host.resolve(e));
    }
}
