/*
 * A node label as layout code sees it: its model and its parameter.
 */
package app.layout;

public interface NodeLabelLayout {
  NodeLabelModel getLabelModel();

  Object getModelParameter();

  void setLabelModel(NodeLabelModel model, Object parameter);
}
