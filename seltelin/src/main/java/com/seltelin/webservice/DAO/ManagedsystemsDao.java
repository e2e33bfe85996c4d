/*
 * Reads managed-system records through Spring's Hibernate template. It offers a lookup by key, a
 * paged listing of every record, and a static helper that fetches the configured bean from a
 * Spring context. A failed lookup is logged and the same exception is passed on to the caller.
 */
package com.seltelin.webservice.DAO;

import com.seltelin.webservice.DTO.ManagedsystemsDto;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.context.ApplicationContext;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Data access object (DAO) for domain model class Managedsystems.
 * 
 * @see com.seltelin.webservice.DTO.ManagedsystemsDto
 */
public class ManagedsystemsDao extends HibernateDaoSupport
{

    private static final Log log = LogFactory.getLog(ManagedsystemsDao.class);

    /**
     * Empty hook that Spring's DAO support calls after the session factory is set, so no extra
     * setup runs.
     */
    protected void initDao()
    {

    }

    public ManagedsystemsDto findById(java.lang.String id)
    {
        log.debug("getting ManagedsystemsDto instance with id: " + id);
        try
        {
            // Hibernate get returns null when no row has this key.
            return (ManagedsystemsDto)getHibernateTemplate().get("com.seltelin.webservice.DTO.ManagedsystemsDto", id);
        }
        catch (RuntimeException re)
        {
            log.error("get failed", re);
            throw re;
        }
    }

    /**
     * endRecord goes to setMaxResults as a row count: findAll(20, 10) skips 20 rows and returns at
     * most 10, rows 21 to 30 in query order.
     */
    public List findAll(final int startRecord, final int endRecord)
    {
        List result = getHibernateTemplate().executeFind(new HibernateCallback() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException
            {
                Query q = session.createQuery("from ManagedsystemsDto");
                q.setFirstResult(startRecord);
                q.setMaxResults(endRecord);
                return q.list();
            }
        });
        return result;
    }

    public static ManagedsystemsDao getFromApplicationContext(ApplicationContext ctx)
    {
        return (ManagedsystemsDao)ctx.getBean("ManagedsystemsDao");
    }
}
