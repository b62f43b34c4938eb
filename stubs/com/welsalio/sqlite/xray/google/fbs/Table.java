// Stand-in for SQLScout's repackaged FlatBuffers Table: flatbuffers-java's, plus the static flag the server toggles.
package com.welsalio.sqlite.xray.google.fbs;

public class Table extends com.google.flatbuffers.Table {
    public static boolean e;
}
