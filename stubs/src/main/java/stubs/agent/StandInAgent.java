package stubs.agent;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stands in for the SyAM agent of a managed machine (the SMCP agent on UDP 3894).
 * Bound to the loopback address given on its command line, it answers the SMCP requests of the
 * com.seltelin.agent classes from a profile file (java.util.Properties; see agent-profile.properties),
 * keeps what SET requests write so that later GETs read it back, keeps the IPMI system event log of the profile
 * until a clear empties it, records the sets, restarts and
 * shutdowns it gets (log lines, also in {@link #seen()}), checks the session challenge of authenticated
 * requests, and can push health, event, key and local-alert datagrams to a monitor on UDP 3895.
 * It holds no licence: the licence query and key download (management operations 1 and 3) are refused.
 * <pre>
 * java -cp stubs.jar stubs.agent.StandInAgent &lt;127.0.0.x&gt; &lt;profile&gt; [&lt;monitor ip&gt; health|event|keys|alert ...]
 * </pre>
 */
public class StandInAgent implements Runnable {
	public static final int AGENT_PORT = 3894;
	public static final int MONITOR_PORT = 3895;
	/** Header types of the datagrams pushed to the monitor (same as com.seltelin.smcp.SMCPMessage). */
	public static final int PUSH_EVENT = 0x01, PUSH_KEYS = 0x02, PUSH_LOCAL_ALERT = 0x03, PUSH_HEALTH = 0x64;

	static final int CC_NOT_SUPPORTED = 1, CC_NO_SUCH_INSTANCE = 4, CC_AUTH_FAILED = 0x10;
	static final int PAGE = 30;
	/** Records the IPMI system event log holds at most (16 bytes each). */
	static final int SEL_SIZE = 512;
	static final List<Integer> SENSOR_TYPES = Arrays.asList(1, 2, 4, 5, 6, 9, 0xC0);
	static final List<Integer> AUTH_TYPES = Arrays.asList(0x6F, 0x6D, 0x16, 0x17, 0x75, 0x14, 0x21, 0x22, 0x23, 0x25, 0x28, 0x29);
	/** SET header type -> key of the setting block its GET reads. */
	static final Map<Integer, String> SET_BLOCKS = new HashMap<Integer, String>();
	static {
		String[] pairs = {"14=6e", "29=7a", "23=75", "25=76", "21=71", "22=72", "2b=7b", "2f=77.18", "30=77.20"};
		for (String p : pairs)
			SET_BLOCKS.put(Integer.parseInt(p.substring(0, 2), 16), p.substring(3));
	}

	private final Properties profile;
	private final DatagramSocket socket;
	private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, byte[]> blocks = new HashMap<String, byte[]>();
	private final Map<Integer, byte[]> sessions = new HashMap<Integer, byte[]>();
	private final Map<Integer, byte[]> alerts = new LinkedHashMap<Integer, byte[]>();
	/** Node-manager policies by "domain/id": the SET payload after its extended type. */
	private final Map<String, byte[]> policies = new LinkedHashMap<String, byte[]>();
	private final Map<Integer, List<Res>> resources = new LinkedHashMap<Integer, List<Res>>();
	private final Map<Integer, Res> classDefaults = new HashMap<Integer, Res>();
	private final List<String[]> services = new ArrayList<String[]>(), processes = new ArrayList<String[]>();
	/** The IPMI system event log: one record each as SystemEventLogEntries parses it; last erase in seconds. */
	private final List<byte[]> sel = new ArrayList<byte[]>();
	private int selErased;
	private final String[] asset = new String[6];
	private final SecureRandom random = new SecureRandom();
	private volatile String centralManager;

	/** One resource instance (or class default): the 24-byte common record and its type's fields. */
	static class Res {
		int[] hdr; // id, status, threshold, warn, crit, sample, reset, health
		byte[] tail;
	}

	public StandInAgent(String ip, Properties profile) throws Exception {
		this.profile = profile;
		String[] keys = {"location", "function", "owner", "assetNumber", "assetDate", "assetValue"};
		for (int k = 0; k < 6; k++)
			asset[k] = profile.getProperty(keys[k], "");
		for (String name : profile.stringPropertyNames())
			if (name.startsWith("block."))
				blocks.put(name.substring(6), new Wire().tokens(profile.getProperty(name)).bytes());
		for (String[] a : list("alert"))
			alerts.put(alerts.size(), new Wire().tokens(a[0]).bytes());
		for (String[] r : list("sel"))
			sel.add(new Wire().tokens(r[0]).bytes());
		services.addAll(list("svc"));
		processes.addAll(list("proc"));
		loadResources(-1);
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(ip), AGENT_PORT));
	}

	/** The profile that ships beside this class (agent-profile.properties). */
	public static Properties profile() throws IOException {
		return load(StandInAgent.class.getResourceAsStream("agent-profile.properties"));
	}

	private static Properties load(InputStream in) throws IOException {
		Properties p = new Properties();
		p.load(in);
		in.close();
		return p;
	}

	public static void main(String[] args) throws Exception {
		StandInAgent agent = new StandInAgent(args[0], load(new FileInputStream(args[1])));
		for (int k = 3; k < args.length; k++)
			agent.push(args[2], args[k]);
		log("stand-in agent " + args[0] + ":" + AGENT_PORT + " serving " + args[1]);
		agent.run();
	}

	/** Serves on a daemon thread. */
	public StandInAgent start() {
		Thread t = new Thread(this, "stand-in agent " + socket.getLocalAddress());
		t.setDaemon(true);
		t.start();
		return this;
	}

	public void close() {
		socket.close();
	}

	/** The sets, restarts, shutdowns and other commands received, oldest first. */
	public List<String> seen() {
		return new ArrayList<String>(seen);
	}

	public void run() {
		byte[] buf = new byte[65536];
		while (!socket.isClosed()) {
			try {
				DatagramPacket in = new DatagramPacket(buf, buf.length);
				socket.receive(in);
				byte[] req = Arrays.copyOf(in.getData(), in.getLength());
				byte[] reply = handle(req, in.getAddress().getHostAddress());
				if (reply != null)
					socket.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
			} catch (Exception e) {
				if (!socket.isClosed())
					log("request failed: " + e);
			}
		}
	}

	private byte[] handle(byte[] req, String from) throws Exception {
		int type = req[1] & 0xFF;
		int len = Wire.le16(req, 2);
		int off = 8;
		boolean authOk = true;
		if (AUTH_TYPES.contains(type) || (type == 0x6C && len > 276)) {
			authOk = checkSession(req);
			off += 60;
		}
		byte[] p = Arrays.copyOfRange(req, off, Math.max(off, Math.min(req.length, 8 + len)));
		Wire w = new Wire();
		if (!authOk && (type == 0x6F || type == 0x6C || type == 0x6D)) {
			record("refused type 0x" + Integer.toHexString(type) + " from " + from + ": authentication failed");
			w.i(0).i(0).i(CC_AUTH_FAILED).i(0).i(0);
		} else if (!authOk) {
			record("ignored type 0x" + Integer.toHexString(type) + " from " + from + ": authentication failed");
		} else {
			answer(type, p, from, w);
		}
		byte[] body = w.bytes();
		return new Wire().b(0x41).b(type | 0x80).h(body.length).raw(Arrays.copyOfRange(req, 4, 8)).raw(body).bytes();
	}

	private void answer(int type, byte[] p, String from, Wire w) throws Exception {
		String set = SET_BLOCKS.get(type);
		if (set != null) {
			blocks.put(set, p);
			record("set 0x" + Integer.toHexString(type) + " (" + p.length + " bytes) from " + from);
			return;
		}
		switch (type) {
		case 0x70: challenge(w); break;
		case 0x64:
			w.raw(guid()).tokens(profile.getProperty("health")).h(0).s(profile.getProperty("name"), 0);
			break;
		case 0x65: resourceCollection(p, w); break;
		case 0x1B: setResources(p, from); break;
		case 0x1C: record("reset sensor " + Wire.le(p, 0)); break;
		case 0x1D:
			loadResources(p.length >= 4 ? Wire.le(p, 0) : -1);
			record("restore sensor thresholds" + (p.length >= 4 ? " " + Wire.le(p, 0) : ""));
			break;
		case 0x67: systemInfo(w); break;
		case 0x19:
			for (int k = 0; k < 6; k++)
				asset[k] = Wire.str(p, 64 * k, 64);
			record("set system info location=" + asset[0] + " function=" + asset[1] + " owner=" + asset[2]);
			break;
		case 0x1A:
			blocks.put(p.length >= 928 ? "66" : "77.5", p);
			record("set " + (p.length >= 928 ? "notification targets" : "power record control"));
			break;
		case 0x68: oldSoftware(w); break;
		case 0x7D: case 0x7E: case 0x7F: case 0x7C: pagedList(type, Wire.le16(p, 0), w); break;
		case 0x6C: processControl(p, w); break;
		case 0x6D: raid(p, w); break;
		case 0x6F: management(p, from, w); break;
		case 0x77: extended(p, from, w); break;
		case 0x28: setAlert(p); break;
		case 0x6A: selInfo(w); break;
		case 0x6B: selEntries(p, w); break;
		case 0x15:
			sel.clear();
			selErased = (int) (System.currentTimeMillis() / 1000);
			record("clear system event log");
			break;
		case 0x16: record("restart timeout=" + Wire.le(p, 0) + " from " + from); break;
		case 0x17: record("shutdown timeout=" + Wire.le(p, 0) + " from " + from); break;
		case 0x18: record("test notification targets"); break;
		case 0x2E: record("launch remote application " + Wire.le(p, 0)); break;
		default:
			byte[] b = blocks.get(Integer.toHexString(type));
			if (b != null)
				w.raw(b);
			else
				record("no data for type 0x" + Integer.toHexString(type));
		}
	}

	private void challenge(Wire w) {
		int id = random.nextInt(), seq = random.nextInt(1 << 20);
		byte[] ch = new byte[32];
		random.nextBytes(ch);
		synchronized (sessions) {
			sessions.put(id, new Wire().raw(ch).i(seq).bytes());
		}
		w.i(agentVersion()).z(16).i(id).z(4).i(seq).z(4).i(0).z(44).raw(ch);
	}

	/** The 60-byte session header: api, 16 random, session id, sequence, MD5 auth code, code XOR header. */
	private boolean checkSession(byte[] req) throws Exception {
		if (req.length < 68)
			return false;
		int id = Wire.le(req, 8 + 20);
		byte[] s;
		synchronized (sessions) {
			s = sessions.remove(id);
		}
		if (s == null)
			return false;
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(s, 0, 16);
		md5.update(req, 8 + 20, 4);
		md5.update(new byte[12]);
		md5.update(s, 32, 4);
		return Arrays.equals(md5.digest(), Arrays.copyOfRange(req, 8 + 28, 8 + 44)) && Wire.le(req, 8 + 24) == Wire.le(s, 32);
	}

	private void management(byte[] p, String from, Wire w) {
		int op = Wire.le(p, 4);
		int cc = 0;
		Wire data = new Wire();
		if (op == 4) {
			String loc = Wire.str(p, 16 + 80, 64), func = Wire.str(p, 16 + 144, 64);
			if (!loc.isEmpty())
				asset[0] = loc;
			if (!func.isEmpty())
				asset[1] = func;
			centralManager = from;
			data.z(16).s(profile.getProperty("os"), 64).s(asset[0], 64).s(asset[1], 64);
			record("added to central manager " + from);
		} else if (op == 5) {
			centralManager = null;
			record("deleted from central manager " + from);
		} else {
			cc = CC_NOT_SUPPORTED;
			record("refused management operation " + op + (op == 1 || op == 3 ? " (no licence)" : ""));
		}
		w.i(agentVersion()).i(op).i(cc).i(0).i(data.size()).z(12).raw(data.bytes());
	}

	public String getCentralManager() {
		return centralManager;
	}

	private void processControl(byte[] p, Wire w) {
		int op = Wire.le(p, 0), pid = Wire.le(p, 8);
		String name = Wire.str(p, 24, p.length - 24);
		String msg = null;
		if (op < 16) {
			for (String[] s : services) {
				if (!s[0].equalsIgnoreCase(name))
					continue;
				if (op == 2 || op == 3)
					s[1] = op == 2 ? "running" : "stopped";
				if (op == 4 || op == 5)
					s[2] = op == 4 ? "auto" : "disabled";
				if (op != 1)
					record("service " + name + " " + new String[] {"", "", "start", "stop", "enable", "disable"}[op]);
				msg = s[1] + "@" + s[2];
			}
		} else {
			for (String[] pr : new ArrayList<String[]>(processes)) {
				if (Wire.num(pr[0]) != pid)
					continue;
				msg = pr[2];
				if (op == 32) {
					processes.remove(pr);
					record("process " + pid + " stopped");
				}
			}
		}
		w.i(msg == null ? CC_NO_SUCH_INSTANCE : 0).i(0).z(8).s(msg, 0);
	}

	private void raid(byte[] p, Wire w) {
		int op = Wire.le(p, 4);
		byte[] data = new byte[0];
		if (op == 1)
			data = new Wire().tokens(profile.getProperty("raid.config")).bytes();
		else
			record("raid operation " + op + " controller " + Wire.le(p, 8) + " component " + Wire.le(p, 12));
		w.i(agentVersion()).i(op).i(0).i(0).i(data.length).raw(data);
	}

	private void extended(byte[] p, String from, Wire w) {
		int sub = Wire.le16(p, 0);
		if (sub == 3) {
			int idx = Wire.le(p, 2);
			w.i(alerts.size()).i(idx);
			if (alerts.containsKey(idx))
				w.raw(alerts.get(idx));
			return;
		}
		w.h(sub);
		if (sub >= 8 && sub <= 10) {
			eventLog(sub, Wire.le(p, 2), Wire.le(p, 6), Wire.le(p, 10), w);
		} else if (sub == 12) {
			Calendar c = Calendar.getInstance();
			List<String[]> u = list("usage");
			w.i(c.get(Calendar.MONTH) + 1).i(c.get(Calendar.DAY_OF_MONTH)).i(c.get(Calendar.YEAR)).i(u.size());
			for (String[] r : u)
				w.s(r[0], 256).s(r[1], 64).s(r[2], 64).i(Wire.num(r[3])).i(Wire.num(r[4]));
		} else if (sub == 16) {
			record("send location e-mail");
		} else if (sub == 7 || sub == 11 || sub == 14) {
			nodeManager(sub, p, from, w);
		} else {
			byte[] b = blocks.get("77." + sub + (sub == 15 ? "." + Wire.le(p, 2) : ""));
			if (b != null)
				w.raw(b);
			else
				record("no data for extended type " + sub);
		}
	}

	/**
	 * Node-manager policies: 14 sets one (status 2 deletes it) and answers status 0, 7 reads one by policy id
	 * and domain, 11 lists a domain's policies as one byte per policy id (1 = present).
	 */
	private void nodeManager(int sub, byte[] p, String from, Wire w) {
		if (sub == 14) {
			String key = Wire.le(p, 258) + "/" + Wire.le(p, 262);
			boolean delete = Wire.le(p, 266) == 2;
			if (delete)
				policies.remove(key);
			else
				policies.put(key, Arrays.copyOfRange(p, 2, p.length));
			record((delete ? "delete" : "set") + " node manager policy " + key + " " + Wire.str(p, 2, 256) + " limit " + Wire.le(p, 278) + " from " + from);
			w.i(0);
		} else if (sub == 7) {
			byte[] policy = policies.get(Wire.le(p, 6) + "/" + Wire.le(p, 2));
			if (policy != null)
				w.raw(policy);
			else
				record("no node manager policy " + Wire.le(p, 6) + "/" + Wire.le(p, 2));
		} else {
			byte[] ids = new byte[255];
			for (String key : policies.keySet())
				if (key.startsWith(Wire.le(p, 2) + "/"))
					ids[Integer.parseInt(key.substring(key.indexOf('/') + 1))] = 1;
			w.raw(ids);
		}
	}

	/** Windows event log records of one log (8 application, 9 system, 10 security), newest first. */
	private void eventLog(int log, int max, int page, int filter, Wire w) {
		List<String[]> match = new ArrayList<String[]>();
		for (String[] e : list("evt"))
			if (Wire.num(e[0]) == log && (filter == 0 || (Wire.num(e[3]) & filter) != 0))
				match.add(e);
		int from = Math.min(page * PAGE, Math.min(max, match.size()));
		int to = Math.min(from + PAGE, Math.min(max, match.size()));
		w.i(to - from);
		for (String[] e : match.subList(from, to))
			w.i(Wire.num(e[1])).i(Wire.num(e[2])).i(Wire.num(e[3])).s(e[4], 64).s(e[5], 32).s(e[6], 256);
	}

	/** SEL info: last addition and erase (s), entries, free space, version 1.5, supported operations, 3 pad. */
	private void selInfo(Wire w) {
		int added = 0;
		for (byte[] r : sel)
			added = Math.max(added, Wire.le(r, 3));
		w.i(added).i(selErased).h(sel.size()).h((SEL_SIZE - sel.size()) * 16).h(1).h(5).s("1.5", 16).b(0).z(3);
	}

	/** The SEL records with ids from start to end, at most max of them; "more" when the range holds others. */
	private void selEntries(byte[] p, Wire w) {
		int start = Wire.le16(p, 0), end = Wire.le16(p, 2), max = Wire.le16(p, 4);
		List<byte[]> range = new ArrayList<byte[]>();
		for (byte[] r : sel)
			if (Wire.le16(r, 0) >= start && Wire.le16(r, 0) <= end)
				range.add(r);
		List<byte[]> part = range.subList(0, Math.min(max, range.size()));
		w.h(start).h(end).h(part.size()).h(part.size() < range.size() ? 1 : 0);
		for (byte[] r : part)
			w.raw(r);
	}

	private void setAlert(byte[] p) {
		int idx = Wire.le(p, 4);
		byte[] rec = Arrays.copyOfRange(p, 8, p.length);
		if (Wire.le(rec, 128) == -99) {
			alerts.put(idx, new byte[rec.length]);
			record("custom alert " + idx + " deleted");
		} else {
			alerts.put(idx, rec);
			record("custom alert " + idx + " set: " + Wire.str(rec, 0, 128));
		}
	}

	private void systemInfo(Wire w) {
		w.tokens(profile.getProperty("sysinfo.head"));
		for (String a : asset)
			w.s(a, 64);
		w.tokens(profile.getProperty("sysinfo.tail"));
	}

	/** The single-reply software inventory (type 0x68). */
	private void oldSoftware(Wire w) {
		List<String[]> apps = list("app");
		w.h(processes.size()).h(services.size()).h(apps.size()).h(0);
		for (String[] pr : processes)
			w.i(Wire.num(pr[0])).i(Wire.num(pr[1])).z(4);
		for (String[] s : services)
			w.i(Wire.num(s[3])).s(s[1], 16).s(s[2], 16);
		for (String[] pr : processes)
			w.s(pr[2], 0);
		for (String[] s : services)
			w.s(s[4], 0);
		for (String[] a : apps)
			w.s(a[0], 0).s(a[1], 0).s(a[2], 0);
		for (String[] s : services)
			w.s(s[0], 0);
	}

	/** Pages of PAGE entries: installed applications, services, processes, drivers. */
	private void pagedList(int type, int page, Wire w) {
		List<String[]> all = type == 0x7D ? list("app") : type == 0x7E ? services : type == 0x7F ? processes : list("drv");
		List<String[]> part = all.subList(Math.min(page * PAGE, all.size()), Math.min(page * PAGE + PAGE, all.size()));
		if (type == 0x7C)
			w.i(part.size());
		else
			w.h(part.size()).h(0);
		for (String[] e : part) {
			if (type == 0x7D)
				w.s(e[0], 64).s(e[1], 64).s(e[2], 64);
			else if (type == 0x7E)
				w.i(Wire.num(e[3])).s(e[0], 16).s(e[2], 16).s(e[4], 256).s(e[5], 32);
			else if (type == 0x7F)
				w.i(Wire.num(e[0])).i(Wire.num(e[1])).b(0).s(e[2], 64).z(3).s(e[3], 256);
			else
				w.s(e[0], 128).s(e[1], 128).s(e[2], 128).s(e[3], 128).s(e[4], 11).s(e[5], 129).i(Wire.num(e[6])).i(Wire.num(e[7]));
		}
	}

	/** (Re)loads the resources of the profile; a sensor number restores that sensor only. */
	private void loadResources(int sensor) {
		if (sensor < 0)
			resources.clear();
		for (String[] r : list("res")) {
			int type = Wire.num(r[0]);
			Res res = new Res();
			res.hdr = new int[] {Wire.num(r[1]), 0, 0, 0, 0, 60, 3600, Wire.num(r[2])};
			res.tail = new Wire().tokens(r[3]).bytes();
			if (!resources.containsKey(type)) {
				resources.put(type, new ArrayList<Res>());
				Res def = new Res();
				def.hdr = new int[] {type, 0, 0, 0, 0, 60, 3600, 0};
				classDefaults.put(type, def);
			}
			List<Res> l = resources.get(type);
			for (int k = 0; k < l.size(); k++)
				if (l.get(k).hdr[0] == res.hdr[0] && (sensor < 0 || sensor == res.hdr[0]))
					l.set(k, res);
			if (sensor < 0)
				l.add(res);
		}
	}

	private static void common(Wire w, int[] h, int count) {
		w.i(h[0]).i(count < 0 ? h[1] : count).i(h[2]).h(h[3]).h(h[4]).h(h[5]).h(h[6]).b(h[7]).b(4).b(0).b(0);
	}

	private void resourceCollection(byte[] p, Wire w) {
		List<Integer> types = new ArrayList<Integer>();
		for (int k = 0; k < Wire.le(p, 0); k++)
			if (resources.containsKey(Wire.le(p, 4 + 4 * k)))
				types.add(Wire.le(p, 4 + 4 * k));
		w.i(types.size());
		for (int t : types) {
			common(w, classDefaults.get(t).hdr, resources.get(t).size());
			for (Res r : resources.get(t)) {
				common(w, r.hdr, -1);
				w.raw(r.tail);
			}
		}
	}

	/** Applies class defaults and instance thresholds; sensors also carry LowNC, LowCR, HighNC, HighCR. */
	private void setResources(byte[] p, String from) {
		int pos = 4;
		for (int c = 0; c < Wire.le(p, 0); c++) {
			int type = Wire.le(p, pos), n = Wire.le(p, pos + 4);
			Res def = classDefaults.get(type);
			if (def != null)
				apply(def, p, pos, false);
			pos += 24;
			for (int k = 0; k < n; k++) {
				for (Res r : resources.containsKey(type) ? resources.get(type) : new ArrayList<Res>()) {
					if (r.hdr[0] != Wire.le(p, pos))
						continue;
					apply(r, p, pos, true);
					if (SENSOR_TYPES.contains(type)) {
						int[] at = {0, 4, 12, 16};
						for (int j = 0; j < 4; j++)
							System.arraycopy(p, pos + 24 + 4 * j, r.tail, at[j], 4);
						r.tail[32] |= 0x1B;
					}
				}
				pos += SENSOR_TYPES.contains(type) ? 40 : 24;
			}
			record("set resources type 0x" + Integer.toHexString(type) + " (" + n + " instances) from " + from);
		}
	}

	private static void apply(Res r, byte[] p, int pos, boolean instance) {
		if (instance)
			r.hdr[1] = Wire.le(p, pos + 4);
		r.hdr[2] = Wire.le(p, pos + 8);
		for (int j = 0; j < 4; j++)
			r.hdr[3 + j] = (short) Wire.le16(p, pos + 12 + 2 * j);
	}

	/** Sends one datagram of the given kind (health, event, keys, alert) to the monitor's UDP 3895. */
	public void push(String monitorIp, String kind) throws Exception {
		push(monitorIp, MONITOR_PORT, kind);
	}

	/** Sends one datagram of the given kind to a monitor port. */
	public void push(String monitorIp, int port, String kind) throws Exception {
		Wire w = new Wire().raw(guid());
		int type;
		if (kind.equals("health")) {
			type = PUSH_HEALTH;
			w.tokens(profile.getProperty("health")).b(1).z(1).s(profile.getProperty("name"), 0);
		} else if (kind.equals("keys")) {
			type = PUSH_KEYS;
			w.s(profile.getProperty("os"), 64).s(asset[0], 64).s(asset[1], 64).i(agentVersion()).i(0).z(40);
		} else if (kind.equals("event")) {
			type = PUSH_EVENT;
			String[] e = profile.getProperty("push.event").split(";");
			w.s(e[0], 128).i((int) (System.currentTimeMillis() / 1000));
			for (int k = 1; k < 9; k++)
				if (k < 5) w.i(Wire.num(e[k])); else w.b(Wire.num(e[k]));
		} else if (kind.equals("alert")) {
			type = PUSH_LOCAL_ALERT;
			String[] a = profile.getProperty("push.alert").split(";");
			w.i(Wire.num(a[0])).i(0).s(a[1], 1024).i(0).i(Wire.num(a[2])).i((int) (System.currentTimeMillis() / 1000)).i(0)
				.s("", 256).s("", 256).i(Wire.num(a[3])).i(0).i(0);
		} else {
			throw new IllegalArgumentException("unknown push " + kind);
		}
		byte[] body = w.bytes();
		byte[] d = new Wire().b(0x41).b(type).h(body.length).i(random.nextInt()).raw(body).bytes();
		socket.send(new DatagramPacket(d, d.length, InetAddress.getByName(monitorIp), port));
		record("pushed " + kind + " to " + monitorIp);
	}

	private byte[] guid() {
		String g = profile.getProperty("guid");
		byte[] b = new byte[16];
		for (int k = 0; k < 16; k++)
			b[k] = (byte) Integer.parseInt(g.substring(2 * k, 2 * k + 2), 16);
		return b;
	}

	private int agentVersion() {
		return Wire.num(profile.getProperty("agentVersion", "0x40000"));
	}

	/** Entries prefix.1, prefix.2, ... of the profile, split at ';'. */
	private List<String[]> list(String prefix) {
		List<String[]> l = new ArrayList<String[]>();
		for (int k = 1; profile.getProperty(prefix + "." + k) != null; k++)
			l.add(profile.getProperty(prefix + "." + k).split(";", -1));
		return l;
	}

	private void record(String line) {
		seen.add(line);
		log(line);
	}

	private static void log(String line) {
		System.out.println("[stand-in agent] " + line);
	}
}
