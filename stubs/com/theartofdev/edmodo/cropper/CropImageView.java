// Stand-in for the image cropper library, which no registry serves here: a small working crop view
// with only the members the app calls.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted in the view with a crop frame over it. A drag inside the frame moves it,
 * a drag near a corner resizes it; the frame always stays within the picture. The frame is kept in
 * the picture's own pixels.
 */
public class CropImageView extends View {
    private static final float MIN_SIDE = 20;
    private final Paint framePaint = new Paint();
    private final Paint shadePaint = new Paint();
    private Bitmap bitmap;
    private final RectF frame = new RectF();
    private int aspectX = 1, aspectY = 1;
    private boolean fixedAspectRatio;
    /**
     * What the current drag does: 0 nothing, 1 move, 2 resize around the corner at
     * (cornerLeft, cornerTop).
     */
    private int dragMode;
    private boolean cornerLeft, cornerTop;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        shadePaint.setColor(0x99000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetFrame();
        requestLayout();
    }

    /**
     * Sets the aspect ratio that the frame keeps while it is fixed.
     */
    public void setAspectRatio(int aspectX, int aspectY) {
        // Unlike the library, which also turns the fixed ratio on here, this only stores the
        // ratio; it takes effect only once setFixedAspectRatio(true) is called.
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        if (fixedAspectRatio) {
            resetFrame();
        }
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        if (fixed) {
            resetFrame();
        }
    }

    /**
     * Turns the picture by this many degrees more and puts the frame back over it.
     */
    public void rotateImage(int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        resetFrame();
    }

    public Bitmap getCroppedImage() {
        return Bitmap.createBitmap(bitmap, Math.round(frame.left), Math.round(frame.top),
                Math.round(frame.width()), Math.round(frame.height()));
    }

    /**
     * The whole picture, or while the ratio is fixed the largest centred frame of that ratio.
     */
    private void resetFrame() {
        float width = bitmap.getWidth(), height = bitmap.getHeight();
        if (fixedAspectRatio) {
            width = Math.min(width, height * aspectX / aspectY);
            height = width * aspectY / aspectX;
        }
        float left = (bitmap.getWidth() - width) / 2, top = (bitmap.getHeight() - height) / 2;
        frame.set(left, top, left + width, top + height);
        invalidate();
    }

    private float scale() {
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // Draws only the shade and a plain frame; the library's view also draws guidelines and
        // corner marks.
        float scale = scale();
        canvas.save();
        canvas.translate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawRect(0, 0, bitmap.getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, bitmap.getWidth(), bitmap.getHeight(), shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, bitmap.getWidth(), frame.bottom, shadePaint);
        framePaint.setStrokeWidth(3 / scale);
        canvas.drawRect(frame, framePaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float scale = scale();
        float x = (event.getX() - (getWidth() - bitmap.getWidth() * scale) / 2) / scale;
        float y = (event.getY() - (getHeight() - bitmap.getHeight() * scale) / 2) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float reach = 24 * getResources().getDisplayMetrics().density / scale;
                cornerLeft = Math.abs(x - frame.left) < Math.abs(x - frame.right);
                cornerTop = Math.abs(y - frame.top) < Math.abs(y - frame.bottom);
                if (Math.abs(x - (cornerLeft ? frame.left : frame.right)) <= reach
                        && Math.abs(y - (cornerTop ? frame.top : frame.bottom)) <= reach) {
                    dragMode = 2;
                } else {
                    dragMode = frame.contains(x, y) ? 1 : 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 1) {
                    float dx = Math.max(-frame.left, Math.min(x - lastX, bitmap.getWidth() - frame.right));
                    float dy = Math.max(-frame.top, Math.min(y - lastY, bitmap.getHeight() - frame.bottom));
                    frame.offset(dx, dy);
                } else if (dragMode == 2) {
                    resizeTo(x, y);
                }
                invalidate();
                break;
            default:
                dragMode = 0;
        }
        lastX = x;
        lastY = y;
        return dragMode != 0;
    }

    /**
     * Moves the dragged corner to (x, y), the opposite corner staying put.
     */
    private void resizeTo(float x, float y) {
        float anchorX = cornerLeft ? frame.right : frame.left;
        float anchorY = cornerTop ? frame.bottom : frame.top;
        float roomX = cornerLeft ? anchorX : bitmap.getWidth() - anchorX;
        float roomY = cornerTop ? anchorY : bitmap.getHeight() - anchorY;
        float width = Math.min(Math.max(cornerLeft ? anchorX - x : x - anchorX, MIN_SIDE), roomX);
        float height = Math.min(Math.max(cornerTop ? anchorY - y : y - anchorY, MIN_SIDE), roomY);
        if (fixedAspectRatio) {
            width = Math.min(width, height * aspectX / aspectY);
            height = width * aspectY / aspectX;
        }
        frame.set(cornerLeft ? anchorX - width : anchorX, cornerTop ? anchorY - height : anchorY,
                cornerLeft ? anchorX : anchorX + width, cornerTop ? anchorY : anchorY + height);
    }
}
