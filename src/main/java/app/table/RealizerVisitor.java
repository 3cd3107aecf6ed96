/*
 * Gets the edge paths at a node one by one, walked forward (visit) or backward (visitReverse).
 */
package app.table;

interface RealizerVisitor {
  void visit(EdgePath path);

  void visitReverse(EdgePath path);
}
