/*
 * Checks the geometry of column and row labels on a table realizer and of nested columns. Label
 * locators place a box for a column or row parameter and map a box back to the nearest parameter.
 * Releasing a column hands its width to its sub-columns. A copy keeps the tree as it was when
 * copied, including selection, and paints a selected sub-column differently.
 */
package app.table.group;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.AnchoredBox;
import app.geom.Size;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class TableTest {
  GroupRealizer table = new GroupRealizer();

  @Test
  void columnLabelsArePlacedAtTheirColumnAndFoundBack() {
    table.setLocation(100, 50);
    GroupNode column = table.getGroupTree().addNode(60);
    table.getGroupTree().addItem(30);
    GroupNodeLocator model = new GroupNodeLocator(4);
    Size size = new Size(20, 10);
    // A parameter naming the column, a flag and a number. This one is used with the flag true.
    Object inside = GroupNodeLocator.createParameter(column, true, 1);
    Rectangle2D box = model.getAnchor(size, table, inside).getBounds();
    assertEquals(new Rectangle2D.Double(150, 96, 20, 10), box);
    // With the flag false and the number 0, the box for the same column lands 60 higher, at y 36
    // instead of 96.
    Rectangle2D above = model.getAnchor(size, table, GroupNodeLocator.createParameter(column, false, 0)).getBounds();
    assertEquals(36, above.getY());
    Rectangle2D rowBox = new GroupItemLocator(0).getAnchor(size, table,
        GroupItemLocator.createParameter(table.getGroupTree().getItem(1), true, 0)).getBounds();
    assertEquals(new Rectangle2D.Double(100, 80 + 10, 20, 10), rowBox);

    // A box ten below the one just placed still resolves to the same column, and to the same
    // anchor as the first parameter.
    Object found = model.createModelParameter(new AnchoredBox(150, 106, 20, 10), table);
    assertSame(column, GroupNodeLocator.find(table, found));
    assertEquals(box, model.getAnchor(size, table, found).getBounds());
    // The parameter is for a column, so the row locator finds nothing. A different table without
    // this column also finds nothing.
    assertNull(GroupItemLocator.find(table, found));
    assertNull(GroupNodeLocator.find(new GroupRealizer(), found));
    column.release();
    // After release the column no longer belongs to the table, so lookup fails.
    assertNull(GroupNodeLocator.find(table, found));
  }

  @Test
  void releasedLinesHandTheirPlaceToTheirSubLines() {
    GroupNode top = table.getGroupTree().getNode(0);
    top.addChild(20);
    // Two sub-columns of 20 and 25 give the table a width of 45. The second one is marked
    // selected.
    top.addChild(25).setSelected(true);
    assertEquals(45, table.getWidth());
    // The copy is taken before any release, so it keeps one top-level column with both children.
    GroupRealizer copy = (GroupRealizer) table.createCopy();
    // Releasing the parent makes its two children top-level, and the table stays 45 wide.
    top.release();
    assertEquals(2, table.getGroupTree().getNodeCount());
    assertEquals(45, table.getWidth());
    table.getGroupTree().getNode(0).release();
    // Releasing the 20-wide column leaves only the 25-wide one.
    assertEquals(25, table.getWidth());
    assertEquals(1, copy.getGroupTree().getNodeCount());
    assertEquals(2, copy.getGroupTree().getNode(0).getChildCount());
    assertTrue(copy.getGroupTree().getNode(0).getChild(1).isSelected());

    BufferedImage img = new BufferedImage(50, 40, BufferedImage.TYPE_INT_ARGB);
    copy.paint(img.createGraphics());
    // The selected sub-column paints a different colour from its unselected sibling.
    assertNotEquals(img.getRGB(10, 15), img.getRGB(30, 15));
  }
}
