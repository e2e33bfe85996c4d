/*
 * Carries one installed application record into XML through XStream, as an InstalledApplication
 * element with the id as an attribute, copying name, version and vendor from the record, which is
 * kept out of the XML and returned by the getter.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.ApplicationsDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("InstalledApplication")
public class InstalledApplicationBO {
	@XStreamOmitField
	private ApplicationsDto appDto = null;

	@XStreamAlias("id")
	@XStreamAsAttribute
	private int applicationId = -1;
	private String name;
	private String version;
	private String vendor;

	public InstalledApplicationBO() {
	}

	public InstalledApplicationBO(ApplicationsDto appDto) {
		// On a null record nothing is copied: the id stays -1 and the rest stay null.
		if (appDto != null) {
			this.appDto = appDto;
			applicationId = appDto.getApplicationId();
			name = appDto.getName();
			version = appDto.getVersion();
			vendor = appDto.getVendor();
		}
	}

	public ApplicationsDto getApplicationDto() {
		return appDto;
	}
}
