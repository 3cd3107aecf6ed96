/*
 * Static flag read by the section serializers; it is never set and stays false.
 */
package app.graphml;

public final class SerializerFlags {
	public static boolean alternateFlow;

	private SerializerFlags() {
	}
}
