/*
 * Animates a viewport's zoom and center over 500 ms, interpolating linearly from the values
 * captured in captureStart to the targets given at construction.
 */
package app.table;

import java.awt.geom.Point2D;

import app.anim.AnimationView;
import app.anim.TimedAnimation;

class ViewportAnimation implements TimedAnimation {
   double targetScale;
   double startScale;
   Point2D targetCenter;
   Point2D startCenter;
   GraphViewport view;

   public ViewportAnimation(GraphViewport view, double targetScale, Point2D targetCenter) {
      this.targetScale = targetScale;
      this.targetCenter = targetCenter;
      this.view = view;
   }

   @Override
   public AnimationView getView() {
      return this.view;
   }

   @Override
   public long getDuration() {
      return 500L;
   }

   /**
    * Must run before interpolate, which reads startCenter.
    */
   @Override
   public void captureStart() {
      this.startScale = this.view.getZoom();
      this.startCenter = this.view.getCenter();
   }

   @Override
   public void interpolate(double progress) {
      // Progress 0 gives the start and 1 gives the target; going from zoom 1 to 3, progress 0.25
      // gives 0.75 * 1 + 0.25 * 3 = 1.5.
      double remaining = 1.0 - progress;
      this.view.setZoom(remaining * this.startScale + progress * this.targetScale);
      this.view.setCenter(
         remaining * this.startCenter.getX() + progress * this.targetCenter.getX(),
         remaining * this.startCenter.getY() + progress * this.targetCenter.getY()
      );
   }

   @Override
   public void finish() {
   }
}
