/*
 * Gives the model byte of a label model name; found in the read context under this interface.
 */
package graph.io.edge.realizer;

interface LabelModelCodes {
    /**
     * The model byte, or null for a name that has none.
     */
    Byte getModelCode(String modelName);
}
