// Stand-in for the SimpleText library (com.jaychang.st), which is not served: a span of a text,
// from (inclusive) to (exclusive).
package com.jaychang.st;

public class Range {

    public final int from;
    public final int to;

    public Range(int from, int to) {
        this.from = from;
        this.to = to;
    }
}
