/*
 * Asks the agent at the ipAddress parameter for the winvnc service through ServiceInfo, with the
 * secure flag set, and then forwards to remote_management.jsp. Any failure of that call is printed
 * and ignored, so the forward happens either way.
 */
package com.seltelin.servlet;

import com.seltelin.agent.ServiceInfo;

import java.util.Enumeration;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class StartVNC extends HttpServlet {
    private static Logger log = Logger.getLogger(StartVNC.class);

    public StartVNC() {
        super();
    }

    public void doGet(HttpServletRequest req, HttpServletResponse res) {
        doPost(req, res);
    }

    public void doPost(HttpServletRequest req, HttpServletResponse res) {

        try {
            boolean bSecureAgent = true;
            String vncServiceName = "winvnc";
            Object winvnc = null;
            String serverIp = req.getParameter("ipAddress");
            String contextPath = req.getContextPath();

            // Only the parameter names are logged, at debug level, not their values.
            Enumeration paramNames = req.getParameterNames();
            while (paramNames.hasMoreElements()) {
                log.debug(paramNames.nextElement());
            }
            log.debug("vncServiceName: " + vncServiceName);
            log.debug("bSecureAgent  : " + bSecureAgent);
            log.debug("serverIp      : " + serverIp);
            try {
                new ServiceInfo(vncServiceName, bSecureAgent).getInfo(serverIp);
            } catch (Exception e) {
                e.printStackTrace();
                winvnc = null;
            }
            // Waits 10,000 ms before forwarding, which blocks this request thread for the whole
            // pause.
            Thread.sleep(1000 * 10);

            log.debug(contextPath + "/remote_management.jsp");
            // realAction is removed from the request before the forward to remote_management.jsp.
            req.removeAttribute("realAction");
            req.getRequestDispatcher("/remote_management.jsp").forward(req, res);
        } catch (Exception e) {
            log.warn(e);
        }

    }
}
