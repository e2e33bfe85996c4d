/*
 * Builds the XML payload for a system data update by combining the first stored site with one
 * managed system looked up by id. updateSystemData returns the XML string and does not contact the
 * site manager itself.
 */
package com.seltelin.webservice.service;

import com.seltelin.webservice.BO.SystemDataUpdateBO;
import com.seltelin.webservice.DAO.ManagedsystemsDao;
import com.seltelin.webservice.DTO.ManagedsystemsDto;
import com.seltelin.webservice.util.XmlUtils;

import java.util.Date;

import org.apache.log4j.Logger;

public class SystemDataUpdateServiceClient extends SyamBaseWSClient {
   private ManagedsystemsDao managedSystemDao=null;
	private static Logger log = Logger
	.getLogger(SystemDataUpdateServiceClient.class);

	public ManagedsystemsDao getManagedSystemDao() {
		return managedSystemDao;
	}

	public void setManagedSystemDao(ManagedsystemsDao managedSystemDao) {
		this.managedSystemDao = managedSystemDao;
	}

	public SystemDataUpdateServiceClient() {
    	
    }
    @SuppressWarnings("null")
	public String updateSystemData(String systemId) {
    	String xmlStr = null;
    	ManagedsystemsDto systemInfo = null;
		log.debug("Fetching SiteInfoDto");
		// Returns null without any lookup when the DAO is unset or systemId is null.
		if(managedSystemDao !=null && systemId !=null){
			final long startTime=new Date().getTime();
			log.debug("Fetching ManagedSystemsDto");
			systemInfo = managedSystemDao.findById(systemId);
			 // The two timestamps measure only the findById call, and the difference is logged in
			 // milliseconds.
			 final long endTime=new Date().getTime();
			log.debug("Time Taken for Fetching ManagedsystemsDto : "+(endTime-startTime)+" milli-secs\n");
			log.debug("\nSystemDataUpdateBO");
			// The site part comes from getSiteInfoDto, so it is always the first stored site,
			// whatever system is requested.
			SystemDataUpdateBO  systemDataUpdateBO= new SystemDataUpdateBO(super.getSiteInfoDto(), systemInfo);
			log.debug("Converting SystemDataUpdateBO to XML");
			xmlStr = XmlUtils.marshall(systemDataUpdateBO, "com.seltelin.webservice.BO.SystemDataUpdateBO");
		}
		return xmlStr;
		}
}
