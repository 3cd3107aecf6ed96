/*
 * Paints an edge path in ordered passes on a copy of the Graphics2D: an optional selection outline
 * drawn wider underneath, then the line with its arrows, an optional overlay, labels, and finally
 * bends and ports. Each pass takes its paint and stroke from small protected hooks, so a subclass
 * changes colors, strokes or drawing by overriding only those hooks. paintConnectors is a lighter
 * path that draws just the line, extended to the arrow end points when arrows exist. Registered
 * as a context's StyleRenderer, it paints the styled items of that context the same way.
 */
package app.table;

import app.graph.Edge;
import app.graph.ListCell;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class ShapePainter implements EdgePathPainter, StyleRenderer {
   /**
    * As the StyleRenderer of a context: the whole edge, or only its line for the simple look.
    */
   public void paintSelected(StyledItem item, ControlPointList bends, Edge edge, Graphics2D g, boolean simple) {
      if (simple) {
         this.paintConnectors(item, bends, item.getPath(), g, item.isSelected());
      } else {
         this.paintShape(item, bends, item.getPath(), g, item.isSelected());
      }
   }

   public void paintFocus(StyledItem item, ControlPointList bends, Edge edge, Graphics2D g, boolean simple) {
      this.paintConnectors(item, bends, item.getPath(), g, item.isSelected());
   }

   /**
    * A smoothed edge has its path replaced by PathSmoother's result; the region and the bend
    * context are not used here.
    */
   protected GeneralPath adjustPath(EdgePath edgePath, ControlPointList context, GeneralPath path, Region region, boolean selected) {
      return edgePath.isSmoothed() ? PathSmoother.smooth(path) : path;
   }

   protected Paint fillPaint(EdgePath edgePath, boolean selected) {
      return edgePath.getLineColor();
   }

   protected Paint outlinePaint(EdgePath edgePath, boolean selected) {
      return EdgePath.getSelectionColor();
   }

   protected Stroke outlineStroke(EdgePath edgePath, boolean selected) {
      return edgePath.getLineStroke();
   }

   protected Stroke defaultStroke(EdgePath edgePath, boolean selected) {
      return EdgePath.getSelectionStroke();
   }

   protected Stroke emptyStroke(EdgePath edgePath, boolean selected) {
      return LineStroke.PLAIN;
   }

   /**
    * Reports whether a selection outline is drawn, which happens only for a selected path with a
    * non-null outline paint. When both strokes are BasicStroke and the truncated difference
    * between line width and selection width is at least 0, the stroke is the line width plus 4
    * with square caps and bevel joins. For example, width 3 against 1 gives 7, and 1.5 against 2
    * gives (int)-0.5 = 0, so 5.5. Otherwise the selection stroke is used as is.
    */
   protected boolean setupOutline(EdgePath edgePath, Graphics2D g, boolean selected) {
      boolean singlePass = NodeRealizer.singlePass;
      Paint outlinePaint = this.outlinePaint(edgePath, selected);
      if (outlinePaint != null && selected) {
         // The line stroke is requested with selected fixed to true, whatever the caller passed
         // in.
         Stroke outlineStroke = this.outlineStroke(edgePath, true);
         Stroke defaultStroke = this.defaultStroke(edgePath, selected);
         label54: {
            if (outlineStroke instanceof BasicStroke && defaultStroke instanceof BasicStroke) {
               if ((int)(((BasicStroke)outlineStroke).getLineWidth() - ((BasicStroke)defaultStroke).getLineWidth()) >= 0) {
                  g.setStroke(new BasicStroke(((BasicStroke)outlineStroke).getLineWidth() + 4.0F, 2, 2));
                  if (!singlePass) {
                     g.setPaint(outlinePaint);
                     break label54;
                  }
               }

               g.setStroke(defaultStroke);
               if (singlePass) {
                  g.setStroke(defaultStroke);
               }
            } else {
               g.setStroke(defaultStroke);
            }

            g.setPaint(outlinePaint);
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * The fill pass draws with the line stroke and the line color; a null fill paint skips it, and
    * with it the arrows in paintFillAndOutline.
    */
   protected boolean setupFill(EdgePath edgePath, Graphics2D g, boolean selected) {
      Paint fillPaint = this.fillPaint(edgePath, selected);
      if (fillPaint != null) {
         g.setStroke(this.outlineStroke(edgePath, selected));
         g.setPaint(fillPaint);
         return true;
      } else {
         return false;
      }
   }

   protected boolean canPaintExtra(EdgePath edgePath, Graphics2D g, boolean selected) {
      return false;
   }

   /**
    * Works on g.create(), so the hooks can change stroke, paint and hints without leaking them to
    * the caller; the copy is disposed even if a hook throws.
    */
   public void paintShape(EdgePath edgePath, ControlPointList context, GeneralPath path, Graphics2D g, boolean selected) {
      Region region = DefaultGraphPainter.findRegion(edgePath, g);
      Graphics2D drawer = (Graphics2D)g.create();

      try {
         path = this.adjustPath(edgePath, context, path, region, selected);
         this.paintFillAndOutline(edgePath, context, path, drawer, selected);
         this.paintEdge(edgePath, context, path, drawer, selected);
         // The overlay is painted unless the overlay hint is explicitly off; an unset hint counts
         // as on here.
         if (isOverlayOn(drawer, false)) {
            this.finishPaint(edgePath, drawer, selected);
         }

         this.paintLabel(edgePath, context, path, drawer, selected);
         this.paintDecoration(edgePath, context, path, drawer, selected);
      } finally {
         drawer.dispose();
      }

   }

   /**
    * Outline first, fill second: the wider selection stroke lies beneath the line, so only its rim
    * stays visible around the line.
    */
   protected void paintFillAndOutline(EdgePath edgePath, ControlPointList context, GeneralPath path, Graphics2D g, boolean selected) {
      if (this.setupOutline(edgePath, g, selected)) {
         this.drawPath(edgePath, g, path, true);
      }

      if (this.setupFill(edgePath, g, selected)) {
         this.drawPath(edgePath, g, path, false);
         this.paintEndpoint(edgePath, context, path, g);
      }

   }

   /**
    * canPaintExtra returns false in this class, so this pass draws nothing unless a subclass
    * enables it.
    */
   protected void paintEdge(EdgePath edgePath, ControlPointList context, GeneralPath path, Graphics2D g, boolean selected) {
      if (this.canPaintExtra(edgePath, g, selected)) {
         this.drawPath(edgePath, g, path, selected);
      }

   }

   protected void drawPath(EdgePath edgePath, Graphics2D g, GeneralPath path, boolean selected) {
      g.draw(path);
   }

   protected void finishPaint(EdgePath edgePath, Graphics2D g, boolean selected) {
      edgePath.paintOverlay(g);
   }

   protected void paintLabel(EdgePath edgePath, ControlPointList context, GeneralPath path, Graphics2D g, boolean selected) {
      edgePath.paintLabels(g);
   }

   protected void paintMarker(EdgePath edgePath, ControlPointList context, GeneralPath path, Graphics2D g) {
      edgePath.paintBends(g);
   }

   protected void paintEndpoint(EdgePath edgePath, ControlPointList context, GeneralPath path, Graphics2D g) {
      edgePath.paintArrows(g);
   }

   /**
    * Bends are drawn only for selected paths; ports are always drawn.
    */
   protected void paintDecoration(EdgePath edgePath, ControlPointList context, GeneralPath path, Graphics2D g, boolean selected) {
      if (selected) {
         this.paintMarker(edgePath, context, path, g);
      }

      edgePath.paintPorts(g);
   }

   /**
    * Uses the selection paint when selected and the line color otherwise, and returns without
    * drawing if that paint is null. The caller's paint and stroke are saved at the start and put
    * back at the end.
    */
   public void paintConnectors(EdgePath edgePath, ControlPointList context, GeneralPath path, Graphics2D g, boolean selected) {
      boolean singlePass = NodeRealizer.singlePass;
      Paint oldPaint = g.getPaint();
      Stroke oldStroke = g.getStroke();
      if (selected) {
         Paint outlinePaint = this.outlinePaint(edgePath, selected);
         if (outlinePaint == null) {
            return;
         }

         g.setPaint(outlinePaint);
         if (singlePass) {
            return;
         }
      } else {
         Paint fillPaint = this.fillPaint(edgePath, selected);
         if (fillPaint == null) {
            return;
         }

         g.setPaint(fillPaint);
         if (singlePass) {
            return;
         }
      }

      g.setStroke(this.emptyStroke(edgePath, selected));
      if (PaintHints.isSimplified(g)) {
         // Simplified painting: straight segments from source through every bend to target
         NodeRealizer source = edgePath.getSourceRealizer();
         double x = edgePath.getSourcePort().getX(source);
         double y = edgePath.getSourcePort().getY(source);
         // Each cell's info must be a ControlPoint; coordinates are truncated to int, so a bend at
         // 10.9 is drawn at 10.
         ListCell bend = context.firstCell();

         while(true) {
            if (bend != null) {
               ControlPoint point = (ControlPoint)bend.getInfo();
               double curX = point.getX();
               double curY = point.getY();
               g.drawLine((int)x, (int)y, (int)curX, (int)curY);
               x = curX;
               y = curY;
               bend = bend.succ();
               if (singlePass) {
                  break;
               }

               if (!singlePass) {
                  continue;
               }
            }

            // After the last bend the final segment runs to the target port; with no bends at all,
            // this is the only line drawn.
            NodeRealizer target = edgePath.getTargetRealizer();
            g.drawLine((int)x, (int)y, (int)edgePath.getTargetPort().getX(target), (int)edgePath.getTargetPort().getY(target));
            break;
         }
      } else {
         // With an arrow at either end, the drawn path is extended to the exact source and target
         // points that EdgePath reports.
         boolean start = edgePath.getSourceArrow() != Arrow.NONE;
         boolean end = edgePath.getTargetArrow() != Arrow.NONE;
         if (start || end) {
            GeneralPath connectorPath = new GeneralPath(path.getWindingRule());
            if (start) {
               Point2D startPoint = edgePath.getSourceIntersection();
               connectorPath.moveTo((float)startPoint.getX(), (float)startPoint.getY());
            }

            // Passing start as the connect flag turns the path's opening moveTo into a lineTo from
            // the source point, joining the two; with no source arrow the path begins where it
            // did.
            connectorPath.append(path, start);
            if (end) {
               Point2D endPoint = edgePath.getTargetIntersection();
               connectorPath.lineTo((float)endPoint.getX(), (float)endPoint.getY());
            }

            g.draw(connectorPath);
            if (singlePass) {
               g.draw(path);
            }
         } else {
            g.draw(path);
         }
      }

      g.setStroke(oldStroke);
      g.setPaint(oldPaint);
      // Here the overlay needs the hint explicitly on, a stricter check than the one in
      // paintShape.
      if (isOverlayOn(g, true)) {
         this.finishPaint(edgePath, g, selected);
      }

   }

   /**
    * With true, only VALUE_OVERLAY_ON counts; with false, anything except VALUE_OVERLAY_OFF
    * counts, including a missing hint.
    */
   static boolean isOverlayOn(Graphics2D g, boolean explicitOnly) {
      Object hint = g.getRenderingHint(PaintHints.KEY_OVERLAY);
      return explicitOnly ? PaintHints.VALUE_OVERLAY_ON.equals(hint) : !PaintHints.VALUE_OVERLAY_OFF.equals(hint);
   }
}
