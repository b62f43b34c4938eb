// Stand-in for SQLScout's FlatBuffers Response table: content type (field 0) and error text (field 2).
package com.welsalio.sqlite.xray.protocol.response;

import com.welsalio.sqlite.xray.google.fbs.FlatBufferBuilder;
import com.welsalio.sqlite.xray.google.fbs.Table;

/**
 * Builder side only, unlike flatc-generated tables, which also have getRootAsResponse and field
 * readers.
 */
public class Response extends Table {
    public static void startResponse(FlatBufferBuilder builder) { builder.startTable(3); }
    public static void addContentType(FlatBufferBuilder builder, byte contentType) { builder.addByte(0, contentType, 0); }
    public static void addError(FlatBufferBuilder builder, int errorOffset) { builder.addOffset(2, errorOffset, 0); }
    public static int endResponse(FlatBufferBuilder builder) { return builder.endTable(); }
}
