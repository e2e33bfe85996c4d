/*
 * Relays a TCP connection between a site manager and a local system, like Relay but using NIO
 * channels and a selector. run() connects to the site, reads the target host and port, may start a
 * remote service and sends "go". It then registers both channels for reads and hands off to
 * NetRelay(), whose Read() copies each ready chunk to the opposite channel. The loop ends when
 * either side closes or a read fails, which clears RelayActive.
 */
package com.seltelin.smc.relay;

import com.seltelin.agent.ServiceInfo;
import com.seltelin.config.FilesystemSyamProperties;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.SelectorProvider;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

class Relay_2 implements Runnable {

	private String siteIP = null;
	private int sitePort = 0;
	private String localIP = null;
	private int localPort = 0;
	private SocketChannel siteManager;
	private SocketChannel localDesktop;
	private Selector selector;
	/**
	 * Reused for every relayed chunk, so each read moves at most 2048 bytes; Read() clears it
	 * before each use.
	 */
	private ByteBuffer data = ByteBuffer.allocate(2048);

	// set to false to shutdown relay
	private boolean RelayActive = true;
	private static Logger log = Logger.getLogger(Relay_2.class);
	private ServiceInfo svc = new ServiceInfo("winvnc",true);
	private String svcIP = null;
	
	public Relay_2(String SiteIP, int SitePort){
		this.siteIP = SiteIP;
		this.sitePort = SitePort;
	}

	/**
	 * Command-line entry that starts the blocking Relay, not Relay_2, on a new thread, using the
	 * host and port from the first two arguments.
	 */
	public static void main(String[] args) {
		// receive and parse arguments
		log.debug("starting relay to: " + args[0] + " " + new Integer(args[1]).intValue());

		// start creating relay
		new Thread(new Relay(args[0], new Integer(args[1]).intValue())).start();
	}

	public void run() {
		try {
			// connect to server relay
			log.debug("connecting to site manager relay...");
			siteManager = SocketChannel.open(new InetSocketAddress(siteIP, sitePort));
			log.debug("connected, receiving client data...");

			// receive client data
			int readInt;
			// Only one read of up to 25 bytes is made, so the host and port message must fit in 25
			// bytes.
			ByteBuffer receivedData = ByteBuffer.allocate(25);
			readInt = siteManager.read(receivedData);
			receivedData.flip();
			log.debug("data received, bytes read: " + readInt);

			// parse received data
			String Data = new String(receivedData.array());
			String[] contents = Data.split(" ");
			receivedData.clear();
			localIP = contents[0];
			// The string was built from the whole 25-byte array, so unfilled positions follow the
			// port as NUL characters. trim() removes them, e.g. "5900" followed by NULs parses as
			// 5900.
			localPort = new Integer(contents[1].trim());

			log.debug("client information: IP(" + localIP + "), Port(" + localPort + ")");

			// for VNC ports, make sure the remote console service is running
			FilesystemSyamProperties SiteProps = new FilesystemSyamProperties();
			String legacy = SiteProps.getProperty("legacy");
			if(localPort==5900 || localPort==5910) {
				log.debug("starting remote console service on remote system");
				svcIP = localIP;
				// Outside legacy mode the service is started only when it is not already running;
				// no target connection is made, and the relay below is skipped.
				if(! legacy.equals("1")){
					svc.getInfo(svcIP);
					if(!svc.getState().toLowerCase().equals("running")){
						svc.start(svcIP);
						Thread.sleep(15000);
					}
				}
				else {
					svc.start(svcIP);
					Thread.sleep(15000);
					log.debug("connecting to target system...");
					localDesktop = SocketChannel.open(new InetSocketAddress(localIP, localPort));
					log.debug("connected.");
				}
			}
			else {
				// connect to local agent
				log.debug("connecting to target system...");
				localDesktop = SocketChannel.open(new InetSocketAddress(localIP, localPort));
				log.debug("connected.");
			}

			// send 'go' back to server
			log.debug("\nsending 'go' message to server...");
			receivedData.put("go".getBytes());
			receivedData.flip();
			// A single write may send fewer bytes than remain, so it repeats until the buffer is
			// drained.
			while(receivedData.hasRemaining()) {
				siteManager.write(receivedData);
			}

			receivedData.clear();

			log.debug("'go' sent, switching to non-blocking mode and starting relay.");
			if((localPort!=5900 && localPort!=5910) || legacy.equals("1")) {
				// set both channels to non-blocking mode
				siteManager.configureBlocking(false);
				localDesktop.configureBlocking(false);

				// open selector
				selector = SelectorProvider.provider().openSelector();

				// register both sockets to selector
				siteManager.register(selector, SelectionKey.OP_READ);
				localDesktop.register(selector, SelectionKey.OP_READ);

				// initiate relay while loop
				NetRelay();
				// Runs only after NetRelay() returns, that is, once the relay has ended.
				if(svcIP!=null){
					log.debug("stopping remote console service on remote system");
					svc.stop(svcIP);
				}
			}

		} catch (IOException e) { e.printStackTrace(); }
		  catch (Exception e2) { e2.printStackTrace(); }
	}

	private void NetRelay() throws IOException {

		log.info("relay started");
		while (RelayActive) {
			try {
				// block until a socket has data ready to read
				selector.select();
				// gets set of keys that are ready to be processed
				Set<SelectionKey> selected = selector.selectedKeys();
				Iterator<SelectionKey> it = selected.iterator();
				while (it.hasNext()) {
					SelectionKey key = (SelectionKey)it.next();
					// Keys stay in the selected set until they are removed, so removing each one
					// keeps it from being handled again after the next select.
					it.remove();
					// Only handles Read messages
					if ((key.isValid())&&(key).isReadable()) Read(key);
				}
			} catch (Exception e) { e.printStackTrace(); }
		}
	}

	/**
	 * Copies one ready chunk from the channel that fired to the other one, choosing the direction
	 * by comparing the channel with the two fields.
	 */
	private void Read(SelectionKey key) throws IOException {
		String comment = new String("Relaying data from ");
		int readInt = -1;
		SocketChannel sendingSocket = (SocketChannel)key.channel();
		SocketChannel receivingSocket = null;
		data.clear();

		if(sendingSocket.equals(siteManager)) {
			log.debug(comment + "siteManager (" + this.siteIP + ")... ");
			receivingSocket = localDesktop;
		}
		else if(sendingSocket.equals(localDesktop)) {
			log.debug(comment + "localDesktop (" + this.localIP + ")... ");
			receivingSocket = siteManager;
		}

		try {
			// A forced disconnect throws here and a clean close returns -1. Either way both
			// channels are closed and RelayActive is cleared, so NetRelay() exits.
			readInt = sendingSocket.read(data);
		} catch (IOException e) {
			// terminate when other system closes connection forcefully by ending connection
			key.cancel();
			siteManager.close();
			localDesktop.close();
			RelayActive = false;
			log.info("relay connection was forcibly terminated");
			return;
		}

		if (readInt == -1) {
			//  Terminate connection, other system terminated cleanly
			siteManager.close();
			localDesktop.close();
			RelayActive = false;
			log.info("relay connection was cleanly terminated");
			return;
		}

		log.debug(readInt + " bytes");

		data.flip();
		// In non-blocking mode write may take only part of the buffer, so this loops until every
		// byte read has been sent.
		while(data.remaining() > 0) {
			receivingSocket.write(data);
		}
	}
}
