/*
 * Registers a site with its site manager and later removes it, both over SOAP, using the stub and
 * reply parsing inherited from SyamBaseWSClient. Each call marshals a business object to an XML
 * string, puts that string into a stub request, sends it, and turns the reply string back into a
 * SiteMgrResponseBO through getResponse.
 */
package com.seltelin.webservice.service;

import com.seltelin.webservice.BO.RemoveSiteBO;
import com.seltelin.webservice.BO.SiteInfoBO;
import com.seltelin.webservice.BO.SiteMgrResponseBO;
import com.seltelin.webservice.DTO.SiteinfoDto;
import com.seltelin.webservice.framework.ServiceConstants;
import com.seltelin.webservice.service.net.SiteManagerServiceStub;
import com.seltelin.webservice.util.XmlUtils;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;

public class RegisterSyamServiceClient extends SyamBaseWSClient {
	private static Logger log = Logger.getLogger(RegisterSyamServiceClient.class);

	public RegisterSyamServiceClient()
	{
		
	}
	@SuppressWarnings("null")
	public SiteMgrResponseBO register(SiteInfoBO siteInfo) throws RemoteException
	{
		SiteMgrResponseBO response = null;
		log.debug("Fetching SiteInfo");
		String xmlStr = XmlUtils.marshall(siteInfo, "com.seltelin.webservice.BO.SiteInfoBO");
		
		try {	
			SiteManagerServiceStub.Register siteManagerReg = new SiteManagerServiceStub.Register();
			siteManagerReg.setRegInfo(xmlStr);
			log.debug("Calling SiteManagerService, IP: " + siteInfo.getSiteManagerIp());
			// The stub is built for the IP carried in siteInfo rather than a stored site, so this
			// call does not depend on a site already being saved.
			SiteManagerServiceStub.RegisterResponse res = super.getSiteManagerServiceStub(siteInfo.getSiteManagerIp()).register(siteManagerReg);
			String registrationRes = res.getRegisterResult();
			log.debug("Syam Registration Status : " + registrationRes);
			response = super.getResponse(registrationRes);
		} catch (RemoteException remoteEx) {
			remoteEx.printStackTrace();
			// Transport failures reach the caller, while any other exception (a null stub or a
			// failed marshal, for example) returns null, so callers must handle both outcomes.
			throw remoteEx;
		} catch(Exception ex){
			ex.printStackTrace();
			return null;
		}			
		return response;
	}
	public SiteinfoDto saveSite(SiteinfoDto siteinfoDto) {
		return super.getSiteInfoDao().save(siteinfoDto);
	}
	public SiteMgrResponseBO removeSite(String siteId) {
		SiteMgrResponseBO response = null;
		log.debug("Fetching SiteInfoDto");
		// The removal request describes the first stored site returned by getSiteInfoDto, so a
		// site must be stored before this call.
		RemoveSiteBO removeSite = new RemoveSiteBO(super.getSiteInfoDto());
		String xmlStr = XmlUtils.marshall(removeSite, "com.seltelin.webservice.BO.RemoveSiteBO");
		try {
				SiteManagerServiceStub.RemoveSite siteToRemove = new SiteManagerServiceStub.RemoveSite();
				siteToRemove.setSiteInfo(xmlStr);
				log.debug("Calling SiteManagerService RemoveSite");
				SiteManagerServiceStub.RemoveSiteResponse res = super.getSiteManagerServiceStub().removeSite(siteToRemove);
				String rmResponse = res.getRemoveSiteResult();
				log.debug("Remove Site Response : \n" + rmResponse);	
				response = super.getResponse(rmResponse);
				// Only this exact success message marks the site as not managed locally. A null
				// parsed reply makes getMessage throw, and the catch below turns that into a null
				// return.
				if(ServiceConstants.RESPONSE_REMOVAL_SUCCESSFUL.equals(response.getMessage()))
				{
					super.setManagedStatus(ServiceConstants.SITE_STATUS_NOT_MANAGED);
				}
				
		} catch (RemoteException remoteEx) {
				remoteEx.printStackTrace();
				// Unlike register, transport failures are not rethrown here and come back as null.
				return null;
		}catch (Exception ex) {
				ex.printStackTrace();
				return null;
		}
		return response;
	}
	
}
