/*
 * A short example of the library: builds a Graph2D with labelled nodes, edges with bends and one
 * group node, writes it as GraphML, reads that back, exports the graph to SVG and prints what it
 * wrote. Run it as the README shows; the files go to the folder given as first argument.
 */
import app.graph.Edge;
import app.graph.Node2;
import app.graph.NodeList;
import app.hierarchy.view.GroupNode;
import app.hierarchy.view.HierarchyManager;
import app.svg.writer.SvgFormat;
import app.table.Arrow;
import app.table.EdgePath;
import app.table.Graph2D;
import app.table.PolyLineEdgePath;
import graph.io.edge.realizer.GraphMLSerializer;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Example {
  public static void main(String[] args) throws Exception {
    File dir = new File(args.length > 0 ? args[0] : "target/example");
    dir.mkdirs();

    Graph2D graph = new Graph2D();
    graph.setDefaultEdgeRealizer(new PolyLineEdgePath());
    HierarchyManager hierarchy = new HierarchyManager(graph);
    Node2 a = graph.createNode(60, 60, "A");
    Node2 b = graph.createNode(220, 60, "B");
    Node2 c = graph.createNode(140, 200, "C");
    Node2 group = hierarchy.createGroupNode(graph);
    graph.setNodeRealizer(group, new GroupNode());
    hierarchy.collect(new NodeList(graph.createNode(300, 200, "D")), group);

    Edge ab = graph.createEdge(a, b);
    graph.setEdgeText(ab, "a to b");
    EdgePath bc = graph.getEdgeRealizer(graph.createEdge(b, c));
    bc.appendBend(220, 200);
    bc.setTargetArrow(Arrow.STANDARD);
    EdgePath ca = graph.getEdgeRealizer(graph.createEdge(c, a));
    ca.appendBend(60, 200);

    File graphml = new File(dir, "example.graphml");
    try (OutputStream out = new FileOutputStream(graphml)) {
      new GraphMLSerializer().write(graph, out);
    }
    Graph2D read = new Graph2D();
    new HierarchyManager(read);
    try (InputStream in = new FileInputStream(graphml)) {
      new GraphMLSerializer().read(read, in);
    }
    File svg = new File(dir, "example.svg");
    try (OutputStream out = new FileOutputStream(svg)) {
      new SvgFormat().write(graph, out);
    }

    System.out.println("graph: " + graph.nodeCount() + " nodes, " + graph.edgeCount() + " edges");
    System.out.println("wrote " + graphml + " (" + graphml.length() + " bytes)");
    System.out.println("read back: " + read.nodeCount() + " nodes, " + read.edgeCount() + " edges");
    System.out.println("wrote " + svg + " (" + svg.length() + " bytes)");
  }
}
