/*
 * Coordinates the tools working on a view.
 */
package app.table;

class ToolCoordinator {
}
