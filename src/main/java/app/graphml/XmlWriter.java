/*
 * Writes nested named sections of key/value attributes as XML text. A section becomes an element;
 * attributes go into the start tag of the innermost open section and must come before its first
 * inner section. A null value writes no attribute. The output is flushed when the outermost
 * section ends. Not the GraphML document writer.
 */
package app.graphml;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;

public class XmlWriter {
	private final Writer out;
	private final Deque<String> sections = new ArrayDeque<>();
	/** True while the start tag of the innermost section still takes attributes. */
	private boolean startTagOpen;

	public XmlWriter(Writer out) {
		this.out = out;
	}

	public void beginSection(String name) throws IOException {
		if (startTagOpen)
			out.write('>');
		out.write('<');
		out.write(name);
		sections.push(name);
		startTagOpen = true;
	}

	public void endSection() throws IOException {
		String name = sections.pop();
		if (startTagOpen) {
			out.write("/>");
		} else {
			out.write("</");
			out.write(name);
			out.write('>');
		}
		startTagOpen = false;
		if (sections.isEmpty())
			out.flush();
	}

	/**
	 * Strings, numbers and booleans are written as their text, so 2.0 gives "2.0" and true gives
	 * "true".
	 */
	public void writeAttribute(String name, Object value) throws IOException {
		if (!startTagOpen)
			throw new IllegalStateException("attribute " + name + " outside a section start");
		if (value == null)
			return;
		out.write(' ');
		out.write(name);
		out.write("=\"");
		String text = value.toString();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': out.write("&amp;"); break;
				case '<': out.write("&lt;"); break;
				case '>': out.write("&gt;"); break;
				case '"': out.write("&quot;"); break;
				case '\n': out.write("&#10;"); break;
				case '\r': out.write("&#13;"); break;
				case '\t': out.write("&#9;"); break;
				default: out.write(c);
			}
		}
		out.write('"');
	}
}
