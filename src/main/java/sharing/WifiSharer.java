/*
 * Finds and links game peers on the local Wi-Fi over fixed ports, with UDP discovery and a TCP
 * connection. A host answers discovery broadcasts on port 27110 through startDiscoveryListener and
 * accepts connections on 37110 through startTcpServer; a client calls broadcast, which sends one
 * request and collects matching replies on 17110, then connect to open a socket to the chosen
 * address. Requests and replies carry a number and a check code hashed from it, and each side
 * ignores messages whose code does not match. Socket work runs on background threads, and each
 * start first closes the matching earlier socket.
 */
package sharing;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import app.callback.Callback;
import app.graphics.MiscUtils;
import app.item.ConnectionListener;
import app.item.ItemPreview;
import app.net.HandshakeThread;
import app.network.LoginHelper;
import app.network.RequestFactory;

import me.pou.apq.App;

import org.json.JSONObject;

public class WifiSharer {
    /**
     * Shared with the worker threads: each loop runs while its flag holds, and the close methods
     * clear the flag and close the socket, so a blocked receive or accept throws and the loop
     * ends.
     */
    private DatagramSocket udpSocket, broadcastSocket;
    private ServerSocket serverSocket;
    private Socket clientSocket;
    private Thread worker;
    private boolean udpRunning, serving, broadcasting;
    private App app;

    public WifiSharer(App app) {
        this.app = app;
    }

    /**
     * Runs on a new thread; callback.onDone runs on that thread when the socket, request or
     * login throws.
     */
    public void connect(final InetAddress inetAddress, final RequestFactory creator,
                        final ConnectionListener listener, final Callback callback) {
        // A running server and an earlier client socket are closed before the new attempt.
        closeServer();
        closeClient();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    clientSocket = new Socket(inetAddress, 37110);
                    ItemPreview other = creator.createRequest(0, "", null, false);
                    other.owner = new SocketPeer(other, clientSocket);
                    LoginHelper.login(other, listener, callback);
                    other.owner.start();
                } catch (Exception e) {
                    callback.onDone();
                }
            }
        }).start();
    }

    public final String getName() {
        return "Wifi";
    }

    /**
     * Finds a method named isWifiApEnabled among the manager's declared methods by reflection and
     * calls it; no such method, or any error while invoking it, gives false.
     */
    public boolean isHotspotEnabled() {
        WifiManager manager = (WifiManager) app.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        for (Method method : manager.getClass().getDeclaredMethods()) {
            if (method.getName().equals("isWifiApEnabled")) {
                try {
                    return (boolean) method.invoke(manager);
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }

    // UDP

    public void startDiscoveryListener(final RequestHandler handler) {
        // The flag is set before the thread starts, so a closeUdp made right after this call still
        // ends the loop.
        closeUdp();
        stopBroadcast();
        udpRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                DatagramSocket socket;
                try {
                    socket = new DatagramSocket(27110);
                    udpSocket = socket;
                } catch (SocketException e) {
                    return;
                }
                // The 1024-byte buffer is reused for each packet; getLength marks how much the
                // current datagram filled.
                byte[] data = new byte[1024];
                while (udpRunning) {
                    DatagramPacket packet;
                    try {
                        packet = new DatagramPacket(data, data.length);
                        socket.receive(packet);
                    } catch (Exception e) {
                        // Closing the socket from closeUdp is the usual way out; the flag is
                        // cleared here only for a failure on a still-open socket.
                        if (udpRunning && !socket.isClosed()) {
                            udpRunning = false;
                        }
                        break;
                    }
                    // Bad JSON, a handler error or a failed send drops only this packet.
                    try {
                        JSONObject request = new JSONObject(new String(packet.getData(),
                                0, packet.getLength()));
                        int requestNumber = request.optInt("rN");
                        // Only answer requests carrying the matching check code
                        if (request.optString("mC").equals(MiscUtils.md5Hex("p0v"
                                + requestNumber + "s"))) {
                            // A null response sends no reply. The reply's check code uses a
                            // different suffix from the request's, and it goes to the sender on
                            // port 17110, where broadcast listens.
                            JSONObject response = handler.handle(request);
                            if (response != null) {
                                response.put("mC", MiscUtils.md5Hex("p0v" + requestNumber + "m"));
                                byte[] bytes = response.toString().getBytes();
                                socket.send(new DatagramPacket(
                                        bytes, bytes.length, packet.getAddress(), 17110));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                socket.close();
            }
        }).start();
    }

    // Server

    public void startTcpServer(final RequestFactory creator, final ConnectionListener listener) {
        // If port 37110 cannot be bound, the thread ends without telling the caller.
        closeServer();
        closeClient();
        serving = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ServerSocket server = new ServerSocket(37110);
                    serverSocket = server;
                    try {
                        while (serving) {
                            // Each accepted socket gets a request object numbered by
                            // LoginHelper.nextId(), a started peer and its own handshake thread
                            // that hands the peer to listener.onPlayer; the loop goes straight
                            // back to accept.
                            Socket socket = server.accept();
                            ItemPreview other = creator.createRequest(LoginHelper.nextId(), "", null, false);
                            other.owner = new SocketPeer(other, socket);
                            other.owner.start();
                            new HandshakeThread(other, new ConnectionListener() {
                                @Override
                                public void onPlayer(ItemPreview other) {
                                    listener.onPlayer(other);
                                }
                            }).start();
                        }
                    } catch (IOException e) {
                    }
                    server.close();
                } catch (Exception e) {
                }
            }
        }).start();
    }

    // Client

    public void broadcast(final JSONObject request, final PeerListener listener) {
        closeUdp();
        stopBroadcast();
        // The random number lies between 0 and Integer.MAX_VALUE - 1 and is written into the
        // caller's own request as rN, with its check code as mC; if put throws, the request goes
        // out without them.
        final int requestNumber = (int) (Math.random() * Integer.MAX_VALUE);
        try {
            request.put("rN", requestNumber);
            request.put("mC", MiscUtils.md5Hex("p0v" + requestNumber + "s"));
        } catch (Exception e) {
        }
        final byte[] data = request.toString().getBytes();
        broadcasting = true;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                DatagramSocket socket;
                try {
                    // Bound to port 17110 on this device's address with broadcast enabled; if
                    // binding fails, the worker ends and nothing is sent.
                    socket = new DatagramSocket(17110,
                            MiscUtils.getIpAddress(app));
                    broadcastSocket = socket;
                    broadcastSocket.setBroadcast(true);
                } catch (SocketException e) {
                    return;
                }
                // Replies are read on a separate thread while the worker sends and waits; it
                // returns once receive throws, which happens when the worker closes the socket
                // after its wait.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DatagramPacket packet;
                        byte[] data = new byte[1024];
                        while (broadcasting) {
                            try {
                                packet = new DatagramPacket(data, data.length);
                                socket.receive(packet);
                            } catch (Exception e) {
                                return;
                            }
                            try {
                                JSONObject response = new JSONObject(new String(packet.getData(),
                                        0, packet.getLength()));
                                // Only accept answers carrying the matching check code
                                if (response.optString("mC").equals(MiscUtils.md5Hex("p0v"
                                        + requestNumber + "m"))) {
                                    // The name is the reply's n field, empty when absent; a peer
                                    // that answers twice is reported twice.
                                    listener.onPeerFound(packet.getAddress(),
                                            response.optString("n"));
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }).start();
                try {
                    // A single request goes to the broadcast address on port 27110; a send failure
                    // clears broadcasting so the worker skips its wait.
                    socket.send(new DatagramPacket(data, data.length,
                            MiscUtils.getBroadcastAddress(app), 27110));
                } catch (Exception e) {
                    if (broadcasting) {
                        broadcasting = false;
                    }
                }
                // The one-second sleep is the only window for replies, since answers arriving
                // after the socket closes are never read; stopBroadcast's interrupt ends it early.
                if (broadcasting) {
                    try {
                        Thread.sleep(1000L);
                    } catch (Exception e) {
                    }
                }
                socket.close();
            }
        });
        worker.start();
    }

    // Actions

    public void stop() {
        closeUdp();
        stopBroadcast();
        closeServer();
        closeClient();
    }

    public void closeClient() {
        try {
            // Before any connect the socket is null, and the exception that follows is caught, so
            // the call does nothing.
            clientSocket.close();
        } catch (Exception e) {
        }
    }

    public void closeUdp() {
        // The flag is cleared before the close, so the listener's catch sees it false and just
        // leaves the loop.
        udpRunning = false;
        if (udpSocket != null) {
            udpSocket.close();
        }
    }

    public void closeServer() {
        serving = false;
        try {
            serverSocket.close();
        } catch (Exception e) {
        }
    }

    public void stopBroadcast() {
        // Does nothing unless a broadcast is marked running; closing the socket ends the reply
        // reader, and the interrupt cuts the worker's wait short.
        if (broadcasting) {
            broadcasting = false;
            try {
                broadcastSocket.close();
            } catch (Exception e) {
            }
            try {
                worker.interrupt();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The name of the Wi-Fi network the device is connected to, without the quotes Android adds;
     * null when it is not connected to one.
     */
    public String getWifiName() {
        WifiManager manager = (WifiManager) app.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        // A disabled radio, missing connection info or an IP address of 0 all count as not
        // connected.
        if (!manager.isWifiEnabled() || info == null || info.getIpAddress() == 0) {
            return null;
        }
        String ssid = info.getSSID();
        // The length check stops a lone quote, which both starts and ends the string, from
        // reaching substring(1, 0), which would throw; the SSID Home in quotes becomes Home.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /* Other names the lobby, the search screen and the games use */
    public String getSsid() {
        return getWifiName();
    }

    public boolean isHotspotActive() {
        return isHotspotEnabled();
    }

    public boolean isHotspot() {
        return isHotspotEnabled();
    }

    public void setDiscoveryHandler(RequestHandler handler) {
        startDiscoveryListener(handler);
    }

    public void startServer(RequestFactory creator, ConnectionListener listener) {
        startTcpServer(creator, listener);
    }

    public void send(JSONObject request, PeerListener listener) {
        broadcast(request, listener);
    }

    public void stopDiscovery() {
        closeUdp();
    }

    public void stopServer() {
        closeServer();
    }

    public void stopScan() {
        stopBroadcast();
    }

    public void release() {
        stop();
    }
}
