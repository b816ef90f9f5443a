/*
 * Keeps one socket.io connection for the app. It is created lazily and authenticated by the stored
 * token, which is sent as a query parameter. The JSON emit drops a repeat of an event within 100
 * ms and starts a connect when the socket is not connected. Listeners added through addEvent and
 * removed through remove are attached to whatever socket is current. Server "Unauthorized" and
 * "error" events are only logged.
 */
package com.melbetia.corporate.internal.communication.sockets;

import android.support.annotation.NonNull;

import com.melbetia.corporate.internal.communication.MyApp;
import com.melbetia.corporate.internal.utils.APIUtils;
import com.melbetia.corporate.internal.utils.UserData;
import com.melbetia.corporate.internal.utils.Utils;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.HashMap;

import org.json.JSONObject;

public class WebIO {

    private static WebIO instance;
    private Socket mSocket;
    /**
     * Time of the last accepted emit for each event name. Only the JSON overload of emit consults
     * it.
     */
    private HashMap<String, Long> events = new HashMap<>();

    private WebIO() {
        mSocket = init();
        // init already registers this listener through setAuthen, and the hasListeners check keeps
        // it from being attached twice.
        if (mSocket != null && !mSocket.hasListeners("error"))
            mSocket.on("error", authen);
    }

    // Drops repeats of the same event within 100 ms
    private boolean checkNeedEmit(String event) {
        Long time = events.get(event);
        if (time != null) {
            if (System.currentTimeMillis() - time <= 100)
                return false;
        }
        events.put(event, System.currentTimeMillis());
        return true;
    }


    public static synchronized WebIO getInstance() {
        if (instance == null) {
            instance = new WebIO();
        }
        // A null socket is rebuilt on every call, so after reset, or once a token is stored, the
        // next caller gets a fresh socket.
        if (instance.mSocket == null)
            instance.mSocket = instance.init();
        return instance;
    }


    private void setAuthen(Socket socket) {
        if (socket != null && !socket.hasListeners("Unauthorized"))
            socket.on("Unauthorized", authen);
        if (socket != null && !socket.hasListeners("error"))
            socket.on("error", authen);
    }

    private Socket init() {
        String token = UserData.getToken(MyApp.getApplication());
        // With no stored token no socket is created, and callers see null from getSocket.
        if (token == null)
            return null;
        Socket res = null;
        try {
            IO.Options opts = new IO.Options();
            opts.query = "auth_token=" + token;
            // forceNew makes socket.io build a new connection manager rather than reuse a cached
            // one for the same address.
            opts.forceNew = true;
            res = IO.socket(APIUtils.SERVER_IP, opts);
            setAuthen(res);

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return res;
    }

    /* if emit correct return true  else return  false*/
    public boolean emit(String event, String data) {
        // Unlike the JSON overload, this sends only over an open connection. It neither starts a
        // connect nor applies the 100 ms window.
        if (!mSocket.connected()) {
            return false;
        }
        mSocket.emit(event, data);
        return true;
    }

    /* if emit correct return true  else return  false*/
    public boolean emit(String event, @NonNull JSONObject jsonObject) {

        if (mSocket == null || !checkNeedEmit(event))
            return false;
        // The 100 ms window is already recorded, so a retry within it is dropped too. While
        // connecting, the socket keeps the payload and sends it once connected.
        if (mSocket != null && !mSocket.connected()) {
            connect();
        }

        Utils.print(event + ":::: " + jsonObject);
        mSocket.emit(event, jsonObject);
        return true;
    }

    public void addEvent(String event, FixBugListener callBack) {
        mSocket.on(event, callBack);
    }


    public Socket getSocket() {
        return mSocket;
    }

    private Emitter.Listener authen = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Utils.print("authti: " + args[0].toString());
        }
    };

    public void setSocket(Socket socket) {
        this.mSocket = socket;
    }

    public void connect() {
        if (mSocket == null)
            return;
        Utils.print("Socket Event: Connect");
        mSocket.connect();
        // This is registered after connect is called and only logs. Each call adds another
        // one-time listener.
        mSocket.once(Socket.EVENT_CONNECT, new FixBugListener() {
            @Override
            public void call(String res) {
                Utils.print("Socket Connected");
            }
        });

    }

    public boolean socketConnected() {
        return mSocket.connected();
    }

    public synchronized void reset() {
        // Acts on the static instance. Clearing the socket makes the next getInstance call build a
        // new one.
        if (instance != null && instance.getSocket() != null) {
            instance.getSocket().disconnect();
            instance.setSocket(null);
        }
    }

    public synchronized void resetAndConnect() {
        // This only resets. A connection is opened later, when a JSON emit finds the new socket
        // disconnected.
        reset();
    }

    public void remove(String event, Emitter.Listener listener) {
        if (mSocket == null)
            return;
        mSocket.off(event, listener);
    }
}
