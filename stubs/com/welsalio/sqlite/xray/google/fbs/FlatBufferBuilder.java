// Stand-in for SQLScout's repackaged FlatBufferBuilder: hands on to flatbuffers-java.
package com.welsalio.sqlite.xray.google.fbs;

public class FlatBufferBuilder extends com.google.flatbuffers.FlatBufferBuilder {
    public FlatBufferBuilder(int initialSize) {
        super(initialSize);
    }
}
