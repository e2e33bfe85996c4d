/*
 * Base for the application's servlets: subclasses must implement doGet and doPost, and they can
 * get a remote SmcService through RMI.
 */
package com.seltelin.servlet;

import com.seltelin.smc.SmcServiceInterface;

import java.rmi.Naming;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class SyamServlet extends HttpServlet {

	public abstract void doGet(HttpServletRequest request,
			HttpServletResponse response);

	public abstract void doPost(HttpServletRequest request,
			HttpServletResponse response);

	/** Checks the request's form data; subclasses that have a form override it. */
	public void validate() {
	}

	/**
	 * Looks up SmcService on the RMI registry; the URL has no host, so Naming uses the local host.
	 * The port is 1099 unless the servlet context holds an rmiPort attribute. Returns null if the
	 * lookup fails.
	 */
	public SmcServiceInterface getSmcInterface() {
		SmcServiceInterface smcService = null;
		String rmiPort = "1099";
		if (this.getServletContext().getAttribute("rmiPort") != null) {
			rmiPort = (String) this.getServletContext().getAttribute("rmiPort");
		}

		try {
			smcService = (SmcServiceInterface) Naming.lookup("//:" + rmiPort
					+ "/SmcService");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return smcService;
	}
}
