package com.seltelin.agent;

import com.seltelin.utils.LittleEndianInteger;
import com.seltelin.utils.LittleEndianShort;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Base for agent responses exchanged over UDP. The reply is held in fnReceiveBytes, and subclasses
 * such as Health are chosen by the type byte.
 */
abstract class SMCPResponse {
	
	/**
	 * 8 = 1 version byte + 1 type byte + 2 payload-length bytes + 4 packet-id bytes. This is the
	 * full header that getSMCPHeader reads when the type's high bit is set.
	 */
	protected static final int HEADER_SIZE = 8;
	protected static final int RECEIVE_BUFFER_SIZE = 40000;
	protected SMCPRequest fSMCPGetRequest = null;
	protected SMCPRequest fSMCPSetRequest = null;
	protected DatagramSocket fSocket = null;
	protected String fszIPAddress = null;
	protected InetAddress fInetAddress = null;
	protected int fnSocketTimeout = 30000;
	protected final int fnAgentPort = 3894;
	protected byte fnVersion = -1;
	protected byte fnType = -1;
	protected short fnPayloadLength = 0;
	protected int fnPacketId = -1;
	/**
	 * Every request method writes into this one per-instance buffer and the get methods return
	 * this same array. A later request on the instance overwrites bytes a caller still holds.
	 */
	protected byte[] fnReceiveBytes = new byte[RECEIVE_BUFFER_SIZE];
	
	/**
	 * Returns null for any type other than 100, and also when getHeaderType or the subclass
	 * constructor throws.
	 */
	public static SMCPResponse getSMCPResponse(String szIPAddress, byte[] nReceiveBytes) {
		SMCPResponse smcpResponse = null;
		
		try {
			// A null array throws here, and the catch below turns that into a null result.
			byte nType = getHeaderType(nReceiveBytes);
			
			switch(nType) {
				case 100: {
					smcpResponse = new Health(szIPAddress, nReceiveBytes);
					break;
				}
				default: {
				}
			}
		} catch(Exception ex) {
			smcpResponse = null;
		}
		
		return smcpResponse;
	}  
	
	protected SMCPResponse() {
		// Default Constructor
	}
	
	// Constructor
	protected SMCPResponse(String szIPAddress, SMCPRequest smcpRequest) throws Exception {
		// Verify Parameters
		if( (szIPAddress == null || szIPAddress.length() == 0) || (smcpRequest == null) ) {
			// A null or empty address or a null request is rejected before any host lookup.
			throw (new Exception("Invalid argument(s) sent to SMCPResponse constructor."));
		}
		
		// Instantiate Class Vars.
		try {
			fSMCPGetRequest	= smcpRequest;
			fszIPAddress = szIPAddress;
			fInetAddress = InetAddress.getByName(szIPAddress);
		
		} catch(Exception ex) {
			// TODO Add Exception Logging
		}
	}
	
	/**
	 * One request/response exchange on a fresh socket that is closed after the reply. Returns null
	 * without sending when there is no get request.
	 */
	public byte[] processGetRequest() throws Exception { 
		byte[] nReceiveBytes = null;

		if(fSMCPGetRequest == null) {
			return nReceiveBytes;
		
		} else {
			try { 
				// Create SMCP Packet Header
				byte[] nSendBytes = fSMCPGetRequest.getLittleEndianBytes();
    			
				// Create SendPacket and ReceiveBuffer
				fSocket = new DatagramSocket();
				// receive blocks at most this many milliseconds (30000). On expiry it throws, and
				// the exception is rethrown to the caller.
				fSocket.setSoTimeout(fnSocketTimeout);
				fSocket.setReceiveBufferSize(RECEIVE_BUFFER_SIZE);
				fSocket.setSendBufferSize(nSendBytes.length);  // Also called the SENDER MTU
				// A connected DatagramSocket only delivers datagrams from the agent's address and
				// port, so replies from other sources never reach receive.
				fSocket.connect(fInetAddress, fnAgentPort);

		        DatagramPacket sendPacket = new DatagramPacket(nSendBytes, nSendBytes.length, fInetAddress, fnAgentPort);
		        DatagramPacket receivePacket = new DatagramPacket(fnReceiveBytes, fnReceiveBytes.length);
		        
		        // Send SMCP Request
		        fSocket.send(sendPacket);

		        // Receive SMCP Response
		        fSocket.receive(receivePacket);

				// Clear Receive Bytes Array
		        for(int i=receivePacket.getLength(); i < fnReceiveBytes.length; i++) {
		        	// Zeroing the tail past the received length keeps bytes from an earlier,
		        	// longer reply in the shared buffer from being parsed as part of this one.
		        	fnReceiveBytes[i] = 0;
		        }
				
				// Clean Up
				fSocket.close();
				fSocket = null;
			    nReceiveBytes = fnReceiveBytes;
	        } catch(Exception ex) {
	        	throw ex;
	        }
		}
		return nReceiveBytes;
	}
	
	/**
	 * Same exchange as processGetRequest, except fSocket stays open and assigned after return.
	 */
	public byte[] processGetRequestKeepSocket() throws Exception {
		byte[] nReceiveBytes = null;
		
		if(fSMCPGetRequest == null) {
			return nReceiveBytes;
		
		} else {
			try {
				// Create SMCP Packet Header
				byte[] nSendBytes = fSMCPGetRequest.getLittleEndianBytes();
				
				// Create SendPacket and ReceiveBuffer
				fSocket = new DatagramSocket();
				fSocket.setSoTimeout(fnSocketTimeout);
				fSocket.setReceiveBufferSize(RECEIVE_BUFFER_SIZE);
				fSocket.setSendBufferSize(nSendBytes.length);  // Also called the SENDER MTU
				fSocket.connect(fInetAddress, fnAgentPort);
				
		        DatagramPacket sendPacket = new DatagramPacket(nSendBytes, nSendBytes.length, fInetAddress, fnAgentPort);
		        DatagramPacket receivePacket = new DatagramPacket(fnReceiveBytes, fnReceiveBytes.length);
		        
		        // Send SMCP Request
		        fSocket.send(sendPacket);
		        
		        // Receive SMCP Response
		        fSocket.receive(receivePacket);
		        
				// Clear Receive Bytes Array
		        for(int i=receivePacket.getLength(); i < fnReceiveBytes.length; i++) {
		        	fnReceiveBytes[i] = 0;
		        }
				
				nReceiveBytes = fnReceiveBytes;
				
			} catch(Exception ex) {
				throw ex;
			}
		}
		return nReceiveBytes;
	}
	
	/**
	 * Attaches the challenge to the request before its bytes are built. The challenge's own socket
	 * is used, and it is closed here once the reply arrives.
	 */
	public byte[] processGetRequest(SessionChallenge sessionChallenge) throws Exception {
		byte[] nReceiveBytes = null;
		
		if(fSMCPGetRequest == null) {
			return nReceiveBytes;
		
		} else {
			try {
				// Initialize the SessionChallange
				fSMCPGetRequest.setSessionChallenge(sessionChallenge);
				
				// Create SMCP Packet Header
				byte[] nSendBytes = fSMCPGetRequest.getLittleEndianBytes();
    			
				// Create SendPacket and ReceiveBuffer
				fSocket = sessionChallenge.getSocket();
				fSocket.setSoTimeout(fnSocketTimeout);
				fSocket.setReceiveBufferSize(RECEIVE_BUFFER_SIZE);
				fSocket.setSendBufferSize(nSendBytes.length);  // Also called the SENDER MTU
				fSocket.connect(fInetAddress, fnAgentPort);
	
		        DatagramPacket sendPacket = new DatagramPacket(nSendBytes, nSendBytes.length, fInetAddress, fnAgentPort);
		        DatagramPacket receivePacket = new DatagramPacket(fnReceiveBytes, fnReceiveBytes.length);
		        
		        // Send SMCP Request
		        fSocket.send(sendPacket);
	
		        // Receive SMCP Response
		        fSocket.receive(receivePacket);
	
				// Clear Receive Bytes Array
		        for(int i=receivePacket.getLength(); i < fnReceiveBytes.length; i++) {
		        	fnReceiveBytes[i] = 0;
		        }
				
		        // Clean Up
		        fSocket.close();
				fSocket = null;
			    nReceiveBytes = fnReceiveBytes;
	        } catch(Exception ex) {
	        	throw ex;
	        }
		}
		return nReceiveBytes;
	}

	/**
	 * Sends the set request and waits for one reply. The reply lands in fnReceiveBytes, nothing is
	 * returned, and unlike the get methods the tail is not zeroed.
	 */
	protected void processSetRequest(SMCPRequest smcpRequest) throws Exception {
		// Verify Parameters
		if(smcpRequest == null) {
			throw (new Exception("Invalid argument(s) sent to SMCPResponse.processSetRequest."));
		}
		
		try {
			// Set the Request Class Var.
			fSMCPSetRequest = smcpRequest;
		
			// Create SMCP Packet Header
			byte[] nSendBytes = fSMCPSetRequest.getLittleEndianBytes();
			
			// Create SendPacket and ReceiveBuffer
			fSocket = new DatagramSocket();
			fSocket.setSoTimeout(fnSocketTimeout);
			fSocket.setReceiveBufferSize(RECEIVE_BUFFER_SIZE);
			fSocket.setSendBufferSize(nSendBytes.length);  // Also called the SENDER MTU
			fSocket.connect(fInetAddress, fnAgentPort);
	
			DatagramPacket sendPacket = new DatagramPacket(nSendBytes, nSendBytes.length, fInetAddress, fnAgentPort);
			DatagramPacket receivePacket = new DatagramPacket(fnReceiveBytes, fnReceiveBytes.length);

			// Send SMCP Request
			fSocket.send(sendPacket);

			// Receive SMCP Response
			fSocket.receive(receivePacket);

			// Clean Up
			fSocket.close();
			fSocket = null;
				
		} catch(Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	/**
	 * Like processSetRequest, but attaches the challenge and uses and closes the challenge's
	 * socket.
	 */
	protected void processSetRequest(SMCPRequest smcpRequest, SessionChallenge sessionChallenge) throws Exception {
		// Verify Parameters
		if(smcpRequest == null) {
			throw (new Exception("Invalid argument(s) sent to SMCPResponse.processSetRequest."));
		}
		
		try {
			// Set the Request Class Var.
			fSMCPSetRequest = smcpRequest;
			fSMCPSetRequest.setSessionChallenge(sessionChallenge);

			// Create SMCP Packet Header
			byte[] nSendBytes = fSMCPSetRequest.getLittleEndianBytes();
			
			// Create SendPacket and ReceiveBuffer
			fSocket = sessionChallenge.getSocket();
			fSocket.setSoTimeout(fnSocketTimeout);
			fSocket.setReceiveBufferSize(RECEIVE_BUFFER_SIZE);
			fSocket.setSendBufferSize(nSendBytes.length);  // Also called the SENDER MTU
			fSocket.connect(fInetAddress, fnAgentPort);
	
			DatagramPacket sendPacket = new DatagramPacket(nSendBytes, nSendBytes.length, fInetAddress, fnAgentPort);
			DatagramPacket receivePacket = new DatagramPacket(fnReceiveBytes, fnReceiveBytes.length);

			// Send SMCP Request
			fSocket.send(sendPacket);

			// Receive SMCP Response
			fSocket.receive(receivePacket);

			// Clean Up
			fSocket.close();
			fSocket = null;
				
		} catch(Exception ex) {
			throw ex;
		}
	}
	
	protected int getSMCPHeader() {
		return getSMCPHeader(fnReceiveBytes);
	}
	
	/**
	 * Returns the offset where the payload starts: 2 when the type's high bit is clear, 8 when
	 * set. When the bit is clear, fnPayloadLength and fnPacketId keep their earlier values.
	 */
	protected int getSMCPHeader(byte[] nReceiveBytes) {
		// Return var.
		int nCurrentPos = 0;
		
		// Get Version and Type from first two bytes of receive bytes.
		fnVersion = nReceiveBytes[nCurrentPos++];
		// fnType is a signed byte, so a type of 0x85 reads as -123. The mask still works after
		// sign extension: -123 & 0x80 == 0x80.
		fnType = nReceiveBytes[nCurrentPos++];
		
		// Payload length and packet ID follow only when the high bit of the type is set.
		if( (fnType & 0x80) != 0) {
			
			LittleEndianShort ple = null;
			
			byte[] nLength = new byte[2];
			nLength[0] = nReceiveBytes[nCurrentPos++];
			nLength[1] = nReceiveBytes[nCurrentPos++];

			ple = new LittleEndianShort();
			ple.setLittleEndianBytes(nLength);
			// The length is stored in a short, so values of 0x8000 and above come out negative.
			fnPayloadLength = ple.getBigEndianValue();
			
			LittleEndianInteger id = null;
			
			byte[] nID = new byte[4];
			nID[0] = nReceiveBytes[nCurrentPos++];
			nID[1] = nReceiveBytes[nCurrentPos++];
			nID[2] = nReceiveBytes[nCurrentPos++];
			nID[3] = nReceiveBytes[nCurrentPos++];
			
			id = new LittleEndianInteger();
			id.setLittleEndianBytes(nID);
			fnPacketId = id.getBigEndianValue();
		}
		return nCurrentPos;
	}
	
	// Takes the second byte of the receiving byte array as the header-type (health,inventory, etc).
	// Default is -1 when the array is too short.
	private static byte getHeaderType(byte[] nReceiveBytes) {
		// Return var.
		byte nType = -1;
		
		// Type is the second byte of receive bytes.
		if(nReceiveBytes.length >= 2) {
			nType = nReceiveBytes[1];
		}
		return nType;
	}
}
