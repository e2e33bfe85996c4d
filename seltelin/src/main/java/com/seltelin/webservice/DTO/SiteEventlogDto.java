/*
 * Persistent row of table SITEEVENTLOG in schema SYAM, built on AbstractSiteEventlogDto. It adds
 * only constructors and no ordering.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "SITEEVENTLOG", schema = "SYAM")
public class SiteEventlogDto extends AbstractSiteEventlogDto implements Serializable {

	private static final long serialVersionUID = -3036441556036420761L;

	/** default constructor */
	public SiteEventlogDto() {
	}

	/** full constructor */
	public SiteEventlogDto(SiteinfoDto siteinfo, Long managedSystemId, Long eventDate,
			String message, Integer eventCode, Integer eventLevel, Integer processExit,
			Integer processOp, Integer processReq, Integer processExtendedError,
			Integer processStatus, Integer processPct) {
		// Passes all twelve values straight to the superclass in the same order. The event date
		// arrives as a Long, not a Date.
		super(siteinfo, managedSystemId, eventDate, message, eventCode, eventLevel,
			processExit, processOp, processReq, processExtendedError, processStatus,
			processPct);
	}

}
