package com.seltelin.agent;

/**
 * Carries no detail message; callers tell this failure apart only by type.
 */
public class AgentAuthenticationException extends Exception {
    
    /**
     * Creates a new instance of <code>AgentAuthenticationException</code> without detail message.
     */
    public AgentAuthenticationException() {
    }
}
