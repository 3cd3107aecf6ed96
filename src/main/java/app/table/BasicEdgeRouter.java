/*
 * Public subclass that adds nothing, giving EdgeRouter's package-private behaviour a public type.
 */
package app.table;

public class BasicEdgeRouter extends EdgeRouter {
}
