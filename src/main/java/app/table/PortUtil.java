/*
 * The label model of port labels: the model parameter is the port, and the label box is centered
 * on the port's position (on the node's center without a port).
 */
package app.table;

import app.geom.AnchoredBox;
import app.geom.Point;
import app.geom.Size;
import app.layout.NodeLabelModel;
import app.layout.NodeLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class PortUtil implements NodeLabelModel {
  public AnchoredBox getAnchor(Size labelSize, NodeLayout node, Object parameter) {
    Point p = parameter instanceof Port ? Port.getPosition((Port) parameter)
        : new Point(node.getX() + node.getWidth() / 2, node.getY() + node.getHeight() / 2);
    double w = labelSize.getWidth();
    double h = labelSize.getHeight();
    return new AnchoredBox(p.x - w / 2, p.y + h / 2, w, h);
  }

  /**
   * The port of the node nearest to the box center; null for a node without ports.
   */
  public Object createModelParameter(AnchoredBox labelBox, NodeLayout node) {
    Point c = labelBox.getCenter();
    Port nearest = null;
    double best = Double.MAX_VALUE;
    for (Iterator it = node instanceof NodeRealizer ? ((NodeRealizer) node).ports() : null; it != null && it.hasNext();) {
      Port port = (Port) it.next();
      double d = Port.getPosition(port).distance(c);
      if (d < best) {
        best = d;
        nearest = port;
      }
    }
    return nearest;
  }

  /**
   * The labels of the port's node that this model places at the port, in label order.
   */
  public static Collection getLabels(Port port) {
    Collection labels = new ArrayList();
    NodeRealizer owner = port.getOwner();
    for (int i = 0; owner != null && i < owner.labelCount(); i++) {
      NodeLabel label = owner.getLabel(i);
      if (label.getLabelModel() instanceof PortUtil && label.getModelParameter() == port) {
        labels.add(label);
      }
    }
    return labels;
  }

  /**
   * The port that a label parameter of this model names when it belongs to the realizer, else
   * null.
   */
  public static Port portOf(NodeRealizer owner, Object key) {
    return key instanceof Port && ((Port) key).getOwner() == owner ? (Port) key : null;
  }
}
