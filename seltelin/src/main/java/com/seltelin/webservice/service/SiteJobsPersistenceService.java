/*
 * Keeps an in-memory queue of pending jobs next to their stored rows, shared through one lazily
 * created instance. loadPendingJobs must run first: it fills the queue from the database with
 * waiting jobs ahead of failed ones. After that, getPendingJob takes jobs from the head,
 * addPendingJob appends, and clearPendingJob deletes a job from both storage and the queue.
 */
package com.seltelin.webservice.service;

import com.seltelin.webservice.BO.PendingJobBO;
import com.seltelin.webservice.DAO.PendingJobItemsDao;
import com.seltelin.webservice.DAO.PendingJobsDao;
import com.seltelin.webservice.DTO.PendingJobsDto;
import com.seltelin.webservice.framework.ServiceConstants;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class SiteJobsPersistenceService extends SyamBaseWSClient{
	

	private static Logger log = Logger
			.getLogger(SiteJobsPersistenceService.class);
	
	private PendingJobsDao pendingJobsDao;
	private PendingJobItemsDao pendingJobItemsDao;
	/**
	 * Stays null until loadPendingJobs runs, and addPendingJob and clearPendingJob need it set.
	 */
	private LinkedList<PendingJobsDto> pendingJobList = null;
	private static SiteJobsPersistenceService instance = null;
	
	protected SiteJobsPersistenceService(){}
	
	/**
	 * Creates the instance on the first call; the DAOs must still be injected through the setters.
	 */
	public static SiteJobsPersistenceService getInstance() {
		if (instance == null) {
			instance = new SiteJobsPersistenceService();
		}
		return instance;
	}
	
	public PendingJobsDao getPendingJobsDao() {
		return pendingJobsDao;
	}

	public void setPendingJobsDao(PendingJobsDao pendingJobsDao) {
		this.pendingJobsDao = pendingJobsDao;
	}

	public PendingJobItemsDao getPendingJobItemsDao() {
		return pendingJobItemsDao;
	}

	public void setPendingJobItemsDao(PendingJobItemsDao pendingJobItemsDao) {
		this.pendingJobItemsDao = pendingJobItemsDao;
	}
	
	
	public void clearPendingJob(PendingJobBO argJob){
		pendingJobsDao.delete(argJob.getPendingJobDto());
		// LinkedList.remove drops the first element equal to this DTO, as judged by its equals
		// method.
		pendingJobList.remove(argJob.getPendingJobDto());
	}

	public void loadPendingJobs(){
		// Each load replaces the queue, which discards jobs added since the last load.
		pendingJobList = new LinkedList<PendingJobsDto>();
		
		List<PendingJobsDto> list = pendingJobsDao.findByJobstatus(ServiceConstants.JOB_STATUS_WAITING);
		Iterator itr = list.iterator();
		while(itr.hasNext()){
			pendingJobList.add((PendingJobsDto)itr.next());
		}
		
		list = pendingJobsDao.findByJobstatus(ServiceConstants.JOB_STATUS_FAILED);
		itr = list.iterator();
		while(itr.hasNext()){
			pendingJobList.add((PendingJobsDto)itr.next());
		}
	}
	
	public void persistPendingJob(PendingJobBO argSitejob) {
		// Logging the detail count requires getPendingJobDetails to be non-null.
		log.debug("SiteJobsPersistenceService.java -> argSitejob.getPendingJobDetails().size():" + argSitejob.getPendingJobDetails().size());
		pendingJobsDao.save(argSitejob.getPendingJobDto());
	}
	
	public Boolean isPendingJobsListEmpty(){
		if(pendingJobList==null || pendingJobList.size() < 1)
			return true;
		else
			return false;
	}
	
	public PendingJobBO getPendingJob()
	{	
		// Returns null when the queue was never loaded or is empty. Because poll removes the head,
		// each queued job is handed out once.
		if(pendingJobList != null && pendingJobList.size()>0)
		{			
			return new PendingJobBO(pendingJobList.poll());
		}
		return null;
	}
	
	public void addPendingJob(PendingJobBO pendinJob){
		if(pendinJob !=null){
			pendingJobList.add(pendinJob.getPendingJobDto());
		}
		
		
	}

}
