/*
 * Saves, deletes and reads site information records. save and delete each begin and commit their
 * own transaction on the session factory's current session, rolling back and rethrowing on a
 * runtime failure. findById and findAll go through the Hibernate template and only log and
 * rethrow. save hands back the instance it was given.
 */
package com.seltelin.webservice.DAO;

import com.seltelin.webservice.DTO.SiteinfoDto;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Data access object (DAO) for domain model class Siteinfo.
 * 
 * @see com.seltelin.webservice.DTO.SiteinfoDto
 */
public class SiteinfoDao extends HibernateDaoSupport
{

    private static final Log log = LogFactory.getLog(SiteinfoDao.class);

    protected void initDao()
    {

    }

    public SiteinfoDto save(SiteinfoDto transientInstance)
    {
        log.debug("saving SiteinfoDto instance");
        Transaction tx = null;
        try
        {
            Session session = getSessionFactory().getCurrentSession();
            tx = session.getTransaction();
            tx.begin();
            session.saveOrUpdate(transientInstance);
            tx.commit();
            log.debug("save/update successful");
            // Returns the argument object itself after it has been saved or updated.
            return transientInstance;
        }
        catch (RuntimeException re)
        {
            log.error("save/update failed", re);
            if (tx != null && tx.isActive())
            {
                // Only an active transaction is rolled back; the caller still receives the
                // original exception.
                tx.rollback();
            }
            throw re;
        }
    }

    public void delete(SiteinfoDto persistentInstance)
    {
        log.debug("deleting SiteinfoDto instance");
        Transaction tx = null;
        try
        {
            Session session = getSessionFactory().getCurrentSession();
            tx = session.getTransaction();
            tx.begin();
            // The instance must be one Hibernate can identify by key; its row is removed when the
            // commit flushes the session.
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

    public SiteinfoDto findById(java.lang.String id)
    {
        log.debug("getting SiteinfoDto instance with id: " + id);
        try
        {
            // Looks up by the String key; Hibernate get returns null when no row matches.
            return (SiteinfoDto)getHibernateTemplate().get("com.seltelin.webservice.DTO.SiteinfoDto", id);
        }
        catch (RuntimeException re)
        {
            log.error("get failed", re);
            throw re;
        }
    }

    public List findAll()
    {
        log.debug("finding all SiteinfoDto instances");
        try
        {
            // Returns every record, with no ordering or paging.
            return getHibernateTemplate().find("from SiteinfoDto");
        }
        catch (RuntimeException re)
        {
            log.error("find all failed", re);
            throw re;
        }
    }
}
