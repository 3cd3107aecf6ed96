/*
 * The handlers of a styled edge, under one name. ContextRegistry fills the fields from a map keyed
 * by the handler interfaces and StyledItem calls them; a null field means the EdgePath behaviour.
 * Every context needs a path calculator and a bend handler.
 */
package app.table;

class StyleContext {
  final String typeName;
  EdgeHandleProvider handleProvider;
  OverlayHandler overlayHandler;
  StyleRenderer styleRenderer;
  ForegroundPainter foregroundPainter;
  Decorator decorator;
  PathCalculator pathCalculator;
  EdgeHitTester hitTester;
  Intersector intersector;
  PointLocator pointLocator;
  BoundsHandler boundsHandler;
  EdgePathEditor bendHandler;
  SelectionPainter selectionPainter;
  UserDataHandler userDataHandler;
  PathChangeHandler changeHandler;
  EdgeLabelPainter labelPainter;
  EdgeLabelFactory labelFactory;

  StyleContext(String name) {
    typeName = name;
  }
}
