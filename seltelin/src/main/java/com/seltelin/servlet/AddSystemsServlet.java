/*
 * Serves the add-systems page and the AJAX calls behind it, choosing the action from the cmd
 * request parameter. With no cmd it puts the known functions and locations on the request and
 * forwards to add_system.jsp. Otherwise it starts, polls or stops a bulk add job or a bulk remove
 * job through the SMC service from getSmcInterface(). On success each AJAX handler sets a JSON
 * content type, writes one JSON object with status and statusStr (errorStr when a start fails),
 * and closes the writer in finally. The remove handlers pair state 1 with running, 4 with stopping
 * and 2 with finished.
 */
package com.seltelin.servlet;

import com.seltelin.db.managedsystems.ManagedSystemsManager;
import com.seltelin.i18n.BundleFormatter;
import com.seltelin.i18n.LocaleKeys;
import com.seltelin.i18n.ModeResourceBundle;
import com.seltelin.smc.BulkAddJob;
import com.seltelin.smc.CentralLicenseExpiredException;
import com.seltelin.smc.CentralLicenseUninitializedException;
import com.seltelin.smc.InvalidIPAddressRangeException;
import com.seltelin.smc.JobAlreadyRunningException;
import com.seltelin.smc.SmcServiceInterface;
import com.seltelin.smc.jobs.BulkRemoveJob;
import com.seltelin.utils.IpIterator;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.json.simple.JSONObject;

/**
 * Servlet implementation class AddSystemsServlet
 */
public class AddSystemsServlet extends SyamServlet {

	/**
	 * Message bundle for error and progress texts; its locale argument is evaluated once, when the
	 * servlet instance is constructed.
	 */
	private ModeResourceBundle rb = new ModeResourceBundle("com/syam/i18n/Resources",
			LocaleKeys.getInstance().getCurrentLocale() );
	private static final long serialVersionUID = 1L;
	private Logger logger = Logger.getLogger(AddSystemsServlet.class); 

	@Override
	public void doGet(HttpServletRequest request,HttpServletResponse response) {
		// GET and POST take the same path, so every cmd works with either method.
		doPost(request,response);
		
	}
	@Override
	public void doPost(HttpServletRequest request,HttpServletResponse response) {
		getSmcInterface();
		String cmd = request.getParameter("cmd");
		// No cmd means a full page load; a cmd that matches none of the branches below gets no
		// response body at all.
		if (null == cmd) {
			request.setAttribute("allFunctions", ManagedSystemsManager.getInstance().getAllFunctions());
			request.setAttribute("allLocations", ManagedSystemsManager.getInstance().getAllLocations());
			get(request,response);
		}
		/* below are for AJAX */
		else if (cmd.equals("delete"))
			deleteAction(request,response);
		else if (cmd.equals("addJob"))
			addAction(request,response);
		else if (cmd.equals("getDeleteStatus"))
			getDeleteStatusAJAX(request,response);
		else if (cmd.equals("getAddStatus"))
			getAddStatusAJAX(request,response);
		else if (cmd.equals("stopAdd"))
			stoplAdd(request,response);
		else if (cmd.equals("stopDelete"))
			stopDeleteAJAX(request,response);

		
	}
	/**
	 * Forward failures are only logged; nothing is written to the response in that case.
	 */
	private void get(HttpServletRequest request,HttpServletResponse response) {
		RequestDispatcher requestDispatcher = request.getRequestDispatcher("/add_system.jsp");
		try {
			requestDispatcher.forward(request,response);
		} catch (Exception e ) {
			logger.warn("Could not forward", e);
		}
		
	}
		
	/**
	 * Kicks off an asynchronous bulk remove job whose progress can be polled
	 * using ajax.
	 * @param request
	 * @param response
	 */
	private void deleteAction(HttpServletRequest request,HttpServletResponse response) {
		String delSelector = request.getParameter("deleteSelector");
		String function = request.getParameter("delFunciton");
		String location = request.getParameter("delLocation");
		String date = request.getParameter("delDate");
		String ipFrom = request.getParameter("ipFrom");
		String ipTo = request.getParameter("ipTo");
		
		// Only the criterion chosen by deleteSelector is set on the job; any other selector value
		// starts the job with no criterion set.
		BulkRemoveJob job = new BulkRemoveJob();
		
		PrintWriter out = null;
		response.setHeader("Content-Language", "UTF-8");
    	response.setHeader("Content-Type", "application/json; charset=UTF-8");
   		
		try {

			// A missing deleteSelector throws here and is answered by the generic branch of the
			// catch, using the exception's own message.
			if (delSelector.equals("ip")) {
				job.setStartIp(ipFrom);
				job.setEndIp(ipTo);
				// The iterator is built and discarded, so only its constructor matters; if that
				// constructor throws, the job is never started and the catch turns the exception
				// into errorStr.
				new IpIterator(ipFrom,ipTo);				
			}
			else if (delSelector.equals("function"))
				job.setFunction(function);
			else if (delSelector.equals("location"))
				job.setLocation(location);
			else if (delSelector.equals("date"))
				job.setDate(date);

			getSmcInterface().startBulkRemoveJob(job);
		
			JSONObject obj = new JSONObject();
			
			obj.put("statusStr", "Bulk remove job running");
			obj.put("status", 1);
			out = response.getWriter();
			out.write(obj.toString());
		}
		catch (Exception e) {
			// Known start failures become localized texts from rb; anything else reports its own
			// message, and the reply then carries only errorStr with no status field.
			String msg = "";
			if (e instanceof InvalidIPAddressRangeException)
				msg = rb.getString("add_job_ip_error");
			else if (e instanceof JobAlreadyRunningException)
				msg = rb.getString("add_job_cannot_run");
			else if (e instanceof CentralLicenseUninitializedException)
				msg = rb.getString("exception_central_license_uninitialized");
			else if (e instanceof CentralLicenseExpiredException)
				msg = rb.getString("exception_central_license_expired");
			else
				msg = e.getMessage();
			try {
				out = response.getWriter();
			} catch (IOException ioe) {
				logger.warn("Could not write output", ioe);
			}
			JSONObject obj = new JSONObject();
			obj.put("errorStr", msg);
			out.print(obj.toJSONString());
			return;
		} finally {
			if (null != out)
				out.close();
		}		
	}
	
	private void getDeleteStatusAJAX(HttpServletRequest request,
            HttpServletResponse response) {
		
		PrintWriter out = null;
		response.setHeader("Content-Language", "UTF-8");
    	response.setHeader("Content-Type", "application/json; charset=UTF-8");
    	JSONObject obj = new JSONObject();
    	try {
    		BulkRemoveJob job = getSmcInterface().getBulkRemoveJob();
			out = response.getWriter();
			// Default state should be done
			String statusStr = null;
			// With no job the reply is status 2 and an empty statusStr; with a job the status is
			// its raw state, and a state other than 1, 4 or 2 leaves statusStr null.
			int statusInt = 2;

			if (job == null ) { 
				statusStr = "";
			}
			else if (job.getState() == 1) {
				statusStr = "Bulk remove job running";
			}  
			else if (job.getState() == 4) {
				statusStr = "Bulk remove stopping";
			} 
			else if (job.getState() == 2) {
				statusStr = "Bulk remove finished";
			}
			if (job != null)
				statusInt = job.getState();
			obj.put("status", statusInt);
			obj.put("statusStr", statusStr);
			out.print(obj.toJSONString());
		} catch (Exception e) {
			logger.warn("Could not write output", e);
		} finally {
			if (null != out)
				out.close();
		}
		
	}

	
	private void stopDeleteAJAX(HttpServletRequest request,
            HttpServletResponse response) {
		SmcServiceInterface smc = getSmcInterface();
		
		PrintWriter out = null;
		response.setHeader("Content-Language", "UTF-8");
    	response.setHeader("Content-Type", "application/json; charset=UTF-8");
    	JSONObject obj = new JSONObject();
    	
		try {
			// The job is fetched before bulkRemoveStop, but its state is read after that call, so
			// the reply reports the state following the stop request.
			BulkRemoveJob job = smc.getBulkRemoveJob();	
			smc.bulkRemoveStop();
			int statusInt = 2;
			String statusStr = "";

			// statusStr says stopping whenever a job existed, whatever state it reports; with no
			// job the reply is status 2 and an empty string.
			if (null != job) {
				statusStr = "Bulk remove stopping";
				statusInt = job.getState();
			}
			out = response.getWriter();			


			obj.put("status", statusInt);
			obj.put("statusStr", statusStr);
			out.print(obj.toJSONString());
		} catch (Exception e) {
			logger.warn("Could not write output", e);
		} finally {
			if (null != out)
				out.close();
		}
		
	}

	
	private void addAction(HttpServletRequest request,HttpServletResponse response) {
		
		String startIP = request.getParameter("startIP");
		String endIP =  request.getParameter("endIP");
		String location = request.getParameter("location");
		String function = request.getParameter("function");
		// Location and function default to empty strings, while missing IP parameters reach
		// BulkAddJob as null.
		if (location == null) location = "";
		if (function == null) function = "";

		BulkAddJob job = new BulkAddJob(startIP,endIP,location,function);
		
		logger.info("Attepmpting to add batch job.");
		
		PrintWriter out = null;
       	response.setHeader("Content-Language", "UTF-8");
    	response.setHeader("Content-Type", "application/json; charset=UTF-8");
		try {
       		out = response.getWriter();
			SmcServiceInterface smc = getSmcInterface() ;
			smc.startBulkAddJob(job);
			// The reply is built from the job the service reports after the start, not from the
			// one created above.
			job = smc.getBulkAddJob();
			
			// Progress counts added plus not-added systems plus one, against totalNum plus one: 3
			// added and 1 not added with totalNum 9 gives 5 of 10.
			String num = new Integer(job.getNumAdded()+job.getNumNotAdded()+1).toString();
			String total = new Integer(job.getTotalNum() + 1).toString();
			// The add_in_progress pattern gets three values in order: the start date, that count
			// and the total.
			String msg = BundleFormatter.getString(rb.getString("add_in_progress"), new String[] {job.getStartDate().toString(),num,total}); 
	
			JSONObject obj = new JSONObject();
			obj.put("status", job.getState());
			obj.put("statusStr",msg);
			out.print(obj.toJSONString());
		}
		// An exception occurred
		catch (Exception e) {
			// Same exception-to-message mapping as deleteAction, so both start paths report
			// failures alike.
			String msg = "";
			if (e instanceof InvalidIPAddressRangeException)
				msg = rb.getString("add_job_ip_error");
			else if (e instanceof JobAlreadyRunningException)
				msg = rb.getString("add_job_cannot_run");
			else if (e instanceof CentralLicenseUninitializedException)
				msg = rb.getString("exception_central_license_uninitialized");
			else if (e instanceof CentralLicenseExpiredException)
				msg = rb.getString("exception_central_license_expired");
			else
				msg = e.getMessage();
			try {
				out = response.getWriter();
			} catch (IOException ioe) {
			}
			JSONObject obj = new JSONObject();
			obj.put("errorStr", msg);
			out.print(obj.toJSONString());
			return;

		} finally {
			if (null != out)
				out.close();
		}
	}

	
	
	
	private void getAddStatusAJAX(HttpServletRequest request,HttpServletResponse response) {
		
		PrintWriter out = null;
		response.setHeader("Content-Language", "UTF-8");
    	response.setHeader("Content-Type", "application/json; charset=UTF-8");
		try {
			out = response.getWriter();
			// Overwrite status with object in an active job
			BulkAddJob job = getSmcInterface().getBulkAddJob();
			// Default state should be done
			int status = 2;
			String statusStr = "";
			
			if (job != null) {
				status = job.getState();
				// The text is chosen by isActive first, then isStopping, else the completed text,
				// which carries the end date and only the count of systems added.
				if (job.isActive()) {
					String num = new Integer(job.getNumAdded()+job.getNumNotAdded()+1).toString();
					String total = new Integer(job.getTotalNum() + 1).toString();
					statusStr = BundleFormatter.getString(rb.getString("add_in_progress"), new String[] {job.getStartDate().toString(),num,total}); 
				}
				else if (job.isStopping()) {
					statusStr = rb.getString("cancel_in_progress");
				}
				else {
					statusStr = BundleFormatter.getString(rb.getString("add_completed"), new String[] {job.getEndDate().toString(),new Integer(job.getNumAdded()).toString()});
				}
			}
			
			JSONObject obj = new JSONObject();
			obj.put("status", status);
			obj.put("statusStr",statusStr);
			out.print(obj.toJSONString());
			
		}
		catch (Exception e) {
			logger.warn("Could not write response", e);
		} finally  {
			if (null != out) {
				out.close();
			}
		}
	}
	
	private void stoplAdd(HttpServletRequest request,HttpServletResponse response) {		
		PrintWriter out = null;
		response.setHeader("Content-Language", "UTF-8");
    	response.setHeader("Content-Type", "application/json; charset=UTF-8");
		try {
			out = response.getWriter();
			SmcServiceInterface smc = getSmcInterface();
			// The job is fetched after the stop request and statusStr is the cancel_in_progress
			// text; with no job, getState throws and the catch only logs, so no body is written.
			smc.stopBulkAddJob();
			BulkAddJob job = smc.getBulkAddJob();
			JSONObject obj = new JSONObject();
			obj.put("status",job.getState());
			obj.put("statusStr",rb.getString("cancel_in_progress"));
			out.print(obj.toJSONString());
		}
		catch (Exception e) {
			logger.warn("Could not write response", e);
		} finally  {
			if (null != out) {
				out.close();
			}
		}
	}
	
}
