/*
 * Displays an image bitmap that the user can either pan and pinch-zoom or paint over. Finished
 * strokes are drawn into the image with a brush that samples a second bitmap through a shader and
 * a blur mask, so painted areas show that bitmap's pixels with soft edges. A host must supply the
 * image with setCanvasBitmap before the view is laid out, because onSizeChanged rescales it and
 * wraps it in the drawing canvas; applyBlurBitmap installs the brush source. onDraw scales and
 * pans the canvas and stores the visible clip rectangle, which onTouchEvent needs to turn screen
 * touches into bitmap coordinates, so touches are ignored until the first draw. captureBitmap
 * renders the view into a new bitmap, writes it as a PNG in app-private storage and returns it.
 */
package com.lanvirel.dslrblur;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

@SuppressWarnings("ALL")
public class DrawingView extends View{

    //drawing path
    Path currentPath;
    //drawing and canvas paint
    private Paint brushPaint, bitmapPaint, outlinePaint = new Paint();
    //initial color
    private int brushColor = 0xFFFFFF;
    //paint alpha
    private int paintAlpha = 0xFF;
    /**
     * Blur radius 20 with NORMAL style feathers both sides of each stroke edge.
     */
    private BlurMaskFilter blurMaskFilter;
    /**
     * -1 means no finger is tracked for panning; it is set on ACTION_DOWN and cleared on ACTION_UP
     * or ACTION_CANCEL.
     */
    private int activePointerId = -1;

    private ScaleGestureDetector scaleDetector;
    /**
     * 1 only while a capture is rendering; onDraw then clears and redraws the image without
     * cursors, and saveDrawing sets it back to 0.
     */
    int drawMode = 0;
    /**
     * Brush point in bitmap coordinates; the initial -100 keeps the first cursor ring off-screen.
     */
    float touchX = -100, touchY = -100;

    /**
     * Preconditions: setCanvasBitmap has set bitmapWidth and bitmapHeight, because
     * Bitmap.createBitmap rejects a zero width or height.
     */
    public Bitmap captureBitmap() {
        drawMode = 1;
        redPaint.setColor(Color.TRANSPARENT);
        bluePaint.setColor(Color.TRANSPARENT);
        // Replaces scaleFactor with the reciprocal of the detector's last ratio, so a ratio of
        // 1.25 gives 0.8.
        updateScaleFactor();
        drawingBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        System.out.println("canvasWidth"+canvasWidth+"canvasHeight"+canvasHeight);
        return saveDrawing();
    }

    /**
     * Rebuilds the paints and the current path so that committed strokes sample the given bitmap.
     * The shader has no matrix, so a stroke at bitmap point (x, y) shows that bitmap's pixel at
     * the same (x, y); CLAMP repeats its edge pixels beyond its bounds.
     */
    public void applyBlurBitmap(Bitmap bitmap){
        currentPath = new Path();
        brushPaint = new Paint();
        outlinePaint = new Paint();
        setFocusable(true);
        setFocusableInTouchMode(true);
        brushPaint.setAntiAlias(true);
        brushPaint.setStrokeWidth(brushRadius);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        //outlinePaint
        outlinePaint.setColor(Color.parseColor("#8140FF4A"));
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStrokeWidth(brushRadius);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint = new Paint();


        // drawnPaths is static, so reassigning it here replaces the list for every instance.
        drawnPaths =  new ArrayList<Path>();
        drawnPaths.add(currentPath);
        blurMaskFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL);
        brushPaint.setMaskFilter(blurMaskFilter);
        brushPaint.setColor(brushColor);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // With a shader set, the paint takes only its alpha from the color; brushColor has alpha
        // 0x00, so this opaque white is what keeps strokes visible.
        brushPaint.setColor(Color.WHITE);
        brushPaint.setShader(shader);
    }

    /**
     * Maps the 0..255 alpha onto 0..40: 255 gives 40 and 128 gives round(20.08) = 20.
     */
    public int getPaintAlpha(){ return Math.round((float)paintAlpha/255*40); }

    /**
     * Hides the cursors by making their paints transparent rather than skipping the draw calls;
     * the next touch restores red and blue.
     */
    public void setCursorHighlight(boolean mode) {

        if (mode) {
            redPaint.setColor(Color.RED);
            bluePaint.setColor(Color.BLUE);
        } else {
            redPaint.setColor(Color.TRANSPARENT);
            bluePaint.setColor(Color.TRANSPARENT);
        }
        invalidate();

    }

    /**
     * Relies on captureBitmap having allocated drawingBitmap and set drawMode to 1. The sleep
     * blocks the calling thread for one second before rendering.
     */
    public Bitmap saveDrawing() {


        SystemClock.sleep(1000);
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        setDrawingCacheEnabled(false);
        Canvas canvas = new Canvas(drawingBitmap);
        // draw runs onDraw with drawMode 1, so the capture holds the image without the cursor
        // circles.
        draw(canvas);



        ContextWrapper cw = new ContextWrapper(getContext().getApplicationContext());
        // getDir creates the folder on first use, and each call overwrites the same temp_img.png;
        // PNG is lossless, so the quality argument of 100 has no effect.
        File directory = cw.getDir("BlurInstaSqare", Context.MODE_PRIVATE);
        File mypath = new File(directory, "temp_img.png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            drawingBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            // A write failure is only printed; the rendered bitmap is still returned.
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
       drawMode=0;
        return  drawingBitmap;



    }

    /**
     * redPaint fills the dot under the finger; bluePaint outlines the ring where the brush
     * actually lands.
     */
    private Paint redPaint, bluePaint;
    TextPaint textPaint = new TextPaint();
    /**
     * Raw screen position of the tracked finger at the previous event, used to compute pan deltas.
     */
    private float lastX;
    private float lastY;
    /**
     * Pan offset in screen pixels; onDraw clamps it and divides it by scaleFactor before
     * translating.
     */
    private float offsetX;
    private float offsetY;
    /**
     * ScaleListener keeps this between 1 and 2.3; updateScaleFactor can set it outside that range.
     */
    private float scaleFactor = 1.f;


    /**
     * refreshOffsetCircle rescales this from offsetDistance whenever the zoom changes.
     */
    int offsetPixels = 100; // offset from finger to remove finger occlusion


    public void setZoomEnabled(boolean zoomEnabled){
    }
    /**
     * The three-argument constructor already builds the detector and paints, so this one replaces
     * them with fresh instances.
     */
    public DrawingView(Context context, AttributeSet attribute) {
        this(context, attribute, 0);
        scaleDetector = new ScaleGestureDetector(getContext(), new DrawingView.ScaleListener());
        initPaints();

    }

    public DrawingView(Context context, AttributeSet attribute, int defStyleAttr) {
        super(context, attribute, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new DrawingView.ScaleListener());
        initPaints();
    }

    /**
     * Until applyBlurBitmap runs, the brush has no shader and draws with brushColor.
     */
    private void initPaints() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        currentPath = new Path();
        brushPaint = new Paint();
        outlinePaint = new Paint();
        brushPaint.setColor(brushColor);
        brushPaint.setAntiAlias(true);
        brushPaint.setStrokeWidth(brushRadius);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        //outlinePaint
        outlinePaint.setColor(Color.parseColor("#8140FF4A"));
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStrokeWidth(brushRadius);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint = new Paint();
        pathList.add(currentPath);

        // text paint
        textPaint.setColor(Color.parseColor("#218c97"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(40);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setLinearText(true);

        // target paint
        redPaint = new Paint();
        redPaint.setAntiAlias(true);
        redPaint.setColor(Color.RED);
        redPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // offset paint
        bluePaint = new Paint();
        bluePaint.setColor(Color.BLUE);
        bluePaint.setAntiAlias(true);
        bluePaint.setStyle(Paint.Style.STROKE);
        bluePaint.setStrokeWidth(2);
        bluePaint.setStrokeJoin(Paint.Join.ROUND);
        bluePaint.setStrokeCap(Paint.Cap.ROUND);

        drawnPaths =  new ArrayList<Path>();
        drawnPaths.add(currentPath);

    }
    /**
     * Invalidates so the next frame uses the new factor for scaling, panning and touch mapping.
     */
    public void updateScaleFactor() {
      scaleFactor= scaleDetector.getScaleFactor();
        System.out.println("##################### mScaleFactor " + scaleFactor );
      scaleFactor= 1/scaleFactor;
        System.out.println("##################### 1f/mScaleFactor "+scaleFactor );
        invalidate();
    }

    /**
     * During a pinch the canvas scales around the detector's live focus; afterwards it scales
     * around the last stored focus, so the view does not jump when the fingers lift.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        float scale;
        float localFocusX, localFocusY;

        if (scaleDetector.isInProgress()) {
            scale = scaleFactor;
            localFocusX = scaleDetector.getFocusX();
            localFocusY = scaleDetector.getFocusY();
        } else {
            scale = scaleFactor;
            localFocusX = focusX;
            localFocusY = focusY;
        }
        canvas.scale(scale, scale, localFocusX, localFocusY);

        // Clamps the pan so about 50 pixels of the image stay reachable. Example: a
        // 1080-pixel-wide image in a 1080-pixel view at scale 2 gives dx = (540 - 1080) / 2 =
        // -270, so offsetX is held within -320..760. Above 2.3 no pan translation is applied.
        if (scaleFactor<=2.3f) {
            int dx = (int)((canvasBitmap.getWidth() / scaleFactor) - canvas.getWidth()) / 2;
            int dy = (int)((canvasBitmap.getHeight() / scaleFactor) - canvas.getHeight()) / 2;
            if(offsetX> (canvas.getWidth()+ dx )-50) offsetX=canvas.getWidth()+ dx -50;
            if(offsetX< dx -50) offsetX= dx -50;
            if(offsetY>canvas.getHeight()+ dy -50) offsetY=canvas.getHeight()+ dy -50;
            if(offsetY<50-canvasBitmap.getHeight() - dy) offsetY=50-canvasBitmap.getHeight() - dy;
            // The canvas is already scaled, so the offset is divided back: 100 screen pixels at
            // scale 2 becomes 50 units, which still moves 100 pixels on screen.
            canvas.translate(offsetX/ scaleFactor, offsetY/ scaleFactor);
        }
        canvas.drawBitmap(canvasBitmap, 0, 0, bitmapPaint);

        // After scaling and translating, the clip bounds are the visible area in bitmap
        // coordinates; onTouchEvent adds their left and top to each touch.
        clipBounds = canvas.getClipBounds();
        if (drawMode == 1) {
            redPaint.setColor(Color.TRANSPARENT);
            bluePaint.setColor(Color.TRANSPARENT);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // Moves the image origin to the top-left of the visible area before redrawing it onto
            // the cleared canvas.
            canvas.translate(clipBounds.left,clipBounds.top);
            canvas.drawBitmap(canvasBitmap, 0, 0, bitmapPaint);


        }
        canvas.drawCircle(cursorX, cursorY, pointerRadius, redPaint);
        // The ring sits offsetPixels above the dot, matching the touchY used for the stroke.
        canvas.drawCircle(cursorX, cursorY - offsetPixels, brushRadius/2, bluePaint);
         // Only the in-progress path is outlined here; committed strokes already live in
         // canvasBitmap.
         canvas.drawPath(currentPath, outlinePaint);
        canvas.restore();

    }
    /**
     * Needs canvasBitmap from setCanvasBitmap; it is rescaled to one pixel larger in each
     * dimension, and drawCanvas is rebuilt on it so strokes go into the displayed image.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.e("hiyt wid-----------",screenWidth+"dsgvdfg jane u will be happy"+screenHeight);

        canvasBitmap = Bitmap.createScaledBitmap(canvasBitmap, bitmapWidth+1,bitmapHeight+1, true);

        drawCanvas = new Canvas(canvasBitmap);
        // cursorCanvas is created without a backing bitmap.
        cursorCanvas = new Canvas();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // clipBounds is set only by onDraw, so touches before the first frame are not consumed.
        if (clipBounds == null)
            return false;
        if(scaleFactor == 1.0f){
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            System.out.println("Path -------------- " + touchX + "  " + touchY);
        }else{
            touchX = (int) ((event.getX()) /scaleFactor);
            touchY = (int) ((event.getY())/scaleFactor);

        }


        // Screen to bitmap mapping: a touch at (300, 600) with scale 2 and clip origin (100, 50)
        // gives a cursor at (250, 350), and with offsetPixels 50 a brush point at (250, 300).
        cursorX = (int) ((event.getX())/scaleFactor + clipBounds.left);
        cursorY = (int) ((event.getY())/scaleFactor + clipBounds.top);
        touchX =cursorX;
        touchY= cursorY- offsetPixels;
        // Restores the zoom-adjusted width brushRadius after updateBrushSize set the unscaled
        // brushSize.
        brushPaint.setStrokeWidth(brushRadius);
        outlinePaint.setStrokeWidth(brushRadius);

    redPaint.setColor(Color.RED);
    bluePaint.setColor(Color.BLUE);

        int action = event.getAction();
        int actionCode = action & event.getActionMasked();
        // Zoom mode hides the cursors and feeds every event to the detector before handling
        // one-finger panning.
        if (zoomEnabled) {
            redPaint.setColor(Color.TRANSPARENT);
            bluePaint.setColor(Color.TRANSPARENT);
            scaleDetector.onTouchEvent(event);
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    if(scaleDetector.isInProgress())
                        break;
                    final float x1 = event.getX();
                    final float y1 = event.getY();
                    lastX = x1;
                    lastY = y1;
                    activePointerId = event.getPointerId(0);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // if scale then move center
                    if (scaleDetector.isInProgress()){
                        if(scaleDetector.isInProgress()){
                            float moveX = scaleDetector.getFocusX();
                            float moveY = scaleDetector.getFocusY();
                            invalidate();
                            focusX = moveX;
                            focusY = moveY;
                            System.out.println("move1:"+ moveX+"move2:"+moveY);
                        }

                    }else{
                        final int pointerIndex = event.findPointerIndex(activePointerId);
                        final float x1 = event.getX(pointerIndex);
                        final float y1 = event.getY(pointerIndex);

                            // Calculate the distance moved
                            final float dx = x1 - lastX;
                            final float dy = y1 - lastY;
                            // Move the frame
                            offsetX += dx;
                            offsetY += dy;
                            invalidate();
                            // Remember this touch position for the next move event
                            lastX = x1;
                            lastY = y1;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    activePointerId = -1;
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    activePointerId = -1;
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);
                    // When the tracked finger lifts, tracking switches to the other of the first
                    // two pointers and resets the last position so the pan does not jump.
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        lastX = event.getX(newPointerIndex);
                        lastY = event.getY(newPointerIndex);
                        activePointerId = event.getPointerId(newPointerIndex);
                    } else {
                        // Indices can shift after another pointer lifts, so the tracked pointer's
                        // position is read again by id.
                        final int tempPointerIndex = event.findPointerIndex(activePointerId);
                        lastX = event.getX(tempPointerIndex);
                        lastY = event.getY(tempPointerIndex);
                    }
                    break;
                }
                // Records the focus as soon as a second finger starts a pinch.
                case MotionEvent.ACTION_POINTER_DOWN: {
                    if(scaleDetector.isInProgress()) {
                        float x2 = scaleDetector.getFocusX();
                        final float y2 = scaleDetector.getFocusY();
                        focusX = x2;
                        focusY = y2;
                    }
                }
            }


        } else {
            redPaint.setColor(Color.RED);
            bluePaint.setColor(Color.BLUE);
            switch (action & actionCode) {
                case MotionEvent.ACTION_DOWN:
                    // Starts a new subpath at the brush point, which is above the finger.
                    currentPath.moveTo(touchX, touchY);

                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentPath.lineTo(touchX, touchY);
                    invalidate();
                    break;
                // Commits the stroke by drawing it with the shader brush into canvasBitmap, then
                // resets the path so only the outline of the next stroke is shown.
                case MotionEvent.ACTION_UP:
                    currentPath.lineTo(touchX, touchY);
                    drawCanvas.drawPath(currentPath, brushPaint);
                    currentPath.reset();
                    invalidate();
                    break;
            }

        }
        System.out.println("############## mScaleDetector OnTouch " + this.scaleDetector + " mScaleFactor "+ scaleFactor );
        // Every event is consumed, so MOVE and UP events keep arriving for the gesture.
        return true;
    }


    /**
     * Stored size is in screen pixels; updateBrushSize converts it for the current zoom.
     */
    public void setBrushSize(int brushSize)
    {
        this.brushSize = brushSize;
        this.updateBrushSize();
    }

    public void setOffsetDistanceSize(int distance){
        offsetDistance = distance;
        refreshOffsetCircle();
    }

    public void setScreenWidth(int screenWidth)
    {
        this.screenWidth = screenWidth;
    }
    public void setScreenHeight(int screenHeight)
    {
        this.screenHeight = screenHeight;
    }
    /**
     * Divides by the zoom so sizes stay constant on screen: brushSize 30 at scale 2 gives
     * brushRadius 15, drawn 30 pixels wide after the canvas scaling.
     */
    public void updateBrushSize() {
        pointerRadius = 10/scaleFactor;
        brushRadius = brushSize;
        brushRadius =brushSize /scaleFactor;

        // The next touch event replaces these widths with brushRadius.
        brushPaint.setStrokeWidth( brushSize);
        outlinePaint.setStrokeWidth(brushSize);

        System.out.println("########## x"+ touchX + "  Y  "+touchY + "  brushsize  "+brushSize);
        cursorCanvas.drawCircle(cursorX, cursorY, pointerRadius, redPaint);
        cursorCanvas.drawCircle(touchX , touchY, brushRadius, bluePaint);

        invalidate();
    }

    /**
     * offsetPixels = offsetDistance / scaleFactor, truncated: 100 at scale 2.3 gives 43, keeping
     * the finger-to-brush gap constant on screen.
     */
    public void refreshOffsetCircle(){
        pointerRadius = 10/scaleFactor;
        offsetPixels = (int) ( offsetDistance/scaleFactor);
        touchY = cursorY- offsetPixels;

        System.out.println("########## x"+ touchX + "  Y  "+touchY + " offsetDistance "+offsetDistance);
         cursorCanvas.drawCircle(touchX , touchY, offsetPixels, bluePaint);
        cursorCanvas.drawCircle(cursorX, cursorY, pointerRadius, redPaint);
        invalidate();
    }
    /**
     * Arguments come as height then width. The scaled result is copied as mutable ARGB_8888
     * because the Canvas built on it in onSizeChanged needs a mutable bitmap.
     */
    public void setCanvasBitmap(Bitmap canvasBitmap,int hgt,int wdth) {
        this.canvasBitmap = canvasBitmap;
        this.bitmapWidth=wdth;
        this.bitmapHeight=hgt;
        System.out.println("Canvas canvasBitmap@@@@@@@@@@"+this.canvasBitmap.getWidth()+"Canvas canvasBitmap"+this.canvasBitmap.getHeight());
        this.canvasBitmap =  Bitmap.createScaledBitmap(this.canvasBitmap, bitmapWidth,bitmapHeight, true);
        this.canvasBitmap= this.canvasBitmap.copy(Bitmap.Config.ARGB_8888,true);

    }


    //variables declare
    public Bitmap canvasBitmap;
    Bitmap drawingBitmap;
    private Canvas drawCanvas;
    private Canvas cursorCanvas;
   public int screenWidth;
    public int screenHeight;
    float brushRadius = 40;
    /**
     * Finger-to-brush gap in screen pixels, before zoom scaling.
     */
    int offsetDistance = 100;
    /**
     * Finger position in bitmap coordinates, drawn as the red dot.
     */
    float cursorX = 100;
    float cursorY = 250;
    float pointerRadius = 10;
    float brushSize = 30;
    private LinkedList<Path> pathList = new LinkedList<Path>();
    private float focusX, focusY;
    Rect clipBounds;
    int bitmapWidth,bitmapHeight,canvasHeight, canvasWidth;
    /**
     * true routes touches to pan and zoom; false routes them to painting.
     */
    public boolean zoomEnabled = true;
    public static ArrayList<Path> drawnPaths;

    /**
     * Multiplies each step's ratio into scaleFactor and clamps it to 1..2.3, for example 2.0 × 1.3
     * = 2.6 becomes 2.3, then rescales the brush and offset for the new zoom.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaleFactor *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            scaleFactor = Math.max( 1.f, Math.min(scaleFactor, 2.3f));
            System.out.println("############# ScaleListener "+ scaleFactor);
            updateBrushSize();
            refreshOffsetCircle();
            invalidate();
            return true;
        }
    }

}
