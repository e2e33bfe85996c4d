/*
 * Holds a license key and footprint pair and converts it to and from a small keydata XML document.
 * One constructor takes the two values directly. The other parses XML with DOCTYPE declarations
 * disallowed and takes the first text child of the first footprint and key elements. toXML writes
 * the values back without escaping, so values containing markup characters will not parse back the
 * same way. main builds, prints, parses and re-prints a sample to show the round trip.
 */
package com.seltelin.servlet;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlLicense {
   private static Logger log = Logger.getLogger(XmlLicense.class);

   private String _key = null;
   private String _footprint = null;

   public String getKey() {
       return _key;
   }

   public String getFootprint() {
       return _footprint;
   }

   public XmlLicense(String key, String footprint) {
       _key = key;
       _footprint = footprint;
   }

   /**
    * Throws if the XML does not parse. An absent footprint or key element, or an empty one, makes
    * item(0) return null and the next call throw a NullPointerException.
    */
   public XmlLicense(String xml) throws Exception {
       // parse the xml,
       xml = xml.trim();
       // Trimming first matters because whitespace before the XML declaration would make the
       // parser reject the document.
       ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes("UTF-8"));
       DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
       // no DOCTYPE allowed, so no external entities can be resolved
       factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
       Document dom = factory.newDocumentBuilder().parse(bais);
       Element footprintElement = (Element)dom.getElementsByTagName("footprint").item(0);
       // Takes only the first child node, so a value split across several nodes, such as text
       // around a comment, comes back truncated.
       _footprint = footprintElement.getChildNodes().item(0).getNodeValue();
       Element keyElement = (Element)dom.getElementsByTagName("key").item(0);
       _key = keyElement.getChildNodes().item(0).getNodeValue();
   }

   public String toXML() {
       StringBuffer xml = new StringBuffer();
       xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
       xml.append("<keydata>\n");
       xml.append("\t<footprint>").append(_footprint).append("</footprint>\n");
       xml.append("\t<key>").append(_key).append("</key>\n");
       xml.append("</keydata>");
       return xml.toString();
   }

   /**
    * Round-trips the sample pair and logs both XML strings at debug level, then exits the JVM.
    */
   public static void main(String args[]) {
       XmlLicense temp = new XmlLicense("the key", "a footprint");
       String xml = temp.toXML();
       log.debug(xml);
       XmlLicense parsed = null;
       try {
           parsed = new XmlLicense(xml);
       } catch (Exception e) {
           e.printStackTrace();
       }
       xml = parsed.toXML();
       log.debug(xml);
       System.exit(0);
   }
}
