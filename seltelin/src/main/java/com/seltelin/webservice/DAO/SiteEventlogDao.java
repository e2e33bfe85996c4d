/*
 * Writes and lists site event log entries. save runs saveOrUpdate inside a transaction that it
 * begins and commits on the current session, and it rolls back and rethrows on a runtime failure.
 * findAll reads through the Hibernate template.
 */
package com.seltelin.webservice.DAO;

import com.seltelin.webservice.DTO.SiteEventlogDto;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Data access object (DAO) for domain model class SiteEventlog.
 * 
 * @see com.seltelin.webservice.DTO.SiteEventlogDto
 */
public class SiteEventlogDao extends HibernateDaoSupport
{

    private static final Log log = LogFactory.getLog(SiteEventlogDao.class);

    protected void initDao()
    {

    }

    public void save(SiteEventlogDto transientInstance)
    {
        log.debug("Saving SiteEventlog instance");
        Transaction tx = null;
        try
        {
            Session session = getSessionFactory().getCurrentSession();
            tx = session.getTransaction();
            tx.begin();
            // saveOrUpdate inserts an instance that has no identifier yet and updates one that
            // already has one.
            session.saveOrUpdate(transientInstance);
            tx.commit();
            log.debug("save successful");
        }
        catch (RuntimeException re)
        {
            log.error("save failed", re);
            // Rollback runs only if begin succeeded and the transaction is still active; the
            // exception is rethrown after it.
            if (tx != null && tx.isActive())
            {
                tx.rollback();
            }
            throw re;
        }
    }

    public List findAll()
    {
        log.debug("finding all SiteEventlog instances");
        try
        {
            // Returns every row, with no paging or ordering.
            return getHibernateTemplate().find("from SiteEventlogDto");
        }
        catch (RuntimeException re)
        {
            log.error("find all failed", re);
            throw re;
        }
    }
}
