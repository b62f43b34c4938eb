/*
 * Serves database requests by routing each FlatBuffers-encoded Request to a handler keyed by its
 * content-type byte. The constructor registers six handlers that share one ServerContext, and then
 * hands two entries of a decoded string table to the base server. handleRequest parses the
 * payload, looks up the handler, and returns that handler's bytes. If no handler matches, it
 * returns a FlatBuffers error Response instead. The static status field gates both registration
 * and the error path.
 */
package com.welsalio.sql;

import android.content.Context;

import com.welsalio.base.BaseServer;
import com.welsalio.sqlite.xray.google.fbs.FlatBufferBuilder;
import com.welsalio.sqlite.xray.protocol.request.Request;
import com.welsalio.sqlite.xray.protocol.response.Response;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class SqlScoutServer extends BaseServer {
  public static int status;

  private final Map<Byte, RequestHandler> handlers = new HashMap<>();

  private static final String[] strings;

  // Decodes the XOR-encoded string table.
  static {
    String[] decoded = new String[4];
    String encoded = "";
    int state = -1;
    int index = 0;
    outer: while (true) {
      char[] chars = encoded.toCharArray();
      int length;
      int remaining = length = chars.length;
      int pos = 0;
      int pending;
      if (remaining <= 1) {
        pending = 1;
      } else {
        pending = 0;
      }
      while (true) {
        if (pending != 0) {
          int keyIndex = pos;
          while (true) {
            char c = chars[pos];
            int keySlot = keyIndex % 5;
            // Each char is XORed with one of five key values, picked by its position modulo 5, so
            // the key cycles every five chars.
            chars[pos] = (char) (c ^ (keySlot != 0 ? keySlot != 1 ? keySlot != 2 ? keySlot != 3 ? 4 : 56 : 111 : 11 : 91));
            keyIndex++;
            if (length != 0) {
              break;
            }
            pos = length;
          }
          pos = keyIndex;
          pending = 0;
          continue;
        }
        if (length <= pos) {
          String value = new String(chars).intern();
          if (state != 0) {
            if (state != 1) {
              if (state == 2) {
                decoded[index] = value;
                strings = decoded;
                break outer;
              }
              decoded[index] = value;
              encoded = "";
              state = 0;
              index = 1;
            } else {
              decoded[index] = value;
              encoded = "";
              state = 2;
              index = 3;
            }
          } else {
            decoded[index] = value;
            encoded = "";
            state = 1;
            index = 2;
          }
          break;
        }
        pending = 1;
      }
    }
  }

  /**
   * Only adds a handler while status is 0. At that status, a second handler for the same type byte
   * throws, naming the handler already registered.
   */
  private void registerHandler(RequestHandler handler) {
    byte type = handler.getType();
    RequestHandler existing = handlers.get(type);
    if (existing != null) {
      if (status == 0) {
        throw new IllegalArgumentException(String.format(strings[3], existing.getClass().getSimpleName(), type));
      }
    } else if (status == 0) {
      handlers.put(type, handler);
    }
  }

  private SqlScoutServer(Context context, String authToken) {
    super(authToken, strings[0], strings[1]);

    final ServerContext serverContext = new ServerContext(context);
    this.registerHandler(new SchemaHandler(serverContext));
    this.registerHandler(new QueryHandler(serverContext));
    this.registerHandler(new TableHandler(serverContext));
    this.registerHandler(new ExecuteHandler(serverContext));
    this.registerHandler(new PragmaHandler(serverContext));
    this.registerHandler(new TransactionHandler(serverContext));
  }

  /**
   * The error text has to be created before startResponse, because FlatBuffers cannot build a
   * string while a table is open. Content type 0 marks the response as having no body.
   */
  private byte[] buildErrorResponse() {
    FlatBufferBuilder fbb = new FlatBufferBuilder(1024);
    int error = fbb.createString(strings[2]);

    Response.startResponse(fbb);
    Response.addError(fbb, error);
    Response.addContentType(fbb, (byte) 0);
    int orc = Response.endResponse(fbb);
    fbb.finish(orc);
    return fbb.sizedByteArray();
  }

  public static SqlScoutServer create(Context context, String authToken) {
    return new SqlScoutServer(context, authToken);
  }

  @Override
  protected byte[] handleRequest(byte[] payload) {
    Request request = Request.getRootAsRequest(ByteBuffer.wrap(payload));
    RequestHandler handler = handlers.get(request.contentType());
    // With status 0 and no handler for the type, the caller gets the fixed error response rather
    // than an exception.
    if (status == 0 && handler == null) {
      return buildErrorResponse();
    } else {
      return handler.handle(request);
    }
  }
}
