/*
 * Writes an edge path's GraphML attributes. First comes a type-specific part: the curve type, a
 * styled item's configuration, user data and properties, or polyline smoothing. Then come width,
 * style, fill, arrows, reversed rendering and arc parameters. When the path has bends, a Line
 * section lists points from the source node's center through each bend to the target node's
 * center. Width 1, style 0, no fill and Arrow.NONE are never written. Static helpers turn arrows,
 * line styles and arc constraints into names.
 */
package app.graphml;

import app.graph.Edge;
import app.serial.ColorEncoder;
import app.table.ArcEdgePath;
import app.table.Arrow;
import app.table.BendCursor;
import app.table.BezierEdgePath;
import app.table.EdgePath;
import app.table.Graph2D;
import app.table.BitWord;
import app.table.LineStroke;
import app.table.NodeRealizer;
import app.table.PolyLineEdgePath;
import app.table.QuadCurveEdgePath;
import app.table.SplineEdgePath;
import app.table.StyledItem;
import app.util.Log;
import app.util.StringConverter;
import app.util.StringConverterRegistry;

import java.io.Externalizable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class EdgeSerializer implements ObjectSerializer {
	private static final long KEY_SEED = BitWord.of( 293864457608651403L, 6055724898877840466L, null ).mix( 176275823212564L );
	/**
	 * Keyed by Arrow instances; arrowName supplies a fallback name for arrows that are not
	 * registered.
	 */
	static Map ARROW_TYPES;

	static {
		long key = KEY_SEED ^ 0x5b1fd66dfbb2L;
		ARROW_TYPES = new HashMap();
		ARROW_TYPES.put( Arrow.DELTA, "delta" );
		ARROW_TYPES.put( Arrow.STANDARD, "standard" );
		ARROW_TYPES.put( Arrow.DIAMOND, "diamond" );
		ARROW_TYPES.put( Arrow.SHORT, "short" );
		ARROW_TYPES.put( Arrow.WHITE_DELTA, "white_delta" );
		ARROW_TYPES.put( Arrow.WHITE_DIAMOND, "white_diamond" );
		ARROW_TYPES.put( Arrow.NONE, "none" );
		ARROW_TYPES.put( Arrow.PLAIN, "plain" );
		ARROW_TYPES.put( Arrow.CONCAVE, "concave" );
		ARROW_TYPES.put( Arrow.CONVEX, "convex" );
		ARROW_TYPES.put( Arrow.CIRCLE, "circle" );
		ARROW_TYPES.put( Arrow.TRANSPARENT_CIRCLE, "transparent_circle" );
		ARROW_TYPES.put( Arrow.DASH, "dash" );
		ARROW_TYPES.put( Arrow.SKEWED_DASH, "skewed_dash" );
		ARROW_TYPES.put( Arrow.T_SHAPE, "t_shape" );
		ARROW_TYPES.put( Arrow.CROWS_FOOT_ONE_OPTIONAL, "crows_foot_one_optional" );
		ARROW_TYPES.put( Arrow.CROWS_FOOT_MANY_OPTIONAL, "crows_foot_many_optional" );
		ARROW_TYPES.put( Arrow.CROWS_FOOT_ONE_MANDATORY, "crows_foot_one_mandatory" );
		ARROW_TYPES.put( Arrow.CROWS_FOOT_MANY_MANDATORY, "crows_foot_many_mandatory" );
		ARROW_TYPES.put( Arrow.CROWS_FOOT_ONE, "crows_foot_one" );
		ARROW_TYPES.put( Arrow.CROWS_FOOT_MANY, "crows_foot_many" );
		ARROW_TYPES.put( Arrow.CROWS_FOOT_OPTIONAL, "crows_foot_optional" );
	}

	public void write( Object e, XmlWriter writer ) throws IOException {
		long key = KEY_SEED ^ 0xc01069a4503L;
		boolean alternateFlow = SerializerFlags.alternateFlow;
		// The argument must be an EdgePath whose edge belongs to a Graph, otherwise these casts
		// throw ClassCastException.
		EdgePath ep = ( EdgePath ) e;
		Edge edge = ep.getEdge();
		Graph2D graph = ( Graph2D ) edge.getGraph();
		// The source and target realizers are used only for the end points of the bend section.
		NodeRealizer nr1 = graph.getNodeRealizer( edge.source() );
		NodeRealizer nr2 = graph.getNodeRealizer( edge.target() );
		// When alternateFlow is false, an arc, spline, bezier or quad-curve path writes its type
		// and leaves the block, so the styled and polyline checks never see it.
		writeType:
		{
			if( ep instanceof ArcEdgePath ) {
				writer.writeAttribute( "type", "arc" );
				if( !alternateFlow )
					break writeType;
			}
			if( ep instanceof SplineEdgePath ) {
				writer.writeAttribute( "type", "spline" );
				if( !alternateFlow )
					break writeType;
			}
			if( ep instanceof BezierEdgePath ) {
				writer.writeAttribute( "type", "bezier" );
				if( !alternateFlow )
					break writeType;
			}
			if( ep instanceof QuadCurveEdgePath ) {
				writer.writeAttribute( "type", "quadCurve" );
				writer.writeAttribute( "quadCurveStraightness", (( QuadCurveEdgePath ) ep).getStraightness() );
				if( !alternateFlow )
					break writeType;
			}
			// A StyledItem writes its configuration, user data and style properties, and then
			// leaves the whole block at the closing break.
			styled:
			{
				if( !(ep instanceof StyledItem) )
					break styled;
				StyledItem styledItem = ( StyledItem ) ep;
				writer.writeAttribute( "customconfiguration", styledItem.getTypeName() );
				Object userdata = styledItem.getAttachment();
				if( userdata != null ) {
					try {
						// Conversion happens before either attribute is written, so a failure
						// leaves out both userdataclass and userdata and is only logged.
						final String userdataString = StringConverterRegistry.getInstance().convert( userdata, userdata.getClass() );
						writer.writeAttribute( "userdataclass", encodeClassName( userdata.getClass().getName() ) );
						writer.writeAttribute( "userdata", userdataString );
					} catch( Exception ex ) {
						Log.warn( "Could not write userdata " + userdata + " " + ex );
					}
				}
				Set properties = styledItem.getUserDataEntries();
				if( properties.size() > 0 ) {
					writer.beginSection( "styleproperties" );
					for( Iterator iter = properties.iterator(); iter.hasNext(); ) {
						writer.beginSection( "property" );
						Map.Entry entry = ( Map.Entry ) iter.next();
						writer.writeAttribute( "name", ( String ) entry.getKey() );
						Object value = entry.getValue();
						if( alternateFlow )
							break styled;
						if( value != null ) {
							// A registered string converter takes precedence and writes valueClass
							// and value. Otherwise an Externalizable value is encoded by
							// BinaryValueCodec as binaryValue. Any other value is only logged, as
							// is the case for a null value, and the property element then carries
							// just its name.
							StringConverter converter = StringConverterRegistry.getInstance().getConverter( value.getClass() );
							if( converter != null ) {
								writer.writeAttribute( "valueClass", encodeClassName( value.getClass().getName() ) );
								writer.writeAttribute( "value", converter.convert( value, value.getClass() ) );
							} else if( value instanceof Externalizable ) {
								writer.writeAttribute( "binaryValue", BinaryValueCodec.getInstance().encode( value, value.getClass() ) );
							} else
								Log.warn( "Could not write style properties " + value );
						}
						writer.endSection();
					}
					writer.endSection();
				}
				// Skips the polyline check, because the styled path has already been handled.
				break writeType;
			}
			// smoothBends is written only when it is true.
			if( ep instanceof PolyLineEdgePath ) {
				PolyLineEdgePath polyLine = ( PolyLineEdgePath ) ep;
				if( polyLine.isSmoothedBends() )
					writer.writeAttribute( "smoothBends", true );
			}
		}
		LineStroke stroke = ep.getLineStroke();
		// The width is cast to int, so a width of 2.5 is written as 2.
		if( stroke.getLineWidth() != 1 )
			writer.writeAttribute( "width", ( int ) stroke.getLineWidth() );
		if( stroke.getStyle() != 0 ) {
			writer.writeAttribute( "style", lineTypeName( stroke.getStyle() ) );
		}
		if( ep.getFillColor() != null ) {
			writer.writeAttribute( "fill", ColorEncoder.encode( ep.getFillColor() ) );
		}
		// Arrows are compared by reference with Arrow.NONE, and only other arrows are written.
		Arrow sourceArrow = ep.getSourceArrow();
		if( sourceArrow != Arrow.NONE )
			writer.writeAttribute( "sourceArrow", arrowName( sourceArrow ) );
		Arrow targetArrow = ep.getTargetArrow();
		if( targetArrow != Arrow.NONE )
			writer.writeAttribute( "targetArrow", arrowName( targetArrow ) );
		if( ep.isReversedPathRendering() ) {
			writer.writeAttribute( "reversedPathRendering", true );
		}
		// Arc parameters are written for every ArcEdgePath, whatever happened in the type block.
		if( ep instanceof ArcEdgePath ) {
			ArcEdgePath arc = ( ArcEdgePath ) ep;
			writer.writeAttribute( "arcType", sizeConstraintName( arc.getArcType() ) );
			writer.writeAttribute( "arcHeight", arc.getArcHeight() );
			writer.writeAttribute( "arcRatio", arc.getArcRatio() );
		}
		// A path without bends gets no Line section, so its node centers are not written.
		if( ep.bendCount() > 0 ) {
			writer.beginSection( "Line" );
			writer.beginSection( "point" );
			writer.writeAttribute( "x", nr1.getCenterX() );
			writer.writeAttribute( "y", nr1.getCenterY() );
			writer.endSection();
			writePoints:
			{
				// Bends are written in cursor order between the two centers, so a path with two
				// bends produces four points.
				BendCursor bends = ep.bends();
				while( bends.ok() ) {
					writer.beginSection( "point" );
					writer.writeAttribute( "x", bends.bend().getX() );
					writer.writeAttribute( "y", bends.bend().getY() );
					writer.endSection();
					bends.next();
					if( alternateFlow )
						break writePoints;
				}
				writer.beginSection( "point" );
				writer.writeAttribute( "x", nr2.getCenterX() );
				writer.writeAttribute( "y", nr2.getCenterY() );
				writer.endSection();
			}
			writer.endSection();
		}
	}

	/**
	 * A protected hook for encoding the class names in userdataclass and valueClass; a subclass
	 * can override it.
	 */
	protected String encodeClassName( String str ) {
		return BinaryValueCodec.encodeClassName( str );
	}

	/**
	 * Byte 0 gives "fixedHeight" and every other value gives "fixedRatio".
	 */
	public static String sizeConstraintName( byte sizeConstraint ) {
		long key = KEY_SEED ^ 0x1f76db54d4fdL;
		String name = "fixedRatio";
		if( sizeConstraint == 0 )
			name = "fixedHeight";
		return name;
	}

	/**
	 * A registered arrow returns its table name. An unregistered arrow of type 0 returns its own
	 * getName(), and any other unregistered arrow returns "standard". With alternateFlow true, the
	 * type-0 check can replace a registered name as well.
	 */
	public static String arrowName( Arrow arrowType ) {
		long key = KEY_SEED ^ 0x69be3b7e1c19L;
		String name = "standard";
		Object type = ARROW_TYPES.get( arrowType );
		if( type != null ) {
			name = type.toString();
			if( !SerializerFlags.alternateFlow )
				return name;
		}
		// arrows of type 0 are written by their own name
		if( arrowType.getType() == 0 )
			name = arrowType.getName();
		return name;
	}

	/**
	 * Bytes 0 to 3 have names; any other value keeps "line".
	 */
	public static String lineTypeName( byte lineType ) {
		long key = KEY_SEED ^ 0x5ae45671981bL;
		String typeName = "line";
		switch( lineType ) {
			case 0:
				typeName = "line";
				break;
			case 1:
				typeName = "dashed";
				break;
			case 2:
				typeName = "dotted";
				break;
			case 3:
				typeName = "dashed_dotted";
				break;
			default:
		}
		return typeName;
	}
}
