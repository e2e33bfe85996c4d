/*
 * Turns any object into a UTF-16 XML string with XStream, then removes hex character references
 * that name code points XML 1.0 forbids. marshall writes the declaration, has XStream pretty-print
 * the object in quirks mode, and decodes the bytes back into a String. It then passes that String
 * to stripInvalid_XML_1_0_Chars, which calls isCharValid on each reference to decide which ones to
 * drop. All methods are static and keep no state other than the logger.
 */
package com.seltelin.webservice.util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class XmlUtils {
    private static Logger log = Logger.getLogger(XmlUtils.class);
    
	/**
	 * Marshals the object to UTF-16 XML; the character set argument is not used.
	 */
	public static String marshall(Object object, String characterSet) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The same UTF-16 charset encodes into the buffer here and decodes it at the end, so
			// the declared encoding matches the content.
			Writer writer = new OutputStreamWriter(bos, "UTF-16");
			XStream xstream = new XStream();
			xstream.autodetectAnnotations(true);
			// The declaration is flushed before XStream writes anything, so it comes first in the
			// buffer.
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-16\" ?>\n");
			writer.flush();
			// In XML_QUIRKS mode the writer puts control characters out as &#x references instead
			// of rejecting them, and the strip step then looks for these references.
			PrettyPrintWriter prettyPrintWriter = new PrettyPrintWriter(writer,PrettyPrintWriter.XML_QUIRKS);
			xstream.marshal(object, prettyPrintWriter);
			prettyPrintWriter.flush();
			// The flush pushes all pending output into bos before it is decoded.
			return stripInvalid_XML_1_0_Chars(bos.toString("UTF-16"));

		} catch (Exception e) {
			// Any failure is logged at debug level and null is returned, so callers must check for
			// null.
			log.debug("Could not marshall XML in QUIRKS mode, cannot continue.");
			e.printStackTrace();
			return null;
		}
	}
	
    /**
     * Collects every &#x...; reference whose hex part is not an allowed XML 1.0 code point, then
     * deletes all occurrences of each one. For example, &#x1; parses to 1, falls outside every
     * range and is removed, while &#x41; parses to 65 and is kept.
     */
    private static String stripInvalid_XML_1_0_Chars( String xml ) {
        List<String>    illegalChars    = new ArrayList<String>();
        String          cleanXML    = xml;

        // find all illegal chars
        Matcher matcher = Pattern.compile( "&#x[^;]*;" ).matcher( cleanXML );
        while( matcher.find() ) {
            String fullmatch        = cleanXML.substring( matcher.start(), matcher.end() );
            // Cuts off the three-character &#x prefix and the trailing semicolon, so hex parts of
            // any length are passed on.
            String matched3digit    = cleanXML.substring( matcher.start()+3, matcher.end()-1 );

            // A repeated reference is added once for each occurrence, but the first replace
            // removes every copy, so the later passes change nothing.
            if ( !isCharValid( matched3digit ))
                illegalChars.add( fullmatch );
        }
        // strip them
        for ( String illegalChar : illegalChars ) {
            log.debug("removing invalid XML element: "+illegalChar);
            // String.replace matches literal text, so the ampersand and semicolon need no regex
            // escaping.
            cleanXML    = cleanXML.replace( illegalChar, "" );
        }
        return cleanXML;
    }

    /*
    Test if a character is valid XML 1.0 according to specs
    Valid chars are:

    #x9 | #xA | #xD | [#x20-#xD7FF] | [#xE000-#xFFFD] | [#x10000-#x10FFFF]
     */
    private static boolean isCharValid( String hex ) {
        int iHex = -1;
        try {
            // Text that is not valid hex, or a value too large for an int, throws here and leaves
            // -1, which fails every check below.
            iHex = Integer.parseInt( hex, 16 );
        } catch ( Exception e ) { iHex = -1; }

        if ( iHex == 0x9 ) return true; // 9
        if ( iHex == 0xA ) return true; // A
        if ( iHex == 0xD ) return true; // D
        if ( iHex >= 0x20   && iHex <= 0xD7FF   ) return true; // 20-D7FF
        if ( iHex >= 0xE000 && iHex <= 0xFFFD   ) return true; // E000-FFFD
        // Values above 0x10FFFF, the gap 0xD800 to 0xDFFF, 0xFFFE, 0xFFFF and the control range
        // below 0x20 other than tab, LF and CR all fall through to false.
        if ( iHex >= 0x10000    && iHex <= 0x10FFFF ) return true; // 10000-10FFFF

        return false;
    }
}
