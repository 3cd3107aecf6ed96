/*
 * A node realizer whose painting, sizing and hit tests come from the components of its
 * configuration (see RealizerConfigRegistry); where a component is missing it behaves like a plain
 * realizer: a rectangle filled and outlined, hit in its box. A size calculator runs on the first
 * paint after invalidateBounds, because it may need the graphics to measure. A realizer also
 * carries user data under string keys; copies share the configuration and copy the user data.
 * With a second fill colour the box is filled with a gradient from the fill colour at the upper
 * left to the second one at the lower right.
 */
package app.table;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

public class GenericNodeRealizer extends NodeRealizer {
  private static final RealizerConfigRegistry factory = new RealizerConfigRegistry();

  protected RealizerConfiguration configuration;
  private Map userData;
  private boolean sizePending;

  public GenericNodeRealizer() {
    configuration = factory.getDefaultConfiguration();
  }

  public GenericNodeRealizer(NodeRealizer r) {
    super(r);
    if (r instanceof GenericNodeRealizer) {
      GenericNodeRealizer g = (GenericNodeRealizer) r;
      configuration = g.configuration;
      sizePending = g.sizePending;
      fillColor2 = g.fillColor2;
      if (g.userData != null) {
        userData = new HashMap(g.userData);
      }
    } else {
      configuration = factory.getDefaultConfiguration();
    }
  }

  /**
   * The registry of named configurations shared by all generic realizers.
   */
  public static RealizerConfigRegistry getFactory() {
    return factory;
  }

  public NodeRealizer createCopy(NodeRealizer r) {
    return new GenericNodeRealizer(r);
  }

  /**
   * The name of the configuration in use.
   */
  public String getConfiguration() {
    return configuration.name;
  }

  public void setUserData(String key, Object value) {
    if (userData == null) {
      userData = new HashMap();
    }
    userData.put(key, value);
  }

  public Object getUserData(String key) {
    return userData == null ? null : userData.get(key);
  }

  /**
   * The size is worked out again by the size calculator on the next paint.
   */
  public void invalidateBounds() {
    sizePending = true;
  }

  /**
   * The labels are measured and placed again.
   */
  public void invalidateLayout() {
    setDirty(true);
  }

  public void paint(Graphics2D g) {
    SizeCalculator sc = configuration.sizeCalculator;
    if (sizePending && sc != null) {
      sc.paint(this, g);
    }
    sizePending = false;
    LabelPainter painter = configuration.labelPainter;
    if (painter != null) {
      painter.paint(this, g);
    } else {
      super.paint(g);
    }
  }

  protected void paintNode(Graphics2D g) {
    Rectangle2D rect = new Rectangle2D.Double(x, y, width, height);
    Color c = g.getColor();
    if (getFillColor() != null) {
      g.setColor(getFillColor());
      if (fillColor2 != null) {
        g.setPaint(new GradientPaint((float) x, (float) y, getFillColor(), (float) (x + width), (float) (y + height), fillColor2));
      }
      g.fill(rect);
    }
    if (getLineColor() != null) {
      Stroke s = g.getStroke();
      g.setColor(getLineColor());
      g.setStroke(getLineStyle() != null ? getLineStyle() : s);
      g.draw(rect);
      g.setStroke(s);
    }
    g.setColor(c);
  }

  public boolean contains(double px, double py) {
    ContainsTest hp = configuration.containsTest;
    return hp != null ? hp.isHit(this, px, py) : super.contains(px, py);
  }

  public boolean findIntersection(double x1, double y1, double x2, double y2, Point2D result) {
    HitTester ht = configuration.hitTester;
    return ht != null ? ht.hitTest(this, x1, y1, x2, y2, result) : super.findIntersection(x1, y1, x2, y2, result);
  }

  private Color fillColor2;

  public void setFillColor2(Color color) {
    fillColor2 = color;
  }
}
