/*
 * Synchronized stack of pending log events with a cached emptiness flag. push() clears the flag,
 * and pop() sets it when it removes the last element.
 */
package com.seltelin.smc.log;

import java.util.EmptyStackException;
import java.util.Stack;

public class LogStack {

    private Stack stack;
    private boolean isEmpty;

    public LogStack() {
        this.stack = new Stack();
        this.isEmpty = true;
    }

    public synchronized void push(Object obj) {
        this.stack.push(obj);
        this.isEmpty = false;
    }

    protected synchronized Object pop() {
        Object obj = null;
        try {
            obj = this.stack.pop();
            // Peeking after the pop throws when the stack is now empty, which sets the flag while
            // still returning the popped element. Popping an already empty stack returns null.
            this.stack.peek();
        } catch (EmptyStackException ese) {
            // set flag when empty exception is thrown
            // presumes empty set.
            this.isEmpty = true;
        }
        return obj;
    }

    protected synchronized void peek() { this.stack.peek(); }
    protected synchronized void empty() { this.stack.empty(); }

    public synchronized boolean isEmpty() { return this.isEmpty; }
}
