/*
 * Produces snap lines for a pair of nodes, placing them between the two nodes or mirrored past one
 * of them. Each line is added to the node collection, and plain gap lines also go to the segment
 * collection. Which lines appear depends on the owning HandleProvider's gap and center settings,
 * and each line carries a key made from the node or node pair plus the horizontal flag.
 */
package app.table;

import b.algo.Tuple;
import app.geom.Point;
import app.graph.Node2;
import java.util.Collection;

class SnapLineCollector extends NodePairVisitor {
   private final Graph2D graph;
   private final Collection fixedNodeSnapLines;
   private final Collection fixedSegmentSnapLines;
   private final HandleProvider handleProvider;

   SnapLineCollector(HandleProvider provider, Graph2D graph, Collection nodeSnapLines, Collection segmentSnapLines) {
      this.handleProvider = provider;
      this.graph = graph;
      this.fixedNodeSnapLines = nodeSnapLines;
      this.fixedSegmentSnapLines = segmentSnapLines;
   }

   protected void addSnapLines(Node2 first, Node2 second, boolean horizontal, double start, double end) {
      boolean flag = NodeRealizer.flag;
      // Pairs whose start-to-end span is under 10 produce no lines at all.
      if (end - start < 10.0D) {
         return;
      }

      NodeRealizer firstRealizer = this.graph.getNodeRealizer(first);
      // The extents used for gaps and centers always come from getY and getHeight; horizontal only
      // affects the keys.
      double firstMin = firstRealizer.getY();
      double firstMax = firstMin + firstRealizer.getHeight();
      double firstCenter = (firstMin + firstMax) * 0.5D;
      NodeRealizer secondRealizer = this.graph.getNodeRealizer(second);
      double secondMin = secondRealizer.getY();
      double secondMax = secondMin + secondRealizer.getHeight();
      double crossMin = Math.min(firstRealizer.getX(), secondRealizer.getX());
      double crossMax = Math.max(firstRealizer.getX() + firstRealizer.getWidth(), secondRealizer.getX() + secondRealizer.getWidth());
      // Lines span the union of both nodes' x extents plus the provider's overhang on each side.
      double lineStart = crossMin - HandleProvider.snapOverhang(this.handleProvider);
      double lineEnd = crossMax + HandleProvider.snapOverhang(this.handleProvider);
      double overlapMin = Math.max(firstRealizer.getX(), secondRealizer.getX());
      double overlapMax = Math.min(firstRealizer.getX() + firstRealizer.getWidth(), secondRealizer.getX() + secondRealizer.getWidth());
      Object firstKey = Tuple.create(first, horizontal ? Boolean.TRUE : Boolean.FALSE);
      Object secondKey = Tuple.create(second, horizontal ? Boolean.TRUE : Boolean.FALSE);
      Object pairKey;
      // Ordering by node index gives the pair the same key whichever node is passed first.
      if (first.getIndex() < second.getIndex()) {
         pairKey = Tuple.create(first, second, horizontal ? Boolean.TRUE : Boolean.FALSE);
         if (flag) {
            pairKey = Tuple.create(second, first, horizontal ? Boolean.TRUE : Boolean.FALSE);
         }
      } else {
         pairKey = Tuple.create(second, first, horizontal ? Boolean.TRUE : Boolean.FALSE);
      }

      // Lines sit at the midpoint of the shared x range; when the ranges do not overlap this falls
      // between the two nodes.
      double lineCoordinate = (overlapMin + overlapMax) * 0.5D;
      // First node lies wholly above the second. Example: first at y 0 height 20 and second at y
      // 50 height 30 give a gap of 30, a gap line at 35, and mirrored gap lines at 80+30=110 and
      // 0-30=-30.
      if (firstMax < secondMin) {
         if (HandleProvider.gapSnapLinesEnabled(this.handleProvider)) {
            GapSnapLine gapLine = new GapSnapLine((byte)0, (byte)16, new Point(lineCoordinate, (firstMax + secondMin) * 0.5D), lineStart, lineEnd, pairKey, 1.0D, firstMax, secondMin);
            this.fixedNodeSnapLines.add(gapLine);
            this.fixedSegmentSnapLines.add(gapLine);
            // Each mirrored line repeats the gap beyond one node and is keyed to that node alone.
            this.fixedNodeSnapLines.add(new MirrorGapSnapLine((byte)0, (byte)1, new Point(lineCoordinate, secondMax + (secondMin - firstMax)), lineStart, lineEnd, secondKey, 0.5D, secondMin, firstMax, secondMax));
            this.fixedNodeSnapLines.add(new MirrorGapSnapLine((byte)0, (byte)2, new Point(lineCoordinate, firstMin - (secondMin - firstMax)), lineStart, lineEnd, firstKey, 0.5D, secondMin, firstMax, firstMin));
         }

         // With center lines disabled this branch ends here, so the mirrored branch below is not
         // reached.
         if (!HandleProvider.centerSnapLinesEnabled(this.handleProvider)) {
            return;
         }

         // With the example's centers 10 and 65, center lines are placed at 65+55=120, 10-55=-45
         // and the midpoint 37.5.
         double secondCenter = (secondMin + secondMax) * 0.5D;
         this.fixedNodeSnapLines.add(new CenterSnapLine((byte)0, (byte)16, new Point(lineCoordinate, secondCenter + secondCenter - firstCenter), lineStart, lineEnd, secondKey, 0.1D));
         this.fixedNodeSnapLines.add(new CenterSnapLine((byte)0, (byte)16, new Point(lineCoordinate, firstCenter - (secondCenter - firstCenter)), lineStart, lineEnd, firstKey, 0.1D));
         this.fixedNodeSnapLines.add(new CenterSnapLine((byte)0, (byte)16, new Point(lineCoordinate, (firstCenter + secondCenter) * 0.5D), lineStart, lineEnd, pairKey, 0.25D));
         if (!flag) {
            return;
         }
      }

      // The same construction with the roles swapped for a second node lying wholly above the
      // first; nodes whose y ranges overlap get no lines.
      if (secondMax < firstMin) {
         if (HandleProvider.gapSnapLinesEnabled(this.handleProvider)) {
            GapSnapLine gapLine = new GapSnapLine((byte)0, (byte)16, new Point(lineCoordinate, (secondMax + firstMin) * 0.5D), lineStart, lineEnd, pairKey, 1.0D, secondMax, firstMin);
            this.fixedNodeSnapLines.add(gapLine);
            this.fixedSegmentSnapLines.add(gapLine);
            this.fixedNodeSnapLines.add(new MirrorGapSnapLine((byte)0, (byte)1, new Point(lineCoordinate, firstMax + (firstMin - secondMax)), lineStart, lineEnd, firstKey, 0.5D, firstMin, secondMax, firstMax));
            this.fixedNodeSnapLines.add(new MirrorGapSnapLine((byte)0, (byte)2, new Point(lineCoordinate, secondMin - (firstMin - secondMax)), lineStart, lineEnd, secondKey, 0.5D, firstMin, secondMax, secondMin));
         }

         if (HandleProvider.centerSnapLinesEnabled(this.handleProvider)) {
            double secondCenter = (secondMin + secondMax) * 0.5D;
            this.fixedNodeSnapLines.add(new CenterSnapLine((byte)0, (byte)16, new Point(lineCoordinate, firstCenter + firstCenter - secondCenter), lineStart, lineEnd, firstKey, 0.1D));
            this.fixedNodeSnapLines.add(new CenterSnapLine((byte)0, (byte)16, new Point(lineCoordinate, secondCenter - (firstCenter - secondCenter)), lineStart, lineEnd, secondKey, 0.1D));
            this.fixedNodeSnapLines.add(new CenterSnapLine((byte)0, (byte)16, new Point(lineCoordinate, (firstCenter + secondCenter) * 0.5D), lineStart, lineEnd, pairKey, 0.25D));
         }
      }

   }
}
