package com.seltelin.agent;

/**
 * Carries no detail message; this failure is identified only by its type.
 */
public class AgentSessionChallengeException extends Exception {
    
    /**
     * Creates a new instance of <code>AgentSessionChallengeException</code> without detail message.
     */
    public AgentSessionChallengeException() {
    }
}
