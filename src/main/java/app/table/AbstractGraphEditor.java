/*
 * Base for editors that rebuild a separate editor graph and lay it out in one step. execute clears
 * the editor graph, lets the subclass fill it in prepareGraph and runs the layout from getLayouter,
 * all wrapped in pre/post events. Afterwards each view of the editor graph is updated.
 */
package app.table;

import app.graph.Edge;
import app.base.ItemCursor;
import app.graph.Node2;
import app.layout.LayoutAlgorithm;
import app.layout.LayoutWrapper;
import app.layout.impl.ConfigurableLayout;

public abstract class AbstractGraphEditor {
   /**
    * This field is set by calling createDefaultLayouter during construction, before subclass fields
    * are initialised, so an override must not rely on them.
    */
   private LayoutAlgorithm layouter = this.createDefaultLayouter();

   protected AbstractGraphEditor() {
   }

   public LayoutAlgorithm getLayouter() {
      return this.layouter;
   }

   public void setLayouter(LayoutAlgorithm layouter) {
      this.layouter = layouter;
   }

   protected LayoutAlgorithm createDefaultLayouter() {
      ConfigurableLayout layout = new ConfigurableLayout();
      layout.setOrthogonalRouting(true);
      layout.setMinimalDistance(5.0D);
      layout.setConsiderNodeSizes(true);
      layout.setCompactLayout(true);
      return layout;
   }

   public void execute() {
      Graph2D graph = this.getEditorGraph();
      graph.firePreEvent();

      try {
         this.resetGraph(graph);
         this.prepareGraph();
         this.applyLayout();
      } finally {
         graph.firePostEvent();
      }

      // This runs after firePostEvent and is skipped when any step above throws.
      this.updateViews();
   }

   public abstract Graph2D getGraphView();

   public abstract Graph2D getEditorGraph();

   protected abstract void prepareGraph();

   public abstract Node2 mapNode(Node2 node);

   public abstract Node2 unmapNode(Node2 node);

   public abstract Edge unmapEdge(Edge edge);

   public abstract Edge mapEdge(Edge edge);

   void resetGraph(Graph2D graph) {
      graph.clear();
   }

   protected void applyLayout() {
      LayoutAlgorithm layout = this.getLayouter();
      if (layout != null) {
         Graph2D graph = this.getEditorGraph();
         // No layout runs when the layouter is null or the editor graph is empty.
         if (!graph.isEmpty()) {
            this.runLayout(graph, layout);
         }
      }

   }

   void runLayout(Graph2D graph, LayoutAlgorithm layout) {
      StyleApplier applier = new StyleApplier();
      applier.setBuffered(true);
      applier.apply(graph, new LayoutWrapper(layout));
   }

   protected void updateViews() {
      boolean debug = NodeRealizer.debugMode;
      ItemCursor cursor = this.getEditorGraph().getModeCursor();

      do {
         if (!cursor.ok()) {
            return;
         }

         GraphMode element = (GraphMode)cursor.current();
         // Viewports also get their world rectangle updated before the updateView that every
         // element receives.
         if (element instanceof GraphViewport) {
            ((GraphViewport)element).revalidate();
         }

         element.updateView();
         cursor.next();
      } while(!debug);

   }
}
