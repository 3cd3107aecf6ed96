/*
 * Reads serialized object graphs in which an ImageIcon may have been written with a
 * serialVersionUID different from the local ImageIcon's. For two specific foreign UIDs, the class
 * descriptor is resolved to the alternative class b.i.a.ImageIcon or b.i.b.ImageIcon, and resolveObject then swaps
 * each such instance for the result of its resolve(). The local UID is learned once per stream by
 * serializing a fresh ImageIcon and reading it back through SerialVersionProbe. If that probe
 * fails, ImageIcon descriptors are resolved the standard way.
 */
package app.serial;

import app.table.BitWord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

import javax.swing.ImageIcon;

class SerialCompatInputStream extends ObjectInputStream {
	private static final long KEY_SEED = BitWord.of(-7883529890933026010L, 3828932317244095100L, null).mix(124345820221988L);
	private static final String IMAGE_ICON_CLASS_NAME = "javax.swing.ImageIcon";
	/**
	 * Holds the local ImageIcon UID for this stream. It stays null until the first ImageIcon
	 * descriptor arrives, and a failed probe leaves it null, so the probe is retried at the next
	 * ImageIcon descriptor.
	 */
	private Long iconSerialVersion;
	/**
	 * Loaded on first use by resolveClass and then reused by every instance of this stream.
	 */
	static Class compatClassA;
	static Class compatClassB;

	SerialCompatInputStream(InputStream in) throws IOException {
		super(in);
		// Without this call ObjectInputStream never invokes resolveObject, and instances of the
		// alternative classes would reach callers unreplaced.
		enableResolveObject(true);
	}

	protected Object resolveObject(Object object) throws IOException {
		// compatibility stand-ins are replaced by the objects they stand for
		if (object instanceof b.i.a.ImageIcon)
			return ((b.i.a.ImageIcon) object).resolve();
		if (object instanceof b.i.b.ImageIcon)
			return ((b.i.b.ImageIcon) object).resolve();
		// Every other object is returned unchanged.
		return super.resolveObject(object);
	}

	protected Class resolveClass(ObjectStreamClass objectStreamClass) throws IOException, ClassNotFoundException {
		long key = KEY_SEED ^ 0x3e931a2626edL;
		// an ImageIcon written with another serialVersionUID than the local one is read into a compatibility class
		if (IMAGE_ICON_CLASS_NAME.equals(objectStreamClass.getName())) {
			if (iconSerialVersion == null) {
				iconSerialVersion = probeIconSerialVersion();
			}
			// With no known local UID there is nothing to compare against, so the descriptor takes
			// standard resolution.
			if (iconSerialVersion == null)
				return super.resolveClass(objectStreamClass);

			long serialVersion = objectStreamClass.getSerialVersionUID();

			// A matching UID means the local ImageIcon can read the data directly.
			if (iconSerialVersion.longValue() == serialVersion)
				return super.resolveClass(objectStreamClass);
			// Only these two UIDs are redirected. Any other mismatch falls through to standard
			// resolution, where ObjectInputStream's own UID check rejects it.
			if (532615968316031794L == serialVersion) {
				if (compatClassA == null)
					return compatClassA = loadClass("b.i.a.ImageIcon");
				return compatClassA;
			}
			if (-962022720109015502L == serialVersion) {
				if (compatClassB == null)
					return compatClassB = loadClass("b.i.b.ImageIcon");
				return compatClassB;
			}
		}
		return super.resolveClass(objectStreamClass);
	}

	/**
	 * Turns any failure of the round trip into null, which resolveClass treats as an unknown UID.
	 */
	private static Long probeIconSerialVersion() {
		try {
			return readIconSerialVersion();
		} catch (ClassNotFoundException | IOException ex) {
			return null;
		}
	}

	/**
	 * Writes a new ImageIcon to memory and reads it back through SerialVersionProbe. The UID
	 * recorded from the stream descriptor is therefore the UID this runtime's ImageIcon writes.
	 */
	private static Long readIconSerialVersion() throws ClassNotFoundException, IOException {
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		final ObjectOutputStream oos = new ObjectOutputStream(bos);
		try {
			oos.writeObject(new ImageIcon());
			oos.flush();
		} finally {
			oos.close();
		}
		final SerialVersionProbe in = new SerialVersionProbe(new ByteArrayInputStream(bos.toByteArray()));
		try {
			in.readObject();
		} finally {
			in.close();
		}
		return in.getSerialVersion();
	}

	/**
	 * Converts the checked ClassNotFoundException into NoClassDefFoundError, so a missing class
	 * escapes resolveClass as an Error.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
