/*
 * Carries the address, credentials, port, scheme and session handle for one connection, built
 * either from explicit values or from HTTP request parameters. The request constructor never
 * leaves a field null: absent parameters become empty strings and the handle becomes -1.
 */
package com.seltelin.dash;

import com.seltelin.utils.StringUtil;

import javax.servlet.http.HttpServletRequest;

public class DashConnectionInfo
{
    private String ipaddress;
    private String username;
    private String authpass;
    private String port;
    private String scheme;
    private Integer handle; 
    
    /**
     * Each string argument is trimmed, so a null argument throws NullPointerException; handle is
     * stored unchanged.
     */
    public DashConnectionInfo(String ip, String user, String pass,String port,String scheme,Integer handle)
    {
        this.ipaddress = ip.trim();
        this.username = user.trim();
        this.authpass = pass.trim();
        this.port = port.trim();
        this.scheme = scheme.trim();
        this.handle  = handle;
    }
    
    public DashConnectionInfo(HttpServletRequest request)
    {
        if(request.getParameter("ipaddress") != null)
        {
            // Each text parameter is trimmed, passed through getSqlSafeValue, then cut to its
            // limit, so the limit applies to the value that call returns.
            this.ipaddress = StringUtil.getSqlSafeValue(request.getParameter("ipaddress").trim());
            // The 128-character cap applies alike to address, user name and password.
            if(this.ipaddress.length() > 128)
            {
                this.ipaddress = this.ipaddress.substring(0, 128);
            }
        }
        else
            this.ipaddress = "";
        
        if(request.getParameter("username") != null)
        {
            this.username = StringUtil.getSqlSafeValue(request.getParameter("username").trim());
            if(this.username.length() > 128)
            {
                this.username = this.username.substring(0, 128);
            }
        }
        else
            this.username = "";
        
        if(request.getParameter("authpass") != null)
        {
            this.authpass = StringUtil.getSqlSafeValue(request.getParameter("authpass").trim());
            if(this.authpass.length() > 128)
            {
                this.authpass = this.authpass.substring(0, 128);
            }
        }
        else
            this.authpass = "";
        
        if(request.getParameter("port") != null)
        {
            // The port keeps at most five characters; for example "123456" becomes "12345".
            this.port = StringUtil.getSqlSafeValue(request.getParameter("port").trim());
            if(this.port.length() > 5)
            {
                this.port = this.port.substring(0, 5);
            }
        }
        else
            this.port = "";
        
        if(request.getParameter("scheme") != null)
        {
            this.scheme = StringUtil.getSqlSafeValue(request.getParameter("scheme").trim());
            //the scheme is a single character
            if(this.scheme.length() > 1)
            {
                this.scheme = this.scheme.substring(0, 1);
            }
        }
        else
            this.scheme = "";
        
        if(request.getParameter("handle") != null)
            this.handle = new Integer(StringUtil.getSqlSafeValue(request.getParameter("handle").trim()));
        else
            this.handle = new Integer(-1);

    }
    
    public String getIpaddress()
    {
        return this.ipaddress;
    }
    
    public String getUsername()
    {
        return this.username;
    }
    
    public String getAuthpass()
    {
        return this.authpass;
    }
    
    public String getPort()
    {
        return this.port;
    }
    
    public String getScheme()
    {
        return this.scheme;
    }
    
    public Integer getHandle()
    {
        return this.handle;
        
    }
    
    /**
     * Replaces the handle, including the -1 default left by a request without a handle parameter.
     */
    public void setHandle(int h)
    {
        this.handle = new Integer(h);
    }
}
