/*
 * Packs a site's credentials with a list of managed systems to upload. The constructor turns each
 * managed systems DTO into a ManagedSystemBO, and XStream writes the resulting list under
 * "ManagedSystems" inside a "SiteInfo" element.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.ManagedsystemsDto;
import com.seltelin.webservice.DTO.SiteinfoDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@XStreamAlias("SiteInfo")
public class SystemsUploadBO extends SyamBaseSiteInfoBO {

	@XStreamOmitField
	private static final long serialVersionUID = 4454083809330340591L;
	@XStreamAlias("ManagedSystems")
	private List<ManagedSystemBO> managedSystemsList = new ArrayList<ManagedSystemBO>();
	
	public SystemsUploadBO(){
		super();
	}
	
	public SystemsUploadBO(SiteinfoDto siteInfoDto, List<ManagedsystemsDto> managedsystemsList){
		super(siteInfoDto);
		if(managedsystemsList != null) {
			// Converts the DTOs in input order, one ManagedSystemBO per DTO; a null entry is
			// passed to the ManagedSystemBO constructor as it is.
			Iterator<ManagedsystemsDto> iterator = managedsystemsList.iterator();
			while(iterator.hasNext()) {
				ManagedSystemBO managedSystemBean = new ManagedSystemBO(iterator.next());
				this.managedSystemsList.add(managedSystemBean);
				// Note - managedSystem list starts off as an empty list
			}
		}
	}

	/**
	 * @return the managedSystemsList
	 */
	public List<ManagedSystemBO> getManagedSystemsList() {
		return managedSystemsList;
	}

	/**
	 * @param managedSystemsList the managedSystemsList to set
	 */
	public void setManagedSystemsList(List<ManagedSystemBO> managedSystemsList) {
		// Replaces the list by reference, which discards any entries the constructor converted.
		this.managedSystemsList = managedSystemsList;
	}
}
