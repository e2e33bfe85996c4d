// Stand-in for the JoeSNMP class of this name (org.opennms.protocols.snmp, not served), written for this project.
package org.opennms.protocols.snmp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.nio.ByteBuffer;

import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;

/**
 * Listens for SNMP traps on UDP port 162 (system property <code>snmp.trap.port</code> overrides it) and hands
 * each SNMPv1 trap and SNMPv2c trap to the handler from its own receiver thread, until {@link #close()}.
 */
public class SnmpTrapSession
{
	/** Error code: the socket failed; the session receives nothing more. */
	public static final int ERROR_EXCEPTION = -1;
	/** Error code: a datagram was not an SNMPv1/v2c trap, or its handling failed; the reference is the exception. */
	public static final int ERROR_INVALID_PDU = -2;

	private final SnmpTrapHandler handler;
	private final DatagramSocket socket;

	public SnmpTrapSession(SnmpTrapHandler handler) throws SocketException
	{
		this.handler = handler;
		socket = new DatagramSocket(Integer.getInteger("snmp.trap.port", 162));
		Thread receiver = new Thread(this::receive, "SnmpTrapSession receiver");
		receiver.setDaemon(true);
		receiver.start();
	}

	private void receive()
	{
		byte[] buf = new byte[65535];
		while (!socket.isClosed())
		{
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			try
			{
				socket.receive(packet);
			}
			catch (IOException ex)
			{
				if (!socket.isClosed())
					handler.snmpTrapSessionError(this, ERROR_EXCEPTION, ex);
				return;
			}
			try
			{
				dispatch(packet);
			}
			catch (Exception ex)
			{
				handler.snmpTrapSessionError(this, ERROR_INVALID_PDU, ex);
			}
		}
	}

	private void dispatch(DatagramPacket packet) throws IOException
	{
		BERInputStream in = new BERInputStream(ByteBuffer.wrap(packet.getData(), 0, packet.getLength()));
		BER.decodeHeader(in, new BER.MutableByte());
		Integer32 version = new Integer32();
		version.decodeBER(in);
		OctetString community = new OctetString();
		community.decodeBER(in);
		int v = version.getValue();
		if (v != SnmpConstants.version1 && v != SnmpConstants.version2c)
			throw new IOException("Unsupported SNMP version " + v);
		PDU pdu = v == SnmpConstants.version1 ? new PDUv1() : new PDU();
		pdu.decodeBER(in);
		SnmpOctetString comm = new SnmpOctetString(community);
		if (pdu.getType() == PDU.V1TRAP && pdu instanceof PDUv1)
			handler.snmpReceivedTrap(this, packet.getAddress(), packet.getPort(), comm, new SnmpPduTrap((PDUv1) pdu));
		else if (pdu.getType() == PDU.TRAP && !(pdu instanceof PDUv1))
			handler.snmpReceivedTrap(this, packet.getAddress(), packet.getPort(), comm, new SnmpPduPacket(pdu));
		else
			throw new IOException("Not an SNMPv1/v2c trap: PDU type " + pdu.getType());
	}

	/** Stops receiving and frees the port. */
	public void close()
	{
		socket.close();
	}
}
