/*
 * Sends only the site identification. All fields, and their filling from the site DTO, come from
 * SyamBaseSiteInfoBO, and XStream writes the object as a SiteInfo element.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.SiteinfoDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;

/**
 * The site's identification sent with each heartbeat.
 */
@XStreamAlias("SiteInfo")
public class HeartBeatBO extends SyamBaseSiteInfoBO implements Serializable {
	@XStreamOmitField
	private static final long serialVersionUID = 1L;

	public HeartBeatBO() {
		super();
	}

	public HeartBeatBO(SiteinfoDto siteInfoDto) {
		super(siteInfoDto);
	}
}
