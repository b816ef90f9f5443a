/*
 * Base socket listener that ignores any call within 500 ms of the last accepted one. It passes the
 * first argument to the subclass as a string, or an empty string when there are no arguments.
 */
package com.melbetia.corporate.internal.communication.sockets;

import com.melbetia.corporate.internal.utils.Utils;

import io.socket.emitter.Emitter;

public abstract class FixBugListener implements Emitter.Listener {
    /**
     * -1 means no call has been accepted yet, so the first call always goes through.
     */
    private long lasRequest = -1;

    @Override
    public void call(Object... args) {

        if (lasRequest != -1) {
            if (System.currentTimeMillis() - lasRequest <= 500) {
                Utils.print("myApp Socket: duplicate");
                return;
            }
        }

        lasRequest = System.currentTimeMillis();

        call(args.length > 0 ? args[0].toString() : "");


    }

    public abstract void call(String res);

}
