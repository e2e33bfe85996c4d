package com.seltelin.agent;

/**
 * Carries no detail message; callers tell this failure apart only by type.
 */
public class AgentNoSuchInstanceException extends Exception {
    
    /**
     * Creates a new instance of <code>AgentNoSuchInstanceException</code> without detail message.
     */
    public AgentNoSuchInstanceException() {
    }
}
