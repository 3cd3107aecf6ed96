/*
 * Checks the attributes and child elements that EdgeSerializer writes for each kind of edge path.
 * The write helper adds an edge from (0,0) to (100,50) that carries the path to the test's own
 * Graph2D and returns the text of one "edge" section, so the end points and bends appear in the
 * output. The name mapping helpers are checked on their own.
 */
package app.graphml;

import static org.junit.jupiter.api.Assertions.*;

import app.table.ArcEdgePath;
import app.table.Arrow;
import app.table.BezierEdgePath;
import app.table.EdgePath;
import app.table.Graph2D;
import app.table.LineStroke;
import app.table.PolyLineEdgePath;
import app.table.QuadCurveEdgePath;
import app.table.SplineEdgePath;
import app.table.StyledItem;
import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.StringWriter;
import org.junit.jupiter.api.Test;

class EdgeSerializerTest {
  /**
   * Externalizable with empty methods, used as user data that is written as a binaryValue
   * attribute rather than a plain value.
   */
  public static class Ext implements Externalizable {
    public void writeExternal(ObjectOutput out) {
    }

    public void readExternal(ObjectInput in) {
    }
  }

  final Graph2D g = new Graph2D();

  /** The edge section of a path on an edge from (0,0) to (100,50). */
  String write(EdgePath path) throws IOException {
    // The Line element in the arc test starts at (0,0) and ends at (100,50), the positions of
    // these two nodes.
    g.createEdge(g.createNode(0, 0), g.createNode(100, 50), path);
    StringWriter out = new StringWriter();
    XmlWriter w = new XmlWriter(out);
    w.beginSection("edge");
    new EdgeSerializer().write(path, w);
    w.endSection();
    return out.toString();
  }

  @Test
  void writesArcWithCommonPartAndLine() throws IOException {
    ArcEdgePath arc = new ArcEdgePath();
    arc.setArcType((byte) 1);
    arc.setArcRatio(0.5);
    arc.setLineStroke(LineStroke.of(3, (byte) 2));
    arc.setFillColor(Color.red);
    arc.setSourceArrow(Arrow.WHITE_DELTA);
    arc.setTargetArrow(Arrow.OPEN);
    arc.setReversedPathRendering(true);
    arc.appendBend(40, 5);
    arc.appendBend(60, 5);
    // Line lists the source point, then the two bends in the order they were appended, then the
    // target point.
    assertEquals("<edge type=\"arc\" width=\"3\" style=\"dotted\" fill=\"#FF0000\" sourceArrow=\"white_delta\""
        + " targetArrow=\"open\" reversedPathRendering=\"true\" arcType=\"fixedRatio\" arcHeight=\"20.0\" arcRatio=\"0.5\">"
        + "<Line><point x=\"0.0\" y=\"0.0\"/><point x=\"40.0\" y=\"5.0\"/><point x=\"60.0\" y=\"5.0\"/>"
        + "<point x=\"100.0\" y=\"50.0\"/></Line></edge>", write(arc));
  }

  @Test
  void writesTypePartOfEachKind() throws IOException {
    QuadCurveEdgePath quad = new QuadCurveEdgePath();
    quad.setStraightness(0.3);
    PolyLineEdgePath smooth = new PolyLineEdgePath();
    smooth.setSmoothedBends(true);
    // Each expected element holds only the attributes set away from their defaults; the plain
    // poly-line path writes a bare element.
    assertEquals("<edge type=\"spline\"/>", write(new SplineEdgePath()));
    assertEquals("<edge type=\"bezier\"/>", write(new BezierEdgePath()));
    assertEquals("<edge type=\"quadCurve\" quadCurveStraightness=\"0.3\"/>", write(quad));
    assertEquals("<edge smoothBends=\"true\"/>", write(smooth));
    assertEquals("<edge/>", write(new PolyLineEdgePath()));
  }

  @Test
  void writesStyledItemConfigurationUserDataAndProperties() throws IOException {
    StyledItem.getRegistry().register("es.cfg", StyledItem.getRegistry().createDefaultHandlers());
    StyledItem item = new StyledItem("es.cfg");
    item.setAttachment(7);
    item.putUserData("a", Color.blue);
    item.putUserData("b", new Ext());
    item.putUserData("c", new Object());
    String xml = write(item);
    // The attachment becomes userdata with its class. The Color is written as hex with its
    // valueClass, and the Externalizable as a binaryValue whose text is not fixed, so the check is
    // split into a prefix and a suffix. The plain Object keeps only its name.
    assertTrue(xml.startsWith("<edge customconfiguration=\"es.cfg\" userdataclass=\"java.lang.Integer\" userdata=\"7\">"
        + "<styleproperties><property name=\"a\" valueClass=\"java.awt.Color\" value=\"#0000FF\"/>"
        + "<property name=\"b\" binaryValue=\""), xml);
    assertTrue(xml.endsWith("\"/><property name=\"c\"/></styleproperties></edge>"), xml);
  }

  @Test
  void namesMapTheirCodes() {
    assertEquals("crows_foot_many", EdgeSerializer.arrowName(Arrow.CROWS_FOOT_MANY));
    assertEquals("cross", EdgeSerializer.arrowName(Arrow.CROSS));
    assertEquals("dashed_dotted", EdgeSerializer.lineTypeName((byte) 3));
    assertEquals("line", EdgeSerializer.lineTypeName((byte) 9));
    assertEquals("fixedHeight", EdgeSerializer.sizeConstraintName((byte) 0));
    assertEquals("fixedRatio", EdgeSerializer.sizeConstraintName((byte) 5));
  }
}
