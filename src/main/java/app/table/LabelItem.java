/*
 * The common part of node and edge labels: text, content size, insets, the placement model with
 * its parameter, and the selection flag. The size is the content size (the measured text unless
 * one was set) plus the insets; it is measured again after each change (dirty). Where the box
 * lies is up to the label model of the subclass.
 */
package app.table;

import app.geom.AnchoredBox;
import app.geom.Size;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.util.StringTokenizer;

public abstract class LabelItem implements Selectable, Cloneable {
  private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

  private String text = "";
  private Font font = new Font("Dialog", Font.PLAIN, 12);
  private Color textColor = Color.black;
  private Insets insets = new Insets(0, 0, 0, 0);
  private double contentWidth;
  private double contentHeight;
  private boolean contentSizeSet;
  private byte model = 1;
  private Object modelParameter;
  private boolean selected;
  boolean dirty = true;
  double width;
  double height;

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text == null ? "" : text;
    dirty = true;
  }

  public Color getTextColor() {
    return textColor;
  }

  public void setTextColor(Color textColor) {
    this.textColor = textColor;
  }

  public void setInsets(Insets insets) {
    this.insets = (Insets) insets.clone();
    dirty = true;
  }

  /**
   * Fixes the content size, which otherwise is the size of the text.
   */
  public void setContentSize(double width, double height) {
    contentWidth = width;
    contentHeight = height;
    contentSizeSet = true;
    dirty = true;
  }

  /**
   * The placement type: 4 for a label placed freely by its model parameter.
   */
  public byte getModel() {
    return model;
  }

  public void setModel(byte model) {
    this.model = model;
  }

  public Object getModelParameter() {
    return modelParameter;
  }

  public void setModelParameter(Object parameter) {
    modelParameter = parameter;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    if (this.selected != selected) {
      this.selected = selected;
      Graph2D graph = getGraph();
      if (graph != null) {
        graph.fireSelectionChanged(this);
      }
    }
  }

  /**
   * The graph of the label's owner, or null.
   */
  Graph2D getGraph() {
    return null;
  }

  public double getWidth() {
    measure();
    return width;
  }

  public double getHeight() {
    measure();
    return height;
  }

  Size getSize() {
    measure();
    return new Size(width, height);
  }

  private void measure() {
    if (dirty) {
      measure(FRC);
    }
  }

  /**
   * Measures the label for the given render context: its size becomes the content size (the text
   * unless one was set) plus the insets.
   */
  void measure(FontRenderContext frc) {
    double w = contentWidth;
    double h = contentHeight;
    if (!contentSizeSet) {
      if (text.length() == 0) {
        w = 0;
        h = 0;
      } else {
        String[] lines = lines();
        w = 0;
        for (String line : lines) {
          w = Math.max(w, font.getStringBounds(line, frc).getWidth());
        }
        h = font.getLineMetrics(text, frc).getHeight() * lines.length;
      }
    }
    width = w + insets.left + insets.right;
    height = h + insets.top + insets.bottom;
    dirty = false;
  }

  /**
   * Gives the label a size of its own (insets included) until it is measured again.
   */
  public void setSize(double width, double height) {
    this.width = width;
    this.height = height;
    dirty = false;
  }

  /**
   * The box of the label where its model places it.
   */
  public abstract AnchoredBox bounds();

  /**
   * Whether the point lies inside the label box; an empty box contains nothing.
   */
  boolean contains(double x, double y) {
    return bounds().contains(x, y, false);
  }

  /**
   * Draws the text inside the label box, and a frame around the box when the label is selected.
   */
  public void paint(Graphics2D g) {
    if (text.length() == 0 && !selected) {
      return;
    }
    Rectangle2D box = bounds().getBounds();
    paintText(g, box.getX(), box.getY());
    if (selected) {
      Color oldColor = g.getColor();
      g.setColor(textColor);
      g.draw(box);
      g.setColor(oldColor);
    }
  }

  /**
   * Draws the text in the text colour as if the label box had its upper-left corner at (x, y).
   */
  void paintText(Graphics2D g, double x, double y) {
    if (text.length() == 0) {
      return;
    }
    Color oldColor = g.getColor();
    Font oldFont = g.getFont();
    g.setColor(textColor);
    g.setFont(font);
    LineMetrics lm = font.getLineMetrics(text, FRC);
    String[] lines = lines();
    for (int i = 0; i < lines.length; i++) {
      g.drawString(lines[i], (float) (x + insets.left), (float) (y + insets.top + lm.getAscent() + i * lm.getHeight()));
    }
    g.setColor(oldColor);
    g.setFont(oldFont);
  }

  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new InternalError(e);
    }
  }

  public int getFontSize() {
    return font.getSize();
  }

  public void setFontSize(int size) {
    font = font.deriveFont((float) size);
    dirty = true;
  }

  /**
   * The size of the content: the label size without the insets.
   */
  public double getContentWidth() {
    return getWidth() - insets.left - insets.right;
  }

  public double getContentHeight() {
    return getHeight() - insets.top - insets.bottom;
  }

  /**
   * Whether a content size was fixed, rather than taken from the text.
   */
  public boolean isContentSizeSet() {
    return contentSizeSet;
  }

  public void setContentSizeSet(boolean set) {
    contentSizeSet = set;
    dirty = true;
  }

  /**
   * Measures the label now.
   */
  public void calculateSize() {
    measure(FRC);
  }

  // Multi-line text

  /**
   * The lines of the text, one per line drawn: the text split at line breaks, empty lines dropped.
   */
  String[] lines() {
    StringTokenizer st = new StringTokenizer(text, "\n\r");
    String[] lines = new String[st.countTokens()];
    for (int i = 0; i < lines.length; i++) {
      lines[i] = st.nextToken();
    }
    return lines;
  }

  /**
   * Brings the measured size up to date; the box itself is worked out from model and parameter
   * whenever it is asked for, so a parameter changed in place (an interpolator) shows at once.
   */
  public void update() {
    measure();
  }
}
