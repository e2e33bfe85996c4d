/*
 * Holds no state, and its private constructor keeps other classes from creating it.
 */
package com.seltelin.servlet;

public class AddSystemsFormBean {

	private AddSystemsFormBean() {}
	
}
