/*
 * Edits the list of control points on an edge path. New points are created at a position and
 * linked into the list next to a neighbour, and a hit on a segment inserts a point there. Removal
 * drops a point from the list. Each change ends with pathChanged on the path.
 */
package app.table;

public class EdgeTool
  implements EdgePathEditor
{
    public int countBends(EdgePath path)
    {
      return 0;
    }
    
    public ControlPoint addBend(EdgePath path, ControlPointList realizer, double x, double y, ControlPoint neighbour, int insertPosition)
    {
      ControlPoint handle = new ControlPoint(path, x, y);
      insertBend(path, realizer, handle, neighbour, insertPosition);
      return handle;
    }
    
    /**
     * When the parent sits at either end of a non-empty list, the new point is placed through
     * firstCell or lastCell. Otherwise the parent's cell is looked up with findCell.
     */
    public void insertBend(EdgePath path, ControlPointList realizer, ControlPoint child, ControlPoint parent, int insertPosition) {
      boolean flowFlag = NodeRealizer.flowFlag;
      // position 0 inserts before the parent, any other position after it
      if (insertPosition == 0) {
        if ((realizer.size() > 0) && (parent == realizer.first()))
        {
          realizer.insertBefore(child, realizer.firstCell());
          if (!flowFlag) {
            path.pathChanged();
            return;
          }
        }
        realizer.insertBefore(child, realizer.findCell(parent));
        if (!flowFlag) {
          path.pathChanged();
          return;
        }
      }
      
      if ((realizer.size() > 0) && (parent == realizer.last()))
      {
        realizer.insertAfter(child, realizer.lastCell());
        if (!flowFlag) {
          path.pathChanged();
          return;
        }
      }
      
      realizer.insertAfter(child, realizer.findCell(parent));
      
      path.pathChanged();
    }
    
    public ControlPoint createBend(EdgePath path, ControlPointList realizer, double x, double y) {
      // For example, a hit on segment 2 inserts a new point after list element 1. An index of 0 or
      // one past the list size adds nothing and returns the point found at x, y instead.
      int index = path.segmentIndexAt(x, y);
      if ((index > 0) && (index <= realizer.size()))
      {
        return addBend(path, realizer, x, y, (ControlPoint)realizer.elementAt(index - 1), 1);
      }
      return path.pointAt(x, y);
    }
    
    public void moveBend(EdgePath path, ControlPointList realizer, ControlPoint query, double x, double y) {}
    
    public ControlPoint removeBend(EdgePath path, ControlPointList realizer, ControlPoint query)
    {
      // The same point that was passed in is returned after it is taken out of the list.
      realizer.remove(query);
      path.pathChanged();
      return query;
    }
  }
