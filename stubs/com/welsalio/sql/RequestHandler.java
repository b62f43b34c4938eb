// Plain stand-in for the SQLScout plug-in's request handlers, whose FlatBuffers schema and host (an IDE plug-in
// over adb) are not available: each handler has its type and answers that the request is not supported.
package com.welsalio.sql;

import android.content.Context;

import com.welsalio.sqlite.xray.protocol.request.Request;

public abstract class RequestHandler {
    private final byte type;
    protected final ServerContext context;

    RequestHandler(ServerContext context, int type) {
        this.context = context;
        this.type = (byte) type;
    }

    public byte getType() {
        return type;
    }

    public byte[] handle(Request request) {
        throw new UnsupportedOperationException("SQLScout request " + type + " is not supported");
    }
}

class ServerContext {
    final Context context;

    ServerContext(Context context) {
        this.context = context;
    }
}

class SchemaHandler extends RequestHandler {
    SchemaHandler(ServerContext context) { super(context, 1); }
}

class QueryHandler extends RequestHandler {
    QueryHandler(ServerContext context) { super(context, 2); }
}

class TableHandler extends RequestHandler {
    TableHandler(ServerContext context) { super(context, 3); }
}

class ExecuteHandler extends RequestHandler {
    ExecuteHandler(ServerContext context) { super(context, 4); }
}

class PragmaHandler extends RequestHandler {
    PragmaHandler(ServerContext context) { super(context, 5); }
}

class TransactionHandler extends RequestHandler {
    TransactionHandler(ServerContext context) { super(context, 6); }
}
