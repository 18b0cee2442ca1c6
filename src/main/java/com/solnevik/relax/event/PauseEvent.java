/*
 * Event value holding one paused flag, set by its constructor.
 */
package com.solnevik.relax.event;

public class PauseEvent {
    public boolean paused = false;

    public PauseEvent(boolean paused) {
        this.paused = paused;
    }
}
