package com.seltelin.agent;

/**
 * Carries no detail message; this failure is identified only by its type.
 */
public class AgentConfigureException extends Exception {
    
    /**
     * Creates a new instance of <code>AgentConfigureException</code> without detail message.
     */
    public AgentConfigureException() {
    }
}
