/*
 * Builds a "SiteInfo" element naming a site and the ids of the managed systems to remove. XStream
 * writes each id under the "ManagedSystem" alias.
 */
package com.seltelin.webservice.BO;

import com.seltelin.webservice.DTO.SiteinfoDto;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("SiteInfo")
public class RemoveManagedSystemBO extends SyamBaseSiteInfoBO {
	@XStreamOmitField	
	private static final long serialVersionUID = -1796021712020508342L;
	@XStreamAlias("ManagedSystem")	
	private List<String> managedSystemIdList = new ArrayList<String>();
	
	public RemoveManagedSystemBO(){
		super();
	}
	
	public RemoveManagedSystemBO(SiteinfoDto siteinfoDto, List<String> syamMSIdList){
		super(siteinfoDto);
		if(syamMSIdList != null) {
			// The caller's list is stored by reference, so later changes the caller makes to it
			// show up here.
			setManagedSystemIdList(syamMSIdList);
		}
	}

	/**
	 * @return the managedSystemIdList
	 */
	public List<String> getManagedSystemIdList() {
		return managedSystemIdList;
	}

	/**
	 * @param managedSystemIdList the managedSystemIdList to set
	 */
	public void setManagedSystemIdList(List<String> managedSystemIdList) {
		this.managedSystemIdList = managedSystemIdList;
	}
}
