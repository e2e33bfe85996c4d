/*
 * Stores, deletes and queries pending jobs. save and delete each begin and commit a transaction on
 * the session factory's current session; on a runtime failure they roll back and rethrow. Queries
 * go through the Hibernate template and are ordered by the jobts property. findByJobstatus passes
 * the JOBSTATUS constant to findByProperty.
 */
package com.seltelin.webservice.DAO;

import com.seltelin.webservice.DTO.PendingJobItemsDto;
import com.seltelin.webservice.DTO.PendingJobsDto;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.springframework.transaction.annotation.Transactional;

/**
 * Data access object (DAO) for domain model class PendingJobs.
 * 
 * @see com.seltelin.webservice.DTO.PendingJobsDto
 */
public class PendingJobsDao extends HibernateDaoSupport
{

    private static final Log log = LogFactory.getLog(PendingJobsDao.class);

    protected void initDao()
    {
    }

    @Transactional
    public void save(PendingJobsDto transientInstance)
    {
        log.debug("saving PendingJobsDto instance");
        Transaction tx = null;
        try
        {
            Session session = getSessionFactory().getCurrentSession();
            tx = session.getTransaction();
            tx.begin();
            session.saveOrUpdate(transientInstance);

            // Set pending job on items in job
            for (PendingJobItemsDto item : transientInstance.getPendingJobItemList())
                item.setPendingjob(transientInstance);

            // Each item is pointed back at its job before this commit, so the commit flushes the
            // link along with the job. A null item list throws NullPointerException, which the
            // catch below turns into a rollback.
            tx.commit();
        }
        catch (RuntimeException re)
        {
            log.error("save failed", re);
            // Rolls back only if begin succeeded and the transaction is still active; either way
            // the original exception reaches the caller.
            if (tx != null && tx.isActive())
            {
                tx.rollback();
            }
            throw re;
        }
    }

    public void delete(PendingJobsDto persistentInstance)
    {
        log.debug("deleting PendingJobsDto instance");
        Transaction tx = null;
        try
        {
            Session session = getSessionFactory().getCurrentSession();
            tx = session.getTransaction();
            tx.begin();
            session.delete(persistentInstance);
            tx.commit();
            log.debug("delete successful");
        }
        catch (RuntimeException re)
        {
            log.error("delete failed", re);
            if (tx != null && tx.isActive())
            {
                tx.rollback();
            }
            throw re;
        }
    }

    public List findByProperty(String propertyName, Object value)
    {
        log.debug("finding PendingJobsDto instance with property: " + propertyName + ", value: " + value);
        try
        {
            // propertyName is written into the HQL text, so it must name a mapped property of
            // PendingJobsDto, while value is bound to the ? placeholder. For example, jobstatus
            // with 1 runs "where model.jobstatus= ? order by model.jobts" with 1 bound.
            String queryString = "from PendingJobsDto as model where model." + propertyName + "= ? " + "order by model.jobts";
            return getHibernateTemplate().find(queryString, value);
        }
        catch (RuntimeException re)
        {
            log.error("find by property name failed", re);
            throw re;
        }
    }

    public List<PendingJobsDto> findByJobstatus(Object jobstatus)
    {
        return findByProperty(JOBSTATUS, jobstatus);
    }

    public static final String JOBSTATUS = "jobstatus";
}
