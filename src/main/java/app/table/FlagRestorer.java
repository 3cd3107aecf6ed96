/*
 * Switches a realizer's flag to a fixed value on apply and puts the saved value back on restore,
 * which also asks the graph's updater to refresh. apply must run before restore; otherwise restore
 * writes false, the field default.
 */
package app.table;

/**
 * Sets the owner's flag to {@link #restoreFlag} on apply and sets it back to
 * the original value on restore.
 */
final class FlagRestorer implements Restorable {
  private final NodeRealizer owner;
  private boolean savedFlag;
  private final boolean restoreFlag;

  /**
   * Creates new instance for given owner.
   */
  FlagRestorer(NodeRealizer owner) {
    // The one-argument form sets the flag to false while applied.
    this(owner, false);
  }

  /**
   * Creates new instance for given owner.
   */
  FlagRestorer(NodeRealizer owner, boolean restoreFlag) {
    this.owner = owner;
    this.restoreFlag = restoreFlag;
  }

  public void apply() {
    savedFlag = owner.getFlag();
    owner.setFlag(restoreFlag);
  }

  /**
   * Only restore triggers a refresh, so a change made by apply stays unrefreshed until restore
   * runs.
   */
  public void restore() {
    owner.setFlag(savedFlag);
    // notify the owner's graph of the change
    owner.getGraph().updateViews();
  }
}
