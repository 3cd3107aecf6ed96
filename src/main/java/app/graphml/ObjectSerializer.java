/*
 * Writes one object's attributes and inner sections into the section that the caller has opened.
 */
package app.graphml;

import java.io.IOException;

public interface ObjectSerializer {
	void write(Object o, XmlWriter writer) throws IOException;
}
