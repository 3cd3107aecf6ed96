/*
 * Paints edges as hollow frames: the stroked line and the shapes of its arrows are merged into one
 * area, which is filled with an optional color from the edge's user data and traced with a thin
 * border. Arrows that cannot be merged are painted on their own afterwards. Arrows are therefore
 * handled inside drawPath rather than in ShapePainter's separate arrow pass.
 */
package app.table;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

public class FramedEdgePainter extends ShapePainter {
   /**
    * User-data key; only a Color stored under it is used as the interior fill.
    */
   public static final String FILL_COLOR_KEY = "FramedEdgePainter.fillColor";
   private static final long decryptionKey;

   /**
    * The same order as the parent, minus paintEndpoint, because drawPath already includes the
    * arrows.
    */
   protected void paintFillAndOutline(EdgePath edgePath, ControlPointList context, GeneralPath path, Graphics2D g, boolean selected) {
      if (this.setupOutline(edgePath, g, selected)) {
         this.drawPath(edgePath, g, path, true);
      }

      if (this.setupFill(edgePath, g, selected)) {
         this.drawPath(edgePath, g, path, false);
      }

   }

   /**
    * The stroke set by the current pass defines the frame, since its stroked shape becomes the
    * area: a wider stroke gives a wider frame. The flag is true for the outline pass and false for
    * the fill pass.
    */
   protected void drawPath(EdgePath edgePath, Graphics2D g, GeneralPath path, boolean selected) {
      boolean singlePass = NodeRealizer.singlePass;
      Paint oldPaint = g.getPaint();
      Stroke oldStroke = g.getStroke();
      boolean paintSourceLater = false;
      boolean paintTargetLater = false;
      Area area = new Area(oldStroke.createStrokedShape(path));
      Arrow sourceArrow = edgePath.getSourceArrow();
      sourceCheck:
      if (sourceArrow != Arrow.NONE) {
         Shape shape = sourceArrow.getShape();
         // An arrow with no shape, or of a separately drawn type, is flagged for painting after
         // the frame instead of being added to the area.
         if (shape == null || !this.isMergedArrow(sourceArrow)) {
            paintSourceLater = true;
            if (!singlePass) {
               break sourceCheck;
            }
         }

         AffineTransform transform = this.getSourceArrowTransform(edgePath, path, sourceArrow, selected);
         area.add(new Area(transform.createTransformedShape(shape)));
      }

      Arrow targetArrow = edgePath.getTargetArrow();
      targetCheck:
      if (targetArrow != Arrow.NONE) {
         Shape shape = targetArrow.getShape();
         if (shape == null || !this.isMergedArrow(targetArrow)) {
            paintTargetLater = true;
            if (!singlePass) {
               break targetCheck;
            }
         }

         AffineTransform transform = this.getTargetArrowTransform(edgePath, path, targetArrow, selected);
         area.add(new Area(transform.createTransformedShape(shape)));
      }

      // Converting the area back into a path gives the merged outline that both the fill and the
      // border use.
      GeneralPath shapePath = new GeneralPath();
      shapePath.append(area.getPathIterator(null), false);
      this.fillInterior(edgePath, g, path, shapePath, selected);
      g.setPaint(oldPaint);
      // The paint is restored before the border, so the border uses the pass's paint rather than
      // the fill color.
      this.drawOutline(edgePath, g, path, shapePath, selected);
      g.setStroke(oldStroke);
      g.setPaint(oldPaint);
      // Flagged arrows are painted last, over the frame, with the restored paint and stroke.
      if (paintSourceLater) {
         this.drawSourceArrow(edgePath, g, path, sourceArrow, this.getSourceArrowTransform(edgePath, path, sourceArrow, selected));
      }

      if (paintTargetLater) {
         this.drawTargetArrow(edgePath, g, path, targetArrow, this.getTargetArrowTransform(edgePath, path, targetArrow, selected));
      }

   }

   /**
    * The border always uses getEdgeStroke, which is one unit wide whatever the line width.
    */
   protected void drawOutline(EdgePath edgePath, Graphics2D g, GeneralPath path, GeneralPath shapePath, boolean selected) {
      g.setStroke(this.getEdgeStroke(edgePath, selected));
      g.draw(shapePath);
   }

   /**
    * Without a fill color, the frame's interior is left untouched.
    */
   protected void fillInterior(EdgePath edgePath, Graphics2D g, GeneralPath path, GeneralPath shapePath, boolean selected) {
      Paint fillColor = this.getFillColor(edgePath, selected);
      if (fillColor != null) {
         g.setPaint(fillColor);
         g.fill(shapePath);
      }

   }

   protected AffineTransform getSourceArrowTransform(EdgePath edgePath, GeneralPath path, Arrow arrow, boolean selected) {
      return edgePath.getArrowTransform(path, arrow, this.getSourceArrowOffset(edgePath, arrow, selected), true);
   }

   /**
    * The edge's arrow offset, plus 0.5 when the flag is true; an offset of 2 gives 2.5 in the
    * outline pass and 2 in the fill pass.
    */
   protected double getSourceArrowOffset(EdgePath edgePath, Arrow arrow, boolean selected) {
      return (selected ? 0.5D : 0.0D) + edgePath.getArrowOffset();
   }

   protected AffineTransform getTargetArrowTransform(EdgePath edgePath, GeneralPath path, Arrow arrow, boolean selected) {
      return edgePath.getArrowTransform(path, arrow, this.getTargetArrowOffset(edgePath, arrow, selected), false);
   }

   protected double getTargetArrowOffset(EdgePath edgePath, Arrow arrow, boolean selected) {
      return (selected ? 0.5D : 0.0D) + edgePath.getArrowOffset();
   }

   // These arrow types are painted on their own instead of being merged into the frame
   private boolean isMergedArrow(Arrow arrow) {
      return Arrow.OPEN != arrow && Arrow.LINE != arrow && Arrow.CROSS != arrow && Arrow.DASH != arrow;
   }

   protected void drawSourceArrow(EdgePath edgePath, Graphics2D graphics, GeneralPath path, Arrow arrow, AffineTransform transform) {
      arrow.paint(graphics, transform);
   }

   protected void drawTargetArrow(EdgePath edgePath, Graphics2D graphics, GeneralPath path, Arrow arrow, AffineTransform transform) {
      arrow.paint(graphics, transform);
   }

   protected Paint getFillColor(EdgePath edgePath, boolean selected) {
      long keyInfo = decryptionKey ^ 0x4be2bbbfb53L;
      if (edgePath instanceof StyledItem) {
         Object fillColor = ((StyledItem)edgePath).getUserData(FILL_COLOR_KEY);
         if (fillColor instanceof Color) {
            return (Color)fillColor;
         }
      }

      return null;
   }

   /**
    * Keeps the line's style but forces width 1; for one style value the caps, join, miter limit
    * and dashes are copied into a BasicStroke.
    */
   protected Stroke getEdgeStroke(EdgePath edge, boolean selected) {
      LineStroke stroke = edge.getLineStroke();
      return stroke.getStyle() == 127 ? new BasicStroke(1.0F, stroke.getEndCap(), stroke.getLineJoin(), stroke.getMiterLimit(), stroke.getDashArray(), stroke.getDashPhase()) : LineStroke.of(1, stroke.getStyle());
   }

   /**
    * Style 0 strokes are returned as is; any other style is replaced by a style 0 stroke with the
    * width rounded, so 2.6 becomes 3 and 2.4 becomes 2.
    */
   protected Stroke outlineStroke(EdgePath edgePath, boolean selected) {
      LineStroke stroke = edgePath.getLineStroke();
      return stroke.getStyle() == 0 ? stroke : LineStroke.of(Math.round(stroke.getLineWidth()), (byte)0);
   }

   static {
      decryptionKey = BitWord.of(-9034940020623111904L, -4587580611868951792L, null).mix(176659790286547L);
   }
}
