package com.seltelin.agent;

import com.seltelin.utils.ByteParser;
import com.seltelin.wineventlog.WindowsEventLogBO;

import java.util.ArrayList;

/**
 * Reads the application (8), system (9) or security (10) Windows event log of an agent,
 * page by page (type 0x77 with the log type as subtype).
 * <pre>
 * Reply payload: short subtype, int count, then count records of
 * int eventId, int eventMainType, int eventType, 64 source, 32 date, 256 description.
 * A page of PAGE_SIZE records is followed by another request.
 * </pre>
 */
public class WindowsEventLogInfo extends SMCPResponse {

	public static final byte LOG_APPLICATION = 8;
	public static final byte LOG_SYSTEM = 9;
	public static final byte LOG_SECURITY = 10;
	public static final int PAGE_SIZE = 30;
	/**
	 * Each record is 4 + 4 + 4 + 64 + 32 + 256 = 364 bytes.
	 */
	public static final int RECORD_SIZE = 4 + 4 + 4 + 64 + 32 + 256;

	private ArrayList<WindowsEventLogBO> appEvents = new ArrayList<WindowsEventLogBO>();
	private ArrayList<WindowsEventLogBO> sysEvents = new ArrayList<WindowsEventLogBO>();
	private ArrayList<WindowsEventLogBO> secEvents = new ArrayList<WindowsEventLogBO>();
	private int currentNum = 0;

	public WindowsEventLogInfo(String ip, byte logType, int filter, int maxEvents) throws Exception {
		super(ip, new GetWindowsEventLogInfoRequest(logType, filter, maxEvents));
		// Any logType other than 8 or 9 is collected into secEvents.
		ArrayList<WindowsEventLogBO> events = logType == LOG_APPLICATION ? appEvents : logType == LOG_SYSTEM ? sysEvents : secEvents;
		// Pages are requested until one is short or maxEvents is reached. The list can pass
		// maxEvents by up to one page: with maxEvents 40, it holds 30 after the first page and 60
		// after the second. Resetting currentNum makes a reply with a mismatched packet ID end the
		// loop.
		do {
			currentNum = 0;
			byte[] data = processGetRequest();
			int offset = getSMCPHeader();
			// Adding 2 to the offset skips the subtype short before the count.
			if (fnPacketId == fSMCPGetRequest.getPacketId())
				parseEvents(data, offset + 2, events);
		} while (currentNum == PAGE_SIZE && events.size() < maxEvents);
	}

	private void parseEvents(byte[] data, int offset, ArrayList<WindowsEventLogBO> events) {
		// end is the first byte past the payload. Records that would cross it are not read, so
		// fewer than currentNum records may be added.
		int end = HEADER_SIZE + fnPayloadLength;
		ByteParser p = new ByteParser(data);
		// The count is the agent's own figure, and it is what the loop condition compares with
		// PAGE_SIZE, even when fewer records fit.
		currentNum = p.getLittleEndian(offset);
		offset += 4;
		for (int i = 0; i < currentNum && offset + RECORD_SIZE <= end; i++) {
			WindowsEventLogBO ev = new WindowsEventLogBO();
			ev.setIpAddress(fszIPAddress);
			ev.setEventId(p.getLittleEndian(offset));
			ev.setEventMainType(p.getLittleEndian(offset + 4));
			ev.setEventType(p.getLittleEndian(offset + 8));
			offset += 12;
			// Arguments are evaluated left to right, so the start is the old offset and the end is
			// the offset after the += 64.
			ev.setEventSource(p.getNullTermString(offset, offset += 64));
			ev.setEventDate(p.getNullTermString(offset, offset += 32));
			ev.setEventDescription(p.getNullTermString(offset, offset += 256));
			events.add(ev);
		}
	}

	public ArrayList<WindowsEventLogBO> getAppEvents() {
		return appEvents;
	}

	public ArrayList<WindowsEventLogBO> getSysEvents() {
		return sysEvents;
	}

	public ArrayList<WindowsEventLogBO> getSecEvents() {
		return secEvents;
	}
}
