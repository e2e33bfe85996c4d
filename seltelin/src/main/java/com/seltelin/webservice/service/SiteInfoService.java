/*
 * Reads, saves and deletes stored site records through an injected SiteinfoDao and wraps them as
 * SiteInfoBO objects. Both getSiteInfo methods also keep the loaded record in the siteInfoDto
 * field, so getSiteInfoDto returns the site read last.
 */
package com.seltelin.webservice.service;

import com.seltelin.webservice.BO.SiteInfoBO;
import com.seltelin.webservice.DAO.SiteinfoDao;
import com.seltelin.webservice.DTO.SiteinfoDto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SiteInfoService {
	
	private SiteinfoDao siteInfoDao = null;
	private SiteinfoDto siteInfoDto = null;
	
	public SiteInfoService() {
		
	}

	public SiteinfoDao getSiteInfoDao() {
		return siteInfoDao;
	}

	public void setSiteInfoDao(SiteinfoDao siteInfoDao) {
		this.siteInfoDao = siteInfoDao;
	}
	
	public SiteinfoDto getSiteInfoDto() {
		return siteInfoDto;
	}

	public void setSiteInfoDto(SiteinfoDto siteInfoDto) {
		this.siteInfoDto = siteInfoDto;
	}

	public void saveSiteInfo(SiteInfoBO siteInfo){
		getSiteInfoDao().save(siteInfo.getSiteInfoDto());
	}
	
	public List<SiteInfoBO> getAllSiteInfo(){
		List<SiteInfoBO> siteInfoBOs =new ArrayList<SiteInfoBO>();
		// Without a DAO the result is an empty list, not null.
		if(siteInfoDao !=null){
			List<SiteinfoDto> sites = siteInfoDao.findAll();
			Iterator itr = sites.iterator();
			while (itr.hasNext()) {
				SiteinfoDto siteDto = (SiteinfoDto)itr.next();
				SiteInfoBO siteInfoBO = new SiteInfoBO(siteDto);
				siteInfoBOs.add(siteInfoBO);
			}
		}
		return siteInfoBOs;
	}
	
	public SiteInfoBO getSiteInfo(){
		if(siteInfoDao !=null){
			List<SiteinfoDto> sites = siteInfoDao.findAll();
			Iterator itr = sites.iterator();
			while (itr.hasNext()) {
				
				// Only the first record is kept, because the loop exits after one step.
				siteInfoDto = (SiteinfoDto)itr.next();
				break;
			}
		}
		// If the DAO is unset or there are no records, this wraps whatever siteInfoDto held
		// before, which may be null.
		return new SiteInfoBO(siteInfoDto);
	}
	
	public SiteInfoBO getSiteInfo(String siteInfoId) {
		SiteInfoBO siteInfo = null;
		// The DAO must be set; the record found replaces the cached one.
		siteInfoDto = siteInfoDao.findById(siteInfoId);
		siteInfo = new SiteInfoBO(siteInfoDto);
		return siteInfo;		
		}
	
	public void deleteSiteInfo(SiteInfoBO siteInfo) {
		siteInfoDao.delete(siteInfo.getSiteInfoDto());
	}
	
}
