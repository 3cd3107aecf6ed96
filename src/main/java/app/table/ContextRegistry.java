/*
 * Keeps named handler contexts, each a bundle of handler objects keyed by Class, and applies them
 * to StyledItem instances. A caller builds a Class-to-handler map, often starting from
 * createDefaultHandlers, and passes it to register, which copies each entry into a typed field of
 * a new StyleContext. lookup reads one of those fields back by name and Class, and attach
 * installs a context on an item and notifies it. The Class objects are shared static fields on
 * StyledItem, so every method resolves them independently and the methods can be called in any
 * order.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ContextRegistry {
   /**
    * Maps a registration name to its StyleContext; register and remove mutate it, and lookup and
    * attach read it.
    */
   Map contexts;
   /**
    * Built once in the constructor and put into contexts under its name "DEFAULT", so lookup and
    * attach find it like a registered one; getDefaultContext returns it even once that name is
    * removed or registered again.
    */
   private final StyleContext defaultContext;
   private static final long keySeed;
   /**
    * Read-only live view of the map's key set, so it follows later register and remove calls
    * without being rebuilt.
    */
   Set contextNames;

   /**
    * Gives the default context only the two handlers that register treats as mandatory, a bend
    * handler and a path calculator.
    */
   private ContextRegistry() {
      long seed = keySeed ^ 0x1fb6b0f9dfd2L;
      this.defaultContext = new StyleContext("DEFAULT");
      this.defaultContext.bendHandler = new EdgeTool();
      this.defaultContext.pathCalculator = new DefaultPathCalculator();
      this.contexts = new HashMap();
      this.contexts.put(this.defaultContext.typeName, this.defaultContext);
      this.contextNames = Collections.unmodifiableSet(this.contexts.keySet());
   }

   /**
    * Returns a new mutable map on each call that holds exactly the two entries register requires,
    * so register(name, createDefaultHandlers()) passes validation and callers can add further
    * entries first.
    */
   public Map createDefaultHandlers() {
      long seed = keySeed ^ 0x5678d8390b3eL;
      Map handlers = new HashMap();
      // class objects are resolved on first use and cached in StyledItem
      if (StyledItem.pathEditorClass == null) {
         StyledItem.pathEditorClass = StyledItem.loadClass("app.table.EdgePathEditor");
      }

      handlers.put(StyledItem.pathEditorClass, new EdgeTool());
      if (StyledItem.pathCalculatorClass == null) {
         StyledItem.pathCalculatorClass = StyledItem.loadClass("app.table.PathCalculator");
      }

      handlers.put(StyledItem.pathCalculatorClass, new DefaultPathCalculator());
      return handlers;
   }

   /**
    * Copies each recognised Class entry of handlers into the matching typed field; absent keys
    * leave the field null, and a value of the wrong type fails with ClassCastException on its
    * cast.
    */
   public void register(String name, Map handlers) {
      long seed = keySeed ^ 0x34e95f3a52f2L;
      StyleContext context = new StyleContext(name);
      if (StyledItem.handleProviderClass == null) {
         StyledItem.handleProviderClass = StyledItem.loadClass("app.table.EdgeHandleProvider");
      }

      context.handleProvider = (EdgeHandleProvider)handlers.get(StyledItem.handleProviderClass);
      if (StyledItem.overlayHandlerClass == null) {
         StyledItem.overlayHandlerClass = StyledItem.loadClass("app.table.OverlayHandler");
      }

      context.overlayHandler = (OverlayHandler)handlers.get(StyledItem.overlayHandlerClass);
      if (StyledItem.styleRendererClass == null) {
         StyledItem.styleRendererClass = StyledItem.loadClass("app.table.StyleRenderer");
      }

      context.styleRenderer = (StyleRenderer)handlers.get(StyledItem.styleRendererClass);
      if (StyledItem.foregroundPainterClass == null) {
         StyledItem.foregroundPainterClass = StyledItem.loadClass("app.table.ForegroundPainter");
      }

      context.foregroundPainter = (ForegroundPainter)handlers.get(StyledItem.foregroundPainterClass);
      if (StyledItem.decoratorClass == null) {
         StyledItem.decoratorClass = StyledItem.loadClass("app.table.Decorator");
      }

      context.decorator = (Decorator)handlers.get(StyledItem.decoratorClass);
      if (StyledItem.pathCalculatorClass == null) {
         StyledItem.pathCalculatorClass = StyledItem.loadClass("app.table.PathCalculator");
      }

      context.pathCalculator = (PathCalculator)handlers.get(StyledItem.pathCalculatorClass);
      if (StyledItem.hitTesterClass == null) {
         StyledItem.hitTesterClass = StyledItem.loadClass("app.table.EdgeHitTester");
      }

      context.hitTester = (EdgeHitTester)handlers.get(StyledItem.hitTesterClass);
      if (StyledItem.intersectorClass == null) {
         StyledItem.intersectorClass = StyledItem.loadClass("app.table.Intersector");
      }

      context.intersector = (Intersector)handlers.get(StyledItem.intersectorClass);
      if (StyledItem.pointLocatorClass == null) {
         StyledItem.pointLocatorClass = StyledItem.loadClass("app.table.PointLocator");
      }

      context.pointLocator = (PointLocator)handlers.get(StyledItem.pointLocatorClass);
      if (StyledItem.boundsHandlerClass == null) {
         StyledItem.boundsHandlerClass = StyledItem.loadClass("app.table.BoundsHandler");
      }

      context.boundsHandler = (BoundsHandler)handlers.get(StyledItem.boundsHandlerClass);
      if (StyledItem.pathEditorClass == null) {
         StyledItem.pathEditorClass = StyledItem.loadClass("app.table.EdgePathEditor");
      }

      context.bendHandler = (EdgePathEditor)handlers.get(StyledItem.pathEditorClass);
      if (StyledItem.selectionPainterClass == null) {
         StyledItem.selectionPainterClass = StyledItem.loadClass("app.table.SelectionPainter");
      }

      context.selectionPainter = (SelectionPainter)handlers.get(StyledItem.selectionPainterClass);
      if (StyledItem.userDataHandlerClass == null) {
         StyledItem.userDataHandlerClass = StyledItem.loadClass("app.table.UserDataHandler");
      }

      context.userDataHandler = (UserDataHandler)handlers.get(StyledItem.userDataHandlerClass);
      if (StyledItem.changeHandlerClass == null) {
         StyledItem.changeHandlerClass = StyledItem.loadClass("app.table.PathChangeHandler");
      }

      context.changeHandler = (PathChangeHandler)handlers.get(StyledItem.changeHandlerClass);
      if (StyledItem.labelPainterClass == null) {
         StyledItem.labelPainterClass = StyledItem.loadClass("app.table.EdgeLabelPainter");
      }

      context.labelPainter = (EdgeLabelPainter)handlers.get(StyledItem.labelPainterClass);
      if (StyledItem.labelFactoryClass == null) {
         StyledItem.labelFactoryClass = StyledItem.loadClass("app.table.EdgeLabelFactory");
      }

      context.labelFactory = (EdgeLabelFactory)handlers.get(StyledItem.labelFactoryClass);
      // Both checks run before the map is touched, so a failed registration leaves any earlier
      // context under the same name in place.
      if (context.pathCalculator == null) {
         throw new IllegalArgumentException("Need PathCalculator instance!");
      }

      if (context.bendHandler == null) {
         throw new IllegalArgumentException("Need BendHandler instance!");
      }

      // HashMap.put replaces an existing context of the same name rather than rejecting the
      // duplicate.
      this.contexts.put(name, context);
   }

   /**
    * Returns null for an unregistered name or a type not in the list below; types are compared
    * with ==, so a subclass or interface Class object never matches.
    */
   public Object lookup(String name, Class type) {
      long seed = keySeed ^ 0x5e6496b3589fL;
      StyleContext context = (StyleContext)this.contexts.get(name);
      if (context == null) {
         return null;
      }

      if (StyledItem.handleProviderClass == null) {
         StyledItem.handleProviderClass = StyledItem.loadClass("app.table.EdgeHandleProvider");
      }

      if (type == StyledItem.handleProviderClass) {
         return context.handleProvider;
      }

      if (StyledItem.overlayHandlerClass == null) {
         StyledItem.overlayHandlerClass = StyledItem.loadClass("app.table.OverlayHandler");
      }

      if (type == StyledItem.overlayHandlerClass) {
         return context.overlayHandler;
      }

      if (StyledItem.styleRendererClass == null) {
         StyledItem.styleRendererClass = StyledItem.loadClass("app.table.StyleRenderer");
      }

      if (type == StyledItem.styleRendererClass) {
         return context.styleRenderer;
      }

      if (StyledItem.foregroundPainterClass == null) {
         StyledItem.foregroundPainterClass = StyledItem.loadClass("app.table.ForegroundPainter");
      }

      if (type == StyledItem.foregroundPainterClass) {
         return context.foregroundPainter;
      }

      if (StyledItem.decoratorClass == null) {
         StyledItem.decoratorClass = StyledItem.loadClass("app.table.Decorator");
      }

      if (type == StyledItem.decoratorClass) {
         return context.decorator;
      }

      if (StyledItem.pathCalculatorClass == null) {
         StyledItem.pathCalculatorClass = StyledItem.loadClass("app.table.PathCalculator");
      }

      // The pathCalculatorClass key reads pathCalculator, and the pathEditorClass key further down
      // reads bendHandler, mirroring the field names used in register.
      if (type == StyledItem.pathCalculatorClass) {
         return context.pathCalculator;
      }

      if (StyledItem.hitTesterClass == null) {
         StyledItem.hitTesterClass = StyledItem.loadClass("app.table.EdgeHitTester");
      }

      if (type == StyledItem.hitTesterClass) {
         return context.hitTester;
      }

      if (StyledItem.intersectorClass == null) {
         StyledItem.intersectorClass = StyledItem.loadClass("app.table.Intersector");
      }

      if (type == StyledItem.intersectorClass) {
         return context.intersector;
      }

      if (StyledItem.pointLocatorClass == null) {
         StyledItem.pointLocatorClass = StyledItem.loadClass("app.table.PointLocator");
      }

      if (type == StyledItem.pointLocatorClass) {
         return context.pointLocator;
      }

      if (StyledItem.boundsHandlerClass == null) {
         StyledItem.boundsHandlerClass = StyledItem.loadClass("app.table.BoundsHandler");
      }

      if (type == StyledItem.boundsHandlerClass) {
         return context.boundsHandler;
      }

      if (StyledItem.pathEditorClass == null) {
         StyledItem.pathEditorClass = StyledItem.loadClass("app.table.EdgePathEditor");
      }

      if (type == StyledItem.pathEditorClass) {
         return context.bendHandler;
      }

      if (StyledItem.selectionPainterClass == null) {
         StyledItem.selectionPainterClass = StyledItem.loadClass("app.table.SelectionPainter");
      }

      if (type == StyledItem.selectionPainterClass) {
         return context.selectionPainter;
      }

      if (StyledItem.userDataHandlerClass == null) {
         StyledItem.userDataHandlerClass = StyledItem.loadClass("app.table.UserDataHandler");
      }

      if (type == StyledItem.userDataHandlerClass) {
         return context.userDataHandler;
      }

      if (StyledItem.changeHandlerClass == null) {
         StyledItem.changeHandlerClass = StyledItem.loadClass("app.table.PathChangeHandler");
      }

      if (type == StyledItem.changeHandlerClass) {
         return context.changeHandler;
      }

      if (StyledItem.labelPainterClass == null) {
         StyledItem.labelPainterClass = StyledItem.loadClass("app.table.EdgeLabelPainter");
      }

      if (type == StyledItem.labelPainterClass) {
         return context.labelPainter;
      }

      if (StyledItem.labelFactoryClass == null) {
         StyledItem.labelFactoryClass = StyledItem.loadClass("app.table.EdgeLabelFactory");
      }

      if (type == StyledItem.labelFactoryClass) {
         return context.labelFactory;
      }

      return null;
   }

   StyleContext getDefaultContext() {
      return this.defaultContext;
   }

   /**
    * A name with no registered context always ends in IllegalArgumentException. When the item
    * already holds this exact context nothing happens, so no notification or refresh is repeated.
    */
   public void attach(StyledItem item, String name) {
      StyleContext context = (StyleContext)this.contexts.get(name);
      if (context != null) {
         if (StyledItem.getStyle(item) == context) {
            return;
         }

         StyledItem.setStyle(item, context);
         // Runs after setStyle, so the handler sees the item with its new context; refresh comes
         // last so it reflects whatever the handler changed.
         if (StyledItem.getStyle(item).changeHandler != null) {
            StyledItem.getStyle(item).changeHandler.contextChanged(item);
         }

         item.refresh();
         if (!NodeRealizer.flag) {
            return;
         }
      }

      throw new IllegalArgumentException();
   }

   public Set getContextNames() {
      return this.contextNames;
   }

   /**
    * The item's own context is not changed; an item attached earlier keeps its StyleContext even
    * after the name is removed.
    */
   public void remove(String name) {
      this.contexts.remove(name);
   }

   static {
      // Computed once at class load, before any instance exists.
      keySeed = BitWord.of(1616470790766303291L, 3722963153610599812L, null).mix(225076185335987L);
   }

   /**
    * Delegates to the private constructor and does not read its argument.
    */
   ContextRegistry(ConstructorAccess access) {
      this();
   }
}
