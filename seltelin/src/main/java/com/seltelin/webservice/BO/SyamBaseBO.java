/*
 * Common Serializable base that the XStream-mapped classes here extend; it holds no state besides
 * its serial version id.
 */
package com.seltelin.webservice.BO;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;

public class SyamBaseBO implements Serializable {
	@XStreamOmitField
	private static final long serialVersionUID = 4949370508501094682L;
	
	public SyamBaseBO() {

	}
   

}
