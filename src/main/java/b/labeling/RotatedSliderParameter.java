/*
 * Where a rotated slider label sits: the segment of the edge, the ratio along it, and whether the
 * side of the edge is inverted.
 */
package b.labeling;

public class RotatedSliderParameter {
  private final int segment;
  private final double ratio;
  private final boolean invertingSign;

  public RotatedSliderParameter(int segment, double ratio, boolean invertingSign) {
    this.segment = segment;
    this.ratio = ratio;
    this.invertingSign = invertingSign;
  }

  public double getRatio() {
    return ratio;
  }

  public int getSegment() {
    return segment;
  }

  public boolean isInvertingSign() {
    return invertingSign;
  }
}
