/*
 * A table node realizer: a box whose columns (GroupNode) and rows (GroupItem) carry labels placed
 * by GroupNodeLocator and GroupItemLocator.
 */
package app.table.group;

import app.table.AbstractNodeRealizer;
import app.table.NodeRealizer;

public class GroupRealizer extends AbstractNodeRealizer {
  public GroupRealizer() {
  }

  public GroupRealizer(NodeRealizer r) {
    super(r);
  }

  public NodeRealizer createCopy(NodeRealizer r) {
    return new GroupRealizer(r);
  }
}
