/*
 * Serializes any object to a JSON string with XStream, building a new XStream instance on every
 * call.
 */
package com.seltelin.utils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.json.JsonHierarchicalStreamDriver;
import com.thoughtworks.xstream.io.json.JsonWriter;

import java.io.Writer;

/** contains JSON convenience functions
 *
 */
public class JSONTools {
	public static String toJSON(Object o) {
		XStream xs = new XStream(new JsonHierarchicalStreamDriver() {
		    public HierarchicalStreamWriter createWriter(Writer writer) {
		        // DROP_ROOT_MODE leaves out the outer key that would name the root object, so the
		        // JSON begins with its fields.
		        return new JsonWriter(writer, JsonWriter.DROP_ROOT_MODE);
		    }
		});
		return xs.toXML(o);
	}
}
