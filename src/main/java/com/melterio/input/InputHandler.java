package com.melterio.input;

import com.melterio.input.event.ConsumableEvent;

/**
 * Objects which is associated with a node can handle their own input.
 */
public interface InputHandler {

    /**
     *
     * @param evt From which the state of the touches can be read.
     * @return True if the input was consumed and shouldn't be passed to any further components.
     */
    public boolean handleInput(ConsumableEvent evt);
}
