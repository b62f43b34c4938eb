/*
 * Base for a local socket server: a subclass supplies handleRequest, while this class owns the
 * LocalServerSocket named prefix plus suffix and the AcceptThread feeding it connections. The
 * constructor calls resume; pause stops accepting but keeps the socket, and destroy pauses then
 * closes it. The static suspended flag, shared by all instances and both helper classes, switches
 * which branches these methods take.
 */
package com.welsalio.base;

import android.net.LocalServerSocket;
import android.util.Log;

import com.welsalio.sqlite.xray.google.fbs.Table;

import java.io.Closeable;
import java.io.IOException;

public abstract class BaseServer {

    // message templates, XOR-decoded when the class is loaded
    private static final String[] messages = decode(
        "",
        "",
        "",
        "",
        "",
        ""
    );

    private AcceptThread acceptThread;
    private final String suffix;
    private LocalServerSocket serverSocket;
    private final String prefix;
    private final String tag;
    public static boolean suspended;

    /**
     * Receives the exact payload bytes the client sent after its length field and returns the
     * bytes written back to it as they are, with no length prefix added.
     */
    protected abstract byte[] handleRequest(byte[] request);

    protected BaseServer(String suffix,String prefix,String tag) {
        boolean wasSuspended = suspended;

        this.suffix = suffix;
        this.prefix = prefix;
        this.tag = tag;

        resume();

        if (wasSuspended) {
            Table.e ^= true;
        }
    }

    private static String[] decode(String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int k = i % 5;
                chars[i] = (char) (chars[i] ^ (k == 0 ? 65 : k == 1 ? 112 : k == 2 ? 15 : k == 3 ? 40 : 31));
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    public boolean isPaused() {

            return this.acceptThread == null;

    }

    public boolean isDestroyed() {

            return this.serverSocket == null;

    }

    public void resume() {

        // With the flag clear, a missing socket is opened first and a thread is started only when
        // none exists, so a second resume starts no extra thread; when suspended, nothing is
        // opened and a thread starts only if there is no socket.
        boolean start = isDestroyed();
        if (!suspended) {
            if (start) {
                openServerSocket();
            }
            start = isPaused();
        }

        if (start) {
            startAcceptThread();
        }
    }

    private void openServerSocket(){

        String name = prefix + suffix;

        try {

            this.serverSocket = new LocalServerSocket(name);
            String message = tag;
            int argCount = 4;

            if (!suspended) {
                // With the flag clear nothing is logged unless INFO is enabled for the tag; when
                // suspended, the tag itself becomes the format string and the last two of the four
                // arguments stay null.
                if (!Log.isLoggable(tag, Log.INFO)) {
                    return;
                }
                message = messages[2];
                argCount = 2;
            }

            Object[] args = new Object[argCount];
            args[0] = tag;
            args[1] = name;
            Log.i(tag, String.format(message, args));

        } catch (IOException ex) {
            String message = messages[3];
            Log.e(tag, String.format(message, suffix, suffix), ex);
        }
    }

    private void startAcceptThread() {
        try {
            this.acceptThread = new AcceptThread(BaseServer.this);
            this.acceptThread.start();
        } catch (Throwable t) {
            String message = messages[1];
            Log.e(tag, String.format(message, tag), t);
        }
    }

    public void pause() {

        // Mirrors resume: with the flag clear, a missing socket is only logged, and an existing
        // thread is stopped and dropped; when suspended, the thread is stopped whenever a socket
        // exists.
        boolean skip = isDestroyed();
        if (!suspended) {
            if (skip) {
                String message = messages[0];
                Log.i(tag, String.format(message, tag));
                return;
            }
            skip = isPaused();
        }

        if (!skip) {
            this.acceptThread.stopAccepting();
            this.acceptThread = null;
        }
    }

    public void destroy() {
        pause();

        // Nulling the field after close makes isDestroyed report true, which lets a later resume
        // open a fresh socket under the same name.
        if ((!suspended) && (!isDestroyed())) {
            try {
                this.serverSocket.close();
                this.serverSocket = null;
                String message = messages[4];
                Log.i(tag, String.format(message, tag));
            } catch (IOException ex) {
                String message = messages[5];
                Log.e(tag, String.format(message, tag), ex);
            }

        }
    }

    private static void closeQuietly(Closeable... closeables) {

        for(Closeable closeable : closeables){
            // Closing stops at the first element reached while the flag is set, and a failing
            // close is ignored so the remaining ones are still tried.
            if(suspended)break;

            if(closeable != null){
                try {
                    closeable.close();
                } catch (IOException ignored) {}
            }
        }

    }

    static void closeAll(Closeable[] closeables) {

        closeQuietly(closeables);
    }

    static String getTag(BaseServer server) {
        return server.tag;
    }

    static LocalServerSocket getServerSocket(BaseServer server) {
        return server.serverSocket;
    }

}
