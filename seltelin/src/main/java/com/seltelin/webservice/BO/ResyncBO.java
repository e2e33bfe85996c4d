/*
 * Holds just the inherited site id, password and vendor and declares no fields of its own. XStream
 * writes it as a "SiteInfo" element, the same as the other bare site classes.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.SiteinfoDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;

@XStreamAlias("SiteInfo")
public class ResyncBO extends SyamBaseSiteInfoBO implements Serializable {
	@XStreamOmitField	
	private static final long serialVersionUID = 1L;
	
	public ResyncBO() {
		super();
	}
	
	public ResyncBO(SiteinfoDto siteInfoDto){
		super(siteInfoDto);
	}

}
