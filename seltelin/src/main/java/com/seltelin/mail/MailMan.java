/*
 * Sends a plain-text UTF-8 email over authenticated SMTP using fields filled by the constructor or
 * the setters, and also sends SNMP traps to a list of hosts. send() reads the port and an SSL flag
 * from FilesystemSyamProperties, loads the SMTP settings into the JVM system properties, and opens
 * a JavaMail session from them. It then builds the message with one TO address per ';'-separated
 * entry and connects with the stored server, user and password. sendSnmp resolves each
 * ';'-separated host and hands it to the trap object.
 */
package com.seltelin.mail;

import com.seltelin.config.FilesystemSyamProperties;
import com.seltelin.config.SyamProperties;
import com.seltelin.snmp.SyamSnmpTrap;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

public class MailMan {
	private String m_szFrom;
	private String m_szTo;

	private String m_szSubject;
	private String m_szBody;
	private String m_szMailServer;

	private String m_szUser;
	private String m_szPassword;
	
	private Logger mailLogger = Logger.getLogger("com.seltelin.mail.MailMan");

	public MailMan() {
	}

	public MailMan(String szFrom, String szTo, String szSubject,
			String szBody, String szMailSvr, String szUser, String szPassword) {
		m_szFrom = szFrom;
		m_szTo = szTo;
		m_szSubject = szSubject;
		m_szBody = szBody;
		m_szMailServer = szMailSvr;
		m_szUser = szUser;
		m_szPassword = szPassword;
	}
	
	public void send() throws AddressException, MessagingException {

		// These are the JVM-wide system properties, so the SMTP keys set below stay in place for
		// the rest of the process.
		Properties props = System.getProperties();

		// Get the session
		Session session = null;

		//checking for SMTP port and SSL
		String port = "25";
		// Defaults to port 25 without SSL. smtp_ssl becomes true only for the text "true" in any
		// letter case; any other value gives false.
		Boolean ssl = false;
		SyamProperties fsp = new FilesystemSyamProperties();
		if (fsp != null) {
			if (fsp.getProperty("smtp_port") != null)
				port = fsp.getProperty("smtp_port");
			if (fsp.getProperty("smtp_ssl") != null)
				ssl = new Boolean (fsp.getProperty("smtp_ssl"));
		}
		
		// Setup mail server and create the new Session
		props.put("mail.smtp.host", this.m_szMailServer);
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.port", port);
        props.put("mail.smtp.socketFactory.port", port);
		// With SSL on, the socket is opened through SSLSocketFactory on the configured port, and
		// fallback false stops a retry over a plain socket.
		if (ssl) {
			props.put("mail.smtp.socketFactory.class","javax.net.ssl.SSLSocketFactory");
			props.put("mail.smtp.socketFactory.fallback", "false");
		}
		
		// Don't wait for the server's reply to QUIT when disconnecting
		props.setProperty("mail.smtp.quitwait", "false");

		// getDefaultInstance returns the JVM-wide default session, which is created on the first
		// call and reused by later calls.
		session = Session.getDefaultInstance(props, null);

		
		// Create a new Message
		MimeMessage msg = new MimeMessage(session);
		msg.setFrom(new InternetAddress(this.m_szFrom));
		// UTF-8 encode the subject to handle special characters
		try{
            // A null encoding lets MimeUtility choose between Q and B encoding. If the charset is
            // rejected, the error is logged and the message is sent with no subject.
            msg.setSubject(MimeUtility.encodeText(m_szSubject, "UTF-8", null));
		}catch (UnsupportedEncodingException e){
			
			mailLogger.log(Level.SEVERE, "Error constructing mail subject", e);
		}
		
		// Support for multiple recipients separated by ';'
		String oneAddress;
		// For example "a@x;b@y" adds two TO recipients, and empty entries such as in "a@x;;b@y"
		// are skipped by the tokenizer. A malformed address throws AddressException out of send().
		StringTokenizer st = new StringTokenizer(this.m_szTo,";");
		
		while (st.hasMoreTokens()){
			oneAddress = st.nextToken();
			msg.addRecipient(Message.RecipientType.TO, new InternetAddress(oneAddress));		
		}
		
		// plain text body in UTF-8
		msg.setContent(this.m_szBody, "text/plain; charset=utf-8");
		// Send mail
		Transport t = session.getTransport("smtp");
		// getAllRecipients is null when no address was added, for example when the target string
		// is empty or only ';', and then nothing is sent.
		if (msg.getAllRecipients() != null) {
			t.connect(m_szMailServer, m_szUser, m_szPassword);
			t.sendMessage(msg, msg.getAllRecipients());
			t.close();
		}
	}

	public void setMailServer(String mailServer) {
		m_szMailServer = mailServer;
	}

	public void setFrom(String sender) {
		this.m_szFrom = sender;
	}

	public void setSubject(String subject) {
		this.m_szSubject = subject;
	}

	public void setUser(String user) {
		this.m_szUser = user;
	}

	public void setPass(String pass) {
		this.m_szPassword = pass;
	}

	public void setMailBody(String body) {
		this.m_szBody = body;
	}

	public void setTo(String receiver) {
		this.m_szTo = receiver;
	}
	
	// Sends the SNMP trap to each ';'-separated target host
	public void sendSnmp(String targetHostName, SyamSnmpTrap syamSnmpTrap){
		// Each host is tried in turn; a name that cannot be resolved or a socket error is logged,
		// and the loop moves on to the next host.
		String[] hosts = targetHostName.split(";");
		for (int i = 0; i < hosts.length; i++){
			try {
				InetAddress targetHost = InetAddress.getByName(hosts[i]);
				syamSnmpTrap.sendTo(targetHost);
			} catch (UnknownHostException uhEx) {
				mailLogger.log(Level.SEVERE, "Exception constructing trap", uhEx);
			} catch (SocketException skEx){
				mailLogger.log(Level.SEVERE, "Socket error sending trap", skEx );
			}
		}
	}
}
