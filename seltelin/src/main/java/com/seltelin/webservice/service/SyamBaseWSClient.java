/*
 * Shared base for the SOAP clients. It resolves the stored site record, builds a
 * SiteManagerServiceStub aimed at a site manager, parses XML replies into SiteMgrResponseBO, and
 * records site events. The HTTPS port is read once from the properties file when the class loads.
 * The stub and URL are static, so all instances share the stub built last. The siteInfoDto field
 * links the calls: getSiteInfoDto and getSiteInfo refresh it, and postConnectionEvent and
 * postEvent attach whatever it holds to new event rows.
 */
package com.seltelin.webservice.service;

import com.seltelin.config.FilesystemSyamProperties;
import com.seltelin.webservice.BO.RemoteDesktopBO;
import com.seltelin.webservice.BO.SiteEventlogBO;
import com.seltelin.webservice.BO.SiteInfoBO;
import com.seltelin.webservice.BO.SiteMgrResponseBO;
import com.seltelin.webservice.DAO.SiteEventlogDao;
import com.seltelin.webservice.DAO.SiteinfoDao;
import com.seltelin.webservice.DTO.SiteEventlogDto;
import com.seltelin.webservice.DTO.SiteinfoDto;
import com.seltelin.webservice.service.net.SiteManagerServiceStub;
import com.thoughtworks.xstream.XStream;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

import org.apache.log4j.Logger;

public abstract class SyamBaseWSClient {
	protected SSLSocketFactory factory;
    private SiteinfoDao siteInfoDao = null;
    private SiteEventlogDao siteEventLogDao;
	private SiteinfoDto siteInfoDto = null;
	private static SiteManagerServiceStub stub = null;
	private static String wsUrl = null; 
	private static Logger log = Logger
	.getLogger(SyamBaseWSClient.class);
	/**
	 * Default used when the property cannot be read or parsed.
	 */
	private static int ssl_port=443;
	static {		
		try
		{
			FilesystemSyamProperties prop = new FilesystemSyamProperties();
			// A value of "8443" sets the port to 8443. A missing or non-numeric value makes
			// parseInt throw, and the catch restores 443.
			String s = prop.getProperty("sitemanager_port");
			int tmpPort = Integer.parseInt(s);
			ssl_port = tmpPort;
		}
		catch(Exception e)
		{
			log.debug("couldn't read SSL port from properties.");
			ssl_port = 443;
		}
		
	}
	
	private static int readSslPort()
	{
		return ssl_port;
	}
	
	public SyamBaseWSClient() {
	
	}
	
	public SyamBaseWSClient(String siteDto) {	
    	if(siteInfoDao != null)
    	{    			
    		siteInfoDto = siteInfoDao.findById(siteDto);
    	}	
	}
	    
    public SiteinfoDao getSiteInfoDao() {
		return siteInfoDao;
	}

	public void setSiteInfoDao(SiteinfoDao siteInfoDao) {
		this.siteInfoDao = siteInfoDao;
	}
	
	public SiteEventlogDao getSiteEventLogDao() {
		return siteEventLogDao;
	}

	public void setSiteEventLogDao(SiteEventlogDao siteEventLogDao) {
		this.siteEventLogDao = siteEventLogDao;
	}
	
	/**
	 * Drops the cached record and reloads the first one that findAll returns. With no DAO or no
	 * rows, the result is null.
	 */
	public SiteinfoDto getSiteInfoDto() {
    	if(siteInfoDto != null)
    	{
    		siteInfoDto = null;	
    	}
    	if(siteInfoDao != null)
    	{
    		List<SiteinfoDto> sites = siteInfoDao.findAll();
    		Iterator itr = sites.iterator();
    		while (itr.hasNext()) {    			
    			siteInfoDto = (SiteinfoDto)itr.next();
    			break;
    		}
    	}		
		return siteInfoDto;
	}
	
	public SiteInfoBO getSiteInfo(String siteDto) {
		SiteInfoBO siteInfo = null;
		// The DAO must be set; the record found by id replaces the cached one.
		siteInfoDto = siteInfoDao.findById(siteDto);
		siteInfo = new SiteInfoBO(siteInfoDto);
		return siteInfo;
	}

	public void setSiteInfoDto(SiteinfoDto siteInfoDto) {
		this.siteInfoDto = siteInfoDto;
	}
	
	public SiteManagerServiceStub getSiteManagerServiceStub(String siteManagerIp) {
		//*****soap call*****
    	int abc = readSslPort();
        // The URL uses https to the given IP on the configured port, with the fixed
        // SiteManagerService.asmx path.
        wsUrl = "https"+"://"+siteManagerIp+":"+abc+"/SiteManagerService/SiteManagerService.asmx";
        log.debug("URL1: " + wsUrl);
        // If construction throws, the error is only printed, and the stub from the previous
        // successful call (or null) is returned.
        try {
        	stub = new SiteManagerServiceStub(wsUrl);		
        } catch (RemoteException remoteEx) {
        	remoteEx.printStackTrace();
        } catch(Exception ex){
			ex.printStackTrace();
		}			
		return stub;
	}
	
	public SiteManagerServiceStub getSiteManagerServiceStub() {
		//*****soap call*****
    	
    	int ssl_port = readSslPort();
    	String siteManagerIp;
    	// Takes the IP of the first stored site, so a site must be stored before this call.
    	String ref = getSiteInfoDto().getSiteManagerIp();
    	siteManagerIp = ref;
    	wsUrl = "https"+"://"+siteManagerIp+":"+ssl_port+"/SiteManagerService/SiteManagerService.asmx";
        log.debug("URL2: " + wsUrl);
        try {
        	stub = new SiteManagerServiceStub(wsUrl);		
        } catch (RemoteException remoteEx) {
        	log.warn("Error : Unable to Connect to Server");
        	remoteEx.printStackTrace();
        	
        } catch(Exception ex){
			ex.printStackTrace();
		}			
		return stub;
	}
	
	public void setManagedStatus(Short siteStatus){
		
		SiteinfoDto tempsiteDto =getSiteInfoDto();
		tempsiteDto.setStatus(siteStatus);
		getSiteInfoDao().save(tempsiteDto);
	
	}
	public Short getManagedStatus(){
		
		return getSiteInfoDto().getStatus();
	}
	
	@SuppressWarnings("null")
	public SiteMgrResponseBO getResponse(String siteMgrRes) {
		SiteMgrResponseBO response = null;		
		try {
			XStream xstream = new XStream();   			
			// Default security blocks unknown types, so only the two response classes and the BO
			// package may be built from the XML.
			XStream.setupDefaultSecurity(xstream);
			xstream.allowTypes(new Class[] { SiteMgrResponseBO.class, RemoteDesktopBO.class });
			xstream.allowTypesByWildcard(new String[] { "com.seltelin.webservice.BO.*" });
			xstream.processAnnotations(SiteMgrResponseBO.class);
			xstream.processAnnotations(RemoteDesktopBO.class);
			response = (SiteMgrResponseBO)xstream.fromXML(siteMgrRes);		   		 
		 
   	   	} catch (Exception e) {
   	   		log.debug("Could not unmarshall XML response.");
   		   e.printStackTrace();
   		   // Malformed XML, a disallowed type or a failed cast yields null instead of an
   		   // exception.
   		   return null;
   	   	}		        
    return response;		
	}
	
	public void postConnectionEvent(){		
		SiteEventlogDto eventLogDto = new SiteEventlogDto();
		// Uses the cached record as it stands, so the event belongs to the site loaded last, or to
		// none if nothing was loaded.
		eventLogDto.setSiteinfo(siteInfoDto);
		eventLogDto.setEventts(new Date().getTime());
		eventLogDto.setEventcategory(3);
		eventLogDto.setEventdescription("Unable to Connect to SiteManager");
		siteEventLogDao.save(eventLogDto);
	}

	public void postEvent(SiteEventlogBO pendingEvent){
		
		// A null event is ignored. Otherwise the event is stamped with the cached site and the
		// current time in epoch milliseconds before it is saved.
		if(pendingEvent!=null){
			pendingEvent.setSiteInfoDto(siteInfoDto);
			pendingEvent.setEventTS(new Date().getTime());
			siteEventLogDao.save(pendingEvent.getSiteEventLogDto());
		}
	}
}
