package com.seltelin.dash.exception;

import com.seltelin.dash.DashConstants;

/**
 * This class represents the exception thrown when the native library
 * or a DASH session cannot be initialized.
 */
public class DashInitializationException extends DashException {

	private static final long serialVersionUID = 1L;
	
  /**
   * Uses the shared could-not-initialize text from DashConstants when the caller gives no more
   * specific message.
   */
  public DashInitializationException()
  {
    super(DashConstants.errCouldNotInitialize);
  }

  public DashInitializationException(String message)
	{
		super(message);
	}
}
