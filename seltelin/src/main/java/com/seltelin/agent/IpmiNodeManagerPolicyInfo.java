/*
 * Exchanges one node-manager policy with the agent at an IP address through the SMCP request and
 * response classes it extends. The public constructors hand a nested request to the superclass.
 * One sends a set or delete request and reads back a status. The other sends a get request for a
 * policy id and domain id and decodes the reply into an IpmiNodeManagerPolicy. Each calls
 * processGetRequest for the reply buffer, then getSMCPHeader for the payload start, and parses
 * only when fnPacketId equals the packet id of fSMCPGetRequest. Both directions use one
 * little-endian record of a 2-byte type, a 256-byte name and 4-byte words, with enum fields sent
 * as ordinals, so enum declaration order is part of the wire format.
 */
package com.seltelin.agent;

import com.seltelin.datacenter.IpmiNodeManagerPolicy;
import com.seltelin.datacenter.IpmiNodeManagerPolicy.CurrentState;
import com.seltelin.datacenter.IpmiNodeManagerPolicy.EnforceConfig;
import com.seltelin.datacenter.IpmiNodeManagerPolicy.LimitDomain;
import com.seltelin.datacenter.IpmiNodeManagerPolicy.PolicyType;
import com.seltelin.datacenter.IpmiNodeManagerPolicy.SensorOperator;
import com.seltelin.db.managedsystems.ManagedSystemsManager;
import com.seltelin.smc.ManagedSystem;
import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;
import com.seltelin.utils.LittleEndianShort;

import org.apache.log4j.Logger;

public class IpmiNodeManagerPolicyInfo extends SMCPResponse {
    private static Logger log = Logger.getLogger(IpmiNodeManagerPolicyInfo.class);
    /**
     * Fixed width of the name field in both the set payload and the get reply; the cursor always
     * moves by this amount whatever the name's length.
     */
    private static final int MAX_NAME_BYTES = 256;
    /**
     * Set only by the get constructor, from the GUID registered for the IP address, and passed
     * into the decoded policy; stays null for set requests.
     */
    private ManagedSystem managedSystem;
    /**
     * Filled only by parsePolicyInfo, so it is null when the set constructor was used or the
     * reply's packet id did not match.
     */
    private IpmiNodeManagerPolicy policy;
    /**
     * Starts as OK, so it stays OK when no matching reply was parsed.
     */
    private SetPolicyStatus setPolicyStatusCode = SetPolicyStatus.OK;

    /**
     * Sends a set request built from setPolicy, or a delete request when the flag is true; the
     * reply carries only a status, read through GetLatestSetPolicyStatus.
     */
    public IpmiNodeManagerPolicyInfo(String ipAddress, IpmiNodeManagerPolicy setPolicy, boolean isDeletePolicyRequest)
        throws Exception {
        super(ipAddress, new SetIpmiNodeManagerPolicyInfoRequest(setPolicy, isDeletePolicyRequest));

        // The reply buffer comes from processGetRequest, and the offset getSMCPHeader returns is
        // where payload parsing starts.
        byte[] buffer = processGetRequest();
        int offset = getSMCPHeader();

        // A reply whose packet id differs from the request's is not parsed, leaving the status at
        // its default.
        if (fnPacketId == fSMCPGetRequest.getPacketId()) {
            parseSetPolicyResponseInfo(buffer, offset);
        }
    }

    /**
     * Fetches one policy by id and domain id; the managed system is looked up before the exchange
     * so parsePolicyInfo can attach it to the built policy.
     */
    public IpmiNodeManagerPolicyInfo(String ipAddress, int policyId, int domainId)
        throws Exception {
        super(ipAddress, new GetIpmiNodeManagerPolicyInfoRequest(policyId, domainId));
        managedSystem = ManagedSystemsManager.getInstance().getManagedSystem(ManagedSystemsManager.getInstance()
                .getGuidByIp(ipAddress));
        byte[] buffer = processGetRequest();
        int offset = getSMCPHeader();

        // Without a matching packet id nothing is parsed and policy stays null.
        if (fnPacketId == fSMCPGetRequest.getPacketId()) {
            parsePolicyInfo(buffer, offset);
        }
    }

    /**
     * Reads the 2-byte extended type and discards it, then a 4-byte status used as an index into
     * SetPolicyStatus. A 0 gives OK and a 1 gives Fail. Any other value throws
     * ArrayIndexOutOfBoundsException out of the constructor.
     */
    private void parseSetPolicyResponseInfo(byte[] resposeBuffer, int startOffset) {
        ByteParser smcpParser = new ByteParser(resposeBuffer);
        int inputOffset = startOffset;
        int offset;
        // offset marks the field being read while inputOffset already points past it; both parse
        // methods follow this pattern.
        offset = inputOffset;
        inputOffset += 2; // extended type
        smcpParser.getLittleEndianUShort(offset);
        offset = inputOffset;
        inputOffset += 4; // status
        int statusValue = smcpParser.getLittleEndian(offset);
        setPolicyStatusCode = SetPolicyStatus.values()[statusValue];
    }

    /**
     * Ordinals match the wire status word: OK is 0, Fail is 1.
     */
    public static enum SetPolicyStatus {
        OK, Fail
    }

    public SetPolicyStatus GetLatestSetPolicyStatus() {
        return setPolicyStatusCode;
    }

    /**
     * Walks the reply with a cursor, in the same field order that getLittleEndianBytes writes the
     * set payload, then builds the policy from the decoded values and managedSystem. Enum words
     * are decoded as ordinals. An out-of-range word is logged and replaced by the default assigned
     * just before it, so one bad field does not abort the parse.
     */
    private void parsePolicyInfo(byte[] resposeBuffer, int startOffset) {
        ByteParser smcpParser = new ByteParser(resposeBuffer);
        int inputOffset = startOffset;
        int offset;
        offset = inputOffset;
        inputOffset += 2; // extended type
        smcpParser.getLittleEndianUShort(offset);
        offset = inputOffset;
        // getNullTermString reads up to the first null inside the 256-byte slot, but the cursor
        // moves the full width.
        inputOffset += MAX_NAME_BYTES; // name
        String name = smcpParser.getNullTermString(offset, inputOffset);
        offset = inputOffset;
        // Read and dropped; the domain in the built policy comes from the subsystem word further
        // on.
        inputOffset += 4; // domain id
        smcpParser.getLittleEndian(offset);
        offset = inputOffset;
        inputOffset += 4; // policyId
        int outPolicyId = smcpParser.getLittleEndian(offset);
        offset = inputOffset;
        inputOffset += 4; // status
        // Inactive is kept if the word is not a valid CurrentState ordinal, such as a negative
        // value or one past the last constant.
        CurrentState status = CurrentState.Inactive;
        try {
            status = CurrentState.values()[smcpParser.getLittleEndian(offset)];
        } catch (Exception e) {
            // The word is read again only for the log message; the cursor is a local and does not
            // move.
            log.warn("Unable to parse policy current state value [SMCP_IPMI_NM_POLICY_T.status="
                    + smcpParser.getLittleEndian(offset) + "] for policy id " + outPolicyId
                    + ". Using default value: " + status);
        }

        offset = inputOffset;
        inputOffset += 4; // type
        PolicyType type = PolicyType.Power;
        try {
            type = PolicyType.values()[smcpParser.getLittleEndian(offset)];
        } catch (Exception e) {
            log.warn("Unable to parse policy type [SMCP_IPMI_NM_POLICY_T.type="
                    + smcpParser.getLittleEndian(offset) + "] for policy id " + outPolicyId + ". Using default value: "
                    + type);
        }

        offset = inputOffset;
        inputOffset += 4; // subsystem
        LimitDomain domain = LimitDomain.System;
        try {
            domain = LimitDomain.values()[smcpParser.getLittleEndian(offset)];
        } catch (Exception e) {
            log.warn("Unable to parse policy limit domain value [SMCP_IPMI_NM_POLICY_T.subsystem="
                    + smcpParser.getLittleEndian(offset) + "] for policy id " + outPolicyId
                    + ". Using default value: " + domain);
        }

        offset = inputOffset;
        inputOffset += 4; // limitvalue
        int limitValue = smcpParser.getLittleEndian(offset);

        // The trigger type word is skipped; whether a trigger value is kept depends on the policy
        // type instead.
        offset = inputOffset;
        inputOffset += 4; // triggertype

        offset = inputOffset;
        inputOffset += 4; // triggervalue
        // Stays null for every type except Thermal, even though the trigger value word is always
        // present in the record.
        Integer triggerValue = null;
        if (type == PolicyType.Thermal) {
          triggerValue = Integer.valueOf(smcpParser.getLittleEndian(offset));
        }

        // Correction time and correction action are skipped; the writer always sends 15 and 0 for
        // them.
        offset = inputOffset;
        inputOffset += 4; // correcttime

        offset = inputOffset;
        inputOffset += 4; // correct action

        offset = inputOffset;
        inputOffset += 4; // agent_enforce
        // None is the fallback and also the value that makes the next step skip the sensor fields.
        SensorOperator operator = SensorOperator.None;
        try {
            operator = SensorOperator.values()[smcpParser.getLittleEndian(offset)];
        } catch (Exception e) {
            log.warn("Unable to parse policy sensor operator value [SMCP_IPMI_NM_POLICY_T.agent_enforce="
                    + smcpParser.getLittleEndian(offset) + "] for policy id " + outPolicyId
                    + ". Using default value: " + operator);
        }

        Integer hwSensorId = null;
        Float hwSensorValue = null;
        // Both branches advance the cursor by 12 bytes, so the schedule words that follow sit at
        // the same offset whether or not a sensor is configured.
        if (operator != SensorOperator.None) {
          int sensorType;

          offset = inputOffset;
          inputOffset += 4; // agent_enforce_restype
          // With resource type 2 the threshold word is divided by 1000, the inverse of the
          // writer's multiply: a word of 45500 becomes 45.5.
          sensorType = smcpParser.getLittleEndian(offset);

          offset = inputOffset;
          inputOffset += 4; // agent_enforce_sensor_num
          hwSensorId = Integer.valueOf(smcpParser.getLittleEndian(offset));

          offset = inputOffset;
          inputOffset += 4; // agent_enforce_threshold
          // The integer word is widened to float before any scaling.
          hwSensorValue = Float.valueOf(smcpParser.getLittleEndian(offset));
          if (sensorType == 2) {
              hwSensorValue = Float.valueOf(hwSensorValue.floatValue() / 1000.0F);
          }
        } else {
          inputOffset += 12; // skip: agent_enforce_restype,
                             // agent_enforce_sensor_num,
                             // agent_enforce_threshold
        }

        // Always is kept unless the config word is exactly 1.
        EnforceConfig enforceConfig = EnforceConfig.Always;
        offset = inputOffset;
        inputOffset += 4; // schedule config

        // Only the value 1 selects a schedule; any other value leaves Always and the defaults
        // below.
        int config = smcpParser.getLittleEndian(offset);
        boolean isScheduleNull = config == 1 ? true : false;
        // Defaults for a policy without a schedule are 8:00 to 17:00, with the low seven bits of
        // the day mask set.
        int startHour = 8;
        int startMinute = 0;
        int endHour = 17;
        int endMinute = 0;
        int days=0x7F;
        // These five words are read only when the config word is 1, matching the writer, which
        // emits them only for Schedule.
        if (isScheduleNull) {
            enforceConfig = EnforceConfig.Schedule;
            offset = inputOffset;
            inputOffset += 4; // start hour
            startHour = smcpParser.getLittleEndian(offset);

            offset = inputOffset;
            inputOffset += 4; // start minute
            startMinute = smcpParser.getLittleEndian(offset);

            offset = inputOffset;
            inputOffset += 4; // end hour
            endHour = smcpParser.getLittleEndian(offset);

            offset = inputOffset;
            inputOffset += 4; // end minute
            endMinute = smcpParser.getLittleEndian(offset);

            offset = inputOffset;
            inputOffset += 4; // days
            days = smcpParser.getLittleEndian(offset);
        }

        // Built even when enum fields fell back to defaults; the log is the only trace of such
        // fallbacks.
        policy = new IpmiNodeManagerPolicy(managedSystem, outPolicyId, name, enforceConfig, startHour, startMinute, endHour, endMinute, days,
            status, domain, type, limitValue, triggerValue, hwSensorId, operator, hwSensorValue);
    }

    public IpmiNodeManagerPolicy getPolicy() {
        return policy;
    }

    /**
     * Declared size of the set payload. It is used for the request header and to size the buffer
     * built below. Bytes past the last field written stay zero.
     */
    public static short getPayloadLength() {
        return (short) 434;
    }

    private String getIpAddress() {
        return fszIPAddress;
    }

    private IpmiNodeManagerPolicyInfo() {
    }

    /**
     * Serializes setPolicy into a zeroed array of getPayloadLength bytes, writing each 4-byte word
     * through one reused LittleEndianInteger. It writes a 2-byte extended type and a 256-byte
     * name. Then come ten words: subsystem, policy id, status, type, subsystem again, limit,
     * trigger type, trigger value, correction time and correction action. That reaches offset 2 +
     * 256 + 40 = 298. The four agent-enforce words then bring it to 314.
     */
    public static byte[] getLittleEndianBytes(IpmiNodeManagerPolicy setPolicy, boolean isDeletePolicyRequest) {
        byte[] payload = new byte[getPayloadLength()];
        int outOffset = 0;
        ByteParser payloadParser = new ByteParser(payload);
        LittleEndianInteger le = new LittleEndianInteger(0);
        // The 2-byte extended type is the first two of the four bytes produced for the int value
        // 14.
        le.setBigEndianValue(SetIpmiNodeManagerPolicyInfoRequest.EXTENDED_TYPE_SETNODEMGRPOLICYINFO);
        byte[] halfWord = le.getLittleEndianBytes();
        payload[(outOffset++)] = halfWord[0];
        payload[(outOffset++)] = halfWord[1];

        // name
        payloadParser.getNullTermStringBytes(setPolicy.getName(), payload, outOffset, MAX_NAME_BYTES);

        // Advanced by the full slot width whatever the name length, so the words that follow
        // always start at offset 258.
        outOffset += MAX_NAME_BYTES;
        log.debug("setting policy with name: " + setPolicy.getName());

        // subsystem
        le.setBigEndianValue(setPolicy.getLimitDomain().ordinal());
        // Subsystem is the LimitDomain ordinal; the same word is written again after type.
        byte[] fullword = le.getLittleEndianBytes();
        payload[(outOffset++)] = fullword[0];
        payload[(outOffset++)] = fullword[1];
        payload[(outOffset++)] = fullword[2];
        payload[(outOffset++)] = fullword[3];
        log.debug("domain id: " + setPolicy.getLimitDomain().ordinal());

        // policyId
        le.setBigEndianValue(setPolicy.getId());
        fullword = le.getLittleEndianBytes();
        payload[(outOffset++)] = fullword[0];
        payload[(outOffset++)] = fullword[1];
        payload[(outOffset++)] = fullword[2];
        payload[(outOffset++)] = fullword[3];
        log.debug("policy id: " + setPolicy.getId());

        // status
        if (isDeletePolicyRequest) {
            // The status word is 2 for a delete request and 1 for a set.
            le.setBigEndianValue(2);
            fullword = le.getLittleEndianBytes();
            payload[(outOffset++)] = fullword[0];
            payload[(outOffset++)] = fullword[1];
            payload[(outOffset++)] = fullword[2];
            payload[(outOffset++)] = fullword[3];
            log.debug("policy status: 2");
        } else {
            le.setBigEndianValue(1);
            fullword = le.getLittleEndianBytes();
            payload[(outOffset++)] = fullword[0];
            payload[(outOffset++)] = fullword[1];
            payload[(outOffset++)] = fullword[2];
            payload[(outOffset++)] = fullword[3];
            log.debug("policy status: 1");
        }


        // type
        le.setBigEndianValue(setPolicy.getPolicyType().ordinal());
        // Type and subsystem go out as ordinals, so reordering PolicyType or LimitDomain changes
        // what the agent receives.
        fullword = le.getLittleEndianBytes();
        payload[(outOffset++)] = fullword[0];
        payload[(outOffset++)] = fullword[1];
        payload[(outOffset++)] = fullword[2];
        payload[(outOffset++)] = fullword[3];
        log.debug("SMCP_IPMI_NM_POLICY_T.type: " + setPolicy.getPolicyType().ordinal());

        // subsystem
        le.setBigEndianValue(setPolicy.getLimitDomain().ordinal());
        fullword = le.getLittleEndianBytes();
        payload[(outOffset++)] = fullword[0];
        payload[(outOffset++)] = fullword[1];
        payload[(outOffset++)] = fullword[2];
        payload[(outOffset++)] = fullword[3];
        log.debug("SMCP_IPMI_NM_POLICY_T.subsystem: " + setPolicy.getLimitDomain().ordinal());

        // limitvalue
        le.setBigEndianValue(setPolicy.getLimitValue());
        fullword = le.getLittleEndianBytes();
        payload[(outOffset++)] = fullword[0];
        payload[(outOffset++)] = fullword[1];
        payload[(outOffset++)] = fullword[2];
        payload[(outOffset++)] = fullword[3];
        log.debug("SMCP_IPMI_NM_POLICY_T.limitvalue: " + setPolicy.getLimitValue());

        // triggertype
        le.setBigEndianValue(setPolicy.getPolicyType() == PolicyType.Throttle ? 1 : 0);
        // Trigger type is 1 only for Throttle policies and 0 for every other type.
        fullword = le.getLittleEndianBytes();
        payload[(outOffset++)] = fullword[0];
        payload[(outOffset++)] = fullword[1];
        payload[(outOffset++)] = fullword[2];
        payload[(outOffset++)] = fullword[3];
        log.debug("SMCP_IPMI_NM_POLICY_T.triggertype: " + le.getBigEndianValue());

        // triggervalue
        int triggerValue = (setPolicy.getTriggerValue() != null)
          && (setPolicy.getPolicyType() != PolicyType.Power) ? setPolicy.getTriggerValue().intValue() : 0;
        // The trigger value is sent only when one is set and the type is not Power; otherwise 0
        // goes out, so a Power policy's stored trigger is never transmitted.
        le.setBigEndianValue(triggerValue);
        fullword = le.getLittleEndianBytes();
        payload[(outOffset++)] = fullword[0];
        payload[(outOffset++)] = fullword[1];
        payload[(outOffset++)] = fullword[2];
        payload[(outOffset++)] = fullword[3];
        log.debug("SMCP_IPMI_NM_POLICY_T.triggervalue: " + le.getBigEndianValue());

        // correct time
        le.setBigEndianValue(15);
        // Correction time and correction action are fixed at 15 and 0 for every request.
        fullword = le.getLittleEndianBytes();
        payload[(outOffset++)] = fullword[0];
        payload[(outOffset++)] = fullword[1];
        payload[(outOffset++)] = fullword[2];
        payload[(outOffset++)] = fullword[3];
        log.debug("SMCP_IPMI_NM_POLICY_T.correcttime: " + 15);

        // correct action
        le.setBigEndianValue(0);
        fullword = le.getLittleEndianBytes();
        payload[(outOffset++)] = fullword[0];
        payload[(outOffset++)] = fullword[1];
        payload[(outOffset++)] = fullword[2];
        payload[(outOffset++)] = fullword[3];
        log.debug("SMCP_IPMI_NM_POLICY_T.correctaction: " + 0);

        // agent_enforce
        if ((setPolicy.getSensorOperator() == SensorOperator.None) || (setPolicy.getHardwareSensorId() == null)
                || (setPolicy.getHardwareSensorValue() == null)) {
            // Without an operator, sensor id and sensor value, the same zero word is written four
            // times: agent_enforce, resource type, sensor number and threshold.
            le.setBigEndianValue(0);
            fullword = le.getLittleEndianBytes();
            payload[(outOffset++)] = fullword[0];
            payload[(outOffset++)] = fullword[1];
            payload[(outOffset++)] = fullword[2];
            payload[(outOffset++)] = fullword[3];
            log.debug("SMCP_IPMI_NM_POLICY_T.agent_enforce: " + 0);

            payload[(outOffset++)] = fullword[0];
            payload[(outOffset++)] = fullword[1];
            payload[(outOffset++)] = fullword[2];
            payload[(outOffset++)] = fullword[3];
            log.debug("SMCP_IPMI_NM_POLICY_T.agent_enforce_restype: " + 1);

            payload[(outOffset++)] = fullword[0];
            payload[(outOffset++)] = fullword[1];
            payload[(outOffset++)] = fullword[2];
            payload[(outOffset++)] = fullword[3];
            log.debug("SMCP_IPMI_NM_POLICY_T.agent_enforce_sensor_num: " + 1);

            payload[(outOffset++)] = fullword[0];
            payload[(outOffset++)] = fullword[1];
            payload[(outOffset++)] = fullword[2];
            payload[(outOffset++)] = fullword[3];
            log.debug("SMCP_IPMI_NM_POLICY_T.agent_enforce_threshold: " + 1);
        } else {
            // Unboxing here is reached only when both sensor fields are non-null, as the condition
            // above requires.
            int sensorNum = setPolicy.getHardwareSensorId();
            float threshold = setPolicy.getHardwareSensorValue();
            int res_type;
            int agentEnforce;
            try {
                // The resource type comes from the registered physical sensor, looked up by the
                // managed system's IP and the sensor id. Any exception zeroes all four agent
                // fields, so the block stays 16 bytes.
                res_type = ManagedSystemsManager.getInstance()
                        .getPhysicalSensor(setPolicy.getManagedSystem().getIpAddress(), setPolicy.getHardwareSensorId(),
                                IpmiNodeManagerPolicy.RESOURCE_SENSOR_TYPES).getSensorTypeInt();
                // The operator is sent as its ordinal, the same mapping the reader uses to decode
                // it.
                agentEnforce = setPolicy.getSensorOperator().ordinal();
            } catch (Exception e) {
                log.warn("Unexpected exception while getting physical sensor information for IP ["
                        + setPolicy.getManagedSystem().getIpAddress() + "] ", e);
                res_type = 0;
                agentEnforce = 0;
                sensorNum = 0;
                threshold = 0;
            }
            le.setBigEndianValue(agentEnforce);
            fullword = le.getLittleEndianBytes();
            payload[(outOffset++)] = fullword[0];
            payload[(outOffset++)] = fullword[1];
            payload[(outOffset++)] = fullword[2];
            payload[(outOffset++)] = fullword[3];
            log.debug("SMCP_IPMI_NM_POLICY_T.agent_enforce: " + agentEnforce);

            le.setBigEndianValue(res_type);
            fullword = le.getLittleEndianBytes();
            payload[(outOffset++)] = fullword[0];
            payload[(outOffset++)] = fullword[1];
            payload[(outOffset++)] = fullword[2];
            payload[(outOffset++)] = fullword[3];
            log.debug("SMCP_IPMI_NM_POLICY_T.agent_enforce_restype: " + res_type);

            le.setBigEndianValue(sensorNum);
            fullword = le.getLittleEndianBytes();
            payload[(outOffset++)] = fullword[0];
            payload[(outOffset++)] = fullword[1];
            payload[(outOffset++)] = fullword[2];
            payload[(outOffset++)] = fullword[3];
            log.debug("SMCP_IPMI_NM_POLICY_T.agent_enforce_sensor_num: " + sensorNum);

            // For resource type 2 the threshold is sent in thousandths and then truncated: 45.5
            // becomes 45500, and 0.0004 becomes 0.
            if (res_type == 2) {
                threshold *= 1000.0F;
            }
            le.setBigEndianValue((int) threshold);
            fullword = le.getLittleEndianBytes();
            payload[(outOffset++)] = fullword[0];
            payload[(outOffset++)] = fullword[1];
            payload[(outOffset++)] = fullword[2];
            payload[(outOffset++)] = fullword[3];
            log.debug("SMCP_IPMI_NM_POLICY_T.agent_enforce_threshold: " + (int) threshold);
        }

        // The schedule block is six words: control 1, start hour, start minute, end hour, end
        // minute and days. Its 24 bytes move the offset from 314 to 338. Without a schedule
        // nothing is written here, so the reader finds a zero config word.
        if (setPolicy.getEnforceConfig() == EnforceConfig.Schedule) {

            // control
            le.setBigEndianValue(1);
            fullword = le.getLittleEndianBytes();
            payload[(outOffset++)] = fullword[0];
            payload[(outOffset++)] = fullword[1];
            payload[(outOffset++)] = fullword[2];
            payload[(outOffset++)] = fullword[3];
            log.debug("SMCP_IPMI_NM_SUSPEND_T.control: 1");

            // start hour
            le.setBigEndianValue(setPolicy.getStartHour());
            fullword = le.getLittleEndianBytes();
            payload[(outOffset++)] = fullword[0];
            payload[(outOffset++)] = fullword[1];
            payload[(outOffset++)] = fullword[2];
            payload[(outOffset++)] = fullword[3];
            log.debug("SMCP_IPMI_NM_SUSPEND_T.start_hour: " + setPolicy.getStartHour());

            // start minute
            le.setBigEndianValue(setPolicy.getStartMinute());
            fullword = le.getLittleEndianBytes();
            payload[(outOffset++)] = fullword[0];
            payload[(outOffset++)] = fullword[1];
            payload[(outOffset++)] = fullword[2];
            payload[(outOffset++)] = fullword[3];
            log.debug("SMCP_IPMI_NM_SUSPEND_T.start_minute: " + setPolicy.getStartMinute());

            // end hour
            le.setBigEndianValue(setPolicy.getEndHour());
            fullword = le.getLittleEndianBytes();
            payload[(outOffset++)] = fullword[0];
            payload[(outOffset++)] = fullword[1];
            payload[(outOffset++)] = fullword[2];
            payload[(outOffset++)] = fullword[3];
            log.debug("SMCP_IPMI_NM_SUSPEND_T.stop_hour: " + setPolicy.getEndHour());

            // end minute
            le.setBigEndianValue(setPolicy.getEndMinute());
            fullword = le.getLittleEndianBytes();
            payload[(outOffset++)] = fullword[0];
            payload[(outOffset++)] = fullword[1];
            payload[(outOffset++)] = fullword[2];
            payload[(outOffset++)] = fullword[3];
            log.debug("SMCP_IPMI_NM_SUSPEND_T.stop_minute: " + setPolicy.getEndMinute());

            // days
            le.setBigEndianValue(setPolicy.getEnforceDays());
            fullword = le.getLittleEndianBytes();
            payload[(outOffset++)] = fullword[0];
            payload[(outOffset++)] = fullword[1];
            payload[(outOffset++)] = fullword[2];
            payload[(outOffset++)] = fullword[3];
            log.debug("SMCP_IPMI_NM_SUSPEND_T.days: " + setPolicy.getEnforceDays());
        }
        // fill the rest with zeros
        le.setBigEndianValue(0);
        // Each pass writes five zero words, 20 bytes. Four passes after a schedule end at 418, and
        // five passes without one end at 414. Bytes from there to 434 keep the array's initial
        // zeros.
        fullword = le.getLittleEndianBytes();
        for (int i = 0; i < (setPolicy.getEnforceConfig() == EnforceConfig.Schedule ? 4 : 5); i++) {
            payload[(outOffset++)] = fullword[0];
            payload[(outOffset++)] = fullword[1];
            payload[(outOffset++)] = fullword[2];
            payload[(outOffset++)] = fullword[3];

            payload[(outOffset++)] = fullword[0];
            payload[(outOffset++)] = fullword[1];
            payload[(outOffset++)] = fullword[2];
            payload[(outOffset++)] = fullword[3];

            payload[(outOffset++)] = fullword[0];
            payload[(outOffset++)] = fullword[1];
            payload[(outOffset++)] = fullword[2];
            payload[(outOffset++)] = fullword[3];

            payload[(outOffset++)] = fullword[0];
            payload[(outOffset++)] = fullword[1];
            payload[(outOffset++)] = fullword[2];
            payload[(outOffset++)] = fullword[3];

            payload[(outOffset++)] = fullword[0];
            payload[(outOffset++)] = fullword[1];
            payload[(outOffset++)] = fullword[2];
            payload[(outOffset++)] = fullword[3];
        }
        return payload;
    }

    /**
     * Get request whose 10-byte payload is the 2-byte extended type 7 followed by the policy id
     * and domain id words; the header type and payload size go to the superclass with a random
     * packet id.
     */
    private static class GetIpmiNodeManagerPolicyInfoRequest extends SMCPRequest {
        public static byte GET_EXTENDED_HEADER_TYPE = 119;
        public static short EXTENDED_TYPE_GETNODEMGRPOLICYINFO = 7;
        public static short GETNODEMGRPOLICYINFO_PAYLOAD_SIZE = 10;
        private int policyId;
        private int domainId;

        public GetIpmiNodeManagerPolicyInfoRequest(int policyId, int domainId) {
            super(GET_EXTENDED_HEADER_TYPE, GETNODEMGRPOLICYINFO_PAYLOAD_SIZE, fRandomPacketId.nextInt());
            this.policyId = policyId;
            this.domainId = domainId;
        }

        @Override
        public byte[] getLittleEndianBytes() {
            // The superclass header comes first and the payload is appended after it byte by byte.
            byte[] psHeader = super.getLittleEndianBytes();
            byte[] payload = new byte[GETNODEMGRPOLICYINFO_PAYLOAD_SIZE];

            LittleEndianInteger integerConverter = new LittleEndianInteger(0);
            LittleEndianShort shortConverter = new LittleEndianShort((short) 0);

            int payloadOffset = 0;
            shortConverter.setBigEndianValue(EXTENDED_TYPE_GETNODEMGRPOLICYINFO);
            byte[] shortBytes = shortConverter.getLittleEndianBytes();
            payload[(payloadOffset++)] = shortBytes[0];
            payload[(payloadOffset++)] = shortBytes[1];

            integerConverter.setBigEndianValue(policyId);
            byte[] intBytes = integerConverter.getLittleEndianBytes();
            payload[(payloadOffset++)] = intBytes[0];
            payload[(payloadOffset++)] = intBytes[1];
            payload[(payloadOffset++)] = intBytes[2];
            payload[(payloadOffset++)] = intBytes[3];

            integerConverter.setBigEndianValue(domainId);
            intBytes = integerConverter.getLittleEndianBytes();
            payload[(payloadOffset++)] = intBytes[0];
            payload[(payloadOffset++)] = intBytes[1];
            payload[(payloadOffset++)] = intBytes[2];
            payload[(payloadOffset++)] = intBytes[3];

            byte[] result = new byte[psHeader.length + payload.length];
            int resultOffset = 0;
            for (int i = 0; i < psHeader.length; i++) {
                result[(resultOffset++)] = psHeader[i];
            }
            for (int i = 0; i < payload.length; i++) {
                result[(resultOffset++)] = payload[i];
            }
            return result;
        }
    }

    /**
     * Set or delete request that keeps the policy and leaves serialization to the outer class's
     * static getLittleEndianBytes, declaring getPayloadLength as its size.
     */
    private static class SetIpmiNodeManagerPolicyInfoRequest extends SMCPRequest {
        public static byte EXTENDED_HEADER_TYPE = 119;
        public static short EXTENDED_TYPE_SETNODEMGRPOLICYINFO = 14;
        IpmiNodeManagerPolicy setPolicy;
        private boolean isDeletePolicyRequest = false;

        public SetIpmiNodeManagerPolicyInfoRequest(IpmiNodeManagerPolicy setPolicy, boolean isDeletePolicyRequest) {
            super(EXTENDED_HEADER_TYPE, IpmiNodeManagerPolicyInfo.getPayloadLength(), fRandomPacketId.nextInt());
            this.setPolicy = setPolicy;
            this.isDeletePolicyRequest = isDeletePolicyRequest;
        }

        @Override
        public byte[] getLittleEndianBytes() {
            byte[] psHeader = super.getLittleEndianBytes();
            // The payload is built when the request is serialized, not at construction, so it
            // reflects setPolicy's state at that moment.
            byte[] payload = IpmiNodeManagerPolicyInfo.getLittleEndianBytes(setPolicy, isDeletePolicyRequest);
            byte[] result = new byte[psHeader.length + payload.length];
            int resultOffset = 0;
            for (int i = 0; i < psHeader.length; i++) {
                result[(resultOffset++)] = psHeader[i];
            }
            for (int i = 0; i < payload.length; i++) {
                result[(resultOffset++)] = payload[i];
            }
            return result;
        }
    }
}
