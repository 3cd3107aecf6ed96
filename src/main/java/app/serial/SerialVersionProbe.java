/*
 * Reads a stream normally while noting the serialVersionUID of every javax.swing.ImageIcon
 * descriptor it resolves, for reading afterwards through getSerialVersion.
 */
package app.serial;

import app.table.BitWord;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

final class SerialVersionProbe extends ObjectInputStream {
	private static final long KEY_SEED = BitWord.of(5866765262693221846L, -4162333473699244841L, null).mix(266642301583161L);
	/**
	 * Stays null if no ImageIcon descriptor was read; if several are read, the last one wins.
	 */
	private Long serialVersion;

	SerialVersionProbe(InputStream in) throws IOException {
		super(in);
	}

	protected Class resolveClass(ObjectStreamClass objectStreamClass) throws IOException, ClassNotFoundException {
		long key = KEY_SEED ^ 0x6d8869bb7303L;
		if ("javax.swing.ImageIcon".equals(objectStreamClass.getName())) {
			serialVersion = new Long(objectStreamClass.getSerialVersionUID());
		}
		// Still delegates, so the read completes and the descriptor is fully processed.
		return super.resolveClass(objectStreamClass);
	}

	Long getSerialVersion() {
		return serialVersion;
	}
}
