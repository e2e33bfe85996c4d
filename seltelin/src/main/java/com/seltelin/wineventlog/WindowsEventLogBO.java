/*
 * Holds one Windows event log record: source IP address, numeric event id, main type, source, date
 * text, description, and a numeric event type with a readable label. Type codes 1, 2, 4, 8 and 16
 * map to Error, Warning, Information, Success Audit and Failure Audit.
 */
package com.seltelin.wineventlog;

public class WindowsEventLogBO {
	/**
	 * Starts null, unlike the string fields that default to an empty string.
	 */
	private String ipAddress;
	private String eventDescription = "";
	private int eventId = 0;
	private int eventMainType = 0;
	private String eventSource = "";
	/**
	 * Kept as text without parsing, and null until set.
	 */
	private String eventDate;
	private int eventType = 0;
	private String strEventType = "";

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getEventDescription() {
		return eventDescription;
	}

	public void setEventDescription(String eventDescription) {
		this.eventDescription = eventDescription;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public int getEventMainType() {
		return eventMainType;
	}

	public void setEventMainType(int eventMainType) {
		this.eventMainType = eventMainType;
	}

	public String getEventSource() {
		return eventSource;
	}

	public void setEventSource(String eventSource) {
		this.eventSource = eventSource;
	}

	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}

	public String getEventDate() {
		return this.eventDate;
	}

	public int getEventType() {
		return eventType;
	}

	/**
	 * Stores the code and its label together, for example 8 gives "Success Audit"; any other code,
	 * such as 0 or 3, gives "Unknown".
	 */
	public void setEventType(int eventType) {
		this.eventType = eventType;
		this.strEventType = "";

		switch (eventType) {
		case 1:
			strEventType = "Error";
			break;

		case 2:
			strEventType = "Warning";
			break;

		case 4:
			strEventType = "Information";
			break;

		case 8:
			strEventType = "Success Audit";
			break;

		case 16:
			strEventType = "Failure Audit";
			break;

		default:
			strEventType = "Unknown";
			break;
		}
	}

	/**
	 * Derives the label from eventType on each call with the same mapping, so 16 returns "Failure
	 * Audit" and the default type 0 returns "Unknown".
	 */
	public String getStrEventType() {
		String returnValue = "";

		switch (eventType) {
		case 1:
			returnValue = "Error";
			break;

		case 2:
			returnValue = "Warning";
			break;

		case 4:
			returnValue = "Information";
			break;

		case 8:
			returnValue = "Success Audit";
			break;

		case 16:
			returnValue = "Failure Audit";
			break;

		default:
			returnValue = "Unknown";
			break;
		}

		return returnValue;
	}
}
