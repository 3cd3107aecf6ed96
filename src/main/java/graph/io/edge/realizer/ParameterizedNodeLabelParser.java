/*
 * Parses node labels for a TableRealizer whose label model is tied to a table column or row.
 * Labels come from the factory instead of a graph realizer. Model parsing is replaced:
 * ModelNameCollector fills the name and node arrays from the label's children. Then offset, id,
 * inside and a vertical or horizontal position are read, and a ColumnLabelModel or RowLabelModel
 * with its parameter is set. Columns and rows are resolved by id through a TableLineResolver looked up
 * in the parse context, and any missing piece ends in IllegalArgumentException. isCustomLabelModel
 * reports whether a label declares a custom model that CustomModelDetector accepts.
 */
package graph.io.edge.realizer;

import b.e.b.input.ReadContext;
import b.e.b.input.XmlUtil;
import app.table.BitWord;
import app.table.NodeLabel;
import app.table.group.GroupNode;
import app.table.group.GroupNodeLocator;
import app.table.group.GroupItem;
import app.table.group.GroupItemLocator;
import app.table.group.GroupRealizer;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

final class ParameterizedNodeLabelParser extends NodeLabelParser {

    /**
     * Source of every label this parser creates; it is set once in the constructor.
     */
    private final GroupRealizer factory;
    private static final long seed2 = BitWord.of(-4290199149626444130L, -3168143792043384783L, null).mix(88120111136675L);

    ParameterizedNodeLabelParser(GroupRealizer factory) {
        this.factory = factory;
    }

    protected void parseModelAttributes(ReadContext parsingContext, final Node labelNode, final NodeLabel labelPrototype) {
        final long seedMask = seed2 ^ 0x95a1c7f4e52L;
        int mode = ContextKeys.mode;
        // determine the type of parameterized label model to be deserialized
        final String[] qName = {"ModelName", "ParameterName"};
        final Node[] node = {null, null};
        TableLabelSupport.visitChildren(labelNode, new ModelNameCollector(this, qName, node));
        // Example: names "Column" and "ColumnParameter" pass this check; a mismatch skips straight
        // to the final exception.
        if (qName[1].startsWith(qName[0])) {
            // parameterized label model
            Node pNode;
            // offset is read from the model element, while id, inside and the position are read
            // from the parameter element.
            if ((pNode = node[0].getAttributes().getNamedItem("offset")) != null) {
                final double offset = Double.parseDouble(pNode.getNodeValue());
                // Each step nests the next, so a missing attribute falls out of its block to the
                // matching exception further down.
                if (mode == 0) {
                    // position dependent on a column or row
                    final NamedNodeMap attrs = node[1].getAttributes();
                    if ((pNode = attrs.getNamedItem("id")) != null) {
                        final String lineId = pNode.getNodeValue();
                        if (mode == 0) {
                            boolean inside = false;
                            if ((pNode = attrs.getNamedItem("inside")) != null) {
                                // Boolean.valueOf yields true only for "true" in any letter case;
                                // any other text gives false.
                                inside = Boolean.valueOf(pNode.getNodeValue());
                                if (mode == 0) {
                                    // column or row
                                    if (qName[0].startsWith("Column")) {
                                        final TableLineResolver lines =
                                                (TableLineResolver) parsingContext.lookup(
                                                        TableLabelSupport.registryClass == null
                                                                ? (TableLabelSupport.registryClass = TableLabelSupport.loadClass("graph.io.edge.realizer.TableLineResolver"))
                                                                : TableLabelSupport.registryClass);
                                        // The id from the parameter element is resolved through
                                        // the registry; a null result means no column has that id.
                                        GroupNode column = lines.getColumn(
                                                lineId);
                                        if ((mode != 0 || column != null)) {
                                            if ((pNode = attrs.getNamedItem("verticalPosition")) != null) {
                                                final double verticalPosition = Double.parseDouble(pNode.getNodeValue());
                                                // offset goes into the model, while the column,
                                                // inside and verticalPosition go into its parameter.
                                                labelPrototype.setLabelModel(new GroupNodeLocator(offset), GroupNodeLocator.createParameter(column, inside, verticalPosition));
                                            } else {
                                                throw new IllegalArgumentException("Missing \"verticalPosition\" attribute for node " + qName[1] + ".");
                                            }
                                        } else {
                                            throw new IllegalArgumentException("Missing column for label (column id: " + lineId + ").");
                                        }
                                    } else {
                                        // row
                                        final TableLineResolver lines =
                                                (TableLineResolver) parsingContext.lookup(TableLabelSupport.registryClass == null
                                                        ? (TableLabelSupport.registryClass = TableLabelSupport.loadClass("graph.io.edge.realizer.TableLineResolver"))
                                                        : TableLabelSupport.registryClass);
                                        // Mirrors the column branch, but resolves a row and needs
                                        // horizontalPosition instead.
                                        GroupItem row = lines.getRow(lineId);

                                        if (mode != 0 || row != null) {
                                            if ((pNode = attrs.getNamedItem("horizontalPosition")) != null) {
                                                final double horizontalPosition = Double.parseDouble(pNode.getNodeValue());
                                                labelPrototype.setLabelModel(new GroupItemLocator(offset), GroupItemLocator.createParameter(row, inside, horizontalPosition));
                                            } else {
                                                throw new IllegalArgumentException("Missing \"horizontalPosition\" attribute for node " + qName[1] + ".");
                                            }
                                        } else {
                                            throw new IllegalArgumentException("Missing row for label (row id: " + lineId + ").");
                                        }
                                    }
                                    // Reached only after a model was set; returning skips the
                                    // trailing exceptions.
                                    if (mode == 0) return;
                                }
                            }
                            throw new IllegalArgumentException("Missing \"inside\" attribute for node " + qName[1] + ".");
                        }
                    }
                    throw new IllegalArgumentException("Missing \"id\" attribute for node " + qName[1] + ".");
                }
            }
            throw new IllegalArgumentException("Missing \"offset\" attribute for node " + qName[0] + ".");
        }
        // Reached when the prefix check fails, so the model and parameter names do not belong
        // together.
        throw new IllegalArgumentException("Model parameter not applicable for label model.");
    }

    /**
     * Unlike the base class, the label is taken from the TableRealizer and is not added to a graph
     * realizer, and no border distance is reset.
     */
    protected NodeLabel createLabelPrototype(
            ReadContext reader,
            Node labelNode) {
        return factory.createNodeLabel();
    }

    /**
     * True only when modelName is "custom", a LabelModel child exists, and CustomModelDetector
     * sets result[0] while visiting its children. The one-element array lets the visitor report
     * back.
     */
    static boolean isCustomLabelModel(Node labelNode) {
        long seedMask = seed2 ^ 0x3a60b2a4acecL;
        Node pNode;
        if ((pNode =
                     labelNode.getAttributes().getNamedItem("modelName"))
                    != null && "custom".equals(pNode.getNodeValue())) {
            if ((pNode =
                         XmlUtil.getChildElement(labelNode,
                                 "LabelModel",
                                 "http://www.yworks.com/xml/graphml"))
                        != null) {
                final boolean[] result = {false};
                TableLabelSupport.visitChildren(pNode,
                        new CustomModelDetector(result));
                return result[0];
            }
        }
        return false;
    }

}
