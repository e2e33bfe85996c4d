package com.seltelin.agent;

/**
 * Carries no detail message; only its type identifies the failure.
 */
public class AgentIdentificationException extends Exception {
    
    /**
     * Creates a new instance of <code>AgentIdentificationException</code> without detail message.
     */
    public AgentIdentificationException() {
    }
}
