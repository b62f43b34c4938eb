// Stand-in for SQLScout's FlatBuffers Request table: its content type (field 0).
package com.welsalio.sqlite.xray.protocol.request;

import com.welsalio.sqlite.xray.google.fbs.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Read side only, unlike flatc-generated tables, which also carry static builder methods.
 */
public class Request extends Table {
    public static Request getRootAsRequest(ByteBuffer bb) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        Request request = new Request();
        request.__reset(bb.getInt(bb.position()) + bb.position(), bb);
        return request;
    }

    public byte contentType() {
        int o = __offset(4);
        return o != 0 ? bb.get(o + bb_pos) : 0;
    }
}
