/*
 * Checks which attributes NodeLabelSerializer writes for a node label as its model, position,
 * distance, text and colour change, and the names nodeSizeName gives for size codes. Attributes
 * that keep their default values are left out.
 */
package app.graphml;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Point;
import app.layout.DefaultNodeLabelModel;
import app.table.DefaultNodeRealizer;
import app.table.NodeLabel;
import app.table.NodeRealizer;
import java.awt.Color;
import java.io.IOException;
import java.io.StringWriter;
import org.junit.jupiter.api.Test;

class NodeLabelSerializerTest {
  static String write(NodeLabel label) throws IOException {
    StringWriter out = new StringWriter();
    XmlWriter w = new XmlWriter(out);
    w.beginSection("label");
    new NodeLabelSerializer().write(label, w);
    w.endSection();
    return out.toString();
  }

  @Test
  void writesPlacementOfEachModel() throws IOException {
    NodeRealizer r = new DefaultNodeRealizer();
    r.setCenter(50, 50);
    NodeLabel label = r.getLabel();
    label.setText("x");
    label.setTextColor(Color.red);
    label.setModel((byte) 4);
    label.setLabelModel(new DefaultNodeLabelModel(), new Point(10, -5));
    // With model code 4 and a DefaultNodeLabelModel, the placement is written as the x and y
    // offset given to setLabelModel.
    assertEquals("<label text=\"x\" textColor=\"#FF0000\" x=\"10.0\" y=\"-5.0\"/>", write(label));
    label.setTextColor(Color.black);
    label.setModel((byte) 5);
    label.setPosition((byte) 104);
    label.setDistance(2);
    // A black text colour writes no textColor and model code 5 writes no model attribute, while
    // position 104 and distance 2 appear as anchor nw and borderDistance.
    assertEquals("<label text=\"x\" anchor=\"nw\" borderDistance=\"2.0\"/>", write(label));
    label.setModel((byte) 3);
    assertEquals("<label text=\"x\" model=\"sides\" anchor=\"nw\" borderDistance=\"2.0\"/>", write(label));
    label.setPosition((byte) 1);
    label.setDistance(4);
    // Position 1 with distance 4 leaves out both anchor and borderDistance.
    assertEquals("<label text=\"x\" model=\"sides\"/>", write(label));
    label.setText(null);
    label.setTextColor(Color.green);
    // With null text, no text attribute is written.
    assertEquals("<label textColor=\"#00FF00\"/>", write(label));
  }

  @Test
  void nodeSizeNameMapsCodes() {
    assertEquals("node_width", NodeLabelSerializer.nodeSizeName((byte) 1));
    assertEquals("node_size", NodeLabelSerializer.nodeSizeName((byte) 3));
    assertEquals("none", NodeLabelSerializer.nodeSizeName((byte) 4));
    assertEquals("content", NodeLabelSerializer.nodeSizeName((byte) 7));
  }
}
