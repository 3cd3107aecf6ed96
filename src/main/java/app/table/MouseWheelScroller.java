/*
 * Turns mouse wheel events on a viewport's canvas into viewport.handleWheel calls. attach and
 * detach add or remove this listener on the canvas component; each event is reduced to a signed
 * amount, and the state of the modifier mask and the invert setting are passed along with it.
 */
package app.table;

import java.awt.event.InputEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class MouseWheelScroller implements MouseWheelListener {
   private int modifierMask;
   private boolean invertScroll;

   public MouseWheelScroller() {
      this.modifierMask = InputEvent.SHIFT_MASK;
   }

   public void attach(GraphViewport viewport) {
      viewport.getCanvasComponent().addMouseWheelListener(this);
   }

   public void detach(GraphViewport viewport) {
      viewport.getCanvasComponent().removeMouseWheelListener(this);
   }

   public void mouseWheelMoved(MouseWheelEvent event) {
      int amount = getScrollAmount(event);
      // An amount of 0, including every scroll type other than unit or block, produces no call.
      if (amount != 0) {
         GraphViewport viewport = getTarget(event);
         if (viewport != null) {
            // The sign is sent as its own flag, since handleWheel also gets the raw amount.
            boolean negative = amount < 0;
            boolean modifierDown = this.hasModifier(event);
            boolean notInverted = !this.isInvertScroll();
            // Type 0 is unit scrolling and type 1 is block scrolling; only the second call passes
            // true as the second argument.
            switch(event.getScrollType()) {
            case MouseWheelEvent.WHEEL_UNIT_SCROLL:
               viewport.handleWheel(amount, false, modifierDown, notInverted, negative);
               if (!NodeRealizer.flag) {
                  return;
               }
            case MouseWheelEvent.WHEEL_BLOCK_SCROLL:
               viewport.handleWheel(amount, true, modifierDown, notInverted, negative);
            default:
            }
         }
      }
   }

   public boolean isInvertScroll() {
      return this.invertScroll;
   }

   public void setInvertScroll(boolean invertScroll) {
      this.invertScroll = invertScroll;
   }

   public int getModifierMask() {
      return this.modifierMask;
   }

   public void setModifierMask(int modifierMask) {
      this.modifierMask = modifierMask;
   }

   protected boolean hasModifier(MouseWheelEvent event) {
      int mask = this.getModifierMask();
      // Every bit of the mask must be set in the event's modifiers; a mask of 0 always counts as
      // pressed.
      return (event.getModifiers() & mask) == mask;
   }

   private static int getScrollAmount(MouseWheelEvent event) {
      switch(event.getScrollType()) {
      case MouseWheelEvent.WHEEL_UNIT_SCROLL:
         // Unit scrolling uses the platform's unit count, so its amount can be larger than the
         // wheel rotation.
         return event.getUnitsToScroll();
      case MouseWheelEvent.WHEEL_BLOCK_SCROLL:
         return event.getWheelRotation();
      default:
         return 0;
      }
   }

   private static GraphViewport getTarget(MouseWheelEvent event) {
      return GraphViewport.forSource(event.getSource());
   }
}
