package com.seltelin.agent;

/**
 * Carries no detail message; callers recognise this failure only by type.
 */
public class AgentConnectException extends Exception {
    
    /**
     * Creates a new instance of <code>AgentConnectException</code> without detail message.
     */
    public AgentConnectException() {
    }
}
