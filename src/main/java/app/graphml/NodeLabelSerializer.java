/*
 * Writes the placement attributes of a node label for GraphML, after the base serializer's
 * attributes. Labels whose text is null or empty get only the base output. Two static tables turn
 * the label's model and position bytes into attribute names. nodeSizeName turns a size byte into a
 * name, with "content" for any value it does not know.
 */
package app.graphml;

import app.geom.Point;
import app.table.BitWord;
import app.table.NodeLabel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NodeLabelSerializer extends LabelSerializer {
	private static final long KEY_SEED = BitWord.of(-1529018439311282560L, 3609268789674200468L, null).mix(2426319029398L);
	/**
	 * Keys are Byte objects, so a lookup must box a byte; an Integer key would never match.
	 */
	public static final Map MODEL_NAMES;
	/**
	 * A position byte with no entry here yields null.
	 */
	public static final Map ANCHOR_NAMES;

	static {
		long key = KEY_SEED ^ 0x3fb122501d2dL;
		MODEL_NAMES = new HashMap(11);
		MODEL_NAMES.put(new Byte((byte) 4), "free");
		MODEL_NAMES.put(new Byte((byte) 3), "sides");
		MODEL_NAMES.put(new Byte((byte) 0), "corners");
		MODEL_NAMES.put(new Byte((byte) 5), "eight_pos");
		MODEL_NAMES.put(new Byte((byte) 2), "sandwich");
		MODEL_NAMES.put(new Byte((byte) 1), "internal");
		MODEL_NAMES.put(new Byte((byte) 6), "edge_opposite");
		ANCHOR_NAMES = new HashMap(23);
		ANCHOR_NAMES.put(new Byte((byte) 108), "n");
		ANCHOR_NAMES.put(new Byte((byte) 104), "nw");
		ANCHOR_NAMES.put(new Byte((byte) 105), "ne");
		ANCHOR_NAMES.put(new Byte((byte) 111), "w");
		ANCHOR_NAMES.put(new Byte((byte) 110), "e");
		ANCHOR_NAMES.put(new Byte((byte) 107), "sw");
		ANCHOR_NAMES.put(new Byte((byte) 109), "s");
		ANCHOR_NAMES.put(new Byte((byte) 106), "se");
		ANCHOR_NAMES.put(new Byte((byte) 114), "anywhere");
		ANCHOR_NAMES.put(new Byte((byte) 100), "c");
		ANCHOR_NAMES.put(new Byte((byte) 117), "tl");
		ANCHOR_NAMES.put(new Byte((byte) 102), "t");
		ANCHOR_NAMES.put(new Byte((byte) 118), "tr");
		ANCHOR_NAMES.put(new Byte((byte) 116), "r");
		ANCHOR_NAMES.put(new Byte((byte) 115), "l");
		ANCHOR_NAMES.put(new Byte((byte) 119), "bl");
		ANCHOR_NAMES.put(new Byte((byte) 101), "b");
		ANCHOR_NAMES.put(new Byte((byte) 120), "br");
	}

	public void write(Object node, XmlWriter writer) throws IOException {
		long key = KEY_SEED ^ 0x74a855a24a50L;
		boolean alternateFlow = SerializerFlags.alternateFlow;
		super.write(node, writer);
		NodeLabel n = (NodeLabel) node;
		if (n.getText() == null)
			return;
		if (n.getText().equals("")) {
			return;
		}
		// When alternateFlow is false, the first matching branch ends the block: model 4 writes
		// only x and y, models 1 and 5 write only the anchor, and any other model writes the model
		// name plus an anchor when one is known. For example, model 5 with position 104 writes
		// anchor="nw". When alternateFlow is true, the later branches run as well.
		writePlacement:
		{
			// free labels (model 4) are written with their offset
			if (n.getModel() == 4) {
				Point p = n.getOffset();
				writer.writeAttribute("x", p.x);
				writer.writeAttribute("y", p.y);
				if (!alternateFlow)
					break writePlacement;
			}
			if (n.getModel() == 1 || n.getModel() == 5) {
				writer.writeAttribute("anchor", ANCHOR_NAMES.get(new Byte(n.getPosition())));
				if (!alternateFlow)
					break writePlacement;
			}
			writer.writeAttribute("model", MODEL_NAMES.get(new Byte(n.getModel())));
			Object anchorName = ANCHOR_NAMES.get(new Byte(n.getPosition()));
			if (anchorName != null)
				writer.writeAttribute("anchor", anchorName);
		}
		// Written only when the distance differs from exactly 4.0.
		if (n.getDistance() != 4.0) {
			writer.writeAttribute("borderDistance", n.getDistance());
		}
	}

	/**
	 * For example, 3 gives "node_size", and 0 or 7 gives "content".
	 */
	public static String nodeSizeName(byte nodeSize) {
		long key = KEY_SEED ^ 0x78b5488d885cL;
		switch (nodeSize) {
			case 1:
				return "node_width";
			case 2:
				return "node_height";
			case 3:
				return "node_size";
			case 4:
				return "none";
			default:
				return "content";
		}
	}
}
