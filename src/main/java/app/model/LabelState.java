/*
 * A snapshot of where a node label sits and what it shows (text, placement type, position and
 * model parameter), taken by NodeLabel.saveState and put back by restoreState.
 */
package app.model;

public final class LabelState {
  public final String text;
  public final byte model;
  public final byte position;
  public final Object parameter;

  public LabelState(String text, byte model, byte position, Object parameter) {
    this.text = text;
    this.model = model;
    this.position = position;
    this.parameter = parameter;
  }
}
