/*
 * Turns command-line arguments describing one monitoring event into notifications. processCommands
 * fills the event fields and the delivery targets. The constructor then sends, in a fixed order, a
 * Windows local alert, Linux smbclient and wall messages, a short mail, a detailed mail and SNMP
 * traps, each only when its flag supplied a target. Every sender reads the instance fields that
 * processCommands filled, so parsing must finish before any send. Message text comes from
 * MessageConstructor.
 */
package com.seltelin.mail;

import com.seltelin.i18n.LocaleKeys;
import com.seltelin.snmp.SyamSnmpTrap;
import com.seltelin.utils.MessageConstructor;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

/**
 * Class for collecting event information and
 * executing SNMP and Mail tasks.
 */
public class SmaMail extends MailMan {
	/** Event fields **/
	private String m_szIp = "";
	/**
	 * These event fields keep their defaults when their flag is absent: level and health start at
	 * 6, the rest at zero or empty.
	 */
	private int m_nEv_type = 0;
	private int m_nEv_res_type = 0;
	private String m_szEv_descr = "";
	private int m_nEv_current_value = 0;
	private int m_nEv_level = 6;
	private int m_nEv_threshold_value = 0;
	private int m_nEv_res_health = 6;

	private int ev_extra_param1 = 0;
	private int ev_extra_param2 = 0;
	private int ev_extra_param3 = 0;
	private String ev_extra_string_param1 = "";

	private String m_szHostname = "";

	private boolean m_verbose = false;
	private String m_szFrom = "";
	private String m_szUser = "";
	private String m_szPass = "";
	private String m_szMailServ = "";
	/**
	 * Semicolon-separated trap destinations; it stays null when -snmp-trap is not given.
	 */
	private String m_szTrapDests = null;

	/**
	 * Set to true by each of the -desktop, -server, -notebook and -appliance flags.
	 */
	private boolean m_isDesktop = false;

	/** Commandline args */
	private static String arr[];

	/** Send network message (Windows) */
	private String m_szNetwork = null;

	/** Send short mail */
	private String m_szShortMail = null;

	/** Send detailed mail */
	private String m_szLongMail = null;

	/** Send network message (Linux)*/
	private String m_szLinuxNetwork = null;

	/** MessageConstructor */
	MessageConstructor m_mc = null;

	/** Logger */
	private Logger mmLog = Logger.getLogger("com.seltelin.mail.SmaMail");

	/**
	 * Constructor
	 * @param lines
	 */
	public SmaMail(String[] lines) {
		SmaMail.arr = lines;
		// The locale is set before any message text is built, because every sender below formats
		// its text through MessageConstructor.
		getLocale();
		m_mc = new MessageConstructor();
		processCommands(arr);

		// Each channel runs only if its flag supplied a value, and each catches its own send
		// errors, so a failed channel does not stop the later ones.
		if ((null != m_szNetwork)){
			sendWinNetworkMessage();
		}

		if ((null != m_szLinuxNetwork)){
			sendLinuxNetworkMessage();
		}

		if (null != m_szShortMail) {
			sendShortMail();
		}

		if (null != m_szLongMail) {
			sendLongMail();
		}	

		if (null != m_szTrapDests) {
			sendSnmp();
		}

	}

	/**
	 * Main
	 * @param args
	 */
	public static void main(String[] args) {
		// -verbose is matched case-insensitively anywhere in the list; processCommands has no
		// branch for it, so it only affects logging.
		Boolean isVerbose = false;
		for (int i = 0; i < args.length; i++) {
			if (0 == args[i].compareToIgnoreCase("-verbose")) {
				isVerbose = true;
			}
		}

		// Default logger level is SEVERE
		if (!isVerbose) {
			// Without -verbose, every handler on the root logger is raised to SEVERE, which hides
			// the WARNING records this class logs; the loggers' own levels stay unchanged.
			Handler[] handlers = Logger.getLogger( "" ).getHandlers();
			for ( int index = 0; index < handlers.length; index++ ) {
				handlers[index].setLevel( Level.SEVERE );
			}
		}

		arr = args;
		new SmaMail(arr);		

	}

	/**
	 * Process commands
	 * @param args
	 */
	private void processCommands(String[] args) {
		try{			
			// Each value flag must be followed by its value, because args[i+1] is read directly;
			// if such a flag comes last, ArrayIndexOutOfBoundsException is thrown, and it is not
			// caught here.
			for (int i = 0; i < args.length; i++) {
				// Matching ignores case, and a repeated flag keeps its last value.
				if (0 == args[i].compareToIgnoreCase("-win-network")) {
					m_szNetwork = args[i+1];
				} else if (0 == args[i].compareToIgnoreCase("-linux-network")) {
					m_szLinuxNetwork = args[i+1];
				} else if (0 == args[i].compareToIgnoreCase("-short-mail")) {
					m_szShortMail = args[i+1];
				} else if (0 == args[i].compareToIgnoreCase("-long-mail")) {
					m_szLongMail = args[i+1];
				} else if (0 == args[i].compareToIgnoreCase("-from")) {
					m_szFrom = args[i+1];
				} else if (0 == args[i].compareToIgnoreCase("-user")) {
					m_szUser = args[i+1];
				} else if (0 == args[i].compareToIgnoreCase("-pass")) {
					m_szPass = args[i+1];
				} else if (0 == args[i].compareToIgnoreCase("-mail-server")) {
					m_szMailServ = args[i+1];
				} else if (0 == args[i].compareToIgnoreCase("-hostname")) {
					m_szHostname = args[i+1];
				} else if (0 == args[i].compareToIgnoreCase("-ip")) {
					m_szIp = args[i+1];
				} else if (0 == args[i].compareToIgnoreCase("-ev_type")) {
					m_nEv_type = Integer.parseInt(args[i+1]);
				} else if (0 == args[i].compareToIgnoreCase("-ev_res_type")) {
					m_nEv_res_type = Integer.parseInt(args[i+1]);
				} else if (0 == args[i].compareToIgnoreCase("-ev_res_descr")) {
					m_szEv_descr = args[i+1];
				} else if (0 == args[i].compareToIgnoreCase("-ev_current_value")) {
					m_nEv_current_value = Integer.parseInt(args[i+1]);
				} else if (0 == args[i].compareToIgnoreCase("-ev_level")) {
					m_nEv_level = Integer.parseInt(args[i+1]);
				} else if (0 == args[i].compareToIgnoreCase("-ev_threshold_value")) {
					m_nEv_threshold_value = Integer.parseInt(args[i+1]);
				} else if (0 == args[i].compareToIgnoreCase("-ev_res_health")) {
					m_nEv_res_health = Integer.parseInt(args[i+1]);
				} else if (0 == args[i].compareToIgnoreCase("-ev_extra_param1")) {
					ev_extra_param1 = Integer.parseInt(args[i+1]);
				} else if (0 == args[i].compareToIgnoreCase("-ev_extra_param2")) {
					ev_extra_param2 = Integer.parseInt(args[i+1]);
				} else if (0 == args[i].compareToIgnoreCase("-ev_extra_param3")) {
					ev_extra_param3 = Integer.parseInt(args[i+1]);
				} else if (0 == args[i].compareToIgnoreCase("-ev_extra_string_param1")) {
					ev_extra_string_param1 = args[i+1];
				} else if (0 == args[i].compareToIgnoreCase("-desktop")) {
					// Each mode flag writes its own name into the com.seltelin.mode system
					// property, so the last mode flag given wins.
					m_isDesktop = true;
					System.setProperty("com.seltelin.mode", "desktop");
				} else if (0 == args[i].compareToIgnoreCase("-snmp-trap")) {
					m_szTrapDests = args[i+1];
				} else if (0 == args[i].compareToIgnoreCase("-server")) {
					m_isDesktop = true;
					System.setProperty("com.seltelin.mode", "server");
				} else if (0 == args[i].compareToIgnoreCase("-notebook")) {
					m_isDesktop = true;
					System.setProperty("com.seltelin.mode", "notebook");
				} else if (0 == args[i].compareToIgnoreCase("-appliance")) {
					m_isDesktop = true;
					System.setProperty("com.seltelin.mode", "appliance");				
				}

			}
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
	}

	/**
	 * Get FormatedMessage String
	 * @param isLong - boolean
	 * @return String, FormatedMessage
	 */
	private String getMessage(boolean isLong) {
		// The long form adds the hostname and the extra parameters; the short form uses only the
		// IP and the core event fields.
		MessageConstructor mc = new MessageConstructor();
		String message = null;

		if (isLong) {			
			message = mc.makeLongMessage(
					m_szHostname, m_szIp, m_nEv_type, m_nEv_res_type, m_szEv_descr, m_nEv_current_value,
					m_nEv_level, m_nEv_threshold_value, m_nEv_res_health, ev_extra_param1, ev_extra_param2, ev_extra_string_param1);	
		} else {			
			message = mc.makeShortMessage(m_szIp, m_nEv_type, m_nEv_res_type, m_szEv_descr, m_nEv_current_value,
					m_nEv_level, m_nEv_threshold_value, m_nEv_res_health);
		}

		return message;
	}

	/**
	 * Set current locale from agent.properties
	 */
	private void getLocale() {
		LocaleKeys lk = LocaleKeys.getInstance();
		// English is set before the file is read, so it stays in effect when agent.properties is
		// missing or unreadable.
		lk.setCurrentLocale(Locale.ENGLISH);

		Properties props = new Properties();

		try {
			// The relative name is resolved against the process's working directory.
			props.load(new FileInputStream("agent.properties"));
			lk.setCurrentLocale(props.getProperty("locale"));	
		} catch (FileNotFoundException e1) {
			mmLog.log(Level.WARNING, "Missing agent.properties:", e1);
		} catch (IOException e1){
			mmLog.log(Level.WARNING, "Error reading agent.properties:", e1);
		} catch (Exception e1) {
			// Any other exception, including one raised while applying the property value, is
			// logged the same way.
			mmLog.log(Level.WARNING, "Error reading agent.properties:", e1);
		}

		mmLog.log(Level.CONFIG, "Locale: " + lk.getCurrentLocale());	
	}

	/**
	 * Return Mail Subject
	 * @return String
	 */
	private String getSubject() {
		// Both mail kinds share this subject, built from host, IP, description, health, current
		// value and event types.
		return (MessageConstructor.getDetailedMailSubject(m_szHostname, m_szIp, m_szEv_descr, 
				m_nEv_res_health,m_nEv_current_value, m_nEv_type, m_nEv_res_type));
	}

	/**
	 * Send Short Mail	
	 */ 
	private void sendShortMail() {
		m_mc.makeShortMessage(
				m_szIp, m_nEv_type, m_nEv_res_type, m_szEv_descr, m_nEv_current_value,
				m_nEv_level, m_nEv_threshold_value, m_nEv_res_health);

		// The -short-mail value is the to-address; sender, server and credentials come from -from,
		// -mail-server, -user and -pass, and each is empty when absent.
		MailMan mail = new MailMan(m_szFrom, m_szShortMail, getSubject(),
				getMessage(false), m_szMailServ, m_szUser, m_szPass);
		// Every failure is printed to standard error and swallowed, so the later channels in the
		// constructor still run.
		try {
			mail.send();
		} catch (AddressException e) {
			e.printStackTrace();
		} catch (MessagingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Send Detailed Mail	
	 */
	private void sendLongMail() {
		m_mc.makeLongMessage(
				m_szHostname, m_szIp, m_nEv_type, m_nEv_res_type, m_szEv_descr, m_nEv_current_value,
				m_nEv_level, m_nEv_threshold_value, m_nEv_res_health, ev_extra_param1, ev_extra_param2, ev_extra_string_param1);
		// Works like the short mail, but sends the detailed body to the -long-mail recipients.
		MailMan mail = new MailMan(m_szFrom, m_szLongMail, getSubject(),
				getMessage(true), m_szMailServ, m_szUser, m_szPass);
		try {
			mail.send();
		} catch (AddressException e) {
			e.printStackTrace();
		} catch (MessagingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Send SNMP trap to each destination
	 */
	private void sendSnmp() {
		// One millisecond timestamp is taken and used in the trap for every destination.
		Date date = new Date();

		String receivers[] = m_szTrapDests.split(";");		

		try {
			// The trap is built once; if building it throws UnknownHostException, no destination
			// gets a trap.
			SyamSnmpTrap trap = MessageConstructor.makeSyamSnmpTrap(
					m_szHostname, m_szIp, m_szEv_descr, m_nEv_current_value,
					m_nEv_type, m_nEv_level, m_nEv_res_type, date.getTime(), 
					m_nEv_threshold_value, m_nEv_res_health, ev_extra_param1, ev_extra_param2, ev_extra_string_param1);

			for (int i = 0; i < receivers.length; i++) {
				// An error for one destination is logged, and the loop moves on to the next
				// receiver.
				try {
					trap.sendTo(InetAddress.getByName(receivers[i]));
				} catch (UnknownHostException e) {
					mmLog.log(Level.WARNING, "Exception constructing trap", e);
				} catch (SocketException e) {					
					mmLog.log(Level.WARNING, "Socket error sending trap", e);
				}
			}

		} catch (UnknownHostException e) {
			mmLog.log(Level.WARNING, "Can not construct SNMP trap", e);
		}
	}

	/**
	 * Send Local Alert Message
	 * @param message - String, message
	 * @param high_pri - int, Notification level
	 */
	private void sendLocalAlert(String message, int high_pri) {
		// Any exception from the native call is logged at SEVERE instead of being thrown.
		MailerJNI mailerJNI = new MailerJNI();
		try {
			mailerJNI.LocalNotify(
					message, m_nEv_res_type, m_nEv_type, 
					ev_extra_param3, high_pri);	
		} catch (Exception e) {
			mmLog.log(Level.SEVERE, "Error with local notify:", e);
		}
		mailerJNI = null;
	}

	/**
	 * Send Windows network service message
	 */
	private void sendWinNetworkMessage(){
		// Windows alerts use the long message, while the Linux path uses the short one.
		String message = m_mc.makeLongMessage(
				m_szHostname, m_szIp, m_nEv_type, m_nEv_res_type, m_szEv_descr, m_nEv_current_value,
				m_nEv_level, m_nEv_threshold_value, m_nEv_res_health, ev_extra_param1, ev_extra_param2, ev_extra_string_param1);

		// A health value of exactly 12 selects the critical flag; any other value, including the
		// default 6, selects the warning flag.
		if (m_nEv_res_health == 12){
			sendLocalAlert(message, MailerJNI.LOCAL_NOTIFY_FLAG_CRITICAL);
		} else {			
			sendLocalAlert(message, MailerJNI.LOCAL_NOTIFY_FLAG_WARN);
		}
	}

	/**
	 * Send Linux network service message 
	 * (SMB and WALL)
	 */
	private void sendLinuxNetworkMessage() {		
		String message = m_mc.makeShortMessage(
				m_szIp, m_nEv_type, m_nEv_res_type, m_szEv_descr, m_nEv_current_value,
				m_nEv_level, m_nEv_threshold_value, m_nEv_res_health);

		// Each entry becomes the argument text of one smbclient run. A value made only of
		// semicolons, such as ";;", splits to an empty array, so nothing is sent, not even wall.
		String m_lines[] = m_szLinuxNetwork.split(";");
		int len = m_lines.length;

		for (int i=0; i < len; i++) {
			try {
				// pipe the message into smbclient with the given arguments;
				// single quotes in the message are escaped for the shell
				String[] cmd = {"/bin/sh", "-c", "echo '" + message.replace("'", "'\\''") + "' | smbclient " + m_lines[i]};

				byte[] bytes = cmd.toString().getBytes();				
				new String(bytes , "UTF-8");

				Runtime run = Runtime.getRuntime();
				// The array form hands the whole pipeline to the shell as one -c argument; the
				// shell does the piping and splits the entry into smbclient's arguments.
				Process pr = run.exec(cmd);  
				InputStream in = pr.getInputStream();
				InputStreamReader ins = new InputStreamReader(in);
				BufferedReader buff = new BufferedReader(ins);
				String line = new String();

				// Standard output is read to its end and discarded before the error stream is
				// read.
				while ( (line = buff.readLine()) != null ) {
					//NOP
				}

				ins = new InputStreamReader(pr.getErrorStream());
				buff = new BufferedReader(ins);
				line = new String();

				// Each error line is logged at SEVERE; if one entry fails with an IOException, it
				// is logged and the next entry is still tried.
				while (( line = buff.readLine()) != null ) {
					mmLog.log(Level.SEVERE, "error: " + line);				
				}				
			} catch (IOException e) {
				mmLog.log(Level.SEVERE, "Error with smbclient:", e);
			}
		}		
		
		// wall runs once, after all smbclient entries and whatever their outcome; its output is
		// not read and the process is not waited for.
		if (len > 0) {
			try {						
				Runtime.getRuntime().exec(new String[] {"/bin/sh", "-c", "echo '" + message.replace("'", "'\\''") + "' | wall"});

			} catch (IOException e) {
				mmLog.log(Level.SEVERE, "Error with wall:", e);
			} catch (Exception e) {
				mmLog.log(Level.SEVERE, "Error with wall:", e);
			}
		}	
	}
}
