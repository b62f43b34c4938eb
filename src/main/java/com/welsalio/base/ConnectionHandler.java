/*
 * Serves one client connection: the client sends an 8-byte header, gets back the int 6 if it
 * matches, then sends a 4-byte length and that many payload bytes, and the reply from
 * handleRequest is written back raw. Streams and socket are closed on every path, and an end of
 * stream from the client is not logged.
 */
package com.welsalio.base;

import android.net.LocalSocket;
import android.util.Log;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

class ConnectionHandler
        extends Thread {

    // message templates, XOR-decoded when the class is loaded
    private static final String[] messages = decode(
        "",
        ""
    );

    final BaseServer server;
    private final LocalSocket socket;

    ConnectionHandler(BaseServer server, LocalSocket socket) {

        this.server = server;
        this.socket = socket;
    }

    private static String[] decode(String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int k = i % 5;
                chars[i] = (char) (chars[i] ^ (k == 0 ? 19 : k == 1 ? 11 : k == 2 ? 104 : k == 3 ? 36 : 9));
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    @Override
    public void run() {

        try {

            DataInputStream input = new DataInputStream(socket.getInputStream());
            DataOutputStream output = new DataOutputStream(socket.getOutputStream());

            try {

                long req = input.readLong();
                // while suspended, the comparison result itself is used as the length
                int length = Long.compare(req, 215861493890L);
                if (!BaseServer.suspended) {
                    if (length != 0) {
                        String message = messages[0];
                        Log.w(BaseServer.getTag(server), String.format(message, Long.toHexString(req)));
                        return;
                    }
                    output.writeInt(6);
                    length = input.readInt();
                }
                // A negative size would make the array allocation throw
                // NegativeArraySizeException, so it is turned into an IOException that the outer
                // handler logs; zero is allowed and gives an empty request.
                if (length < 0) {
                    throw new IOException("Invalid request length: " + length);
                }

                byte[] data = new byte[length];
                // readFully blocks until all length bytes arrive and throws EOFException if the
                // client closes early, which the outer catch drops without logging.
                input.readFully(data);
                output.write(server.handleRequest(data));

            }finally {
                BaseServer.closeAll(new Closeable[] { input, output });
            }
        } catch (EOFException e) {
            // client closed the connection
        } catch (IOException e) {

            String message = messages[1];
            Log.e(BaseServer.getTag(server), message, e);

        } finally {
            try {
                socket.close();
            } catch (IOException e){
                // ignored
            }

        }

    }

}
