/*
 * Draws its text itself, line by line, instead of letting TextView draw it. It reuses the line
 * breaks of the Layout TextView has already built, then spaces the characters of each non-final
 * line so that the line spans the content width.
 */
package com.oblatia.spanish.component;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose wrapped lines fill the whole width: the room left on each line is shared out
 * between its characters. The last line of each paragraph stays as it is.
 */
public class JustifyTextView extends AppCompatTextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Before the first layout pass there is no Layout to take line breaks from, so the normal
        // drawing is used instead.
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // The colour and drawable state are set by hand because the text is drawn straight with
        // the paint, not through the layout.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        String text = getText().toString();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        int baseTop = getPaddingTop();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = text.substring(start, end);
            float y = baseTop + layout.getLineBaseline(i);
            // A line ends a paragraph when it is the last line or ends in a newline; the newline
            // is then removed so it is not drawn.
            boolean paragraphEnd = i == layout.getLineCount() - 1 || line.endsWith("\n");
            line = line.replace("\n", "");
            // A single character has no gap to widen, and the gap formula would divide by zero.
            if (paragraphEnd || line.length() < 2) {
                canvas.drawText(line, getPaddingLeft(), y, paint);
                continue;
            }
            // Example: a width of 300 and a line of 7 characters measuring 240 give gap = 60 / 6 =
            // 10 px, added after each character.
            float gap = (width - paint.measureText(line)) / (line.length() - 1);
            float x = getPaddingLeft();
            for (int c = 0; c < line.length(); c++) {
                String ch = String.valueOf(line.charAt(c));
                canvas.drawText(ch, x, y, paint);
                x += paint.measureText(ch) + gap;
            }
        }
    }
}
