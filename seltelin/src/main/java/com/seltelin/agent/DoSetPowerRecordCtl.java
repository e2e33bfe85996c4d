/*
 * Sends a PowerRecordCtl to the agent as soon as it is constructed; only the request wrapping cm
 * goes to processSetRequest.
 */
package com.seltelin.agent;

public class DoSetPowerRecordCtl extends SMCPResponse {

	public DoSetPowerRecordCtl(String ip, PowerRecordCtl cm) throws Exception {
		super(ip, new SetPowerRecordCtl(null));
		super.processSetRequest(new SetPowerRecordCtl(cm));
		
	}

}
