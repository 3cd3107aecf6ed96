/*
 * Static image helpers: they run a convolution with a plain copy as fallback, allocate
 * screen-compatible images with an alpha channel for a rectangle, paint a Painter into such an
 * image with antialiasing hints, and wrap the results in ImageLayer objects. The edge walkers hand
 * the realizer of each edge at a realizer's node to a RealizerVisitor. In the image methods the
 * rectangle gives both the image size and the painting offset, so its x and y must be in the
 * Painter's own coordinates.
 */
package app.table;

import app.graph.EdgeCursor;
import app.util.ValueListener;

import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ConvolveOp;
import java.awt.image.ImagingOpException;

final class ImageOps {
   static final double unitScale = 1.0D;
   static final ValueListener defaultInstance = new EmptyValueListener();

   private ImageOps() {
   }

   /**
    * If ConvolveOp rejects the image pair with ImagingOpException, the unfiltered source is copied
    * instead, so callers get an image back rather than an exception.
    */
   static BufferedImage convolve(ConvolveOp operation, BufferedImage source, BufferedImage target) {
      try {
         return operation.filter(source, target);
      } catch (ImagingOpException e) {
         return copyImage(source, target);
      }
   }

   /**
    * A null target is replaced by a new image with the source's color model and a compatible
    * raster of the same width and height; an existing target is drawn into as it is, so a smaller
    * target clips the source.
    */
   private static BufferedImage copyImage(BufferedImage source, BufferedImage target) {
      if (target == null) {
         ColorModel colorModel = source.getColorModel();
         target = new BufferedImage(colorModel, colorModel.createCompatibleWritableRaster(source.getWidth(), source.getHeight()), colorModel.isAlphaPremultiplied(), null);
      }

      Graphics2D graphics = target.createGraphics();

      try {
         graphics.drawImage(source, 0, 0, null);
      } finally {
         graphics.dispose();
      }

      return target;
   }

   /**
    * Passes each edge's realizer to visit, walking the cursor from the node's getEdges() for as
    * long as the cursor is valid, provided NodeRealizer.singlePass is false.
    */
   private static void visitForward(NodeRealizer nodeRealizer, RealizerVisitor visitor) {
      boolean singlePass = NodeRealizer.singlePass;
      Graph2D graph = nodeRealizer.getGraph();
      EdgeCursor cursor = nodeRealizer.getNode().edges();

      while(true) {
         if (cursor.ok()) {
            visitor.visit(graph.getEdgeRealizer(cursor.edge()));
            cursor.next();
            if (!singlePass) {
               continue;
            }
         }

         return;
      }
   }

   /**
    * The same walk as visitForward, but each realizer goes to visitReverse; only the visitor
    * callback differs, not the edge order.
    */
   private static void visitBackward(NodeRealizer nodeRealizer, RealizerVisitor visitor) {
      boolean singlePass = NodeRealizer.singlePass;
      Graph2D graph = nodeRealizer.getGraph();
      EdgeCursor cursor = nodeRealizer.getNode().edges();

      while(true) {
         if (cursor.ok()) {
            visitor.visitReverse(graph.getEdgeRealizer(cursor.edge()));
            cursor.next();
            if (!singlePass) {
               continue;
            }
         }

         return;
      }
   }

   /**
    * Width and height are written back into the caller's rectangle, so the argument itself is
    * modified; transparency 3 is Transparency.TRANSLUCENT, which gives the image an alpha channel.
    */
   static BufferedImage createScreenImage(Rectangle rectangle) {
      rectangle.width = (int)(rectangle.width * unitScale);
      rectangle.height = (int)(rectangle.height * unitScale);
      return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(rectangle.width, rectangle.height, Transparency.TRANSLUCENT);
   }

   static BufferedImage renderImage(Painter painter, Rectangle rectangle, RenderingSettings hints) {
      BufferedImage image = createScreenImage(rectangle);
      Graphics2D graphics = image.createGraphics();

      try {
         if (null != hints) {
            graphics.setRenderingHints(hints.getRenderingHints());
            if (hints.isAntialiased()) {
               graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
               graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            }

            if (NodeRealizer.singlePass) {
               graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
               graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            }
         } else {
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         }

         graphics.scale(unitScale, unitScale);
         // Shifts drawing by the negative origin so the rectangle's top-left lands on pixel (0,0):
         // for a rectangle at (100, 40), a shape painted at (110, 50) appears at pixel (10, 10).
         graphics.translate(-rectangle.x, -rectangle.y);
         painter.paint(graphics);
      } finally {
         graphics.dispose();
      }

      return image;
   }

   /**
    * Allocates the image but paints nothing into it; the painter, the empty image and the
    * rectangle all go to the layer.
    */
   static ImageLayer renderToLayer(Painter painter, Rectangle rectangle) {
      BufferedImage image = createScreenImage(rectangle);
      return new ImageLayer(painter, image, rectangle);
   }

   /**
    * Unlike renderToLayer, the image is painted with the given hints before the layer is built.
    */
   static ImageLayer renderToLayerWithHints(Painter painter, Rectangle rectangle, RenderingSettings hints) {
      return new ImageLayer(painter, renderImage(painter, rectangle, hints), rectangle);
   }

   /**
    * A Drawable that is already a Painter comes back unchanged; any other Drawable is wrapped in a
    * new DrawablePainter on every call.
    */
   static Painter toRenderable(Drawable drawable) {
      return drawable instanceof Painter ? (Painter)drawable : new DrawablePainter(drawable);
   }

   static void visitAll(NodeRealizer nodeRealizer, RealizerVisitor visitor) {
      visitForward(nodeRealizer, visitor);
   }

   static void visitAllBackward(NodeRealizer nodeRealizer, RealizerVisitor visitor) {
      visitBackward(nodeRealizer, visitor);
   }
}
