/*
 * Auto-fits a sticker's text. setTextSize records the requested size in pixels as a ceiling, and
 * fitText reruns on every size or text change, trying sizes one pixel apart from that ceiling
 * downwards until a StaticLayout of the text fits the content box. The chosen size goes through
 * the superclass setter in pixels, which does not call back into this override.
 */
package com.lanvirel.dslrblur;

import android.content.Context;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The text of a sticker. Its text size shrinks until the text fits inside the view, never above
 * the size set on it, so resizing the sticker resizes its text.
 */
public class TextLabelView extends TextView {

    /**
     * The size set on the view, in pixels; 0 until a size is set.
     */
    private float maxTextSize;

    public TextLabelView(Context context) {
        super(context);
    }

    @Override
    public void setTextSize(int unit, float size) {
        maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    private void fitText() {
        // No ceiling yet, so callbacks that arrive before any setTextSize leave TextView's own
        // size in place.
        if (maxTextSize == 0) {
            return;
        }
        int width = getWidth() - getTotalPaddingLeft() - getTotalPaddingRight();
        int height = getHeight() - getTotalPaddingTop() - getTotalPaddingBottom();
        float size = maxTextSize;
        // Before layout the box is 0 wide, so the ceiling is applied as it is and onSizeChanged
        // refits once the view is measured.
        if (width > 0 && height > 0) {
            CharSequence text = getText();
            // A copy, so the trial sizes never alter the view's own paint.
            TextPaint paint = new TextPaint(getPaint());
            // E.g. a ceiling of 40 with a first fit at 31 tries 40 down to 31; if nothing fits,
            // the loop ends with size 1 without testing it.
            for (; size > 1; size--) {
                paint.setTextSize(size);
                StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width).build();
                if (layout.getHeight() <= height && layout.getLineCount() <= getMaxLines()) {
                    break;
                }
            }
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
