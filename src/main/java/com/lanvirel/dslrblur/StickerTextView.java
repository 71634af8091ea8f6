/*
 * Text sticker: a StickerView whose main view is a TextLabelView created lazily, with setters and
 * getters for its text, colour, size, font, alignment, shadow and strike-through. getMainView
 * builds the label on its first call. Until then most setters do nothing and the getters return 0,
 * null or false, while setFont, setFontStyle and flipStrikeThrough need the label to exist
 * already. The shadow colour and radius are kept in fields because the getters read them from
 * there, not from the label.
 */
package com.lanvirel.dslrblur;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class StickerTextView extends StickerView {
    /**
     * Only setShadow updates these two fields; the default shadow set in getMainView is not
     * recorded in them.
     */
    int shadowColor;
    int shadowWidth;
    private TextLabelView textView;

    public StickerTextView(Context context) {
        super(context);
    }

    @Override
    protected void onScaled(boolean widthGrown) {
        super.onScaled(widthGrown);
    }

    /**
     * Removes the software layer, any shader and the shadow, returning the label to its default
     * layer type.
     */
    public void clearShadow(){
        if(this.textView != null){
            this.textView.setLayerType (View.LAYER_TYPE_NONE, null);
            this.textView.getPaint().setShader(null);
            this.textView.setShadowLayer(0, 0, 0, 0);
        }
    }

    public void flipStrikeThrough() {
        // XOR flips only the strike-through bit: set becomes clear and clear becomes set.
        textView.setPaintFlags(textView.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public void setFontStyle(Typeface typeface, int style) {
        textView.setTypeface(typeface, style);
    }

    /**
     * Applies a shadow of the given colour and radius with zero offset. When a
     * shader is set, the label is moved to a software layer first. Both values are kept so the
     * getters can report them.
     */
    public void setShadow(int color, int radius) {
        if (textView != null) {
            if(textView.getPaint().getShader() != null){
                textView.setLayerType (View.LAYER_TYPE_SOFTWARE, null);
                textView.setShadowLayer(radius, 0.0f, 0.0f, color);
            }
            shadowColor = color;
            shadowWidth = radius;
            textView.setShadowLayer(radius, 0.0f, 0.0f, color);
        }
    }

    public void toggleStrikeThrough() {
        if (textView != null) {
            // Only the strike-through bit changes; the other flags, anti-aliasing among them, stay.
            if ((textView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0) {
                textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

    @Override
    public StickerTextView getCurrentTextView() {
        // Returns this sticker itself, not the inner label.
        return StickerTextView.this;
    }

    public Typeface getFontType() {
        if (this.textView != null) {
            return this.textView.getTypeface();
        }
        return null;
    }

    public boolean isBold() {
        if (this.textView != null) {
            // Reports the bold style of the current typeface, not fake bold applied through paint
            // flags.
            return this.textView.getTypeface().isBold();
        }
        return false;
    }


    @Override
    public View getMainView() {
        if (textView != null) {
            return textView;
        } else {
            // Created once; every later call returns the same label.
            textView = new TextLabelView(getContext());
            textView.setTextColor(Color.WHITE); //text color
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            // setTextSize(float) takes scaled pixels, so the label starts at 100 sp.
            textView.setTextSize(100.0f);//text size
            textView.setShadowLayer(10.0f, 0.0f, 0.0f, Color.BLACK);//text shadow
            textView.setMaxLines(10);//line restrict
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            textView.setLayoutParams(layoutParams);


            return textView;
        }
    }

    public int getShadowColor() {
        if (this.textView != null) {
            return this.shadowColor;
        }
        return 0;
    }

    public int getShadowWidth() {
        if (this.textView != null) {
            return this.shadowWidth;
        }
        return 0;
    }

    public float getTextSize() {
        if (this.textView != null) {
            return this.textView.getTextSize();
        }
        return 0;
    }
    /**
     * Returns null before the label exists; the edit dialog compares this text against its
     * placeholder label.
     */
    public String getText() {
        if (this.textView != null) {
            return this.textView.getText().toString() + "";
        }
        return null;
    }
    public Paint getUnderline() {
        if (this.textView != null) {
            this.textView.getPaintFlags();
        }
        return null;
    }

    public void setFont(Typeface typeface) {
        textView.setTypeface(typeface);
    }
    public void setText(String text) {
        if (this.textView != null) {
            this.textView.setText(text);
        }
    }
    public void setTextColor(int color) {
        if (this.textView != null) {

            this.textView.setTextColor(color);
        }
    }
    public void setTextSize(float size) {
        if (this.textView != null) {

            // Takes sp, while getTextSize reports pixels: on a screen with scaled density 2, a
            // size of 50 set here reads back as 100.
            textView.setTextSize(size);
        }
    }

    public void setText_Allignment(int gravity) {
        if (this.textView != null) {

            // Takes Gravity flags, e.g. Gravity.CENTER_HORIZONTAL as in the default label.
            this.textView.setGravity(gravity);
        }
    }

}
