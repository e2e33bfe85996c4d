/*
 * Describes one capability: a limit domain and policy type with a value range and the number of
 * policies allowed for them. availableForSystem counts the rows in the IPMINODEMGRPOLICY table for
 * a managed system with the same domain and type and compares that count to the allowed number.
 * The domain and type are written into the query as the uppercase strings produced by
 * IpmiNodeManagerPolicy.
 */
package com.seltelin.datacenter;

import com.seltelin.db.framework.SQLRunner;

import java.sql.ResultSet;

public class Capability {

    private IpmiNodeManagerPolicy.LimitDomain limitDomain;
    private IpmiNodeManagerPolicy.PolicyType policyType;
    private int minValue;
    private int maxValue;
    /**
     * Upper bound on policies per system for this domain and type; availableForSystem compares the
     * stored count against it.
     */
    private int numAllowed;

    public Capability(IpmiNodeManagerPolicy.LimitDomain limitDomain, IpmiNodeManagerPolicy.PolicyType policyType, int minValue, int maxValue, int numAllowed) {
        this.limitDomain = limitDomain;
        this.policyType = policyType;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.numAllowed = numAllowed;
    }

    public IpmiNodeManagerPolicy.LimitDomain getLimitDomain() {
        return limitDomain;
    }

    public IpmiNodeManagerPolicy.PolicyType getPolicyType() {
        return policyType;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getNumAllowed() {
        return numAllowed;
    }

    /**
     * Returns true only when the stored count is strictly below numAllowed: with numAllowed 2, a
     * count of 1 gives true and a count of 2 gives false; with numAllowed 0 it is always false.
     */
    public boolean availableForSystem(String managedSystemId) {
        SQLRunner sqlRunner = new SQLRunner();
        int numConfigured = 0;
        // escape single quotes so the id cannot break out of the SQL literal
        String escapedId = managedSystemId == null ? null : managedSystemId.replace("'", "''");
        try {
            sqlRunner.dbOpen();
            ResultSet rs = sqlRunner.dbQuery("SELECT COUNT(*) FROM IPMINODEMGRPOLICY WHERE ManagedSystem_ID = '" +
                    escapedId + "' AND LimitDomain = '" +
                    IpmiNodeManagerPolicy.getLimitDomainDbString(limitDomain) + "' AND PolicyType = '" +
                    IpmiNodeManagerPolicy.getPolicyTypeDbString(policyType) + "'");
            if (rs.next()) {
                // COUNT(*) is read as text and parsed into an Integer, which is unboxed into the
                // int counter.
                numConfigured = new Integer(rs.getString(1));
            }
            sqlRunner.dbClose();
        } catch (Exception e) {
           e.printStackTrace(); 
        }
        // If any step above threw, numConfigured is still 0, so the result is true whenever
        // numAllowed is positive.
        return numConfigured < getNumAllowed();
    }
}
