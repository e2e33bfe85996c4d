/*
 * Sends central-management notifications through the MailMan base, whose subject, recipient and
 * body are set with setters and read by send(). Each method therefore sets them before every
 * sendMessage call, and values not reset carry over to the next send. Server, sender and
 * credentials are taken once from the SmcAlertMatrix. In event, unreachable and PET notifications,
 * two mail addresses get the long text and two pagers get the short text, each gated by a category
 * flag and a non-empty address.
 */
package com.seltelin.mail;

import com.seltelin.i18n.I18nDate;
import com.seltelin.smc.SmcAlertMatrix;
import com.seltelin.smc.event.EventCategory;
import com.seltelin.snmp.SyamSnmpTrap;
import com.seltelin.utils.MessageConstructor;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class for Central Management Mail and SNMP related tasks
 */
public class SmcMail extends MailMan {

	/** Logger */
	private Logger smcMailLogger = Logger.getLogger("com.seltelin.mail.MailMan");
	/** MessageConstructor */
	private MessageConstructor mc = new MessageConstructor();
	/** Alert Matrix */
	private SmcAlertMatrix m_sam = null;

	/** Constructor */
	private SmcMail() {		
	}

	/**
	 * Constructor
	 * @param m_sam
	 */
	public SmcMail(SmcAlertMatrix m_sam) {
		// The matrix is kept because the send methods read recipients and flags from it at send
		// time; a null matrix throws NullPointerException here.
		this.m_sam = m_sam;
		super.setMailServer(this.m_sam.getEmailServer());
		super.setPass(this.m_sam.getEmailPass());
		super.setUser(this.m_sam.getEmailUser());
		super.setFrom(this.m_sam.getEmailFrom());
	}

	/**
	 * Send Last Set Message
	 */
	private void sendMessage() {		
		try {
			// Any failure is logged as a warning and swallowed, so one recipient's failure does
			// not stop the remaining sends.
			super.send();
		} catch (Exception e) {
			smcMailLogger.log(Level.WARNING, "Error with getting local host address", e);
		}	
	}

	/**
	 * Send Test Mail
	 */
	public void sendTestMail() {
		super.setSubject(MessageConstructor.getCentralTestSubject());

		String ip =null;
		String hostname = null;	
		try {
			java.net.InetAddress address = null;
			// If the local host cannot be resolved, ip and hostname stay null, and the texts below
			// show "null" in their place.
			address = InetAddress.getLocalHost();
			ip = address.getHostAddress();						
			hostname = address.getHostName();
			//uppercase hostname
			hostname = hostname.toUpperCase();
		} catch (UnknownHostException e) {
			smcMailLogger.log(Level.WARNING, "Error with getting local host address", e);
		}

		I18nDate date = new I18nDate();		

		String commonMessage = hostname + " (" + ip + ") " + date.toString() + ": [" + MessageConstructor.getNotificationsTest() + "] ";
		String pagerMessage = "(" + ip + ") " + date.toString() + ": [" + MessageConstructor.getNotificationsTest() + "] ";		

		// Both addresses go in one mail, joined by a semicolon, with no flag or empty-address
		// check; the pagers are then handled the same way.
		super.setTo(m_sam.getEmail1Address() + ";" + m_sam.getEmail2Address());
		super.setMailBody(commonMessage);
		sendMessage();

		super.setTo(m_sam.getPager1() + ";" + m_sam.getPager2());
		super.setMailBody(pagerMessage);
		sendMessage();

		try {
			int major = 0;
			int minor = 0;
			int ev_type = 16;
			int ev_level = 0;		
			int ev_res_type = 0;
			int ev_threshold_value = 0;
			int ev_res_health = 0;
			int ev_current_value = 0;
			String ev_extra_string_param1 = "";
			long ev_count = 0L;

			// The common message goes in the description slot, and major and minor fill the two
			// extra-parameter slots.
			SyamSnmpTrap trap = MessageConstructor.makeSyamSnmpTrap(
					hostname, ip, commonMessage, ev_current_value, 
					ev_type, ev_level, ev_res_type, 
					ev_count, ev_threshold_value, 
					ev_res_health, major, minor,ev_extra_string_param1);	
			sendSnmp(m_sam.getSnmpHosts(), trap);
		} catch (UnknownHostException e) {
			// If the trap cannot be built, the error is printed and no trap is sent; the mails
			// above have already gone out.
			e.printStackTrace();
		}	
	}

	/**
	 * Send Unreachable Mail
	 * @param host - String
	 * @param ip - String
	 */
	public void sendUnreachMail(String host, String ip){		
		super.setSubject(MessageConstructor.getUnreachableMailSubject(host, ip));

		String commonMessage = MessageConstructor.makeUnreachMessage(host, ip, true);
		String pagerMessage = MessageConstructor.makeUnreachMessage(host, ip, false);

		EventCategory ec = m_sam.getAbsentEvents();

		// A null host is only logged; both messages were already built and are still sent.
		if (null == host) {
			smcMailLogger.warning("No hostname for " + ip);
		}

		// A recipient is mailed only if the absent-events category enables it and the address is
		// non-empty.
		if (ec.isMail1() && m_sam.getEmail1Address().length() > 0) {
			super.setTo(m_sam.getEmail1Address());
			super.setMailBody(commonMessage);
			sendMessage();
		}

		if (ec.isShortMail1() && m_sam.getPager1().length() > 0) {
			super.setTo(m_sam.getPager1());
			super.setMailBody(pagerMessage);
			sendMessage();
		}

		if (ec.isMail2() && m_sam.getEmail2Address().length() > 0) {
			super.setTo(m_sam.getEmail2Address());
			super.setMailBody(commonMessage);
			sendMessage();
		}

		if (ec.isShortMail2() && m_sam.getPager2().length() > 0) {
			super.setTo(m_sam.getPager2());
			super.setMailBody(pagerMessage);
			sendMessage();
		}
	}

	/**
	 * Send Pet Mail
	 * @param message - String
	 */
	public void sendPetMail(String message) {
		super.setSubject(MessageConstructor.getSmcMailSubject());
		// The body is set once, so every selected mail address and pager gets the same text.
		super.setMailBody(message);

		EventCategory ec = m_sam.getPetEvents();

		if (ec.isMail1() && m_sam.getEmail1Address().length() > 0) {
			super.setTo(m_sam.getEmail1Address());
			sendMessage();
		}

		if (ec.isShortMail1() && m_sam.getPager1().length() > 0) {
			super.setTo(m_sam.getPager1());
			sendMessage();
		}

		if (ec.isMail2() && m_sam.getEmail2Address().length() > 0) {
			super.setTo(m_sam.getEmail2Address());
			sendMessage();
		}

		if (ec.isShortMail2() && m_sam.getPager2().length() > 0) {
			super.setTo(m_sam.getPager2());
			sendMessage();
		}
	}	

	/**
	 * Mails an agent's event to the addresses its category's flags name and, when the category asks for it,
	 * sends its trap to the SNMP hosts.
	 */
	public void sendEventMail(EventCategory ec, String subject, String longMessage, String shortMessage, SyamSnmpTrap trap) {
		super.setSubject(subject);
		// The arrays are parallel: even indexes are mail addresses and get longMessage, odd ones
		// are pagers and get shortMessage; for example, i = 1 sends shortMessage to pager 1 when
		// isShortMail1 is true.
		String[] to = { m_sam.getEmail1Address(), m_sam.getPager1(), m_sam.getEmail2Address(), m_sam.getPager2() };
		boolean[] flags = { ec.isMail1(), ec.isShortMail1(), ec.isMail2(), ec.isShortMail2() };
		for (int i = 0; i < to.length; i++) {
			if (flags[i] && to[i].length() > 0) {
				super.setTo(to[i]);
				super.setMailBody(i % 2 == 0 ? longMessage : shortMessage);
				sendMessage();
			}
		}
		// A null trap skips SNMP even when the category enables it.
		if (ec.isSnmp() && trap != null) {
			sendSnmp(m_sam.getSnmpHosts(), trap);
		}
	}
}
