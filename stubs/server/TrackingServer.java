/*
 * Tracking server stand-in (not part of the app): the TCP server that UploadLocationService sends
 * its frames to, on 127.0.0.1:9033 (the port the app names; the host comes from the
 * server-address setting). It decodes the text frames "[APP*<id>*<hex length>*<body>]": a
 * heartbeat "LK" is answered "[APP*<id>*0002*LK]"; a location "AL,ddMMyy,HHmmss,A,<lat*1E6>,N|S,
 * <lng*1E6>,E|W,..." is kept and answered "[APP*<id>*0002*AL]". A frame whose length doesn't
 * match its body is not answered.
 */
package server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TrackingServer {

    public static final int PORT = 9033;

    /** A received location: the device (staff) id, the time as sent and the position in degrees. */
    public static class Position {
        public final String deviceId;
        public final String time;
        public final double latitude;
        public final double longitude;

        Position(String deviceId, String time, double latitude, double longitude) {
            this.deviceId = deviceId;
            this.time = time;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    private final ServerSocket socket;
    private final List<Position> positions = new ArrayList<>();

    private TrackingServer(ServerSocket socket) {
        this.socket = socket;
    }

    static TrackingServer start() throws IOException {
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress("127.0.0.1", PORT));
        final TrackingServer server = new TrackingServer(socket);
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                server.accept();
            }
        }, "tracking-server");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /** The locations received so far, in order. */
    public synchronized List<Position> positions() {
        return new ArrayList<>(positions);
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                Thread reader = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                }, "tracking-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** Reads frames between '[' and ']' and answers each. */
    private void serve(Socket client) {
        try (Socket c = client; InputStream in = c.getInputStream(); OutputStream out = c.getOutputStream()) {
            StringBuilder frame = null;
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                for (char ch : new String(buffer, 0, n, StandardCharsets.UTF_8).toCharArray()) {
                    if (ch == '[') {
                        frame = new StringBuilder();
                    } else if (ch == ']' && frame != null) {
                        String reply = answer(frame.toString());
                        if (reply != null) {
                            out.write(reply.getBytes(StandardCharsets.UTF_8));
                            out.flush();
                        }
                        frame = null;
                    } else if (frame != null) {
                        frame.append(ch);
                    }
                }
            }
        } catch (IOException ignored) {
            // the app closed the connection
        }
    }

    /** The reply to one frame's content (without the brackets), or null for a malformed one. */
    String answer(String content) {
        String[] parts = content.split("\\*", 4);
        if (parts.length < 4 || !"APP".equals(parts[0]) || Integer.parseInt(parts[2], 16) != parts[3].length()) {
            return null;
        }
        String[] fields = parts[3].split(",");
        String type = fields[0];
        if ("AL".equals(type)) {
            double latitude = Long.parseLong(fields[4]) / 1E6;
            double longitude = Long.parseLong(fields[6]) / 1E6;
            synchronized (this) {
                positions.add(new Position(parts[1], fields[1] + " " + fields[2], latitude, longitude));
            }
        } else if (!"LK".equals(type)) {
            return null;
        }
        return "[APP*" + parts[1] + "*0002*" + type + "]";
    }
}
