/*
 * Builds a movable sticker: a square FrameLayout holding a subclass-supplied main view, a
 * translucent border view and four corner handles for scale, delete, edit and rotate. One touch
 * listener serves the sticker body and the rotate and scale handles, picking its branch by each
 * view's tag, so dragging, rotating and resizing all pass through it. Dragging moves the view by
 * raw-coordinate deltas, rotating sets an absolute angle around the sticker's center, and scaling
 * changes the layout size by finger movement measured against a pivot captured on touch-down.
 * Pivot and angle are static and so shared by every sticker, while the last finger positions
 * belong to each instance. Deleting and editing reach into static toolbar views of
 * SquareBlurActivity and the sticker counter in SessionFlags.
 */
package com.lanvirel.dslrblur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Subclasses supply the content through getMainView, which runs while the sticker is being
 * constructed, and the text view that the edit handle passes to the activity.
 */
public abstract class StickerView extends FrameLayout {
    /**
     * Static, so every sticker shares one pivot; each rotate move and each scale touch-down
     * recompute it before it is read.
     */
    static double pivotX;
    static double pivotY;
    /**
     * Last absolute angle in degrees from atan2, before the 135-degree offset is applied.
     */
    static double rotationAngle;
    /**
     * Set by any event from the rotate handle, including down and up, not only by moves.
     */
    boolean isRotating = false;
    int screenHeight;
    int screenWidth;
    private BorderView borderView;
    private ImageView deleteHandle;
    private ImageView editHandle;
    /**
     * Layout size captured when a scale gesture starts.
     */
    private double startHeight;
    private double startWidth;
    private ImageView scaleHandle;
    private ImageView rotateHandle;
    /**
     * Inset in pixels used for the border rectangle's first bounds in BorderView.
     */
    int borderInset = 70;
    /**
     * Last raw finger position for scaling; -1 until a scale gesture starts, and rotate moves
     * overwrite it too.
     */
    private float lastRawX = -1.0F;
    private float lastRawY = -1.0F;
    private float previousX;
    private float previousY;
    private float startX;
    private float startY;
    private float lastRotateX = -1.0F;
    private float lastRotateY = -1.0F;

    /**
     * Raw position of the previous drag event; each move uses the difference and then replaces it,
     * so the steps add up to the full finger travel.
     */
    private float dragRawX = -1.0F;
    private float dragRawY = -1.0F;
    public StickerView.OperationListener operationListener;
    /**
     * Dispatches on the touched view's tag: "DraggableViewGroup" drags, "iv_rotate" rotates and
     * "iv_scale" resizes; renaming a tag in initViews silently disables its branch.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        @SuppressLint("LongLogTag")
        public boolean onTouch(View view, MotionEvent event) {
            // Every view given this listener needs a non-null tag, or this call throws.
            if (view.getTag().equals("DraggableViewGroup")) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.v("com.example.stickereditor", "sticker view action down");

                        // Start of a drag; the move branch measures from here.
                        StickerView.this.dragRawX = event.getRawX();
                        StickerView.this.dragRawY = event.getRawY();
                        // Both callbacks receive this touch listener, not the StickerView, and
                        // fire in this order on every touch-down.
                        if (StickerView.this.operationListener != null) {
                            StickerView.this.operationListener.onStickerSelected(this);
                        }

                        if (StickerView.this.operationListener != null) {
                            StickerView.this.operationListener.onStickerTouched(this);
                        }

                        // lastTapTime starts at 0, so the first tap is always slow and only
                        // records its time. Taps at 1000 ms and 1150 ms differ by 150, which is at
                        // most 200, so the second fires the double tap.
                        long now = System.currentTimeMillis();
                        Log.d("com.example.stickereditor", String.valueOf(now - StickerView.this.lastTapTime));
                        // a second tap within 200 ms counts as a double tap
                        if (now - StickerView.this.lastTapTime > 200L) {
                            // A slow tap records its time. A fast tap fires the double tap and
                            // clears the time, so a third tap starts a new gesture.
                            StickerView.this.lastTapTime = now;
                        } else if (StickerView.this.operationListener != null) {
                            StickerView.this.lastTapTime = 0;
                            StickerView.this.operationListener.onStickerDoubleTap(event);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.v("com.example.stickereditor", "sticker view action up");

                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.v("com.example.stickereditor", "sticker view action move");


                        // Example: previous raw X 300, current 320 gives deltaX 20, and the
                        // sticker moves 20 pixels right.
                        float deltaX = event.getRawX() - StickerView.this.dragRawX;
                        float deltaY = event.getRawY() - StickerView.this.dragRawY;
                        StickerView.this.dragRawX = event.getRawX();
                        StickerView.this.dragRawY = event.getRawY();
                        System.out.println("########## move_orgX " + StickerView.this.dragRawX);
                        System.out.println("########## move_orgY " + StickerView.this.dragRawY);

                        // The clamp keeps X and Y between -50 and the container size minus 150; in
                        // a 1080-pixel container X stays in -50 to 930. The upper checks run last,
                        // so they win in a container under 100 pixels.
                        float newX = StickerView.this.getX() + deltaX;
                        float newY = StickerView.this.getY() + deltaY;
                        if (newX <= (-50F))
                            newX = -50F;
                        if (newY <= -50F)
                            newY = -50F;
                        if (newX >= SquareBlurActivity.stickerContainer.getWidth() - 150)
                            newX = SquareBlurActivity.stickerContainer.getWidth() - 150;
                        if (newY >= SquareBlurActivity.stickerContainer.getHeight() - 150)
                            newY = SquareBlurActivity.stickerContainer.getHeight() - 150;


                        StickerView.this.setX(newX);
                        StickerView.this.setY(newY);

                        break;
                }
            } else if (view.getTag().equals("iv_rotate")) {
                // Returning true below for every rotate event keeps the down and later moves
                // flowing to this handle.
                StickerView.this.isRotating = true;

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Horizontal center of the sticker: its own X plus its parent's X plus half
                    // its width, compared below with raw screen coordinates.
                    pivotX = StickerView.this.getX() + ((View) StickerView.this.getParent()).getX() + (float) StickerView.this.getWidth() / 2;

                    int statusBarHeight = 0;
                    // Looks up the platform status bar height; if the resource is absent the
                    // height stays 0 and no offset is added.
                    int resourceId = StickerView.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        statusBarHeight = StickerView.this.getResources().getDimensionPixelSize(resourceId);
                    }


                    // Adds the status bar height so the center is compared with raw Y, which
                    // counts from the top of the screen.
                    pivotY = StickerView.this.getY() + ((View) StickerView.this.getParent()).getY() + (double) ((float) StickerView.this.getHeight() / 2) + statusBarHeight;

                    double y = event.getRawY() - pivotY;
                    double x = event.getRawX() - pivotX;
                    // Example: pivot (400, 800) and finger (500, 900) give atan2(100, 100), which
                    // is 45 degrees, so the rotation set below is -90.
                    rotationAngle = Math.atan2(y, x) * 180.0F / Math.PI;
                    Log.v("com.example.stickereditor", "log angle: " + rotationAngle);

                    // The rotate handle sits at the bottom-left corner. Seen from the center of a
                    // square sticker, that corner lies at atan2(+h, -w), which is 135 degrees.
                    // Subtracting 135 gives zero rotation while the finger points along the
                    // handle's resting direction. The angle is absolute and is not added up across
                    // moves.
                    StickerView.this.setRotation((float) rotationAngle-135);
                    Log.v("com.example.stickereditor", "getRotation(): " + StickerView.this.getRotation());

                    // Subclass hook, called after the new rotation is set.
                    StickerView.this.onRotated();
                    // Rotate moves write the same last-position fields the scale gesture reads.
                    StickerView.this.lastRawX = event.getRawX();
                    StickerView.this.lastRawY = event.getRawY();
                    StickerView.this.previousX = StickerView.this.lastRotateX;
                    StickerView.this.previousY = StickerView.this.lastRotateY;
                }
            } else if (view.getTag().equals("iv_scale")) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.v("com.example.stickereditor", "iv_scale action down");

                        // Touch-down on the scale handle records the start position, size and
                        // finger position that the move branch measures from.
                        StickerView.this.startX = StickerView.this.getX();
                        StickerView.this.startY = StickerView.this.getY();
                        StickerView.this.lastRawX = event.getRawX();
                        StickerView.this.lastRawY = event.getRawY();
                        StickerView.this.startWidth = StickerView.this.getLayoutParams().width;
                        StickerView.this.startHeight = StickerView.this.getLayoutParams().height;
                        StickerView.this.previousX = event.getRawX();
                        StickerView.this.previousY = event.getRawY();
                        // The scale pivot sits a quarter of the width and height in from the
                        // sticker's top-left, plus the parent offset and status bar height.
                        pivotX = StickerView.this.getX() + ((View) StickerView.this.getParent()).getX() + (float) StickerView.this.getWidth() / 4;
                        int resourceId = StickerView.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        double statusBarHeight = 0;
                        if (resourceId > 0) {
                            statusBarHeight = StickerView.this.getResources().getDimensionPixelSize(resourceId);
                        }

                        pivotY = StickerView.this.getY() + ((View) StickerView.this.getParent()).getY() + (double) ((float) StickerView.this.getHeight() / 4) + statusBarHeight;
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.v("com.example.stickereditor", "iv_scale action up");

                        System.out.println("%%%%%%%%%%%%%%%%%%%%%%");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.v("com.example.stickereditor", "iv_scale action move");

                        // Both helpers give the straight-line distance to the pivot, so grow or
                        // shrink is decided by total distance while the amount comes from one
                        // axis.
                        double lastDistanceY = StickerView.this.pivotDistanceY(StickerView.pivotX, StickerView.pivotY, StickerView.this.lastRawX, StickerView.this.lastRawY);
                        double currentDistanceY = StickerView.this.pivotDistanceY(StickerView.pivotX, StickerView.pivotY, event.getRawX(), event.getRawY());
                        double lastDistanceX = StickerView.this.pivotDistanceX(StickerView.pivotX, StickerView.pivotY, StickerView.this.lastRawX, StickerView.this.lastRawY);
                        double currentDistanceX = StickerView.this.pivotDistanceX(StickerView.pivotX, StickerView.pivotY, event.getRawX(), event.getRawY());
                        // The 150 dp sticker size in pixels; half of it is the floor below which
                        // shrinking stops.
                        int pixsize = StickerView.dpToPx(150.0F, StickerView.this.getContext());
                        // A finger left of or above the pivot drops the event before lastRawX and
                        // lastRawY update, so the next move measures from the last accepted
                        // position.
                        if (event.getRawX() <= StickerView.pivotX || event.getRawY() <= StickerView.pivotY) {
                            return false;
                        }

                        double delta;
                        ViewGroup.LayoutParams params;
                        // Moving away from the pivot grows the height by the vertical travel;
                        // example: last raw Y 900, now 930, height 300 becomes 330.
                        if (currentDistanceY > lastDistanceY) {
                            delta = Math.abs(event.getRawY() - StickerView.this.lastRawY);
                            System.out.println("@@@@@@@@@@@");

                            params = StickerView.this.getLayoutParams();
                            params.height = (int) (params.height + delta);
                            StickerView.this.onScaled(false);
                        } else if (currentDistanceY < lastDistanceY) {
                            // Shrinking happens only while height exceeds half the minimum; with a
                            // 300-pixel pixsize a height of 160 shrinking by 30 becomes 130, after
                            // which no more shrinking occurs.
                            if (StickerView.this.getLayoutParams().height > pixsize / 2) {
                                System.out.println("!!!!!!!");

                                delta = Math.abs(event.getRawY() - StickerView.this.lastRawY);
                                params = StickerView.this.getLayoutParams();
                                params.height = (int) (params.height - delta);
                                StickerView.this.onScaled(false);
                            }
                        }

                        // Width growth is the only case that reports true to onScaled.
                        if (currentDistanceX > lastDistanceX) {
                            System.out.println("^^^^^^^");

                            delta = Math.abs(event.getRawX() - StickerView.this.lastRawX);
                            params = StickerView.this.getLayoutParams();
                            params.width = (int) (params.width + delta);
                            StickerView.this.onScaled(true);
                        }

                        // Checked separately from growth, so after a width increase in the same
                        // event this test still compares the same two distances.
                        if (currentDistanceX < lastDistanceX) {
                            if (StickerView.this.getLayoutParams().width > pixsize / 2) {
                                System.out.println("%%%%%%");

                                delta = Math.abs(event.getRawX() - StickerView.this.lastRawX);
                                params = StickerView.this.getLayoutParams();
                                params.width = (int) (params.width - delta);
                                StickerView.this.onScaled(false);
                            }
                        }

                        // Stored after both axes so the next move's deltas start here.
                        StickerView.this.lastRawX = event.getRawX();
                        StickerView.this.lastRawY = event.getRawY();
                        // The layout params were changed in place, so requestLayout is needed for
                        // the new size to take effect.
                        StickerView.this.postInvalidate();
                        StickerView.this.requestLayout();
                        break;
                    default:
                        break;
                }
            }

            return true;
        }
    };
    /**
     * Time in milliseconds of the last slow tap, or 0 after a double tap.
     */
    private long lastTapTime;

    /**
     * Builds the child views at once, so the sticker is complete when the constructor returns.
     */
    public StickerView(Context context) {
        super(context);
        this.initViews(context);
    }

    /**
     * Scales by densityDpi over 180 and truncates; at 360 dpi 150 dp gives 300 pixels and 32 dp
     * gives 64, at 480 dpi 32 dp gives 85.
     */
    private static int dpToPx(float dp, Context context) {
        return (int) (dp * (context.getResources().getDisplayMetrics().densityDpi / 180.0F));
    }

    /**
     * Euclidean distance between the two points.
     */
    private double pivotDistanceY(double fromX, double fromY, double toX, double toY) {
        return Math.sqrt(Math.pow(toY - fromY, 2.0D) + Math.pow(toX - fromX, 2.0D));
    }

    /**
     * Euclidean distance between the two points, same formula with the terms in the other order.
     */
    private double pivotDistanceX(double fromX, double fromY, double toX, double toY) {
        return Math.sqrt(Math.pow(toX - fromX, 2.0D) + Math.pow(toY - fromY, 2.0D));
    }

    /**
     * Creates, tags, sizes and stacks the children, then attaches listeners. It runs from the
     * constructor, so getMainView is called before any subclass field initializer or constructor
     * body has run.
     */
    private void initViews(Context context) {
        this.borderView = new StickerView.BorderView(context);
        this.scaleHandle = new ImageView(context);
        this.deleteHandle = new ImageView(context);
        this.editHandle = new ImageView(context);
        this.rotateHandle = new ImageView(context);

        // Screen size in pixels, with the height reduced by 100 dp; at density 3.0 that subtracts
        // 300, so 2400 becomes 2100.
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        System.out.println("hei--------------- " + this.screenWidth + "wei--------------------- " + this.screenHeight);
        float density = this.getResources().getDisplayMetrics().density;
        density *= 100.0F;
        this.screenHeight = (int) ((float) this.screenHeight - density);

        this.scaleHandle.setImageResource(R.drawable.zoom2);
        this.deleteHandle.setImageResource(R.drawable.remove1);
        this.editHandle.setImageResource(R.drawable.edit);
        this.rotateHandle.setImageResource(R.drawable.rotate);

        // These tags are what the touch listener dispatches on.
        this.setTag("DraggableViewGroup");
        this.borderView.setTag("iv_border");
        this.scaleHandle.setTag("iv_scale");
        this.deleteHandle.setTag("iv_delete");
        this.editHandle.setTag("iv_edit");
        this.rotateHandle.setTag("iv_rotate");

        // Gray background at 30 percent opacity gives the visible frame around the content.
        this.borderView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.gray_back));
        this.borderView.setAlpha(0.3F);

        // Half a handle's size; insetting the main view and border by it puts each 32 dp corner
        // handle's center on their corners.
        int margin = dpToPx(32.0F, this.getContext()) / 2;
        int size = dpToPx(150.0F, this.getContext());
        // The sticker starts as a 150 dp square.
        LayoutParams stickerParams = new LayoutParams(size, size);
        LayoutParams mainParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mainParams.setMargins(margin, margin, margin, margin);
        LayoutParams borderParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        borderParams.setMargins(margin, margin, margin, margin);
        LayoutParams scaleParams = new LayoutParams(dpToPx(32.0F, this.getContext()), dpToPx(32.0F, this.getContext()));
        scaleParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        LayoutParams deleteParams = new LayoutParams(dpToPx(32.0F, this.getContext()), dpToPx(32.0F, this.getContext()));
        deleteParams.gravity = Gravity.TOP | Gravity.RIGHT;
        LayoutParams editParams = new LayoutParams(dpToPx(32.0F, this.getContext()), dpToPx(32.0F, this.getContext()));
        editParams.gravity = Gravity.TOP | Gravity.LEFT;
        LayoutParams rotateParams = new LayoutParams(dpToPx(32.0F, this.getContext()), dpToPx(32.0F, this.getContext()));
        rotateParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        this.setLayoutParams(stickerParams);
        // FrameLayout draws later children on top, so the handles sit above the border and the
        // border above the main view.
        this.addView(this.getMainView(), mainParams);
        this.addView(this.borderView, borderParams);
        this.addView(this.scaleHandle, scaleParams);
        this.addView(this.deleteHandle, deleteParams);
        this.addView(this.editHandle, editParams);
        this.addView(this.rotateHandle, rotateParams);
        // The body, rotate and scale handles share the touch listener; delete and edit use click
        // listeners instead.
        this.setOnTouchListener(this.touchListener);
        this.rotateHandle.setOnTouchListener(this.touchListener);
        this.scaleHandle.setOnTouchListener(this.touchListener);
        this.deleteHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while attached, so a click after removal changes neither the toolbar
                // nor stickerCount.
                if (StickerView.this.getParent() != null) {
                    ((ViewGroup) StickerView.this.getParent()).removeView(StickerView.this);
                    // With a text selected, clears the tint and highlight of the text tools and
                    // hides their option panels.
                    if (SquareBlurActivity.selectedTextView != null) {
                        SquareBlurActivity.textToolIcon.setBackgroundColor(0);
                        SquareBlurActivity.textToolIcon.setColorFilter(Color.parseColor("#00ffffff"));
                        SquareBlurActivity.textOptionIcon5.setBackgroundColor(0);
                        SquareBlurActivity.textOptionIcon5.setColorFilter(Color.parseColor("#00ffffff"));
                        SquareBlurActivity.textOptionLabel5.setTextColor(Color.WHITE);

                        SquareBlurActivity.textOptionIcon2.setBackgroundColor(0);
                        SquareBlurActivity.textOptionIcon2.setColorFilter(Color.parseColor("#00ffffff"));
                        SquareBlurActivity.textOptionLabel2.setTextColor(Color.WHITE);

                        SquareBlurActivity.textOptionIcon3.setBackgroundColor(0);
                        SquareBlurActivity.textOptionIcon3.setColorFilter(Color.parseColor("#00ffffff"));
                        SquareBlurActivity.textOptionLabel3.setTextColor(Color.WHITE);

                        SquareBlurActivity.textOptionIcon4.setBackgroundColor(0);
                        SquareBlurActivity.textOptionIcon4.setColorFilter(Color.parseColor("#00ffffff"));
                        SquareBlurActivity.textOptionLabel4.setTextColor(Color.WHITE);

                        SquareBlurActivity.textOptionIcon1.setBackgroundColor(0);
                        SquareBlurActivity.textOptionIcon1.setColorFilter(Color.parseColor("#00ffffff"));
                        SquareBlurActivity.textOptionLabel1.setTextColor(Color.WHITE);

                        SquareBlurActivity.tintedIcon1.setColorFilter(0);
                        SquareBlurActivity.tintedIcon3.setColorFilter(0);
                        SquareBlurActivity.tintedIcon2.setColorFilter(0);
                        SquareBlurActivity.tintedIcon4.setColorFilter(0);
                        SquareBlurActivity.tintedIcon5.setColorFilter(0);

                        SquareBlurActivity.optionPanel1.setVisibility(View.INVISIBLE);
                        SquareBlurActivity.subPanel4.setVisibility(View.INVISIBLE);
                        SquareBlurActivity.optionPanel2.setVisibility(View.INVISIBLE);
                        SquareBlurActivity.optionPanel3.setVisibility(View.INVISIBLE);
                        SquareBlurActivity.optionPanel4.setVisibility(View.INVISIBLE);
                        SquareBlurActivity.optionPanel5.setVisibility(View.INVISIBLE);

                        SquareBlurActivity.subPanel3.setVisibility(View.INVISIBLE);
                        SquareBlurActivity.subPanel4.setVisibility(View.INVISIBLE);
                        SquareBlurActivity.subPanel2.setVisibility(View.INVISIBLE);
                        SquareBlurActivity.subPanel1.setVisibility(View.INVISIBLE);
                    }

                    // Decremented once per removal; reaching zero also drops the selection and
                    // resets the text tool label.
                    SessionFlags.stickerCount--;
                    if (SessionFlags.stickerCount == 0) {
                        SquareBlurActivity.selectedTextView = null;
                            SquareBlurActivity.textToolIcon.setBackgroundColor(0);
                            SquareBlurActivity.textToolIcon.setColorFilter(Color.parseColor("#00ffffff"));
                            SquareBlurActivity.textToolLabel.setBackgroundColor(0);
                            SquareBlurActivity.textToolLabel.setTextColor(Color.WHITE);

                            SquareBlurActivity.textOptionIcon5.setBackgroundColor(0);
                            SquareBlurActivity.textOptionIcon5.setColorFilter(Color.parseColor("#00ffffff"));
                            SquareBlurActivity.textOptionLabel5.setTextColor(Color.WHITE);

                            SquareBlurActivity.textOptionIcon2.setBackgroundColor(0);
                            SquareBlurActivity.textOptionIcon2.setColorFilter(Color.parseColor("#00ffffff"));
                            SquareBlurActivity.textOptionLabel2.setTextColor(Color.WHITE);

                            SquareBlurActivity.textOptionIcon3.setBackgroundColor(0);
                            SquareBlurActivity.textOptionIcon3.setColorFilter(Color.parseColor("#00ffffff"));
                            SquareBlurActivity.textOptionLabel3.setTextColor(Color.WHITE);

                            SquareBlurActivity.textOptionIcon4.setBackgroundColor(0);
                            SquareBlurActivity.textOptionIcon4.setColorFilter(Color.parseColor("#00ffffff"));
                            SquareBlurActivity.textOptionLabel4.setTextColor(Color.WHITE);

                            SquareBlurActivity.textOptionIcon1.setBackgroundColor(0);
                            SquareBlurActivity.textOptionIcon1.setColorFilter(Color.parseColor("#00ffffff"));
                            SquareBlurActivity.textOptionLabel1.setTextColor(Color.WHITE);

                            SquareBlurActivity.tintedIcon1.setColorFilter(0);
                            SquareBlurActivity.tintedIcon3.setColorFilter(0);
                            SquareBlurActivity.tintedIcon2.setColorFilter(0);
                            SquareBlurActivity.tintedIcon4.setColorFilter(0);
                            SquareBlurActivity.tintedIcon5.setColorFilter(0);

                            SquareBlurActivity.optionPanel1.setVisibility(View.INVISIBLE);
                            SquareBlurActivity.subPanel4.setVisibility(View.INVISIBLE);
                            SquareBlurActivity.optionPanel2.setVisibility(View.INVISIBLE);
                            SquareBlurActivity.optionPanel3.setVisibility(View.INVISIBLE);
                            SquareBlurActivity.optionPanel4.setVisibility(View.INVISIBLE);
                            SquareBlurActivity.optionPanel5.setVisibility(View.INVISIBLE);

                            SquareBlurActivity.subPanel3.setVisibility(View.INVISIBLE);
                            SquareBlurActivity.subPanel4.setVisibility(View.INVISIBLE);
                            SquareBlurActivity.subPanel2.setVisibility(View.INVISIBLE);
                            SquareBlurActivity.subPanel1.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });
        this.editHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection must be set before editSelectedText runs, since that call acts on
                // the selected text view.
                SquareBlurApp.currentActivity.selectedTextView = StickerView.this.getCurrentTextView();
                SquareBlurApp.currentActivity.editSelectedText();
            }
        });
    }

    /**
     * Empty hook for subclasses, called after each size change; the argument is true only when the
     * width grew.
     */
    protected void onScaled(boolean widthGrown) {
    }

    /**
     * Empty hook for subclasses, called after each rotate move.
     */
    protected void onRotated() {
    }

    /**
     * Text view that the edit handle hands to the activity for editing.
     */
    public abstract StickerTextView getCurrentTextView();

    /**
     * Called once during construction; its result fills the area inside the handle margins.
     */
    protected abstract View getMainView();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    /**
     * Shows or hides the border and all four handles together; the main view is untouched.
     */
    public void setControlItemsHidden(boolean hidden) {
        int visibility;
        if (hidden) {
            // INVISIBLE keeps the handles' layout space, so the main view does not shift when the
            // controls hide.
            visibility = View.INVISIBLE;
        } else {
            visibility = View.VISIBLE;
        }

        this.borderView.setVisibility(visibility);
        this.scaleHandle.setVisibility(visibility);
        this.deleteHandle.setVisibility(visibility);
        this.editHandle.setVisibility(visibility);
        this.rotateHandle.setVisibility(visibility);
    }

    public void setOperationListener(StickerView.OperationListener listener) {
        this.operationListener = listener;
    }

    /**
     * Border child drawn over the main view; its look comes mainly from the background and alpha
     * set in initViews.
     */
    private class BorderView extends View {
        public BorderView(Context context) {
            super(context);
        }

        @Override
        @SuppressLint("LongLogTag")
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // The cast holds because initViews adds this view with FrameLayout.LayoutParams.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
            Log.v("com.example.stickereditor", "params.leftMargin: " + params.leftMargin);

            Rect border = new Rect(StickerView.this.borderInset, StickerView.this.borderInset, canvas.getWidth() - StickerView.this.borderInset, canvas.getHeight() - StickerView.this.borderInset);
            // These four assignments replace every edge of the inset rectangle, so the drawn
            // bounds come from the view's position minus its margins.
            border.left = this.getLeft() - params.leftMargin;
            border.top = this.getTop() - params.topMargin;
            border.right = this.getRight() - params.rightMargin;
            border.bottom = this.getBottom() - params.bottomMargin;
            // A 7-pixel stroke outline in a transparent color.
            Paint paint = new Paint();
            paint.setStrokeWidth(7f);
            paint.setColor(Color.TRANSPARENT);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(border, paint);

        }
    }

    /**
     * Callbacks fired from the sticker's touch-down; a double tap adds onStickerDoubleTap after
     * the other two.
     */
    public interface OperationListener {
        void onStickerSelected(View.OnTouchListener listener);

        void onStickerDoubleTap(MotionEvent event);

        void onStickerTouched(View.OnTouchListener listener);
    }
}
