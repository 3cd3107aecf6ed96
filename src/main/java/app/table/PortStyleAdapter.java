/*
 * Adapts a port to a style built from a configuration map: the map becomes a template realizer,
 * started as a copy of a shared empty default. Every paint, contains or intersects call builds a
 * fresh copy of the template centred on the port. Which of these three calls are supported is
 * fixed at construction by whether the map holds an instance of ContainsTest, HitTester or
 * LabelPainter under that class; unsupported calls throw IllegalStateException. The colour and
 * line-style accessors act on the template, so changes show in copies made afterwards.
 */
package app.table;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.Map;

/**
 * A style support for ports.
 */
public class PortStyleAdapter implements SelectionSupport, PortRenderer, StyleSupport {
  private static final String TEMPORARY_KEY = "y.view.PortConfigurationAdapter.TEMPORARY";
  private static final String PORT_KEY = "y.view.PortConfigurationAdapter.PORT";
  /**
   * Created during class initialisation with zero size, null colours and no labels; every template
   * starts as a copy of it.
   */
  private static final NodeRealizer defaultStyle = createDefaultStyle();
  
  private final NodeRealizer delegate;
  private final boolean hasContainsTest;
  private final boolean hasIntersectionTest;
  private final boolean hasPainter;
  /**
   * Combined with the port's own state: a copy is marked selected only when this flag and the
   * port's flag are both true.
   */
  private boolean selected;


  /**
   * Creates a new adapter from the given configuration map.
   * @param config the configuration descriptor.
   */
  public PortStyleAdapter(final Map config) {
    super();
    // Runs before the isMapped tests and may put a NullSizeCalculator into the caller's map, so the map
    // passed in can be changed.
    delegate = createStyleTemplate(config);

    hasContainsTest = isMapped(ContainsTest.class, config);
    hasIntersectionTest = isMapped(HitTester.class, config);
    hasPainter = isMapped(LabelPainter.class, config);
  }

  /**
   * Gets whether this is selected or not.
   */
  public boolean isSelected() {
    return selected;
  }
  
  /**
   * Sets whether this is selected or not.
   */
  public void setSelected(boolean value) {
    this.selected = value;
  }
  
  /**
   * Determines whether the given coordinates fall inside the port.
   * The current style implementation determines this information.
   * @param port the port to use.
   * @param x the x-coordinate value.
   * @param y the y-coordinate value.
   * @return <code>true</code> if the coordinates fall inside the port,
   * <code>false</code> otherwise.
   * @throws IllegalStateException if no contains test is provided by the underlying style implementation.
   */
  public boolean contains(final Port port, final double x, final double y)
  {
    if (hasContainsTest) {
      return getStyleFor(port).contains(x, y);
    } else {
      throw new IllegalStateException("No ContainsTest implementation");
    }
  }
 
  /**
   * Paints the port using the underlying style implementation.
   * The style is painted selected if this adapter is selected and
   * {@link Port#isHighlighted(Port, java.awt.Graphics2D)} returns <code>true</code>.
   * @throws IllegalStateException if no painter is provided by the underlying style implementation.
   */
  public void paint(final Port port, final Graphics2D g) {
    if (hasPainter) {
      NodeRealizer style = getStyleFor(port);
      // Overrides the selection set in wrapStyle, so when painting, the port's highlight state in
      // this Graphics2D counts instead of port.isSelected().
      style.setSelected(isSelected() && Port.isHighlighted(port, g));
      style.paint(g);
    } else {
      throw new IllegalStateException("No Painter implementation.");
    }
  }

  /**
   * Tests whether the specified line hits or crosses the specified port.
   * @throws IllegalStateException if no intersection test is provided by the underlying style implementation.
   */
  public boolean intersects(final Port port, final double sx, final double sy,
			    final double tx, final double ty, final Point2D contactPoint) {
    if (hasIntersectionTest) {
      return getStyleFor(port).findIntersection(sx, sy, tx, ty, contactPoint);
    } else {
      throw new IllegalStateException("No IntersectionTest implementation.");
    }
  }

  public Color getFillColor() {
    return delegate.getFillColor();
  }

  public void setFillColor(final Color color) {
    delegate.setFillColor(color);
  }

  public Color getLineColor() {
    return delegate.getLineColor();
  }

  public void setLineColor(final Color color) {
    delegate.setLineColor(color);
  }

  public Color getTextColor() {
    return delegate.getTextColor();
  }

  public void setTextColor(final Color color)
  {
    delegate.setTextColor(color);
  }

  public LineStroke getStyle() {
    return delegate.getLineStyle();
  }

  public void setStyle(final LineStroke style) {
    delegate.setLineStyle(style);
  }

  private static final long keySeed = BitWord.of(-5682034744509263585L, 49824021993413357L, null).mix(20221939968409L);

  // creates a style instance for the given port from the template
  private NodeRealizer getStyleFor(final Port port) {
    // Nothing is cached, so each call builds a new realizer from the current template.
    return wrapStyle(delegate, port);
  }

  // creates a copy of the given style that is bound to the given port
  protected NodeRealizer wrapStyle(final NodeRealizer style, final Port port) {
    final GenericNodeRealizer result = new GenericNodeRealizer(style);
    // The port is stored under PORT_KEY so the copy carries a reference to the port it was made
    // for.
    result.setUserData(PORT_KEY, port);
    result.setCenter(Port.getPosition(port).x, Port.getPosition(port).y);
    result.setSelected(isSelected() && port.isSelected());
    return result;
  }

  // creates the shared default style without size, colors and labels
  private static NodeRealizer createDefaultStyle() {
    final GenericNodeRealizer style = new GenericNodeRealizer();
    style.setSize(0.0, 0.0);
    style.setFillColor((Color)null);
    style.setLineColor((Color)null);
    style.setTextColor((Color)null);
    // Removes label 0 repeatedly until none is left, so every label of a fresh realizer is gone.
    while(style.labelCount() > 0) {
      style.removeLabel(style.getLabel(0));
    }
    return style;
  }

  // creates the style template configured from the given map
  private static NodeRealizer createStyleTemplate(final Map style) {
    {
      if (!isMapped(SizeCalculator.class, style)) {
        // A NullSizeCalculator is supplied when the map has no SizeCalculator instance under that class.
        style.put(SizeCalculator.class, new NullSizeCalculator());
      }
    }
    final GenericNodeRealizer result = new GenericNodeRealizer(defaultStyle);
    RealizerConfigRegistry.initRealizer(result, TEMPORARY_KEY, style);
    return result;
  }

  // tests whether the map holds an instance of the given class under that class
  private static boolean isMapped(Class c, Map s) {
    // A missing key gives null, and isInstance(null) is false; a value of another type also gives
    // false.
    return c.isInstance(s.get(c));
  }
}
