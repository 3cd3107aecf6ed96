/*
 * A named set of the components a GenericNodeRealizer takes its behaviour from. A field left null
 * means the realizer's own behaviour for that part.
 */
package app.table;

import app.hierarchy.view.LayoutBounds;

public class RealizerConfiguration {
  public final String name;
  public LabelPainter labelPainter;
  public ConnectorFactory connectorFactory;
  public PortLocator portLocator;
  public SizeCalculator sizeCalculator;
  public ContainsTest containsTest;
  public HitTester hitTester;
  public NodeBoundsProvider nodeBoundsProvider;
  public ContentProvider contentProvider;
  public NodeFocusPainter focusPainter;
  public NodeOutline outline;
  public TextPainter textPainter;
  public LayoutBounds layoutBounds;
  public ResizeHandler resizeHandler;
  public ModelUpdater modelUpdater;
  public NodeLayoutPolicy layoutPolicy;
  public PortPainter portPainter;
  public NodeTooltipProvider tooltipProvider;

  RealizerConfiguration(String name) {
    this.name = name;
  }
}
