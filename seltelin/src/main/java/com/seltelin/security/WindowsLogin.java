package com.seltelin.security;

import com.seltelin.i18n.LocaleKeys;
import com.seltelin.usercontrol.UserControlDAO;
import com.tagish.auth.win32.typed.NTGroupPrincipal;

import java.security.Principal;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 *
 * Logs a user into Windows domain or local machine,
 * checking credentials, groups and permissions.
 *
 * NOTE: JAAS NTLogin module used for logins.
 *
 */
public class WindowsLogin {

	private static Logger logger = Logger.getLogger("com.seltelin.security.WindowsLogin");

	// credentials
	private boolean bAdmin = false;
	private String username = "";
	private String password = "";
	private String domain = "";


	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the domain
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * @param domain the domain to set
	 */
	public void setDomain(String domain) {
		// domain for local machine is "."; used for null or empty argument
		if (null == domain || domain.trim().length() == 0)
			domain = ".";
		this.domain = domain;
	}

	/**
	 * Creates a new instance of WindowsLogin, setting objects credentials and authenticator
	 *
	 * @param username
	 * @param password
	 * @param domain	if null or empty, domain defaults to "."
	 * @param checkForSMCUser whether to check if the admin is a configured SMC user
	 * @throws LoginException if invalid credentials
	 */
	public WindowsLogin(String username, String password, String domain, boolean checkForSMCUser) throws LoginException{
		// The domain is set first, so a null or empty value is already "." before login. Logging
		// in happens in the constructor, so bad credentials or rights make construction throw.
		this.setDomain(domain);
		this.setUsername(username);
		this.setPassword(password);
		this.doLogin(checkForSMCUser);
	}


	/**
	 * @return the username
	 */
	protected String getUsername() {
		return username;
	}

	/**
	 * @param username the username to set
	 */
	protected void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Performs login to Windows, including permissions checks.
	 * <p>No return value; failures are reported by throwing.
	 *
	 * @param checkForSMCUser whether to check if the admin is a configured SMC user
	 *
	 * @throws LoginException
	 * @throws InvalidPermissionsException
	 */
	public void doLogin(boolean checkForSMCUser) throws LoginException, InvalidPermissionsException{
		LoginContext lc = null;

		// "NTLogin" must name an entry in the JAAS login configuration; otherwise LoginContext
		// throws LoginException.
		lc = new LoginContext("NTLogin", new LoginCallbackHandler(this.getUsername(),this.getPassword(),this.getDomain()));
		// Throws LoginException on rejected credentials, before any rights check runs.
		lc.login();

		// check for SMC user rights
		if (checkForSMCUser){
			// use UserControl check
			if(UserControlDAO.getInstance().validateUser(getUsername())){
				logger.info("User has " + lc.getSubject().getPublicCredentials().size() + "Public Credentials");
			} else {
				ResourceBundle bundle = ResourceBundle.getBundle( "com/syam/i18n/Resources",
					LocaleKeys.getInstance().getCurrentLocale());
				throw new InvalidPermissionsException(bundle.getString("admin_login_msg_invalid_smc_user"));
			}
		} else {
			// Names of the built-in administrators group in several languages, held lower-case for
			// comparison.
			Vector<String> adminGroups = new Vector<String>();
			adminGroups.add("administrators");
			adminGroups.add("administradores");
			adminGroups.add("administratoren");
			adminGroups.add("administrateurs");
			adminGroups.add("administratorer");
			adminGroups.add("administratorer");
			adminGroups.add("administratorzy");
			adminGroups.add("Администраторы".toLowerCase());

			Set principals = lc.getSubject().getPrincipals();
			for (Iterator iter = principals.iterator(); iter.hasNext();){
				Principal p = (Principal) iter.next();
				// Only group principals count; a user principal with a matching name does not. The
				// loop keeps going after a match so that every principal is logged.
				if (p instanceof NTGroupPrincipal && adminGroups.contains(p.getName().toLowerCase())){
					this.bAdmin = true;
				}
				logger.info(p.toString());
			}
			// The message comes from the resource bundle for the current locale; a missing key
			// throws MissingResourceException.
			if (!this.hasAdminRights()){
				ResourceBundle bundle = ResourceBundle.getBundle( "com/syam/i18n/Resources",
						LocaleKeys.getInstance().getCurrentLocale());
				throw new InvalidPermissionsException(bundle.getString("admin_login_msg_invalid_permissions"));
			}
		}
	}

	/**
	 * @return if the user has an admin group
	 */
	public boolean hasAdminRights(){
		return this.bAdmin;
	}
}
