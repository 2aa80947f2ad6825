// Stand-in for the app's socket.io server (chat, calls, group discussion, online status): a
// netty-socketio server on 127.0.0.1 on a free port, started by StubServer. Each part adds the events
// its jobs emit and listen to on `io` (addEventListener / getRoomOperations / client.sendEvent).
package server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.IOException;
import java.net.ServerSocket;

public final class SocketServer {

    public final SocketIOServer io;
    private final int port;

    private SocketServer(int port) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        this.port = port;
        this.io = new SocketIOServer(config);
    }

    static SocketServer start() throws IOException {
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        SocketServer server = new SocketServer(port);
        server.io.start();
        return server;
    }

    /** The address the app's socket setting takes. */
    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public void stop() {
        io.stop();
    }
}
