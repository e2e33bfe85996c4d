package stubs.remotedesktop;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the remote-desktop server (winvnc) on a managed machine, the target that the site's relay
 * (com.seltelin.smc.relay) connects to: a TCP service on a given address that sends back what it receives.
 * {@code java -cp stubs.jar stubs.remotedesktop.RemoteDesktopServer <127.0.0.x> <port>}
 */
public class RemoteDesktopServer implements Runnable {
	private final ServerSocket server;

	/** Binds address:port (0: any free port). */
	public RemoteDesktopServer(String address, int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName(address));
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public RemoteDesktopServer start() {
		Thread t = new Thread(this, "remote desktop stand-in");
		t.setDaemon(true);
		t.start();
		return this;
	}

	public void close() throws IOException {
		server.close();
	}

	public void run() {
		try {
			while (true) {
				final Socket s = server.accept();
				Thread t = new Thread(new Runnable() {
					public void run() {
						try {
							InputStream in = s.getInputStream();
							OutputStream out = s.getOutputStream();
							byte[] b = new byte[2048];
							// Only echoes bytes. A real VNC server speaks first, sending its RFB
							// version string.
							for (int n; (n = in.read(b)) > 0;) {
								out.write(b, 0, n);
								out.flush();
							}
							s.close();
						} catch (IOException e) {
						}
					}
				});
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException closed) {
		}
	}

	public static void main(String[] args) throws Exception {
		RemoteDesktopServer rd = new RemoteDesktopServer(args[0], Integer.parseInt(args[1]));
		System.out.println("Remote desktop stand-in at " + args[0] + ":" + rd.getPort());
		rd.run();
	}
}
