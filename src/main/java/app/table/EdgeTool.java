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
    
    public ControlPoint addBend(EdgePath path, ControlPointList bends, double x, double y, ControlPoint neighbour, int insertPosition)
    {
      ControlPoint handle = new ControlPoint(path, x, y);
      insertBend(path, bends, handle, neighbour, insertPosition);
      return handle;
    }
    
    /**
     * When the parent sits at either end of a non-empty list, the new point is placed through
     * firstCell or lastCell. Otherwise the parent's cell is looked up with findCell.
     */
    public void insertBend(EdgePath path, ControlPointList bends, ControlPoint child, ControlPoint parent, int insertPosition) {
      boolean flowFlag = NodeRealizer.flowFlag;
      // position 0 inserts before the parent, any other position after it
      if (insertPosition == 0) {
        if ((bends.size() > 0) && (parent == bends.first()))
        {
          bends.insertBefore(child, bends.firstCell());
          if (!flowFlag) {
            path.pathChanged();
            return;
          }
        }
        bends.insertBefore(child, bends.findCell(parent));
        if (!flowFlag) {
          path.pathChanged();
          return;
        }
      }
      
      if ((bends.size() > 0) && (parent == bends.last()))
      {
        bends.insertAfter(child, bends.lastCell());
        if (!flowFlag) {
          path.pathChanged();
          return;
        }
      }
      
      bends.insertAfter(child, bends.findCell(parent));
      
      path.pathChanged();
    }
    
    public ControlPoint createBend(EdgePath path, ControlPointList bends, double x, double y) {
      // For example, a hit on segment 2 inserts a new point after list element 1. An index of 0 or
      // one past the list size adds nothing and returns the point found at x, y instead.
      int index = path.segmentIndexAt(x, y);
      if ((index > 0) && (index <= bends.size()))
      {
        return addBend(path, bends, x, y, (ControlPoint)bends.elementAt(index - 1), 1);
      }
      return path.pointAt(x, y);
    }
    
    public void moveBend(EdgePath path, ControlPointList bends, ControlPoint bend, double x, double y) {}
    
    public ControlPoint removeBend(EdgePath path, ControlPointList bends, ControlPoint bend)
    {
      // The same point that was passed in is returned after it is taken out of the list.
      bends.remove(bend);
      path.pathChanged();
      return bend;
    }
  }
