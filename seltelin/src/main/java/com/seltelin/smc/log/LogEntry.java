/*
 * Holds one log record as string attributes in insertion order; adding an existing key replaces
 * its value but keeps its original position.
 */
package com.seltelin.smc.log;

import java.util.LinkedHashMap;
import java.util.Set;

public class LogEntry {

	LinkedHashMap m_hElements = new LinkedHashMap();

	public void addAttribute(String key, String value) {
		m_hElements.put(key, value);
	}

	public Set getEntryKeys(){
		return m_hElements.keySet();
	}

	public Object getEntryElement(String key) {
		return m_hElements.get(key);
	}


}
