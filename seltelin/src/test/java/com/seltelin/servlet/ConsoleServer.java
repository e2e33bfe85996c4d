package com.seltelin.servlet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collections;
import java.util.Properties;


import com.seltelin.db.framework.DatabaseConfiguration;
import com.seltelin.smc.SmcServiceInterface;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web console (seltelin/jetty/webapps/syam as context /syam) in an embedded Jetty 9.4 with JSP support,
 * the servlets coming from the class path. Tests start it on a free loopback port and send requests as the pages
 * do, one session kept per server; main serves it on a given port until stopped.
 */
public class ConsoleServer {

	/** The web root in the module folder (surefire's basedir). */
	public static final File WEB_ROOT = new File(System.getProperty("basedir", "."), "jetty/webapps/syam");

	private final Server server;
	private final WebAppContext context;
	private String sessionCookie;
	private Registry noMonitor;
	private Object noMonitorService;

	/** One HTTP answer. */
	public static class Reply {
		public final int code;
		public final String type;
		public final String body;

		Reply(int code, String type, String body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}
	}

	private ConsoleServer(String host, int port, File webRoot) throws Exception {
		server = new Server(new InetSocketAddress(host, port));
		context = new WebAppContext(webRoot.getAbsolutePath(), "/syam");
		// Parent-first class loading makes the webapp take the servlets from the test class path
		// rather than from WEB-INF.
		context.setParentLoaderPriority(true);
		// a servlet that cannot load answers 503 instead of stopping the whole context
		context.getServletHandler().setStartWithUnavailable(true);
		// This initializer and the InstanceManager attribute below are what Jasper needs to
		// compile and serve JSPs in an embedded WebAppContext.
		context.setAttribute("org.eclipse.jetty.containerInitializers",
				Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
		context.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
		context.addBean(new ServletContainerInitializersStarter(context), true);
		server.setHandler(context);
		if (host.startsWith("127.")) {
			startNoMonitor(webRoot);
		}
		// Read before start so the finally block can restore it after the startup servlet changes
		// it.
		String tmpDir = System.getProperty("java.io.tmpdir");
		new File(webRoot, "WEB-INF/compiled_jsps").mkdirs();
		try {
			server.start();
		} finally {
			// SyamStartupServlet points it into the web root
			System.setProperty("java.io.tmpdir", tmpDir);
		}
		// Because of setStartWithUnavailable, start() does not throw for a failed servlet, so the
		// failure has to be checked here.
		if (context.getUnavailableException() != null) {
			server.stop();
			throw new IllegalStateException("/syam did not start", context.getUnavailableException());
		}
	}

	/** Starts the console on a free port of 127.0.0.1. */
	public static ConsoleServer start() throws Exception {
		// Port 0 lets the system pick a free port; getPort reads back the one actually bound.
		return new ConsoleServer("127.0.0.1", 0, WEB_ROOT);
	}

	public int getPort() {
		// The server has exactly one connector, and its local port is only meaningful after start.
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	public void stop() throws Exception {
		server.stop();
		if (noMonitor != null) {
			// Forced unexport frees the registry port, so a later ConsoleServer in the same JVM
			// can create its own; this only happens when this instance created the registry.
			UnicastRemoteObject.unexportObject(noMonitor, true);
			UnicastRemoteObject.unexportObject((SmcServiceInterface) noMonitorService, true);
		}
	}

	/**
	 * Without a Central Monitor at the console's rmi_port, serves there one that only hands out the test
	 * database (what SyamStartupServlet waits a minute for) and fails every other call: the console then
	 * starts at once and behaves as with no monitor.
	 */
	private void startNoMonitor(File webRoot) throws Exception {
		Properties props = new Properties();
		FileInputStream in = new FileInputStream(new File(webRoot, "WEB-INF/syam.properties"));
		props.load(in);
		in.close();
		// The properties file must have rmi_port; without it parseInt throws and the console never
		// starts.
		int port = Integer.parseInt(props.getProperty("rmi_port"));
		try {
			// "//:port" means the local host; if any monitor answers there, nothing is served.
			Naming.lookup("//:" + port + "/SmcService");
		} catch (Exception none) {
			try {
				noMonitor = LocateRegistry.createRegistry(port);
			} catch (ExportException taken) {
				// another process's registry: the startup servlet waits for it as for any monitor
				return;
			}
			InvocationHandler h = new InvocationHandler() {
				public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
					// Object methods (equals, hashCode, toString) run on the handler itself, so
					// the exported proxy behaves as an ordinary remote object.
					if (m.getDeclaringClass() == Object.class) {
						return m.invoke(this, args);
					}
					if (m.getName().equals("getDatabaseConnectionData")) {
						return DatabaseConfiguration.getInstance();
					}
					// A RemoteException makes callers fail as they would with an unreachable
					// monitor.
					throw new RemoteException("no Central Monitor");
				}
			};
			noMonitorService = Proxy.newProxyInstance(ConsoleServer.class.getClassLoader(),
					new Class<?>[] {SmcServiceInterface.class}, h);
			// Export port 0 uses an anonymous port; only the registry sits on rmi_port.
			noMonitor.rebind("SmcService", UnicastRemoteObject.exportObject((SmcServiceInterface) noMonitorService, 0));
		}
	}

	/** Starts a new session on the next request. */
	public void newSession() {
		// With no cookie sent, the container opens a fresh session on the next request.
		sessionCookie = null;
	}

	public Reply get(String pathAndQuery) throws Exception {
		return send("GET", pathAndQuery, null);
	}

	/** POSTs the form fields given as name, value, name, value... */
	public Reply post(String path, String... fields) throws Exception {
		StringBuilder form = new StringBuilder();
		// Fields must come in pairs, or an odd count throws. For example, ("a", "1", "b", "x y")
		// gives "a=1&b=x+y".
		for (int i = 0; i < fields.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		return send("POST", path, form.toString());
	}

	private Reply send(String method, String path, String form) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + getPort() + "/syam" + path)
				.openConnection();
		con.setConnectTimeout(10000);
		con.setReadTimeout(60000);
		con.setRequestMethod(method);
		if (sessionCookie != null) {
			con.setRequestProperty("Cookie", sessionCookie);
		}
		if (form != null) {
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = con.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		int code = con.getResponseCode();
		String cookie = con.getHeaderField("Set-Cookie");
		if (cookie != null) {
			// Only name=value is kept, with attributes like Path dropped. A reply without
			// Set-Cookie keeps the old session.
			sessionCookie = cookie.split(";")[0];
		}
		// Below 400 the body is on the input stream, otherwise on the error stream, which may be
		// null for an empty body.
		InputStream in = code < 400 ? con.getInputStream() : con.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at the end; the null check covers a missing error stream.
		for (int n; in != null && (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		// The body is always decoded as UTF-8, whatever charset the content type names.
		return new Reply(code, con.getContentType(), body.toString("UTF-8"));
	}

	/**
	 * Serves the console: arguments [port [web root]], default 8080 and webapps/syam. Run it in seltelin/jetty:
	 * there the settings of the database (FilesystemSyamProperties) are those of the web root.
	 */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File webRoot = new File(args.length > 1 ? args[1] : "webapps/syam");
		ConsoleServer console = new ConsoleServer("0.0.0.0", port, webRoot);
		System.out.println("SyAM web console: http://localhost:" + console.getPort() + "/syam/");
		// Blocks until the server is stopped.
		console.server.join();
	}
}
