/*
 * Writes the same SVG output as its superclass, but gzip-compressed: write wraps the caller's
 * stream in a GZIPOutputStream, lets the superclass write into it, and then finishes the
 * compression.
 */
package app.svg.writer;

import app.table.BitWord;
import app.table.Graph2D;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class SvgzFormat extends SvgFormat {
    private static final long cipherKey = BitWord.of(3862202920216984849L, -7633993286991594907L, null).mix(212188750260988L);

	public SvgzFormat() {
		//nothing to do
	}
	
	
	public String getName() {
	    long mask = cipherKey ^ 0x5777e94e554eL;
		return "SVGZ Format";
	}
	
	public String getExtension() {
	    long mask = cipherKey ^ 0x5fd16d86d995L;
		return "svgz"; 
	}
	
	public void write(Graph2D view, OutputStream out) throws IOException {
		GZIPOutputStream gout = new GZIPOutputStream(out);
		super.write(view, gout);
		// finish writes the remaining compressed data and the gzip trailer without closing out, so
		// the caller still owns the underlying stream and must close it.
		gout.finish();
	}
}

/*==================================================================
  End Of File
 ==================================================================*/
