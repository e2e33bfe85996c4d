/*
 * Holds one Node Manager policy for a managed system: its enforcement schedule, current state,
 * limit domain, policy type, limit value, and an optional trigger and hardware sensor condition.
 * Static resolve methods turn stored strings into the nested enums, and the matching string
 * methods turn enums back into those uppercase strings. Capability uses the domain and type
 * strings in its count query. getScheduleString renders the schedule for display through a
 * resource bundle. isNodeManagerSensor classifies a Sensor by its instance id.
 */
package com.seltelin.datacenter;

import com.seltelin.agent.Sensor;
import com.seltelin.i18n.ModeResourceBundle;
import com.seltelin.smc.ManagedSystem;

import java.text.DecimalFormat;

/**
 * IPMI Node Manager policy
 */
public class IpmiNodeManagerPolicy {
    public final static int       MAX_POLICIES_PER_DOMAIN           = 255;
    public final static int       DEFAULT_DOMAIN_ID                 = 0;
    public static final int[]     RESOURCE_SENSOR_TYPES             = {0x04, 0x01,
                                                                   0x02, 0x06,
                                                                   0xf0, 0xc0};

    /**
     * Going by these comments, bit 0 is Sunday and bit 6 is Saturday. The weekday and weekend
     * masks are disjoint, and together they make the everyday mask: 0x41 | 0x3E == 0x7F.
     */
    public final static int       WEEKENDS_BITMASK_VALUE            = 0x41;        // sat and sun
    public final static int       WEEKDAYS_BITMASK_VALUE            = 0x3E;        // mon - fri
    public final static int       EVERYDAY_BITMASK_VALUE            = 0x7F;        // mon - sun

    /**
     * Stored string forms. The resolve methods compare input against them case-insensitively, and
     * the string methods return them unchanged.
     */
    public final static String LIMIT_DOMAIN_SYSTEM = "SYSTEM";
    public final static String LIMIT_DOMAIN_CPU = "CPU";
    public final static String LIMIT_DOMAIN_MEMORY = "MEMORY";

    public final static String POLICY_TYPE_POWER = "POWER";
    public final static String POLICY_TYPE_THERMAL = "THERMAL";
    public final static String POLICY_TYPE_THROTTLE = "THROTTLE";

    public final static String ENFORCE_CONFIG_ALWAYS = "ALWAYS";
    public final static String ENFORCE_CONFIG_SCHEDULE = "SCHEDULE";

    public final static String CURRENTSTATE_INACTIVE = "INACTIVE";
    public final static String CURRENTSTATE_ACTIVE = "ACTIVE";

    public final static String SENSOR_OPERATOR_NONE = "NONE";
    public final static String SENSOR_OPERATOR_GREATER_OR_EQUAL = "GREATER_THAN_OR_EQUAL";
    public final static String SENSOR_OPERATOR_LESS_OR_EQUAL = "LESS_THAN_OR_EQUAL";


    /**
     * Enum constant names differ from the stored strings (GreaterThanOrEqual versus
     * "GREATER_THAN_OR_EQUAL"), so conversion must go through the static methods below, not name()
     * or valueOf().
     */
    public static enum LimitDomain {System, Cpu, Memory};
    public static enum PolicyType {Power, Thermal, Throttle};
    public static enum EnforceConfig {Always, Schedule};
    public static enum CurrentState {Inactive, Active};
    public static enum SensorOperator {None, GreaterThanOrEqual, LessThanOrEqual};

    /**
     * isNodeManagerSensor reads only the first and last entries as an inclusive range, so the
     * array must stay in ascending order. The listed ids are consecutive, which makes the range
     * test the same as membership in the array.
     */
    private final static int[] NM_SENSOR_IDS = {0x11112, 0x11113, 0x11114, 0x11115,
                                    0x11116, 0x11117, 0x11118, 0x11119,
                                    0x1111a};

    private ManagedSystem managedSystem;
    private int id;
    private String name;
    private EnforceConfig enforceConfig;
    /**
     * The start and end times and the day mask are only rendered by getScheduleString when
     * enforceConfig is Schedule.
     */
    private int enforceStartHour;
    private int enforceStartMin;
    private int enforceEndHour;
    private int enforceEndMin;
    /**
     * Day bitmask. getScheduleString only labels it when it equals one of the three mask constants
     * exactly.
     */
    private int enforceDays;
    private CurrentState currentState;
    private LimitDomain limitDomain;
    private PolicyType policyType;
    private int limitValue;
    /**
     * The trigger and sensor fields are boxed so they can hold null; nothing in this class checks
     * them.
     */
    private Integer triggerValue;
    private SensorOperator sensorOperator;
    private Integer hardwareSensorId;
    private Float hardwareSensorValue;

    /**
     * Stores every argument as given, with no range or consistency checks, such as an end time
     * before the start time.
     */
    public IpmiNodeManagerPolicy(ManagedSystem managedSystem, int id, String name, EnforceConfig enforceConfig,
            int enforceStartHour, int enforceStartMin, int enforceEndHour, int enforceEndMin, int enforceDays,
            CurrentState currentState, LimitDomain limitDomain, PolicyType policyType, int limitValue,
            Integer triggerValue, Integer hardwareSensorId, SensorOperator sensorOperator, Float hardwareSensorValue)
    {
        this.managedSystem = managedSystem;
        this.id = id;
        this.name = name;
        this.enforceConfig = enforceConfig;
        this.enforceStartHour = enforceStartHour;
        this.enforceStartMin = enforceStartMin;
        this.enforceEndHour = enforceEndHour;
        this.enforceEndMin = enforceEndMin;
        this.enforceDays = enforceDays;
        this.currentState = currentState;
        this.limitDomain = limitDomain;
        this.policyType = policyType;
        this.limitValue = limitValue;
        this.triggerValue = triggerValue;
        this.hardwareSensorId = hardwareSensorId;
        this.sensorOperator = sensorOperator;
        this.hardwareSensorValue = hardwareSensorValue;
    }

    public ManagedSystem getManagedSystem() {
        return managedSystem;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EnforceConfig getEnforceConfig() {
        return enforceConfig;
    }

    public void setEnforceConfig(EnforceConfig enforceConfig) {
        this.enforceConfig = enforceConfig;
    }

    public CurrentState getCurrentState() {
        return currentState;
    }

    public void setCurrentState(CurrentState currentState) {
        this.currentState = currentState;
    }

    public int getStartHour() {
        return enforceStartHour;
    }

    public void setStartHour(int startHour) {
        this.enforceStartHour = startHour;
    }

    public int getStartMinute() {
        return enforceStartMin;
    }

    public void setStartMinute(int startMin) {
        this.enforceStartMin = startMin;
    }

    public int getEndHour() {
        return enforceEndHour;
    }

    public void setEndHour(int endHour) {
        this.enforceEndHour = endHour;
    }

    public int getEndMinute() {
        return enforceEndMin;
    }

    public void setEndMinute(int endMin) {
        this.enforceEndMin = endMin;
    }

    public int getEnforceDays() {
        return enforceDays;
    }

    public void setEnforceDays(int enforceDays) {
        this.enforceDays = enforceDays;
    }

    public LimitDomain getLimitDomain() {
        return limitDomain;
    }

    public void setLimitDomain(LimitDomain limitDomain) {
        this.limitDomain = limitDomain;
    }

    public PolicyType getPolicyType() {
        return policyType;
    }

    public void setPolicyType(PolicyType policyType) {
        this.policyType = policyType;
    }

    public int getLimitValue() {
        return limitValue;
    }

    public void setLimitValue(int limitValue) {
        this.limitValue = limitValue;
    }

    public Integer getTriggerValue() {
        return triggerValue;
    }

    public void setTriggerValue(Integer triggerValue) {
        this.triggerValue = triggerValue;
    }

    public Integer getHardwareSensorId() {
        return hardwareSensorId;
    }

    public void setHardwareSensorId(Integer hardwareSensorId) {
        this.hardwareSensorId = hardwareSensorId;
    }

    public SensorOperator getSensorOperator() {
        return sensorOperator;
    }

    public void setSensorOperator(SensorOperator sensorOperator) {
        this.sensorOperator = sensorOperator;
    }

    public Float getHardwareSensorValue() {
        return hardwareSensorValue;
    }

    /**
     * Takes a primitive float that is autoboxed, so this setter can never clear the value to null,
     * unlike the constructor.
     */
    public void setHardwareSensorValue(float hardwareSensorValue) {
        this.hardwareSensorValue = hardwareSensorValue;
    }

    /**
     * With Always it returns only the localized "always" text. With Schedule it builds "HH:MM -
     * HH:MM (days)". For example, 8:05 to 17:30 with mask 0x3E gives "08:05 - 17:30 (" plus the
     * weekdays text plus ")". A null enforceConfig makes the switch throw NullPointerException.
     */
    public String getScheduleString(ModeResourceBundle r) {
        // The pattern pads to at least two digits: 5 becomes "05" and 123 stays "123".
        DecimalFormat twoDigits = new DecimalFormat("00");
        String s = "";
        switch (enforceConfig) {
            case Always:
                s = r.getString("datacenter_policy_schedule_always");
                break;
            case Schedule:
                s = twoDigits.format(enforceStartHour) + ":" + twoDigits.format(enforceStartMin) +
                    " - " + twoDigits.format(enforceEndHour) + ":" + twoDigits.format(enforceEndMin) + " (";
                // Exact comparison with the masks, so a partial mask such as 0x01 takes the
                // default branch and leaves empty parentheses: "08:05 - 17:30 ()".
                switch (enforceDays) {
                    case EVERYDAY_BITMASK_VALUE:
                        s += r.getString("datacenter_policy_schedule_everyday");
                        break;
                    case WEEKDAYS_BITMASK_VALUE:
                        s += r.getString("datacenter_policy_schedule_weekdays");
                        break;
                    case WEEKENDS_BITMASK_VALUE:
                        s += r.getString("datacenter_policy_schedule_weekends");
                        break;
                    default:
                        break;
                }
                s += ")";
                break;
        }
        return s;
    }

    public static boolean isNodeManagerSensor(Sensor sensor) {
        // With the current array the range is 0x11112 to 0x1111a inclusive, so 0x1111b is outside
        // it.
        int sensorId = sensor.getInstanceId();
        return sensorId >= NM_SENSOR_IDS[0] && sensorId <= NM_SENSOR_IDS[NM_SENSOR_IDS.length - 1];
    }

    /**
     * Case-insensitive, so "cpu" and "Cpu" both give Cpu. A null string throws
     * NullPointerException, and any other text throws IllegalArgumentException.
     */
    public static LimitDomain resolveLimitDomain(String s) {
        if (s.equalsIgnoreCase(LIMIT_DOMAIN_CPU)) {
            return LimitDomain.Cpu;
        } else if (s.equalsIgnoreCase(LIMIT_DOMAIN_MEMORY)) {
            return LimitDomain.Memory;
        } else if (s.equalsIgnoreCase(LIMIT_DOMAIN_SYSTEM)) {
            return LimitDomain.System;
        } else {
            throw new IllegalArgumentException("Invalid limit domain string: " + s);
        }
    }

    /**
     * Inverse of resolveLimitDomain. The default branch is reached only by a constant with no case
     * here, and a null argument throws NullPointerException from the switch.
     */
    public static String getLimitDomainDbString(LimitDomain limitDomain) {
        switch (limitDomain) {
            case Cpu:
                return LIMIT_DOMAIN_CPU;
            case Memory:
                return LIMIT_DOMAIN_MEMORY;
            case System:
                return LIMIT_DOMAIN_SYSTEM;
            default:
                throw new IllegalArgumentException("Invalid limit domain: " + limitDomain);
        }
    }

    /**
     * Same matching rules as resolveLimitDomain, over the three policy type strings.
     */
    public static PolicyType resolvePolicyType(String s) {
        if (s.equalsIgnoreCase(POLICY_TYPE_POWER)) {
            return PolicyType.Power;
        } else if (s.equalsIgnoreCase(POLICY_TYPE_THERMAL)) {
            return PolicyType.Thermal;
        } else if (s.equalsIgnoreCase(POLICY_TYPE_THROTTLE)) {
            return PolicyType.Throttle;
        } else {
            throw new IllegalArgumentException("Invalid policy type string: " + s);
        }
    }

    /**
     * Inverse of resolvePolicyType. Capability passes its result straight into its SQL text.
     */
    public static String getPolicyTypeDbString(PolicyType policyType) {
        switch (policyType) {
            case Power:
                return POLICY_TYPE_POWER;
            case Thermal:
                return POLICY_TYPE_THERMAL;
            case Throttle:
                return POLICY_TYPE_THROTTLE;
            default:
                throw new IllegalArgumentException("Invalid policy type: " + policyType);
        }
    }

    /**
     * Accepts only the two enforcement strings, ignoring case, and throws IllegalArgumentException
     * for anything else.
     */
    public static EnforceConfig resolveEnforceConfig(String s) {
        if (s.equalsIgnoreCase(ENFORCE_CONFIG_ALWAYS)) {
            return EnforceConfig.Always;
        } else if (s.equalsIgnoreCase(ENFORCE_CONFIG_SCHEDULE)) {
            return EnforceConfig.Schedule;
        } else {
            throw new IllegalArgumentException("Invalid enforce configuration status string: " + s);
        }
    }

    /**
     * Returns the stored string for the enforcement mode; it keeps the same round trip as the
     * other conversion pairs.
     */
    public static String getEnforceConfigString(EnforceConfig enforceConfig) {
        switch (enforceConfig) {
            case Always:
                return ENFORCE_CONFIG_ALWAYS;
            case Schedule:
                return ENFORCE_CONFIG_SCHEDULE;
            default:
                throw new IllegalArgumentException("Invalid enforce configuration status: " + enforceConfig);
        }
    }

    /**
     * Maps the two stored state strings case-insensitively and rejects anything else with
     * IllegalArgumentException.
     */
    public static CurrentState resolveCurrentState(String s) {
        if (s.equalsIgnoreCase(CURRENTSTATE_INACTIVE)) {
            return CurrentState.Inactive;
        } else if (s.equalsIgnoreCase(CURRENTSTATE_ACTIVE)) {
            return CurrentState.Active;
        } else {
            throw new IllegalArgumentException("Invalid current state status string: " + s);
        }
    }

    /**
     * Inverse of resolveCurrentState; a null argument fails in the switch before any case is
     * reached.
     */
    public static String getCurrentStateString(CurrentState currentState) {
        switch (currentState) {
            case Inactive:
                return CURRENTSTATE_INACTIVE;
            case Active:
                return CURRENTSTATE_ACTIVE;
            default:
                throw new IllegalArgumentException("Invalid current state status: " + currentState);
        }
    }

    /**
     * Matches the full underscore spellings only, so "GreaterThanOrEqual" is rejected with
     * IllegalArgumentException.
     */
    public static SensorOperator resolveSensorOperator(String s) {
        if (s.equalsIgnoreCase(SENSOR_OPERATOR_NONE)) {
            return SensorOperator.None;
        } else if (s.equalsIgnoreCase(SENSOR_OPERATOR_GREATER_OR_EQUAL)) {
            return SensorOperator.GreaterThanOrEqual;
        } else if (s.equalsIgnoreCase(SENSOR_OPERATOR_LESS_OR_EQUAL)) {
            return SensorOperator.LessThanOrEqual;
        } else {
            throw new IllegalArgumentException("Invalid sensor operator string: " + s);
        }
    }

    /**
     * Inverse of resolveSensorOperator, returning the underscore spellings that it accepts back.
     */
    public static String getSensorOperatorDbString(SensorOperator sensorOperator) {
        switch (sensorOperator) {
            case None:
                return SENSOR_OPERATOR_NONE;
            case GreaterThanOrEqual:
                return SENSOR_OPERATOR_GREATER_OR_EQUAL;
            case LessThanOrEqual:
                return SENSOR_OPERATOR_LESS_OR_EQUAL;
            default:
                throw new IllegalArgumentException("Invalid sensor operator: " + sensorOperator);
        }
    }
}
