/*
 * Turns values that have no text form into text: an Externalizable value is written with Java
 * serialization (its class descriptor, then its writeExternal data) and the bytes are given as
 * Base64, so the text names its own class. Class names are written as Class.getName() gives them.
 */
package app.graphml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Base64;

public class BinaryValueCodec {
	private static final BinaryValueCodec INSTANCE = new BinaryValueCodec();

	public static BinaryValueCodec getInstance() {
		return INSTANCE;
	}

	/**
	 * The value must be an instance of type, else ClassCastException.
	 */
	public String encode(Object value, Class type) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(type.cast(value));
		}
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}

	public static String encodeClassName(String className) {
		return className;
	}
}
