package com.albetor.android.matoid.service.mtunnel;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Stand-in for the Wangsu accelerator's native HTTP proxy (libwsld's HttpHandler), which is not
 * available here. It binds a loopback port so the agent sees the service come up, closes every
 * connection it accepts (it proxies nothing), reports no proxy nodes and no flow, and stops on
 * terminate. Only the members the appspeed agent calls.
 */
public class HttpHandler extends Thread {
    private static volatile int bindPort = 0;
    private volatile ServerSocket server;

    public static boolean isLoadLibSucceed() {
        return true;
    }

    public static int getBindPortAction() {
        return bindPort;
    }

    public static int getWspxFlowVersion() {
        return 0;
    }

    /** No proxy node is known, so the status map is empty for both kinds. */
    public static Map<String, LinkedList<Integer>> getProxyStatusMap(boolean squid) {
        return new HashMap<String, LinkedList<Integer>>();
    }

    public void setSettingsAction(String settings, boolean reset) {
    }

    public void setStrategyAction(String strategy) {
    }

    public void resetTunnelAction() {
    }

    public int setFlowMode() {
        return 0;
    }

    public int setUnflowMode() {
        return 0;
    }

    public void setHasSystemProxyAction(boolean hasProxy) {
    }

    public void setEnableFlowAction(boolean enabled) {
    }

    @Override
    public void run() {
        try (ServerSocket socket = new ServerSocket(0, 8, InetAddress.getLoopbackAddress())) {
            server = socket;
            bindPort = socket.getLocalPort();
            while (!socket.isClosed()) {
                Socket client = socket.accept();
                client.close();
            }
        } catch (IOException e) {
            // closed by terminate
        } finally {
            bindPort = 0;
        }
    }

    public void terminate() {
        ServerSocket socket = server;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
