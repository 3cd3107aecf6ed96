/*
 * An edge label as layout code sees it: its model, its parameter and the box they give.
 */
package app.layout;

import app.geom.AnchoredBox;

public interface EdgeLabelLayout {
  EdgeLabelModel getLabelModel();

  Object getModelParameter();

  void setLabelModel(EdgeLabelModel model, Object parameter);

  AnchoredBox bounds();
}
