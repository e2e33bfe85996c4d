/*
 * Hands out managed-system records a chunk at a time from a GUID list loaded once from the
 * managed-systems manager, and drops GUIDs according to upload responses. getInstance builds one
 * shared instance lazily and keeps the DAO from its first call, ignoring the DAO passed on later
 * calls. Callers fetch chunks with getNextMsList, which advances a shared cursor. They then pass
 * the responses to processResponse, which removes GUIDs whose response message equals 4 and
 * rewinds the cursor.
 */
package com.seltelin.webservice.jobs;

import com.seltelin.db.managedsystems.ManagedSystemsManager;
import com.seltelin.webservice.BO.SiteMgrResponseBO;
import com.seltelin.webservice.DAO.ManagedsystemsDao;
import com.seltelin.webservice.DTO.ManagedsystemsDto;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class InitUploadList {

	private static InitUploadList instance = null;
	
	private static Logger log = Logger.getLogger(InitUploadList.class);
	
	private List<String> msList = null;
	private ManagedsystemsDao Dao = null;
	private ManagedSystemsManager msManager = null;
	
	private int chunksize = 1;
	private int index = 0;
	private int attempt = 0;
	
	protected InitUploadList(ManagedsystemsDao dao){
		Dao = dao;
		msManager = ManagedSystemsManager.getInstance();
		msList = msManager.getAllGuids();
	}
	
	public static InitUploadList getInstance(ManagedsystemsDao dao){
		if(instance == null){
			instance = new InitUploadList(dao);
		}
		return instance;
	}
	
	/**
	 * Clearing the instance makes the next getInstance reload the GUIDs and take the DAO it is
	 * given.
	 */
	public static void Reset(){
		instance = null;
	}
	
	public void init(){
		index = 0;
	}
	
	/**
	 * Returns up to chunksize records starting at the cursor and advances it once per record. With
	 * chunksize 1 and three GUIDs, three calls return one record each and later calls return an
	 * empty list.
	 */
	public List<ManagedsystemsDto> getNextMsList(){
		List<ManagedsystemsDto> list = new ArrayList<ManagedsystemsDto>();
		if(Dao != null){
			int end = index + chunksize;
			for(int i = index; i < end; i++){
				if(i < msList.size()){
					index++;
					list.add(Dao.findById(msList.get(i)));
				}
			}
		}
		return list;
	}
	
	
	public void processResponse(List<ManagedsystemsDto> listDto, List<SiteMgrResponseBO> listResp){
		if(listDto != null && listResp != null){
			List<String> deleteables = new ArrayList<String>();
			log.debug("Processing response list, listDto.size: " + listDto.size() + ", listResp.size: " + listResp.size());
			for(int i = 0; i < listResp.size(); i++){
				if(listResp.get(i).getMessage().equals(4)){
					deleteables.add(listDto.get(i).getManagedsystemId());
				}
			}
			msList.removeAll(deleteables);
		}else{
			log.debug("Couldn't process response, null list detected.");
		}
		index = 0;
	}
	
	/**
	 * Responses are matched to msList by position, so listResp must line up with the GUID list
	 * from its first entry.
	 */
	public void processResponse(List<SiteMgrResponseBO> listResp){
		if(listResp != null){
			List<String> deleteables = new ArrayList<String>();
			log.debug("Processing response list, msList.size: " + msList.size() + ", listResp.size: " + listResp.size());
			for(int i = 0; i < listResp.size(); i++){
				if(listResp.get(i).getMessage().equals(4)){
					deleteables.add(msList.get(i));
				}
			}
			msList.removeAll(deleteables);
			for(String s : msList){
				System.out.println(s);
			}
			index = 0;
		}else{
			log.debug("Couldn't process response, null list detected.");
		}	
	}
	
}
