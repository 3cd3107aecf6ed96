/*
 * A toggle action that fits the whole content into a viewport and, on its next use, returns to the
 * zoom and center saved before fitting. It listens to the canvas component for zoom, view point
 * and bounds changes. Any such change not caused by the action itself discards the saved state, so
 * the next use fits again.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class FitContentToggleAction extends AbstractAction implements PropertyChangeListener {
   /**
    * True while the view shows the fitted content and savedScale and savedCenter hold the view
    * from before the fit.
    */
   private boolean fitted;
   private double savedScale;
   private Point2D savedCenter;
   /**
    * Set while actionPerformed changes the view, so the action's own property events do not clear
    * fitted.
    */
   private boolean busy;
   private boolean animateFit;
   private final FitContentHost host;
   private static final long decodeKey = BitWord.of(-5582050363036205906L, -9088814793866283136L, null).mix(83785339341364L);

   public FitContentToggleAction(FitContentHost host, Icon image) {
      super();
      long key = decodeKey ^ 0x7b32f2db38faL;
      this.host = host;
      if (image != null) {
         this.putValue("SmallIcon", image);
      }

      this.putValue("ShortDescription", "Toggle Fit Content");
      host.view.getCanvasComponent().addPropertyChangeListener(this);
   }

   public void actionPerformed(ActionEvent event) {
      long key = decodeKey ^ 0x78d22a697ef0L;
      this.busy = true;
      Object prop = this.host.getClientProperty("NavigationComponent.AnimateFitContent");
      // An absent client property keeps the previous animateFit, which starts false. Any value
      // present is compared case-insensitively with "True".
      if (prop != null) {
         this.animateFit = "True".equalsIgnoreCase(String.valueOf(prop));
      }

      if (this.fitted) {
         // A fresh point is passed, so savedCenter itself is never handed to zoomTo.
         this.host.view.zoomTo(this.savedScale, new Point2D.Double(this.savedCenter.getX(), this.savedCenter.getY()), this.animateFit);
         this.fitted = false;
         this.host.view.updateView();
         if (!NodeRealizer.debugMode) {
            this.busy = false;
            return;
         }
      }

      this.fitted = true;
      this.savedScale = this.host.view.getZoom();
      this.savedCenter = this.host.view.getCenter();
      this.host.view.fitContent(this.animateFit);
      this.host.view.updateView();
      this.busy = false;
   }

   public void propertyChange(PropertyChangeEvent event) {
      long key = decodeKey ^ 0x275ba2d1f697L;
      if (("Zoom".equals(event.getPropertyName())
            || "ViewPoint".equals(event.getPropertyName())
            || "Bounds".equals(event.getPropertyName()))
         && !this.busy) {
         this.fitted = false;
      }
   }
}
