/*
 * The ports of the graph being written, found in the write context under this interface. The
 * GraphML core writes each port of a node as a <port name="p<i>"> in that node's element, with
 * the data of the port-scope keys.
 */
package b.e.b.a;

import app.graph.Node2;
import java.util.Collection;

public interface PortProvider {
  Collection getPorts(Node2 node);
}
