/*
 * Writes a Graph2D as an SVG document. write paints the graph with an SvgGroupPainter (a plain one
 * unless the caller set its own) into Batik's SVGGraphics2D, whose canvas is the graph's bounding
 * box plus a margin on every side, moves the presentation attributes of every element into its
 * style attribute, and streams the SVG root to the output as UTF-8. The output stream is flushed but
 * left open, so SvgzFormat can finish its gzip stream afterwards.
 */
package app.svg.writer;

import app.table.Graph2D;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.batik.svggen.SVGGeneratorContext;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.svggen.SVGSyntax;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SvgFormat {
  /**
   * The space left around the bounding box of the graph.
   */
  private static final int MARGIN = 10;

  private Document document;
  private SVGGraphics2D generator;
  private SvgGroupPainter groupPainter;

  public SvgFormat() {
  }

  /**
   * The painter write paints with, for example one with another group mode or style hooks; null,
   * the default, takes a plain SvgGroupPainter for each write.
   */
  public void setGroupPainter(SvgGroupPainter groupPainter) {
    this.groupPainter = groupPainter;
  }

  public String getName() {
    return "SVG Format";
  }

  public String getExtension() {
    return "svg";
  }

  public void write(Graph2D graph, OutputStream out) throws IOException {
    try {
      document = DocumentBuilderFactory.newInstance().newDocumentBuilder().getDOMImplementation()
          .createDocument(SVGSyntax.SVG_NAMESPACE_URI, SVGSyntax.SVG_SVG_TAG, null);
    } catch (ParserConfigurationException e) {
      throw new IOException(e);
    }
    // Text stays text: group mode 1 looks for the <text> elements of each label.
    generator = new SVGGraphics2D(SVGGeneratorContext.createDefault(document), false);
    Rectangle box = graph.getBoundingBox();
    generator.setSVGCanvasSize(new Dimension(box.width + 2 * MARGIN, box.height + 2 * MARGIN));
    generator.translate(MARGIN - box.x, MARGIN - box.y);

    SvgGroupPainter painter = groupPainter != null ? groupPainter : new SvgGroupPainter();
    painter.setFormat(this);
    painter.paint(generator, graph);

    Element root = generator.getRoot();
    StyleInliner.inlineStyles(root, true);
    Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
    writeNode(root, w);
    w.flush();
  }

  /**
   * The document of the last write, which the generator builds its elements in.
   */
  public Document getDocument() {
    return document;
  }

  public SVGGraphics2D getGenerator() {
    return generator;
  }

  /**
   * Writes the element with the generator's own writer: it writes tag names as they were created
   * and declares the SVG namespace on the root, so the plain "g" elements of the painters count as
   * SVG.
   */
  public void writeNode(Node node, Writer w) throws IOException {
    getGenerator().stream((Element) node, w, false, false);
  }
}
