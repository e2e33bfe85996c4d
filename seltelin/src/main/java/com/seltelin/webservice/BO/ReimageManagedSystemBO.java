/*
 * Carries a site's id, password and vendor from the base class plus, optionally, details of one
 * managed system to reimage. XStream writes it as a "SiteInfo" element with those details under a
 * "ManagedSystem" child.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.SiteinfoDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("SiteInfo")
public class ReimageManagedSystemBO extends SyamBaseSiteInfoBO {
	@XStreamOmitField	
	private static final long serialVersionUID = -6360593193710799462L;
	@XStreamAlias("ManagedSystem")	
	private ReimageMSInfoBO reimageInfo;
	
	public ReimageManagedSystemBO(){
		super();
	}
	
	public ReimageManagedSystemBO(SiteinfoDto siteinfoDto, 
					                String msId,
					                String removeFlag){
		super(siteinfoDto);
		
		// The child object is created only when both msId and removeFlag are non-null and
		// non-empty; otherwise reimageInfo stays null.
		if(msId != null && msId.length() > 0  && removeFlag != null && removeFlag.length() > 0 ) {
			setReimageInfo(new ReimageMSInfoBO(msId,removeFlag));
		}
	}

	/**
	 * @return the reimageInfo
	 */
	public ReimageMSInfoBO getReimageInfo() {
		return reimageInfo;
	}

	/**
	 * @param reimageInfo the reimageInfo to set
	 */
	public void setReimageInfo(ReimageMSInfoBO reimageInfo) {
		this.reimageInfo = reimageInfo;
	}
	
}
