/*
 * Carries only the site id, password and vendor inherited from the base class and adds no fields.
 * XStream writes it as a "SiteInfo" element.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.SiteinfoDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("SiteInfo")
public class RemoveSiteBO extends SyamBaseSiteInfoBO {
	@XStreamOmitField
    private static final long serialVersionUID = 3300784545154552485L;
	
	public RemoveSiteBO(){
		super();
	}
	
	public RemoveSiteBO(SiteinfoDto siteinfoDto){
		super(siteinfoDto);
	}

}
