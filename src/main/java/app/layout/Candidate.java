/*
 * A placement a label model offers a label: the box and the model parameter that gives it.
 */
package app.layout;

import app.geom.AnchoredBox;

public class Candidate {
  private final AnchoredBox box;
  private final Object parameter;

  /**
   * The label the candidate is made for and the flag (every model passes false) are not kept.
   */
  public Candidate(AnchoredBox box, Object parameter, EdgeLabelLayout label, boolean flag) {
    this.box = box;
    this.parameter = parameter;
  }

  public AnchoredBox getBox() {
    return box;
  }

  public Object getParameter() {
    return parameter;
  }
}
