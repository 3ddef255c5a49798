// Stand-in for the SimpleText library (com.jaychang.st), which is not served: called when a
// clickable part of a SimpleText is tapped, with that part's text and range.
package com.jaychang.st;

public interface OnTextClickListener {
    void onClicked(CharSequence text, Range range, Object data);
}
