/*
 * A hint attached to an edge label telling label placement code where the label would rather be.
 * It carries no values yet; a label only stores it.
 */
package app.layout;

public class PlacementDescriptor {
}
