/*
 * Chooses how an edge path is drawn: a loop whose handle list holds exactly one entry gets
 * ShapeUtils.bendStyle, and everything else gets ShapeUtils.plainStyle.
 */
package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class EdgeShapeSelector implements PathCalculator {
    public byte chooseStyle(EdgePath edgePath, ControlPointList handleList, GeneralPath generalPath, Point2D from, Point2D to) {
        boolean needsBend = false;
        if (edgePath.getEdge().isSelfLoop()) {
            if (handleList.isEmpty()) {
                NodeRealizer sourceRealizer = edgePath.getSourceRealizer();
                double x = edgePath.getSourcePort().getX(sourceRealizer);
                double y = edgePath.getSourcePort().getY(sourceRealizer);
                // A loop with no handles gets a bend at the source port's x, at a y smaller than
                // the port's by the node height plus 10.
                edgePath.appendBend(x, y - 10.0 - sourceRealizer.getHeight());
            }

            needsBend = handleList.size() == 1;
        }

        return needsBend ? ShapeUtils.bendStyle(edgePath, generalPath, from, to) : ShapeUtils.plainStyle(edgePath, generalPath, from, to);
    }
}
