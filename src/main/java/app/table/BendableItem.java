/*
 * A node realizer that stands for one of several realizers, the active one, which draws the node
 * in its box. While synchronized, every change of the box reaches all held realizers; switching
 * the active realizer ends that, and the box becomes the box of the new active realizer.
 */
package app.table;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class BendableItem extends NodeRealizer {
  private final List realizers = new ArrayList();
  private NodeRealizer active;
  private boolean synced = true;

  /**
   * Holds the given realizers; the first is active and gives the box.
   */
  public BendableItem(NodeRealizer[] held) {
    for (int i = 0; i < held.length; i++) {
      realizers.add(held[i]);
    }
    active = held[0];
    setFrame(active.getX(), active.getY(), active.getWidth(), active.getHeight());
  }

  /**
   * A copy that holds copies of the realizers of the given one (or a copy of the given realizer).
   */
  public BendableItem(NodeRealizer r) {
    super(r);
    if (r instanceof BendableItem) {
      BendableItem b = (BendableItem) r;
      for (int i = 0; i < b.realizers.size(); i++) {
        NodeRealizer copy = b.getRealizerAt(i).createCopy();
        realizers.add(copy);
        if (b.active == b.getRealizerAt(i)) {
          active = copy;
        }
      }
      synced = b.synced;
    } else {
      active = r.createCopy();
      realizers.add(active);
    }
  }

  public NodeRealizer createCopy(NodeRealizer r) {
    return new BendableItem(r);
  }

  public NodeRealizer getRealizerAt(int index) {
    return (NodeRealizer) realizers.get(index);
  }

  public void setActiveRealizer(NodeRealizer r) {
    active = r;
    synced = false;
    setFrame(r.getX(), r.getY(), r.getWidth(), r.getHeight());
  }

  public boolean isSynchronized() {
    return synced;
  }

  /**
   * Turning synchronization on gives every held realizer the current box.
   */
  public void setSynchronized(boolean synced) {
    this.synced = synced;
    setFrame(x, y, width, height);
  }

  public void setLocation(double x, double y) {
    super.setLocation(x, y);
    for (int i = 0; i < realizers.size(); i++) {
      if (synced || realizers.get(i) == active) {
        getRealizerAt(i).setLocation(x, y);
      }
    }
  }

  public void setSize(double width, double height) {
    super.setSize(width, height);
    for (int i = 0; i < realizers.size(); i++) {
      if (synced || realizers.get(i) == active) {
        getRealizerAt(i).setSize(width, height);
      }
    }
  }

  protected void paintNode(Graphics2D g) {
    active.paint(g);
  }
}
