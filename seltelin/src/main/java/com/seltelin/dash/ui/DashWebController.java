package com.seltelin.dash.ui;

import com.seltelin.dash.BootOrder;
import com.seltelin.dash.DashConnectionInfo;
import com.seltelin.dash.DashConstants;
import com.seltelin.dash.DashInterface;
import com.seltelin.dash.DashJni;
import com.seltelin.dash.exception.DashException;
import com.seltelin.dash.exception.DashInitializationException;
import com.seltelin.db.events.EventLogManager;
import com.seltelin.db.framework.DataAccessException;
import com.seltelin.db.managedsystems.ManagedSystemsManager;
import com.seltelin.servlet.SyamServlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Servlet implementation class DashWebController
 */
@SuppressWarnings("serial")
public class DashWebController extends SyamServlet {
    private static Logger log = Logger.getLogger(DashWebController.class);
       private static final long serialVersionUID = 1L;
	private DashInterface dash = null;
	private ManagedSystemsManager msmanager = ManagedSystemsManager.getInstance();
	private EventLogManager evmanager = EventLogManager.getInstance();
	private String ipaddress = null;
	
    /**
     * @see HttpServlet#HttpServlet()
     */
    
    public DashWebController() {
        super();
    }

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) {
		doPost(request, response); 
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */
	public synchronized void doPost(HttpServletRequest request, HttpServletResponse response)
	{  
		HttpSession session = request.getSession();
		
		//result of dash operation, (success or failure)
		DashReturn dashResult=null;
		
		//will be the action to perform
		String action=null;
		
		//tell this servlet what tab was visible
		int tab = -1;
		
		//parse out all the form parameters if they exist
		
		//keep the selected system's guid on the session
		if (request.getParameter("guid") != null)
		{
			session.setAttribute("dashguid", request.getParameter("guid"));
		}
		
		if (request.getParameter("ipaddress") != null)
		{
			session.setAttribute("dashipaddress", request.getParameter("ipaddress").trim());
		}
		
		if (request.getParameter("localipaddress") != null)
		{
			session.setAttribute("dashlocalipaddress", request.getParameter("localipaddress").trim());
		}
		
		if (request.getParameter("supportsRealDash") != null)
		{
			session.setAttribute("supportsRealDash", Boolean.parseBoolean(request.getParameter("supportsRealDash")));
		}
		
		ipaddress = (String)session.getAttribute("dashipaddress");
		
		
		if (request.getParameter("dashtab") != null)
		{
			tab = new Integer(request.getParameter("dashtab")).intValue();
			request.setAttribute("DASH_TAB_CURRENT", new Integer(tab));
		}
		else
		{
			log.debug("current tab not sent");
		}

		
		//check if currently connected to DASH, if isDashConnected request attribute is not
		//set, then check to see if old handle is still good. if not, indicate that connection
		//needs to be established
		if (request.getAttribute("DashPowerCtrlConnected") == null)
		{
			log.debug("DashPowerCtrlConnected currently null, doing check...");

			if (isDashConnected(request))
			{
				log.debug("connection detected, setting DashPowerCtrlConnected=true");

				request.setAttribute("DashPowerCtrlConnected", new Boolean(true));
			}
			else
			{
				log.debug("no dash connection detected, setting DashPowerCtrlConnected=false");

				
				request.setAttribute("DashPowerCtrlConnected", new Boolean(false));
			}
		}
		//if request attribute isDashConnected set to false, perform the check again
		else if (!((Boolean)request.getAttribute("DashPowerCtrlConnected")).booleanValue())
		{
			log.debug("DashPowerCtrlConnected is currently false, doing check...");
			
			if (isDashConnected(request))
			{
				log.debug("dash connection detected, setting DashPowerCtrlConnected=true");

				request.setAttribute("DashPowerCtrlConnected", new Boolean(true));
			}
			else
			{
				log.debug("no dash connection detected, DashPowerCtrlConnected is already false");
			}
		}

		//always attempt to fill out dashinfo. it preserves data on screen.
		get_connection_info(request);
		
		//making sure system is set to the correct handle -
		//if we don't do this, we may try to connect with some other system
		if (dash != null && request.getSession().getAttribute("dashguid") != null)
		{
			String dashGuid = (String)request.getSession().getAttribute("dashguid");
			
			int dashConnectionHandle = msmanager.getDashConnectionHandle(dashGuid);
			
			log.debug("1SETTING ACTIVE DASH CONNECTION HANDLE TO " + dashConnectionHandle);

			dash.setActiveConnection(dashConnectionHandle);
		}
		else
		{
			log.debug("CAN'T SET ACTIVE DASH SYSTEM");

		}
		
		//see what dash interface method to invoke
		if (request.getParameter("action") != null)
		{
			action = request.getParameter("action");

			log.debug("action: " + action);

				if (action.equals(DashConstants.btn_set_values))
				{
					//set connection info, store it for later usage
					dashResult = set_connection_info(request);
					
					//make sure info is refreshed fresh
					get_connection_info(request);
				}
				else if (action.equals(DashConstants.btn_poweroff)) 
				{
					//poweroff
					dashResult = power_off();
				}
				else if (action.equals(DashConstants.btn_disconnect)) 
				{
					//disconnect session
					dashResult = disconnect_session(request);

				}
				else if (action.equals(DashConstants.btn_sol_powerreset)) 
				{
					//sol power reset
					sol_power_reset(request);

				}
				else if (action.equals(DashConstants.btn_sol_disconnect)) 
				{
					//sol disconnect
					dashResult = sol_disconnect();

				}
				else if (action.equals(DashConstants.btn_close_usb)) 
				{
					//close any open usb redirections
					dashResult = usb_redirect_close();
				}
				else if (action.equals(DashConstants.btn_sendcmd)) 
				{

					if (tab == 2)
					{
						dashResult = usb_redirect(request);
					}
					else
					{
						dashResult = send_cmd(request);
					}
				}
				//let him key in some parameters, then press enter and establish connection
				else if (action.equals(DashConstants.btn_establish_connection))
				{
					dashResult = establish_connection(request);
					session.removeAttribute("solUsbImage");

				}
			}

		//don't refresh boot order, power state, etc. if user pressed power reset button,
		//no dispatch to the jsp happens in that case
		if (null == action || !action.equals(DashConstants.btn_sol_powerreset))
		{

			//update dash connection state, pull latest status into memory
			try
			{
				if (dash != null)
				{
					
					if (isDashConnected(request))
					{
						//get power state, etc.
						getSystemState(request);
	
						//always refresh boot order info
						getBootOrder(request);
					}
				}
	
				if (dashResult != null)
				{
					request.setAttribute("dashresult", dashResult);
				}
				
				//send to jsp to render
				getServletContext().getRequestDispatcher("/dash.jsp").forward(request, response);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}

	private DashReturn disconnect_session(HttpServletRequest request) 
	{
		log.debug("DASH closing session");

		DashReturn dr = null;

		try 
		{
			dash.stopTextRedirect();
			dash.stopUsbRedirect();
			

			dash.close();
			
			//request is now disconnected
			request.setAttribute("DashPowerCtrlConnected", new Boolean(false));
			msmanager.setDashConnectionHandle((String)request.getSession().getAttribute("dashguid"), -1);

			log.debug("close complete");

			dr = new DashReturn(0, DashConstants.operation_success + DashConstants.op_success_disconnect_session);
		}
		catch (DashException e) 
		{
			dr = new DashReturn(-1, DashConstants.errCouldNotCloseSession);
			e.printStackTrace();
		}
		catch (DataAccessException e) 
		{
			e.printStackTrace();
		}
		return dr;
	}
	

	
	private DashReturn sol_power_reset(HttpServletRequest request) 
	{
		log.debug("DASH resetting system power.");

		DashReturn dr = null;
		
		try 
		{
			dash.powerreset();
			
			//request is now disconnected
			request.setAttribute("DashPowerCtrlConnected", new Boolean(false));

			log.debug("power reset complete");

			dr = new DashReturn(0, DashConstants.operation_success + DashConstants.op_success_power_reset);
		}
		catch (DashException e) 
		{
			dr = new DashReturn(-1, DashConstants.could_not_power_reset);
			e.printStackTrace();
		}
		return dr;
	}
	
	
	private DashReturn sol_disconnect() 
	{
		log.debug("Closing DASH SOL session (and any USB redirect).");

		DashReturn dr = null;
		
		try 
		{
			dash.stopTextRedirect();
			dash.stopUsbRedirect();
			
			log.debug("SOL (text redirect) / USB redirect close complete");

			dr = new DashReturn(0, DashConstants.operation_success + DashConstants.op_success_disconnect_sol);
		}
		catch (DashException e) 
		{
			dr = new DashReturn(-1, DashConstants.errCouldNotCloseSOL);
			e.printStackTrace();
		}
		return dr;
	}
	

	private DashReturn usb_redirect_close() 
	{
		log.debug("Closing USB redirections.");

		DashReturn dr = null;
		
		try 
		{
			dash.stopUsbRedirect();

			log.debug("USB redirect close complete");

			dr = new DashReturn(0, DashConstants.operation_success + DashConstants.op_success_disconnect_usb);
		}
		catch (DashException e) 
		{
			dr = new DashReturn(-1, DashConstants.errCouldNotCloseUSB);
			e.printStackTrace();
		}
		return dr;
	}
	
	private void get_connection_info(HttpServletRequest request)
	{
		DashConnectionInfo info;
		
		if (request.getSession().getAttribute("dashguid") != null)
		{
			info = msmanager.GetDashInfo((String)request.getSession().getAttribute("dashguid"));
			
			if (info != null)
			{
				//store it so we can use values later
				request.setAttribute("dashinfo", info);
			}
		}
	}
	
	private void change_boot_order(HttpServletRequest request) throws Exception
	{
		BootOrder bootOrder = null;
		String newBootOrder = null;
		boolean changed = false;
		
		log.debug("CHANGING BOOT ORDER");
		
		if (request.getParameter("newbootorder") != null && request.getSession().getAttribute("bootorder") != null)
		{
			log.debug("getting boot order info...");

			//get currently-supported (system type based) boot order
			bootOrder = (BootOrder)request.getSession().getAttribute("bootorder");
			
			newBootOrder = request.getParameter("newbootorder");
			
			if (!newBootOrder.isEmpty())
			{
				//let's set a new boot order
				bootOrder.setNewBootOrder(request.getParameter("newbootorder").split(","));
	
				//only send the boot order if it changed
				if (bootOrder.bootOrderChanged())
				{
					changed = true;
				}
			}
						
			log.debug("----------------- newbootorder : " + newBootOrder + " (change?) " + changed);
	
			if (dash != null && changed && bootOrder != null)
			{
				dash.setBootOrder(bootOrder);
			}
		}
		else 
		{
			log.debug("something with boot order " +
					"was null: " + request.getParameter("newbootorder") + request.getSession().getAttribute("bootorder"));
			throw new DashException("Could not change boot order.");
		}
	}

	private DashReturn usb_redirect(HttpServletRequest request)
	{
		log.debug("DASH usb redirect detected");

		DashReturn dr = null;

		String usbimage = null;
		HttpSession session = request.getSession();

		try 
		{
			if (request.getParameter("enableusb") != null && request.getParameter("enableusb").equals("on"))
			{
		       if (request.getParameter("usbimage") != null)
				{
					usbimage = request.getParameter("usbimage");
				}
				
				log.debug("----------------- usbimage : " + usbimage);
	
				session.setAttribute("solUsbImage", usbimage);
				
				if (dash != null && usbimage != null && !usbimage.isEmpty())
				{
					dash.startUsbRedirect(usbimage);
				}
				
				log.debug("USB redirect started successfully.");
			}
			
			dr = new DashReturn(0, DashConstants.operation_success + DashConstants.op_success_usb_redirect_start);
		}
		catch (Exception e) 
		{
			dr = new DashReturn(-1, DashConstants.could_not_send_cmd);
			e.printStackTrace();
		}
		return dr;
	}
	
	private DashReturn set_connection_info(HttpServletRequest request)
	{
		log.debug("Saving DASH values to database...");
		
		//create a DashConnectionInfo object populated with web parameters
		DashConnectionInfo info = new DashConnectionInfo(request);
		
		if ((String)request.getSession().getAttribute("dashguid") != null)
		{
			try 
			{
				//save in database
				msmanager.SetDashInfo((String)request.getSession().getAttribute("dashguid"), info);
				
				msmanager.setDashConnectionHandle((String)request.getSession().getAttribute("dashguid"), info.getHandle());

			} 
			catch (DataAccessException e) 
			{
				e.printStackTrace();
				return new DashReturn(-1, DashConstants.could_not_save_info);
			}
			return new DashReturn(0, DashConstants.values_set_success);
		}
		else
		{
			return new DashReturn(-1, DashConstants.could_not_save_info);
		}
	}
	
	private DashReturn send_cmd(HttpServletRequest request) 
	{
		log.debug("DASH send command detected");

		DashReturn dr = null;
		String opMessage = "";

		try 
		{			
			//if user requested new USB redirection (may be same or different ISO image)
			if (request.getParameter("enableusb") != null && request.getParameter("enableusb").equals("on"))
			{
				dr = usb_redirect(request);
				if (dr.getResult() != DashConstants.result_success)
				{
					return dr;
				}
				opMessage = DashConstants.op_success_usb_redirect_start;
			}
			if (request.getParameter("bootorderupdated") != null && request.getParameter("bootorderupdated").trim().equals("true"))
			{
				change_boot_order(request);
			}
			else
			{
				log.debug("bootorderupdated not submitted or value false: " + request.getParameter("bootorderupdated"));
			}
			if (request.getParameter("powerctrl") != null)
			{
				String powerCtrl = request.getParameter("powerctrl");
				
				if (powerCtrl.equals("poweron"))
				{
					dr = power_on();
					opMessage = DashConstants.op_success_power_on;
				}
				else if (powerCtrl.equals("powerreset"))
				{
					dr = power_reset();
					opMessage = DashConstants.op_success_power_reset;
				}
				if (dr != null && dr.getResult() != DashConstants.result_success)
				{
					return dr;
				}
			}
			if (request.getParameter("sol") != null && request.getParameter("sol").equals("launch"))
			{
				//stop running texredirect, if it exists. This is a simple way of 
				//re-launching a web SOL console, should it be closed.
				log.debug("stopping any previously started text redirect...");
	
				dash.stopTextRedirect();
	
				log.debug("done");
				log.debug("starting text redirect...");
				
				Integer solport = null;
				Integer localport = -1;
				boolean enterBios = false;
				
				if (request.getSession().getAttribute("dashlocalipaddress") == null)
				{
					throw new Exception("trouble getting local ip");
				}
				else
				{
					
					if (request.getParameter("enter_bios") != null)
					{
						System.out.println("---enter_bios: " + request.getParameter("enter_bios"));
						enterBios = new Boolean(request.getParameter("enter_bios"));
					}
					else
					{
						System.out.println("----enter_bios is null");
					}

					
					String localIP = (String)request.getSession().getAttribute("dashlocalipaddress");
					
					System.out.println("dash.startTextRedirect("+ localIP + "," + enterBios + ")");
					
					solport = new Integer(dash.startTextRedirect(localIP, enterBios));
					
				}
				
				log.debug("done");
				
				//prep sending this data to every jsp instance
				request.setAttribute("solport", solport);
				request.setAttribute("launchsol", "true");
			}
			dr = new DashReturn(0, DashConstants.operation_success + opMessage);
			
			if (request.getAttribute("solport")!=null && ((Integer)request.getAttribute("solport")).intValue() < 0)
			{
				dr = new DashReturn(-1, DashConstants.errCouldNotStartRedirect);
			}
		}
		catch (Exception e) 
		{
			dr = new DashReturn(-1, DashConstants.could_not_send_cmd);
			e.printStackTrace();
		}
		return dr;
	}

	private DashReturn power_off() 
	{
		log.debug("DASH powering off");

		DashReturn dr = null;
		
		try 
		{
			dash.poweroff();
			log.debug("poweroff complete");

			dr = new DashReturn(0, DashConstants.operation_success + DashConstants.op_success_power_off);
			try
			{
				//if not a system in db w/monit capability, operator event won't be logged
				evmanager.logOperatorEvent(ipaddress, 14);
			}
			catch (Exception e) 
			{
				log.debug("could not log DASH operator event, input " +
						"IP does not match a system in the database");
			}

		}
		catch (DashException e) 
		{
			dr = new DashReturn(-1, DashConstants.could_not_power_off);
			e.printStackTrace();
		}
		return dr;
	}
	
	private DashReturn power_on() 
	{
		log.debug("DASH powering on");

		DashReturn dr = null;
		
		try 
		{
			dash.poweron();
			log.debug("poweron complete");

			dr = new DashReturn(0, DashConstants.operation_success + DashConstants.op_success_power_on);
			
			try
			{
				//if not a system in db w/monit capability, operator event won't be logged
				evmanager.logOperatorEvent(ipaddress, 13);
			}
			catch (Exception e) 
			{
				log.debug("could not log DASH operator event, input " +
						"IP does not match a system in the database");
			}

		}
		catch (DashException e) 
		{
			dr = new DashReturn(-1, DashConstants.could_not_power_on);
			e.printStackTrace();
		}
		return dr;
	}
	
	private DashReturn power_reset() 
	{
		log.debug("DASH power resetting");

		DashReturn dr = null;
		
		try 
		{
			dash.powerreset();
			log.debug("powerreset complete");

			dr = new DashReturn(0, DashConstants.operation_success + DashConstants.op_success_power_reset);

			try
			{
				//if not a system in db w/monit capability, operator event won't be logged
				evmanager.logOperatorEvent(ipaddress, 15);		
			}
			catch (Exception e) 
			{
				log.debug("could not log DASH operator event, input " +
						"IP does not match a system in the database");
			}
		}
		catch (DashException e) 
		{
			dr = new DashReturn(-1, DashConstants.could_not_power_reset);
			e.printStackTrace();
		}
		return dr;
	}
	
	private DashReturn establish_connection(HttpServletRequest request) 
	{
		DashReturn dr = null;
		
		//if the connection values aren't available, don't continue
		if (request.getAttribute("dashinfo") == null)
		{
			dr = new DashReturn(-1, DashConstants.values_not_set);
		}
		else
		{
			try 
			{
				DashConnectionInfo dashInfo = (DashConnectionInfo)request.getAttribute("dashinfo");
				
				dash = new DashInterface(dashInfo);
				
				//each time we establish connection, we get a new handle; save it in db
				try 
				{
					//update db with new connection handle
					msmanager.SetDashInfo((String)request.getSession().getAttribute("dashguid"), dashInfo);

					msmanager.setDashConnectionHandle((String)request.getSession().getAttribute("dashguid"), dashInfo.getHandle());

				} 
				catch (DataAccessException e) 
				{
					e.printStackTrace();
				}
					
				//connected now
				request.setAttribute("DashPowerCtrlConnected", new Boolean(true));					
				dr = new DashReturn(0, DashConstants.connect_success);
			}
			catch (DashInitializationException e) 
			{
				dr = new DashReturn(-1, DashConstants.could_not_init);
				e.printStackTrace();
			}
		}
		return dr;
	}
	
	private BootOrder getBootOrder(HttpServletRequest request)
	{
		BootOrder boot = null;
		
		try
		{
			boot = dash.getBootOrder();
			
			request.getSession().setAttribute("bootorder", boot);
		} 
		catch (DashException e) 
		{
			log.debug("could not get boot order.");

			e.printStackTrace();
		}
		return boot;
	}
	
	private void getSystemState(HttpServletRequest request)
	{
		String state = null;

		try 
		{
			state = dash.getSystemState();
			
			log.debug("dash found system state successfully");
			
			request.setAttribute("DashSystemState", state);
			request.setAttribute("DashGeneralState", dash.getGeneralState(state));
		}
		catch (DashException e) 
		{
			e.printStackTrace();
		}
	}
	
	private Boolean isDashConnected(HttpServletRequest request)
	{
		Boolean connected = false;
		int dashConnectionHandle = -1;
		
		String guid = "";
		
		if (request.getSession().getAttribute("dashguid") != null)
		{
			guid = (String)request.getSession().getAttribute("dashguid");
		}
		
		dashConnectionHandle = msmanager.getDashConnectionHandle(guid);

		try 
		{
			//connect
			DashJni jni = new DashJni();
			
			log.debug("---------checking dash system(" + guid + ") connection," +
					" handle: " + dashConnectionHandle);

			connected = jni.isConnected(dashConnectionHandle);
			
			log.debug("---------isConnected?: " + connected);
			
			//if the call returned a disconnect because the handle was bad/not active
			if (!connected)
			{
				//reset db to indicate not connected, no valid handle here
				msmanager.setDashConnectionHandle((String)request.getSession().getAttribute("dashguid"), -1);
			}
		} 
		catch (DashException e) 
		{
			log.debug("DASH EXCEPTION:");
			e.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return connected;
	}
}
