package com.seltelin.datacenter;

import com.seltelin.db.framework.SQLRunner;
import com.seltelin.smc.ManagedSystem;
import com.seltelin.utils.StringUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Holds only static methods and cannot be instantiated directly. Every row is keyed by the managed
 * system's GUID together with a policy ID from 1 to 254.
 */
public abstract class IpmiNodeManagerPolicyDAO
{
    private static Logger log = Logger.getLogger(IpmiNodeManagerPolicyDAO.class);

    /**
     * Creates a new policy based on a saved policy available through the DAO
     * connection
     * 
     * @param existingSystem The managed system the associated policy belongs to
     * @param policyId The identifier of the policy to load from persisted storage
     * @return The loaded policy definition that represents the persisted policy
     * matching the submitted policy identifier, or null if none was found
     */
    public static IpmiNodeManagerPolicy getPolicy(final ManagedSystem existingSystem, final int policyId)
    {
        IpmiNodeManagerPolicy persistedPolicy = null;
        SQLRunner sqlExecutor = new SQLRunner();
        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append("SELECT NAME,");
        sqlQuery.append("ENFORCE_CONFIG,");
        sqlQuery.append("ENFORCE_START_HOUR,");
        sqlQuery.append("ENFORCE_START_MIN,");
        sqlQuery.append("ENFORCE_END_HOUR,");
        sqlQuery.append("ENFORCE_END_MIN,");
        sqlQuery.append("ENFORCE_DAYS,");
        sqlQuery.append("CURRENTSTATE,");
        sqlQuery.append("LIMITDOMAIN,");
        sqlQuery.append("POLICYTYPE,");
        sqlQuery.append("LIMITVALUE,");
        sqlQuery.append("TRIGGERVALUE,");
        sqlQuery.append("HARDWARESENSOR_ID,");
        sqlQuery.append("SENSOROPERATOR,");
        sqlQuery.append("SENSORVALUE");
        // The system GUID is compared as quoted text, while the policy ID is numeric and unquoted.
        sqlQuery.append(" FROM IPMINODEMGRPOLICY WHERE MANAGEDSYSTEM_ID = '");
        sqlQuery.append(existingSystem.getGuid()).append("'");
        sqlQuery.append(" AND ID = ").append(policyId);

        try
        {
            sqlExecutor.dbOpen();
            ResultSet sqlResults = sqlExecutor.dbQuery(sqlQuery.toString());

            if (sqlResults.next())
            {
                Integer sensorId = null;
                Float sensorValue = null;

                // getInt returns 0 for a SQL NULL, so wasNull must be checked straight after this
                // read, before any other column is fetched, to tell a missing sensor from sensor
                // ID 0.
                sensorId = sqlResults.getInt("HARDWARESENSOR_ID");
                if (sqlResults.wasNull())
                {
                    sensorId = null;
                }
                else
                {
                    // Since the sensor ID was valid, need to make sure the sensor value is
                    // also valid. If it isn't, then the sensor needs to be ignored
                    sensorValue = sqlResults.getFloat("SENSORVALUE");

                    if (sqlResults.wasNull())
                    {
                        sensorValue = null;
                    }
                }

                // LIMITVALUE, TRIGGERVALUE and the schedule columns are read with getInt, so a
                // NULL in any of them loads as 0.
                persistedPolicy =
                        new IpmiNodeManagerPolicy(existingSystem,
                                                  policyId,
                                                  sqlResults.getString("NAME"),
                                                  IpmiNodeManagerPolicy.resolveEnforceConfig(sqlResults.getString("ENFORCE_CONFIG")),
                                                  sqlResults.getInt("ENFORCE_START_HOUR"),
                                                  sqlResults.getInt("ENFORCE_START_MIN"),
                                                  sqlResults.getInt("ENFORCE_END_HOUR"),
                                                  sqlResults.getInt("ENFORCE_END_MIN"),
                                                  sqlResults.getInt("ENFORCE_DAYS"),
                                                  IpmiNodeManagerPolicy.resolveCurrentState(sqlResults.getString("CURRENTSTATE")),
                                                  IpmiNodeManagerPolicy.resolveLimitDomain(sqlResults.getString("LIMITDOMAIN")),
                                                  IpmiNodeManagerPolicy.resolvePolicyType(sqlResults.getString("POLICYTYPE")),
                                                  sqlResults.getInt("LIMITVALUE"),
                                                  sqlResults.getInt("TRIGGERVALUE"),
                                                  sensorId,
                                                  IpmiNodeManagerPolicy.resolveSensorOperator(sqlResults.getString("SENSOROPERATOR")),
                                                  sensorValue);
            }

            sqlExecutor.dbClose();
        }
        catch (SQLException error)
        {
            log.error("Error loading policy for GUID='" + existingSystem.getGuid() + "',POLICY_ID='" + policyId + "'", error);
        }

        // Returns null both when no row matches and when the query fails; failures are logged, not
        // thrown.
        return persistedPolicy;
    }

    /**
     * Loads all persisted policies of the provided system, ordered by name
     * 
     * @param existingSystem The managed system to load associated policies with
     * @return The list of loaded policies
     */
    public static ArrayList<IpmiNodeManagerPolicy> getAllPolicies(final ManagedSystem existingSystem)
    {
        ArrayList<IpmiNodeManagerPolicy> loadedPolicies = new ArrayList<IpmiNodeManagerPolicy>();
        SQLRunner sqlExecutor = new SQLRunner();
        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append("SELECT ID,");
        sqlQuery.append("NAME,");
        sqlQuery.append("ENFORCE_CONFIG,");
        sqlQuery.append("ENFORCE_START_HOUR,");
        sqlQuery.append("ENFORCE_START_MIN,");
        sqlQuery.append("ENFORCE_END_HOUR,");
        sqlQuery.append("ENFORCE_END_MIN,");
        sqlQuery.append("ENFORCE_DAYS,");
        sqlQuery.append("CURRENTSTATE,");
        sqlQuery.append("LIMITDOMAIN,");
        sqlQuery.append("POLICYTYPE,");
        sqlQuery.append("LIMITVALUE,");
        sqlQuery.append("TRIGGERVALUE,");
        sqlQuery.append("HARDWARESENSOR_ID,");
        sqlQuery.append("SENSOROPERATOR,");
        sqlQuery.append("SENSORVALUE");
        sqlQuery.append(" FROM IPMINODEMGRPOLICY WHERE MANAGEDSYSTEM_ID = '");
        sqlQuery.append(existingSystem.getGuid()).append("'");
        sqlQuery.append(" ORDER BY NAME ASC");

        try
        {
            sqlExecutor.dbOpen();
            ResultSet sqlResults = sqlExecutor.dbQuery(sqlQuery.toString());

            while (sqlResults.next())
            {
                // Declared inside the loop so each row starts with null sensor fields and never
                // inherits the previous row's values.
                Integer sensorId = null;
                Float sensorValue = null;

                // getInt returns 0 for a SQL NULL, so wasNull must follow this read directly to
                // keep a missing sensor as null rather than ID 0.
                sensorId = sqlResults.getInt("HARDWARESENSOR_ID");
                if (sqlResults.wasNull())
                {
                    sensorId = null;
                }
                else
                {
                    // Since the sensor ID was valid, need to make sure the sensor value is
                    // also valid. If it isn't, then the sensor needs to be ignored
                    sensorValue = sqlResults.getFloat("SENSORVALUE");

                    if (sqlResults.wasNull())
                    {
                        sensorValue = null;
                    }
                }

                loadedPolicies.add(new IpmiNodeManagerPolicy(existingSystem,
                                                             sqlResults.getInt("ID"),
                                                             sqlResults.getString("NAME"),
                                                             IpmiNodeManagerPolicy.resolveEnforceConfig(sqlResults.getString("ENFORCE_CONFIG")),
                                                             sqlResults.getInt("ENFORCE_START_HOUR"),
                                                             sqlResults.getInt("ENFORCE_START_MIN"),
                                                             sqlResults.getInt("ENFORCE_END_HOUR"),
                                                             sqlResults.getInt("ENFORCE_END_MIN"),
                                                             sqlResults.getInt("ENFORCE_DAYS"),
                                                             IpmiNodeManagerPolicy.resolveCurrentState(sqlResults.getString("CURRENTSTATE")),
                                                             IpmiNodeManagerPolicy.resolveLimitDomain(sqlResults.getString("LIMITDOMAIN")),
                                                             IpmiNodeManagerPolicy.resolvePolicyType(sqlResults.getString("POLICYTYPE")),
                                                             sqlResults.getInt("LIMITVALUE"),
                                                             sqlResults.getInt("TRIGGERVALUE"),
                                                             sensorId,
                                                             IpmiNodeManagerPolicy.resolveSensorOperator(sqlResults.getString("SENSOROPERATOR")),
                                                             sensorValue));
            }

            sqlExecutor.dbClose();
        }
        catch (SQLException error)
        {
            log.error("Error loading active policies for GUID='" + existingSystem.getGuid() + "'", error);
        }

        // Empty when the system has no policies or the query fails at once; a failure part way
        // through returns the rows read so far.
        return loadedPolicies;
    }

    /**
     * Stores a policy object to the persisted store if it does not already exist
     * or updates the policy that already exists
     * 
     * @param pendingPolicy The policy to store
     */
    public static void persistPolicy(final IpmiNodeManagerPolicy pendingPolicy)
    {
        boolean policyExists = false;
        SQLRunner sqlExecutor = new SQLRunner();
        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append("SELECT ID FROM IPMINODEMGRPOLICY WHERE MANAGEDSYSTEM_ID = '");
        sqlQuery.append(pendingPolicy.getManagedSystem().getGuid()).append("'");
        sqlQuery.append(" AND ID = ").append(pendingPolicy.getId());

        try
        {
            sqlExecutor.dbOpen();
            ResultSet sqlResults = sqlExecutor.dbQuery(sqlQuery.toString());

            // A row is looked up by both the system GUID and the policy ID, since IDs are only
            // unique within one managed system.
            if (!sqlResults.next())
            {
                // Since the query returned no results, the policy does not exist
                policyExists = false;
            }
            else
            {
                // Since the query did return results, the policy exists
                policyExists = true;
            }

            // The connection is closed before the write because updatePolicy and createPolicy each
            // use their own SQLRunner.
            sqlExecutor.dbClose();

            // An existing row is overwritten in full, and a missing one is inserted with the ID
            // the policy already carries.
            if (policyExists)
            {
                updatePolicy(pendingPolicy);
            }
            else
            {
                createPolicy(pendingPolicy);
            }
        }
        catch (SQLException error)
        {
            // Exceptions from the existence check are logged only, so the caller cannot tell
            // whether the policy was stored.
            log.error("Error determining if policy already exists for GUID='" + pendingPolicy.getManagedSystem().getGuid() + "', POLICYID=" + pendingPolicy.getId(), error);
        }
    }

    /**
     * Deletes the submitted policy from the persisted storage
     * 
     * @param existingPolicy The policy to delete
     */
    public static void deletePolicy(final IpmiNodeManagerPolicy existingPolicy)
    {
        SQLRunner sqlExecutor = new SQLRunner();
        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append("DELETE FROM IPMINODEMGRPOLICY");
        sqlQuery.append(" WHERE MANAGEDSYSTEM_ID='").append(existingPolicy.getManagedSystem().getGuid()).append("'");
        sqlQuery.append(" AND ID=").append(existingPolicy.getId());

        try
        {
            // A policy with no matching row deletes nothing and raises no error.
            sqlExecutor.execTransacUpdate(sqlQuery.toString());
        }
        catch (SQLException error)
        {
            log.error("Error deleting existing policy for GUID='" + existingPolicy.getManagedSystem().getGuid() + "', POLICYID=" + existingPolicy.getId(), error);
        }
    }

    /**
     * Creates a new policy to the persisted store
     * 
     * @param newPolicy The new policy to persist
     */
    private static void createPolicy(final IpmiNodeManagerPolicy newPolicy)
    {
        SQLRunner sqlExecutor = new SQLRunner();
        StringBuilder sqlQuery = new StringBuilder();
        // @formatter:off
        sqlQuery.append("INSERT INTO IPMINODEMGRPOLICY");
        sqlQuery.append(" (MANAGEDSYSTEM_ID,");
        sqlQuery.append("ID,");
        sqlQuery.append("NAME,");
        sqlQuery.append("ENFORCE_CONFIG,");
        sqlQuery.append("ENFORCE_START_HOUR,");
        sqlQuery.append("ENFORCE_START_MIN,");
        sqlQuery.append("ENFORCE_END_HOUR,");
        sqlQuery.append("ENFORCE_END_MIN,");
        sqlQuery.append("ENFORCE_DAYS,");
        sqlQuery.append("CURRENTSTATE,");
        sqlQuery.append("LIMITDOMAIN,");
        sqlQuery.append("POLICYTYPE,");
        sqlQuery.append("LIMITVALUE,");
        sqlQuery.append("TRIGGERVALUE,");
        sqlQuery.append("HARDWARESENSOR_ID,");
        sqlQuery.append("SENSOROPERATOR,");
        sqlQuery.append("SENSORVALUE)");
        sqlQuery.append(" VALUES ('").append(newPolicy.getManagedSystem().getGuid()).append("',");
        sqlQuery.append(newPolicy.getId()).append(",");
        // The name is the only value passed through getSqlSafeValue before quoting; the other
        // quoted values come from the policy's converter methods.
        sqlQuery.append("'").append(StringUtil.getSqlSafeValue(newPolicy.getName())).append("',"); // Policy name
        sqlQuery.append("'").append(IpmiNodeManagerPolicy.getEnforceConfigString(newPolicy.getEnforceConfig())).append("',"); // Enforce config type
        sqlQuery.append(newPolicy.getStartHour()).append(",");
        sqlQuery.append(newPolicy.getStartMinute()).append(",");
        sqlQuery.append(newPolicy.getEndHour()).append(",");
        sqlQuery.append(newPolicy.getEndMinute()).append(",");
        sqlQuery.append(newPolicy.getEnforceDays()).append(",");
        sqlQuery.append("'").append(IpmiNodeManagerPolicy.getCurrentStateString(newPolicy.getCurrentState())).append("',"); // Current policy state
        sqlQuery.append("'").append(IpmiNodeManagerPolicy.getLimitDomainDbString(newPolicy.getLimitDomain())).append("',");
        sqlQuery.append("'").append(IpmiNodeManagerPolicy.getPolicyTypeDbString(newPolicy.getPolicyType())).append("',"); // Policy type
        sqlQuery.append(newPolicy.getLimitValue()).append(",");
        // A null trigger value is appended as the text null, which the database reads as NULL; the
        // value is written whatever the policy type.
        sqlQuery.append(newPolicy.getTriggerValue()).append(",");
        // The sensor ID and sensor value are nullable and go in as the unquoted literal NULL when
        // absent.
        sqlQuery.append(null != newPolicy.getHardwareSensorId() ? newPolicy.getHardwareSensorId().toString() : "NULL").append(",");
        sqlQuery.append("'").append(IpmiNodeManagerPolicy.getSensorOperatorDbString(newPolicy.getSensorOperator())).append("'").append(",");
        sqlQuery.append(null != newPolicy.getHardwareSensorValue() ? newPolicy.getHardwareSensorValue().toString() : "NULL").append(")");
        // @formatter:on

        try
        {
            // Insert failures, such as an ID already used for this system, are logged and not
            // passed to the caller.
            sqlExecutor.execTransacUpdate(sqlQuery.toString());
        }
        catch (SQLException error)
        {
            log.error("Error inserting new policy for GUID='" + newPolicy.getManagedSystem().getGuid() + "', POLICYID=" + newPolicy.getId(), error);
        }
    }

    /**
     * Updates a policy stored in the persisted store
     * 
     * @param existingPolicy The policy to update
     */
    private static void updatePolicy(final IpmiNodeManagerPolicy existingPolicy)
    {
        SQLRunner sqlExecutor = new SQLRunner();
        StringBuilder sqlQuery = new StringBuilder();
        // @formatter:off
        sqlQuery.append("UPDATE IPMINODEMGRPOLICY SET");
        sqlQuery.append(" NAME='").append(StringUtil.getSqlSafeValue(existingPolicy.getName())).append("'"); // Policy name
        sqlQuery.append(",ENFORCE_CONFIG='").append(IpmiNodeManagerPolicy.getEnforceConfigString(existingPolicy.getEnforceConfig())).append("'"); // Enforce config type
        sqlQuery.append(",ENFORCE_START_HOUR=").append(existingPolicy.getStartHour());
        sqlQuery.append(",ENFORCE_START_MIN=").append(existingPolicy.getStartMinute());
        sqlQuery.append(",ENFORCE_END_HOUR=").append(existingPolicy.getEndHour());
        sqlQuery.append(",ENFORCE_END_MIN=").append(existingPolicy.getEndMinute());
        sqlQuery.append(",ENFORCE_DAYS=").append(existingPolicy.getEnforceDays());
        sqlQuery.append(",CURRENTSTATE='").append(IpmiNodeManagerPolicy.getCurrentStateString(existingPolicy.getCurrentState())).append("'"); // Current policy state
        sqlQuery.append(",LIMITDOMAIN='").append(IpmiNodeManagerPolicy.getLimitDomainDbString(existingPolicy.getLimitDomain())).append("'");
        sqlQuery.append(",POLICYTYPE='").append(IpmiNodeManagerPolicy.getPolicyTypeDbString(existingPolicy.getPolicyType())).append("'"); // Policy type
        sqlQuery.append(",LIMITVALUE=").append(existingPolicy.getLimitValue());
        // On update, TRIGGERVALUE is written only for Thermal policies; every other type, or a
        // null trigger, stores NULL.
        sqlQuery.append(",TRIGGERVALUE=").append(null != existingPolicy.getTriggerValue() && existingPolicy.getPolicyType() == IpmiNodeManagerPolicy.PolicyType.Thermal ? existingPolicy.getTriggerValue().toString() : "NULL");
        sqlQuery.append(",HARDWARESENSOR_ID=").append(null != existingPolicy.getHardwareSensorId() ? existingPolicy.getHardwareSensorId().toString() : "NULL");
        sqlQuery.append(",SENSOROPERATOR='").append(IpmiNodeManagerPolicy.getSensorOperatorDbString(existingPolicy.getSensorOperator())).append("'");
        sqlQuery.append(",SENSORVALUE=").append(null != existingPolicy.getHardwareSensorValue() ? existingPolicy.getHardwareSensorValue().toString() : "NULL");
        sqlQuery.append(" WHERE MANAGEDSYSTEM_ID='").append(existingPolicy.getManagedSystem().getGuid()).append("'");
        sqlQuery.append(" AND ID=").append(existingPolicy.getId());
        // @formatter:on

        try
        {
            // If no row matches the GUID and ID, nothing is changed and no error is reported.
            sqlExecutor.execTransacUpdate(sqlQuery.toString());
        }
        catch (SQLException error)
        {
            log.error("Error updating existing policy for GUID='" + existingPolicy.getManagedSystem().getGuid() + "', POLICYID=" + existingPolicy.getId(), error);
        }
    }

    /**
     * Calculates the next ID available to a policy for the specified system
     * 
     * @param existingSystem The system to get a policy ID for
     * @return An available policy ID (Will be between values 1 to 254), or -1
     * if none is available
     * @throws SQLException This can be thrown by the connection handlers if the
     * configuration step fails or there are problems communicating with the
     * database
     */
    public static int getNextAvailablePolicyId(final ManagedSystem existingSystem) throws SQLException
    {
        // Unlike the load and store methods, this one lets SQLException reach the caller instead
        // of logging it.
        SQLRunner sqlExecutor = new SQLRunner();
        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append("SELECT ID FROM IPMINODEMGRPOLICY WHERE MANAGEDSYSTEM_ID = '");
        sqlQuery.append(existingSystem.getGuid()).append("'");
        boolean discoveredAvailableId = false;
        ArrayList<Integer> existingIds = new ArrayList<Integer>();

        // Open up the SQL connection
        sqlExecutor.dbOpen();

        // Execute the query to find the existing policy IDs
        ResultSet sqlResults = sqlExecutor.dbQuery(sqlQuery.toString());

        // Since we might have results through the query, build the list of all
        // the IDs that are already in use
        while (sqlResults.next())
        {
            // All IDs for the system are gathered before the search, so the result does not depend
            // on row order.
            existingIds.add(sqlResults.getInt("ID"));
        }

        // Close down the SQL connection
        sqlExecutor.dbClose();

        // Now need to find the next ID that is available
        int nextAvailableId = 1;

        // Policy IDs run from 1 to 254 and the lowest unused one wins. With existing IDs {1, 2, 4}
        // the loop stops at 3; with all 254 taken it runs out at 255.
        for (; nextAvailableId < 255; nextAvailableId++)
        {
            // contains scans the whole list, so at most 254 scans of one list per call.
            if (!existingIds.contains(nextAvailableId))
            {
                discoveredAvailableId = true;
                break;
            }
        }

        // The flag is needed because the counter ends at 255, not -1, when every ID from 1 to 254
        // is already used.
        if (!discoveredAvailableId)
        {
            nextAvailableId = -1;
        }

        return nextAvailableId;
    }

    /**
     * Purges all persisted policies for the specified system
     * 
     * @param existingSystem The managed system for which all associated policies
     * will be purged
     * @throws SQLException This can be thrown by the connection handlers if the
     * configuration step fails or there are problems communicating with the
     * database
     */
    public static void clearPersistedPolicies(final ManagedSystem existingSystem) throws SQLException
    {
        // Removes every policy of the system in one statement; a system with no policies is not an
        // error, and failures reach the caller.
        SQLRunner sqlExecutor = new SQLRunner();
        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append("DELETE FROM IPMINODEMGRPOLICY WHERE MANAGEDSYSTEM_ID = '");
        sqlQuery.append(existingSystem.getGuid()).append("'");

        // Open up the SQL connection
        sqlExecutor.dbOpen();

        // Execute the update
        sqlExecutor.execTransacUpdate(sqlQuery.toString());

        // Close down the SQL connection
        sqlExecutor.dbClose();
    }
}
