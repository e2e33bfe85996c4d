package stubs.sitemanager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in for the SyAM Site Manager, the remote server that sites register with and report to.
 * An HTTPS SOAP 1.1 endpoint at {@link #PATH} answering the ten operations of the site's client
 * (com.seltelin.webservice.service.net.SiteManagerServiceStub). It keeps the registered sites and checks
 * vendor, password and name/location as the site's answer codes (ServiceConstants) describe, and records
 * every request it received. On request it asks a site for a remote desktop (heartbeat answer 5) and plays the
 * viewer's end of the site's relay (a TCP port that sends the relay its target as "<ip> <port>"). Its certificate is self-signed, made by {@link #makeKeyStore}; the site's JVM
 * trusts it through javax.net.ssl.trustStore pointing at {@link #TRUST_STORE}.
 */
public class SiteManager implements HttpHandler {
	public static final String PATH = "/SiteManagerService/SiteManagerService.asmx";
	public static final String KEY_STORE = "sitemanager.p12";
	public static final String TRUST_STORE = "sitemanager-trust.p12";
	public static final String STORE_PASSWORD = "sitemanager";
	private static final String VENDOR = "255";

	private final HttpsServer server;
	private final Map<String, Site> sites = new HashMap<String, Site>();
	private final List<String[]> received = new ArrayList<String[]>();
	private final Map<String, List<String[]>> remoteDesktops = new HashMap<String, List<String[]>>();
	private boolean autoApprove = true;

	private static class Site {
		String password, name, location;
		boolean approvePending, rejected, removed;
	}

	/** Binds address:port (0: any free port) with the key pair of dir/{@link #KEY_STORE}. */
	public SiteManager(String address, int port, File dir) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(new File(dir, KEY_STORE));
		try {
			ks.load(in, STORE_PASSWORD.toCharArray());
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, STORE_PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress(address, port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext(PATH, this);
	}

	/**
	 * Makes dir/{@link #KEY_STORE} (a self-signed RSA key pair for the given IP address, by the JDK's keytool)
	 * and dir/{@link #TRUST_STORE} (its certificate alone), unless they exist.
	 */
	public static void makeKeyStore(File dir, String address) throws Exception {
		File keys = new File(dir, KEY_STORE);
		if (!keys.exists()) {
			dir.mkdirs();
			String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
			Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "sitemanager", "-keyalg", "RSA",
					"-keysize", "2048", "-validity", "365", "-dname", "CN=" + address, "-ext", "SAN=ip:" + address,
					"-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", STORE_PASSWORD,
					"-keypass", STORE_PASSWORD).redirectErrorStream(true).start();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(p.getInputStream(), out);
			if (p.waitFor() != 0) {
				throw new IOException("keytool failed: " + out);
			}
			KeyStore ks = KeyStore.getInstance("PKCS12");
			InputStream in = new FileInputStream(keys);
			ks.load(in, STORE_PASSWORD.toCharArray());
			in.close();
			KeyStore trust = KeyStore.getInstance("PKCS12");
			trust.load(null, null);
			trust.setCertificateEntry("sitemanager", ks.getCertificate("sitemanager"));
			OutputStream tout = new FileOutputStream(new File(dir, TRUST_STORE));
			trust.store(tout, STORE_PASSWORD.toCharArray());
			tout.close();
		}
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Whether a newly registered site is approved at its next heartbeat (default true). */
	public synchronized void setAutoApprove(boolean autoApprove) {
		this.autoApprove = autoApprove;
	}

	/** The operator approves (answer 2 at the next heartbeat) or rejects (answer 3) a registered site. */
	public synchronized void decide(String siteId, boolean approve) {
		Site s = sites.get(siteId);
		s.approvePending = approve;
		s.rejected = !approve;
	}

	/** The operator removes a site: its next heartbeat is answered 6. */
	public synchronized void remove(String siteId) {
		sites.get(siteId).removed = true;
	}

	/**
	 * The operator opens the remote desktop of a site's system: a relay port opens on the Site Manager's address
	 * and the site's next heartbeat is answered 5 with that port. Returns the relay port, for {@link #acceptRelay}.
	 */
	public synchronized ServerSocket requestRemoteDesktop(String siteId, String managedSystemId) throws IOException {
		ServerSocket relayPort = new ServerSocket(0, 1, server.getAddress().getAddress());
		if (!remoteDesktops.containsKey(siteId)) {
			remoteDesktops.put(siteId, new ArrayList<String[]>());
		}
		remoteDesktops.get(siteId).add(new String[] { managedSystemId, String.valueOf(relayPort.getLocalPort()) });
		return relayPort;
	}

	/**
	 * Accepts the site's relay on relayPort within timeout ms and sends it the target "<ip> <port>"; returns the
	 * connection (the relay answers "go" on it once it reaches the target, then relays).
	 */
	public static Socket acceptRelay(ServerSocket relayPort, String targetIp, int targetPort, int timeout) throws IOException {
		relayPort.setSoTimeout(timeout);
		Socket s = relayPort.accept();
		relayPort.close();
		s.setSoTimeout(timeout);
		s.getOutputStream().write((targetIp + " " + targetPort).getBytes("US-ASCII"));
		s.getOutputStream().flush();
		return s;
	}

	/** The payloads received for an operation, oldest first. */
	public synchronized List<String> received(String operation) {
		List<String> l = new ArrayList<String>();
		for (String[] r : received) {
			if (r[0].equals(operation)) {
				l.add(r[1]);
			}
		}
		return l;
	}

	/** Waits up to timeout ms until count requests of the operation have come; returns those received. */
	public synchronized List<String> await(String operation, int count, long timeout) throws InterruptedException {
		long end = System.currentTimeMillis() + timeout;
		while (received(operation).size() < count && System.currentTimeMillis() < end) {
			wait(Math.max(1, end - System.currentTimeMillis()));
		}
		return received(operation);
	}

	public void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String body;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document env = dbf.newDocumentBuilder().parse(ex.getRequestBody());
			Element op = firstChild((Element) env.getElementsByTagNameNS("*", "Body").item(0));
			Element param = firstChild(op);
			String operation = op.getLocalName();
			String payload = param == null ? "" : param.getTextContent();
			Element info = payload.length() == 0 ? null
					: dbf.newDocumentBuilder().parse(new InputSource(new StringReader(payload))).getDocumentElement();
			String result = answer(operation, info, payload);
			body = "<" + operation + "Response xmlns=\"http://tempuri.org/\"><" + operation + "Result>"
					+ escape(result) + "</" + operation + "Result></" + operation + "Response>";
		} catch (Exception e) {
			status = 500;
			body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e))
					+ "</faultstring></soap:Fault>";
		}
		byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>").getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** The site's answer to one operation, in the codes of com.seltelin.webservice.framework.ServiceConstants. */
	private synchronized String answer(String operation, Element info, String payload) {
		received.add(new String[] { operation, payload });
		notifyAll();
		String id = info == null ? "" : info.getAttribute("id");
		String password = info == null ? "" : info.getAttribute("password");
		if (info == null || !VENDOR.equals(info.getAttribute("vendor"))) {
			return response(id, -1, "1");
		}
		Site site = sites.get(id);
		if ("Register".equals(operation)) {
			String name = text(info, "syamSiteName"), location = text(info, "syamLocation");
			for (Map.Entry<String, Site> e : sites.entrySet()) {
				if (!e.getKey().equals(id) && name.equals(e.getValue().name) && location.equals(e.getValue().location)) {
					return response(id, -1, "5");
				}
			}
			if (site != null && !site.password.equals(password) && !"1".equals(text(info, "forceTakeover"))) {
				return response(id, -1, "6");
			}
			site = new Site();
			site.password = password;
			site.name = name;
			site.location = location;
			site.approvePending = autoApprove;
			sites.put(id, site);
			return response(id, 1, null);
		}
		if (site == null) {
			return "HeartBeat".equals(operation) ? response(id, 6, null) : response(id, -1, "3");
		}
		if (!site.password.equals(password)) {
			return response(id, -1, "2");
		}
		if ("HeartBeat".equals(operation)) {
			int code = site.removed ? 6 : site.rejected ? 3 : site.approvePending ? 2 : 0;
			site.approvePending = false;
			if (code == 3 || code == 6) {
				sites.remove(id);
			}
			List<String[]> desktops = code == 0 ? remoteDesktops.remove(id) : null;
			if (desktops == null) {
				return response(id, code, null);
			}
			StringBuilder rd = new StringBuilder("<RemoteDesktops>");
			for (String[] d : desktops) {
				rd.append("<RemoteDesktop><ManagedSystemId>").append(escape(d[0])).append("</ManagedSystemId><Port>")
						.append(d[1]).append("</Port></RemoteDesktop>");
			}
			return response(id, 5, null).replace("</site>", rd + "</RemoteDesktops></site>");
		}
		if ("RemoveSite".equals(operation)) {
			sites.remove(id);
			return response(id, 7, null);
		}
		if ("RemoveManagedSystem".equals(operation)) {
			return response(id, 7, null);
		}
		if ("Resync".equals(operation)) {
			return response(id, 1, null);
		}
		if (operation.startsWith("Upload") || operation.equals("UpdateSystemData") || operation.equals("ReimageManagedSystem")) {
			return response(id, 4, null);
		}
		throw new IllegalArgumentException("Unknown operation " + operation);
	}

	private static String response(String id, int message, String err) {
		return "<site id=\"" + escape(id) + "\"><message>" + message + "</message>"
				+ (err == null ? "" : "<errString>" + err + "</errString>") + "</site>";
	}

	private static String text(Element e, String child) {
		Node n = e.getElementsByTagName(child).item(0);
		return n == null ? "" : n.getTextContent();
	}

	private static Element firstChild(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
	}

	/**
	 * Runs the stand-in: {@code SiteManager <ip address> <port> [<folder for the key stores>]} (default folder: the
	 * working directory). Sites are approved at their first heartbeat unless -Dsitemanager.approve=false.
	 * -Dsitemanager.remoteDesktop="<site id> <target ip> <target port>" asks that site for a remote desktop and
	 * joins its relay to standard input and output.
	 */
	public static void main(String[] args) throws Exception {
		File dir = new File(args.length > 2 ? args[2] : ".").getAbsoluteFile();
		makeKeyStore(dir, args[0]);
		SiteManager sm = new SiteManager(args[0], Integer.parseInt(args[1]), dir);
		sm.setAutoApprove(!"false".equals(System.getProperty("sitemanager.approve")));
		sm.start();
		System.out.println("Site Manager stand-in at https://" + args[0] + ":" + sm.getPort() + PATH);
		System.out.println("Site JVM: -Djavax.net.ssl.trustStore=" + new File(dir, TRUST_STORE)
				+ " -Djavax.net.ssl.trustStorePassword=" + STORE_PASSWORD + " -Djavax.net.ssl.trustStoreType=PKCS12");
		String rd = System.getProperty("sitemanager.remoteDesktop");
		if (rd != null) {
			String[] a = rd.split(" ");
			ServerSocket relayPort = sm.requestRemoteDesktop(a[0], a[0]);
			System.out.println("Remote desktop of site " + a[0] + ": relay port " + relayPort.getLocalPort());
			final Socket relay = acceptRelay(relayPort, a[1], Integer.parseInt(a[2]), 0);
			new Thread() {
				public void run() {
					try {
						copy(relay.getInputStream(), System.out);
					} catch (IOException e) {
					}
				}
			}.start();
			copy(System.in, relay.getOutputStream());
		}
	}
}
