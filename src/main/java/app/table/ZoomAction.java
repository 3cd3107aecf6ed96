/*
 * A Swing action that multiplies a view's zoom by a fixed factor and clamps the result to the
 * host's limits. The factor must be positive, and it picks the tooltip text. An owned timer can
 * fire the action again and again, so holding it repeats the zoom step.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.Timer;

class ZoomAction
  extends AbstractAction
{
    private final double zoomFactor;
    final Timer timer;
    private final FitContentHost owner;
    
    public ZoomAction(FitContentHost owner, double zoomFactor, Icon icon)
    {
      this.owner = owner;
      this.zoomFactor = zoomFactor;
      if (icon != null) {
        putValue("SmallIcon", icon);
      }
      if (zoomFactor <= 0.0D) {
        throw new IllegalArgumentException("Zoom factor must be greater than 0. Factors between 0 and 1 will cause a zoom out, a factor greater than 1 will lead to a zoom in..");
      }
      
      
      if (zoomFactor > 1.0D) {
        putValue("ShortDescription", "Zoom In");
        // with the flow flag set the description falls through to "Zoom Out"
        if (NodeRealizer.flowFlag) {
          putValue("ShortDescription", "Zoom Out");
        }
      } else {
        putValue("ShortDescription", "Zoom Out");
      }
      // The timer's listener is this action itself: it fires first after 300 ms, then every 60 ms,
      // and each tick applies the factor once more.
      this.timer = new Timer(60, this);
      this.timer.setInitialDelay(300);
    }
    
    public void actionPerformed(ActionEvent ev) {
      // For example, zoom 2.0 with factor 1.25 gives 2.5, which is cut to 2.0 if that is the
      // maximum. The minimum is checked last, so it wins if the two limits cross.
      double desiredZF = this.owner.view.getZoom() * this.zoomFactor;
      double maxZF = this.owner.getMaxZoom();
      if (desiredZF > maxZF) {
        desiredZF = maxZF;
      }
      double minZF = this.owner.getMinZoom();
      if (desiredZF < minZF) {
        desiredZF = minZF;
      }
      this.owner.view.setZoom(desiredZF);
      this.owner.view.updateView();
    }
  }
