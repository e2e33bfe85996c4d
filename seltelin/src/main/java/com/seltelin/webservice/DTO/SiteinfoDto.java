/*
 * Persistent row of table SITEINFO in schema SYAM, built on AbstractSiteinfoDto. It records a
 * site's identity, address and port, plus the Short status and job codes defined in
 * ServiceConstants.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "SITEINFO", schema = "SYAM")
public class SiteinfoDto extends AbstractSiteinfoDto implements Serializable {

	private static final long serialVersionUID = 975055151971773243L;

	/** default constructor */
	public SiteinfoDto() {
	}

	/** minimal constructor */
	public SiteinfoDto(String siteId) {
		// Only the site id is handed to the superclass constructor, so this is the form to use
		// when nothing but the key is known.
		super(siteId);
	}

	/** full constructor */
	public SiteinfoDto(String siteId, String siteName, String siteLocation,
			String syamIpAddress, String tomcatPort, String vendorName, Date createDate,
			Date updateDate, Short siteStatus, Short jobStatus, Short jobType) {
		super(siteId, siteName, siteLocation, syamIpAddress, tomcatPort, vendorName,
			createDate, updateDate, siteStatus, jobStatus, jobType);
	}

}
