/*
 * Relays a TCP connection between a site manager and a system on the local network, using blocking
 * streams and polling. run() connects to the site and waits for a message naming the local host
 * and port. It may start a remote service through ServiceInfo, then replies "go" and calls
 * forward(). forward() copies bytes in both directions until the link is idle for five minutes or
 * fails, and both methods share the sockets and service state held in fields.
 */
package com.seltelin.smc.relay;

import com.seltelin.agent.ServiceInfo;
import com.seltelin.config.FilesystemSyamProperties;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;

import org.apache.log4j.Logger;

public class Relay implements Runnable {

	private String SiteIP                        = null;
	private int SitePort                         = 0;
	private InputStream remoteSocketIn           = null;
	private InputStream localSocketIn            = null;
	private OutputStream remoteSocketOut         = null;
	private OutputStreamWriter remoteSocketWriter = null;
	private OutputStream localSocketOut          = null;
	private Socket remoteSocket                  = null;
	private Socket localSocket                   = null;
	private static Logger log = Logger.getLogger(Relay.class);
	/**
	 * The service started on the target for ports 5900 and 5910; svcIP records where it was
	 * started so forward() can stop it.
	 */
	private ServiceInfo svc = new ServiceInfo("winvnc",true);
	private String svcIP = null;


	public Relay(String SiteIP, int SitePort) {
		// store the site address, the socket is opened in run()
		this.SiteIP = SiteIP;
		this.SitePort = SitePort;
	}

	public void run() {
		// open site socket and receive information, establish streams
		try {
			// connect with server socket
			remoteSocket = new Socket(SiteIP, SitePort);

			// wait no longer than 2 minutes for a response from the server
			remoteSocket.setSoTimeout(120000);

			log.info("Connected with remote socket on IP " + SiteIP + ", on Port " + SitePort + ", creating remote socket streams...");

			// create streams
			remoteSocketIn = remoteSocket.getInputStream();
			remoteSocketOut = remoteSocket.getOutputStream();
			remoteSocketWriter = new OutputStreamWriter(remoteSocketOut);

			log.info("Remote socket streams created, receiving client information...");

			// receive information about client - IP, Port, etc.
			int bytesReceived = 0;

			// wait until response is received
			while (bytesReceived == 0) {
				// available() does not block, so this polls every 500 ms, and a site that never
				// sends anything keeps the thread in this loop.
				bytesReceived = remoteSocketIn.available();
				Thread.sleep(500);
			}

			// address info received
			byte[] addressInfoByte = new byte[bytesReceived];
			// The message is taken from the bytes available at that moment and split on single
			// spaces. The first token is the host and the second the port, e.g. a port token of
			// exactly 5900 selects the service branch below.
			remoteSocketIn.read(addressInfoByte);
			String addressInfo = new String(addressInfoByte);
			String[] addressElements = addressInfo.split(" ");

			// connect with local socket, based on received info
			log.info("info received from SiteManager: " + addressInfo + ", connecting to local socket...");

			FilesystemSyamProperties SiteProps = new FilesystemSyamProperties();
			String legacy = SiteProps.getProperty("legacy");
			if(addressElements[1].equals("5900") || addressElements[1].equals("5910")){
				svcIP = addressElements[0];
				// When legacy is not "1", the service is started only if its reported state is not
				// running. No local socket is opened, and this method does no forwarding.
				if(! legacy.equals("1")){
					svc.getInfo(svcIP);
					if(! svc.getState().toLowerCase().equals("running")){
						svc.start(svcIP);
						Thread.sleep(15000);
					}
				}
				else if(legacy.equals("1")){
					svc.start(svcIP);
					Thread.sleep(15000);
					localSocket = new Socket(addressElements[0], new Integer(addressElements[1]).intValue());
					log.info("Local socket connection complete on IP " + addressElements[0] + ", Port " + addressElements[1] + ", creating local socket streams...");
				
					localSocketIn = localSocket.getInputStream();
					localSocketOut = localSocket.getOutputStream();
				}
			}
			else {
				localSocket = new Socket(addressElements[0], new Integer(addressElements[1]).intValue());
				log.info("Local socket connection complete on IP " + addressElements[0] + ", Port " + addressElements[1] + ", creating local socket streams...");

				// create streams
				localSocketIn = localSocket.getInputStream();
				localSocketOut = localSocket.getOutputStream();
			}

			log.info("Streams created, sending SiteManager 'go' message...");

			// write 'go' to remote socket, let site manager know it can now start the port forward
			remoteSocketWriter.write("go");
			remoteSocketWriter.flush();

			log.info("'go' sent, starting forwarding service...");

			// start forwarding service
			if(addressElements[1].equals("5900") || addressElements[1].equals("5910")) {
				if(legacy.equals("1"))
					forward();
			}
			else
				forward();

		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Single-threaded polling loop: each pass moves whatever bytes are available in each direction
	 * and sleeps 40 ms. The idle counter grows by 40 only when neither side had data, and any
	 * traffic resets it to zero. The sockets close once the counter exceeds 300000, i.e. after
	 * 7501 idle passes in a row, about five minutes plus overhead.
	 */
	private void forward() {
		int localSocketBytesReceived = 0;
		int remoteSocketBytesReceived = 0;
		int remoteSocketCountdown = 0;

		try {
			log.info("Forwarding service started.");

			// enter infinite forwarding loop
			while (true) {

				// if 5 minutes elapse, close socket connections and terminate thread
				if (remoteSocketCountdown > 300000) {
					log.info("No relay activity for 5 minutes, closing sockets and terminating thread...");

					localSocket.close();
					remoteSocket.close();
					break;
				}
				// if local socket connections contains data, forward it
				localSocketBytesReceived = localSocketIn.available();
				// The array has zero length when nothing is available, and the read below runs
				// only for a positive count, so it does not block.
				byte[] localSocketData = new byte[localSocketBytesReceived];
				if (localSocketBytesReceived > 0) {
					System.out.print("forwarding information from local to remote... ");
					localSocketIn.read(localSocketData);
					for (int i = 0; i < localSocketBytesReceived; i++)
						remoteSocketOut.write(localSocketData[i]);
					remoteSocketOut.flush();
					log.info("done.  Bytes sent: " + localSocketBytesReceived);
				}

				// if remote socket connection contains data, forward it
				remoteSocketBytesReceived = remoteSocketIn.available();
				byte[] remoteSocketData = new byte[remoteSocketBytesReceived];
				if (remoteSocketBytesReceived > 0) {
					System.out.print("forwarding information from remote to local... ");
					remoteSocketIn.read(remoteSocketData);
					for (int i = 0; i < remoteSocketBytesReceived; i++)
						localSocketOut.write(remoteSocketData[i]);
					localSocketOut.flush();
					log.info("done.  Bytes sent: " + remoteSocketBytesReceived);
				}

				// sleep for 40 ms, update countdown
				Thread.sleep(40);
				remoteSocketCountdown = (localSocketBytesReceived > 0 || remoteSocketBytesReceived > 0) ? 0 : remoteSocketCountdown + 40;
			}
		} catch (Exception e) { try {
			remoteSocket.close();
			localSocket.close();
		} catch (Exception e2) { log.warn("Could not close sockets: "); e2.printStackTrace(); }
			e.printStackTrace(); }
		finally{
			try {
				if (svcIP != null)
					svc.stop(svcIP);
			} catch (Exception e3) {
				e3.printStackTrace();
			}
		}
	}
}
