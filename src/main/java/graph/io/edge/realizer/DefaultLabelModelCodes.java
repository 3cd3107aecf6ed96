/*
 * The label model names of the read context (LabelModelCodes), as LabelModelNames.MODEL_CODES maps them.
 */
package graph.io.edge.realizer;

import b.e.support.LabelModelNames;

class DefaultLabelModelCodes implements LabelModelCodes {
    DefaultLabelModelCodes(GraphMLSerializer owner) {
    }

    public Byte getModelCode(String modelName) {
        return (Byte) LabelModelNames.MODEL_CODES.get(modelName);
    }
}
