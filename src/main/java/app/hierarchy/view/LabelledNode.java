/*
 * A configurable node realizer whose first label is the node's name label; GroupNodePainter gives
 * such labels its look and hit-tests their group-state label.
 */
package app.hierarchy.view;

import app.table.GenericNodeRealizer;
import app.table.NodeRealizer;

public class LabelledNode extends GenericNodeRealizer {
  public LabelledNode() {
  }

  public LabelledNode(NodeRealizer r) {
    super(r);
  }

  public NodeRealizer createCopy(NodeRealizer r) {
    return new LabelledNode(r);
  }
}
