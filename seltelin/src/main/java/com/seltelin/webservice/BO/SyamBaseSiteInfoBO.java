/*
 * Holds the site id, password and vendor shared by the "SiteInfo" classes, each written by XStream
 * as an attribute named id, password or vendor. Both constructors set the vendor from
 * CentralMonitor.VENDOR_ID, and the DTO constructor also copies the id and password.
 */
package com.seltelin.webservice.BO;

import com.seltelin.smc.CentralMonitor;
import com.seltelin.webservice.DTO.SiteinfoDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

public class SyamBaseSiteInfoBO extends SyamBaseBO {
	
	@XStreamOmitField
	private static final long serialVersionUID = -8267437782177842358L;
	@XStreamAlias("id")
	@XStreamAsAttribute
	private String siteId;
	@XStreamAlias("password")
	@XStreamAsAttribute
	private String sitePassword;
    @XStreamAlias("vendor")
    @XStreamAsAttribute
    private short siteVendor;

	/******************************************************
	 * constructor methods
	 ******************************************************/
	public SyamBaseSiteInfoBO() {
		siteVendor = CentralMonitor.VENDOR_ID;
	}
	
	public SyamBaseSiteInfoBO(SiteinfoDto siteInfo){
		// A null DTO leaves the id and password null, but the vendor is still set.
		if(siteInfo != null){
			siteId = siteInfo.getSiteId();
			sitePassword = siteInfo.getSitePassword();
		}
		// Placed outside the null check so the vendor is set whichever constructor ran and
		// whatever DTO was passed.
		siteVendor = CentralMonitor.VENDOR_ID;
	}

	/******************************************************
	 * accessor methods
	 ******************************************************/
	public String getSiteId() {
		return siteId;
	}
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	public String getSitePassword() {
		return sitePassword;
	}
	public void setSitePassword(String sitePassword) {
		this.sitePassword = sitePassword;
	}

    /**
     * @return the siteVendor
     */
    public short getSiteVendor() {
        return siteVendor;
    }

    /**
     * @param siteVendor the siteVendor to set
     */
    public void setSiteVendor(short siteVendor) {
        this.siteVendor = siteVendor;
    }
}
