// Stand-in for the SimpleText library (com.jaychang.st), which is not served: a text whose parts,
// chosen with first(), get colours and a click listener. Colours are colour resources; they are
// resolved with the context of the TextView given to onClick(), which also makes the view's links
// clickable and shows the pressed colour while a part is touched.
package com.jaychang.st;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class SimpleText extends SpannableString {

    private static class Part {
        final Range range;
        int textColor;
        int pressedTextColor;
        boolean applied;

        Part(Range range) {
            this.range = range;
        }
    }

    private final List<Part> parts = new ArrayList<>();
    private Part current;
    private Context context;

    private SimpleText(CharSequence text) {
        super(text);
    }

    public static SimpleText from(String text) {
        return new SimpleText(text);
    }

    /** Selects the first place where the given text stands; the calls that follow style it. */
    public SimpleText first(String target) {
        int from = toString().indexOf(target);
        current = from < 0 ? null : new Part(new Range(from, from + target.length()));
        if (current != null) parts.add(current);
        return this;
    }

    public SimpleText textColor(int colorRes) {
        if (current != null) current.textColor = colorRes;
        applyColours();
        return this;
    }

    public SimpleText pressedTextColor(int colorRes) {
        if (current != null) current.pressedTextColor = colorRes;
        return this;
    }

    /** Makes the selected part clickable in the given view. */
    public SimpleText onClick(TextView textView, OnTextClickListener listener) {
        context = textView.getContext();
        if (current != null && !current.applied) {
            Part part = current;
            part.applied = true;
            setSpan(new PartSpan(part, listener), part.range.from, part.range.to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        applyColours();
        textView.setMovementMethod(PressMovement.INSTANCE);
        return this;
    }

    private void applyColours() {
        if (context == null) return;
        for (Part part : parts) {
            if (part.applied || part.textColor == 0) continue;
            part.applied = true;
            setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, part.textColor)), part.range.from, part.range.to,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private class PartSpan extends ClickableSpan {
        final Part part;
        final OnTextClickListener listener;
        boolean pressed;

        PartSpan(Part part, OnTextClickListener listener) {
            this.part = part;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClicked(subSequence(part.range.from, part.range.to), part.range, null);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            int colour = pressed && part.pressedTextColor != 0 ? part.pressedTextColor : part.textColor;
            if (colour != 0) paint.setColor(ContextCompat.getColor(context, colour));
            paint.setUnderlineText(false);
        }
    }

    /** Link clicks, and the pressed colour of the part under the finger. */
    private static class PressMovement extends LinkMovementMethod {
        static final PressMovement INSTANCE = new PressMovement();

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int offset = widget.getOffsetForPosition(event.getX(), event.getY());
            for (PartSpan span : buffer.getSpans(0, buffer.length(), PartSpan.class)) {
                span.pressed = event.getAction() == MotionEvent.ACTION_DOWN
                        && offset >= buffer.getSpanStart(span) && offset < buffer.getSpanEnd(span);
            }
            widget.invalidate();
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
