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
      if (StyledItem.jaClass == null) {
         StyledItem.jaClass = StyledItem.class$("app.table.EdgePathEditor");
      }

      handlers.put(StyledItem.jaClass, new EdgeTool());
      if (StyledItem.kzClass == null) {
         StyledItem.kzClass = StyledItem.class$("app.table.PathCalculator");
      }

      handlers.put(StyledItem.kzClass, new DefaultPathCalculator());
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
      if (StyledItem.gpClass == null) {
         StyledItem.gpClass = StyledItem.class$("app.table.EdgeHandleProvider");
      }

      context.handleProvider = (EdgeHandleProvider)handlers.get(StyledItem.gpClass);
      if (StyledItem.jbClass == null) {
         StyledItem.jbClass = StyledItem.class$("app.table.OverlayHandler");
      }

      context.nodeHandler = (OverlayHandler)handlers.get(StyledItem.jbClass);
      if (StyledItem.fTClass == null) {
         StyledItem.fTClass = StyledItem.class$("app.table.StyleRenderer");
      }

      context.styleRenderer = (StyleRenderer)handlers.get(StyledItem.fTClass);
      if (StyledItem.emClass == null) {
         StyledItem.emClass = StyledItem.class$("app.table.BackgroundPainter");
      }

      context.backgroundPainter = (BackgroundPainter)handlers.get(StyledItem.emClass);
      if (StyledItem.iCClass == null) {
         StyledItem.iCClass = StyledItem.class$("app.table.Decorator");
      }

      context.decorator = (Decorator)handlers.get(StyledItem.iCClass);
      if (StyledItem.kzClass == null) {
         StyledItem.kzClass = StyledItem.class$("app.table.PathCalculator");
      }

      context.pathCalculator = (PathCalculator)handlers.get(StyledItem.kzClass);
      if (StyledItem.ckClass == null) {
         StyledItem.ckClass = StyledItem.class$("app.table.EdgeHitTester");
      }

      context.hitTester = (EdgeHitTester)handlers.get(StyledItem.ckClass);
      if (StyledItem.jMClass == null) {
         StyledItem.jMClass = StyledItem.class$("app.table.Intersector");
      }

      context.intersector = (Intersector)handlers.get(StyledItem.jMClass);
      if (StyledItem.dDClass == null) {
         StyledItem.dDClass = StyledItem.class$("app.table.PointLocator");
      }

      context.pointLocator = (PointLocator)handlers.get(StyledItem.dDClass);
      if (StyledItem.dtClass == null) {
         StyledItem.dtClass = StyledItem.class$("app.table.BoundsHandler");
      }

      context.boundsHandler = (BoundsHandler)handlers.get(StyledItem.dtClass);
      if (StyledItem.jaClass == null) {
         StyledItem.jaClass = StyledItem.class$("app.table.EdgePathEditor");
      }

      context.bendHandler = (EdgePathEditor)handlers.get(StyledItem.jaClass);
      if (StyledItem.nClass == null) {
         StyledItem.nClass = StyledItem.class$("app.table.SelectionPainter");
      }

      context.selectionPainter = (SelectionPainter)handlers.get(StyledItem.nClass);
      if (StyledItem.iyClass == null) {
         StyledItem.iyClass = StyledItem.class$("app.table.UserDataHandler");
      }

      context.userDataHandler = (UserDataHandler)handlers.get(StyledItem.iyClass);
      if (StyledItem.fnClass == null) {
         StyledItem.fnClass = StyledItem.class$("app.table.PathChangeHandler");
      }

      context.changeHandler = (PathChangeHandler)handlers.get(StyledItem.fnClass);
      if (StyledItem.cMClass == null) {
         StyledItem.cMClass = StyledItem.class$("app.table.EdgeLabelPainter");
      }

      context.labelPainter = (EdgeLabelPainter)handlers.get(StyledItem.cMClass);
      if (StyledItem.iaClass == null) {
         StyledItem.iaClass = StyledItem.class$("app.table.EdgeLabelFactory");
      }

      context.labelFactory = (EdgeLabelFactory)handlers.get(StyledItem.iaClass);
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

      if (StyledItem.gpClass == null) {
         StyledItem.gpClass = StyledItem.class$("app.table.EdgeHandleProvider");
      }

      if (type == StyledItem.gpClass) {
         return context.handleProvider;
      }

      if (StyledItem.jbClass == null) {
         StyledItem.jbClass = StyledItem.class$("app.table.OverlayHandler");
      }

      if (type == StyledItem.jbClass) {
         return context.nodeHandler;
      }

      if (StyledItem.fTClass == null) {
         StyledItem.fTClass = StyledItem.class$("app.table.StyleRenderer");
      }

      if (type == StyledItem.fTClass) {
         return context.styleRenderer;
      }

      if (StyledItem.emClass == null) {
         StyledItem.emClass = StyledItem.class$("app.table.BackgroundPainter");
      }

      if (type == StyledItem.emClass) {
         return context.backgroundPainter;
      }

      if (StyledItem.iCClass == null) {
         StyledItem.iCClass = StyledItem.class$("app.table.Decorator");
      }

      if (type == StyledItem.iCClass) {
         return context.decorator;
      }

      if (StyledItem.kzClass == null) {
         StyledItem.kzClass = StyledItem.class$("app.table.PathCalculator");
      }

      // The kz key reads pathCalculator, and the ja key further down reads bendHandler, mirroring
      // the field names used in register.
      if (type == StyledItem.kzClass) {
         return context.pathCalculator;
      }

      if (StyledItem.ckClass == null) {
         StyledItem.ckClass = StyledItem.class$("app.table.EdgeHitTester");
      }

      if (type == StyledItem.ckClass) {
         return context.hitTester;
      }

      if (StyledItem.jMClass == null) {
         StyledItem.jMClass = StyledItem.class$("app.table.Intersector");
      }

      if (type == StyledItem.jMClass) {
         return context.intersector;
      }

      if (StyledItem.dDClass == null) {
         StyledItem.dDClass = StyledItem.class$("app.table.PointLocator");
      }

      if (type == StyledItem.dDClass) {
         return context.pointLocator;
      }

      if (StyledItem.dtClass == null) {
         StyledItem.dtClass = StyledItem.class$("app.table.BoundsHandler");
      }

      if (type == StyledItem.dtClass) {
         return context.boundsHandler;
      }

      if (StyledItem.jaClass == null) {
         StyledItem.jaClass = StyledItem.class$("app.table.EdgePathEditor");
      }

      if (type == StyledItem.jaClass) {
         return context.bendHandler;
      }

      if (StyledItem.nClass == null) {
         StyledItem.nClass = StyledItem.class$("app.table.SelectionPainter");
      }

      if (type == StyledItem.nClass) {
         return context.selectionPainter;
      }

      if (StyledItem.iyClass == null) {
         StyledItem.iyClass = StyledItem.class$("app.table.UserDataHandler");
      }

      if (type == StyledItem.iyClass) {
         return context.userDataHandler;
      }

      if (StyledItem.fnClass == null) {
         StyledItem.fnClass = StyledItem.class$("app.table.PathChangeHandler");
      }

      if (type == StyledItem.fnClass) {
         return context.changeHandler;
      }

      if (StyledItem.cMClass == null) {
         StyledItem.cMClass = StyledItem.class$("app.table.EdgeLabelPainter");
      }

      if (type == StyledItem.cMClass) {
         return context.labelPainter;
      }

      if (StyledItem.iaClass == null) {
         StyledItem.iaClass = StyledItem.class$("app.table.EdgeLabelFactory");
      }

      if (type == StyledItem.iaClass) {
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
