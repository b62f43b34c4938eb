/*
 * Runs a server's accept loop on its own thread, handling each accepted connection to completion
 * with a ConnectionHandler on this same thread before the next accept, so clients are served one
 * at a time. The loop ends on interrupt, a missing server socket or an I/O error, and the finally
 * block then calls stopAccepting.
 */
package com.welsalio.base;

import android.net.LocalSocket;
import android.util.Log;

import com.welsalio.sqlite.xray.google.fbs.Table;

import java.io.IOException;

class AcceptThread extends Thread {

    // message templates, XOR-decoded when the class is loaded
    private static final String[] messages = decode(
        "",
        "",
        "",
        ""
    );

    final BaseServer server;

    AcceptThread(BaseServer server) {
        this.server = server;
    }

    /**
     * Each character is XORed with one of five key values picked by its position modulo 5, so the
     * key repeats every five characters; interning lets equal results share one instance.
     */
    private static String[] decode(String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int k = i % 5;
                chars[i] = (char) (chars[i] ^ (k == 0 ? 78 : k == 1 ? 18 : k == 2 ? 107 : k == 3 ? 46 : 9));
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    void stopAccepting() {
        try {
            if(BaseServer.suspended || (!server.isDestroyed())){
                // Interrupting alone does not release a thread blocked in accept(), so the loop's
                // isInterrupted check is only reached after the throwaway connection below makes
                // accept return.
                interrupt();

                // connect once so that the blocking accept() returns
                LocalSocket socket = new LocalSocket();
                socket.connect(BaseServer.getServerSocket(server).getLocalSocketAddress());
                socket.close();
                String message = messages[0];
                Log.i(BaseServer.getTag(server), String.format(message, BaseServer.getTag(server)));
            }

        } catch (IOException e) {
            String message = messages[1];
            Log.w(BaseServer.getTag(server), String.format(message, BaseServer.getTag(server)), e);
        }

    }

    @Override
    public void run() {

        // Read once before the loop, so a later change to the shared flag does not end an accept
        // loop that has already started.
        boolean wasSuspended = BaseServer.suspended;
        String message = messages[3];
                Log.i(BaseServer.getTag(server), String.format(message, BaseServer.getTag(server)));
                try{
                    while ((!isInterrupted()) && (!wasSuspended) && (!server.isDestroyed())) {

                    LocalSocket socket = BaseServer.getServerSocket(server).accept();
                    // run() is called directly rather than start(), so the next accept waits until
                    // this client's request and reply are finished.
                    new ConnectionHandler(server, socket).run();

                    if(wasSuspended)break;
                    }
                }catch (IOException ex) {
                    String message1 = messages[2];
                    Log.e(BaseServer.getTag(server), message1, ex);
                }finally {
                    stopAccepting();
                }
                if(Table.e) {
                    BaseServer.suspended = !(wasSuspended);
                }

    }

}
