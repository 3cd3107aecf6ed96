/*
 * The settings of a rotated slider edge label model: the label angle, whether the label turns
 * with its segment (and flips to stay upright), its distance from the edge (absolute or relative
 * to the edge) and the slider mode (0 centred on the edge, 1 on either side, 2 on one side).
 */
package b.labeling;

public class RotatedSliderModel {
  private final double angle;
  private final boolean autoRotationEnabled;
  private final boolean autoFlippingEnabled;
  private final double distance;
  private final boolean distanceRelativeToEdge;
  private final byte mode;

  public RotatedSliderModel(byte mode, double angle, double distance, boolean distanceRelativeToEdge,
                            boolean autoRotationEnabled, boolean autoFlippingEnabled) {
    this.mode = mode;
    this.angle = angle;
    this.distance = distance;
    this.distanceRelativeToEdge = distanceRelativeToEdge;
    this.autoRotationEnabled = autoRotationEnabled;
    this.autoFlippingEnabled = autoFlippingEnabled;
  }

  public double getAngle() {
    return angle;
  }

  public boolean isAutoRotationEnabled() {
    return autoRotationEnabled;
  }

  public boolean isAutoFlippingEnabled() {
    return autoFlippingEnabled;
  }

  public double getDistance() {
    return distance;
  }

  public boolean isDistanceRelativeToEdge() {
    return distanceRelativeToEdge;
  }

  public byte getMode() {
    return mode;
  }
}
