/*
 * A drawing surface that shows, on white, the strokes the user has drawn by finger and, over them,
 * a dashed and rounded outline of one stored path picked by Main2.Cnt. Touch events build a
 * smoothed stroke in mDrawPath. When the finger lifts, the stroke is drawn into an off-screen
 * bitmap and a copy is added to a static history list. UnDo clears the bitmap and redraws the
 * history that remains. onMeasure creates the bitmap and mCanvas and replays the history, so
 * touch_up, UnDo and the bitmap part of onDraw only take effect after the first measure pass.
 */
package com.bradezo.howtodraw.inapp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnimatedPathView2 extends View {

	/**
	 * Outlines added by addPath, in order; onDraw draws only the one at index Main2.Cnt, and only
	 * while that index is below the list size.
	 */
	private final List<Path> mPaths = new ArrayList<Path>(0);
	private float mProgress = 0.0f;
	private float mPathLength = 0.0f;

	public int measuredWidth;
	public int measuredHeight;
	
	private final int mStrokeColor;
	private final float mStrokeWidth;
	
	private Paint mPaint;
	private Paint mBitmapPaint;
	private Path mPath;

	
	/**
	 * Static, so every instance shares one bitmap; each measure pass replaces it and free recycles
	 * it.
	 */
	static Bitmap mBitmap;
	private Canvas mCanvas;
	public static Path mDrawPath;
	private float mX, mY;
	Paint mDrawPaint;
	/**
	 * Minimum movement in pixels, on either axis, before a move adds a segment: from (10,10), a
	 * move to (12,13) adds nothing, while a move to (14,10) does.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	/**
	 * Finished strokes, oldest first; every init call assigns a new list, so creating another
	 * instance drops the strokes recorded so far.
	 */
	private static ArrayList<HistoryElem> HistoryAction;
    PathEffect dash;
    PathEffect corner;
    PathEffect effect;

	public AnimatedPathView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		final TypedArray typedArray = context.obtainStyledAttributes(attrs,  R.styleable.AnimatedPathView);
		// The colour is fixed to red whatever the XML says; setColor can change it later.
		mStrokeColor = Color.RED;
		// Only the stroke width is read. It defaults to 8.
		mStrokeWidth = typedArray.getFloat(R.styleable.AnimatedPathView_strokeWidth, 8.0f);

		// The dash and gap lengths both equal the stroke width, so the default 8 gives 8px dashes
		// with 8px gaps; ComposePathEffect applies the inner corner effect first and then the
		// dash.
		this.dash = new DashPathEffect(new float[]{mStrokeWidth, mStrokeWidth}, 0);
		this.corner = new CornerPathEffect(this.mStrokeWidth);
		this.effect = new ComposePathEffect(dash, corner);
		
		typedArray.recycle();

		init();
	}
	
	public AnimatedPathView2(Context context) {
		// Each constructor delegates down to the three-argument one and then calls init again, so
		// init can run up to three times; each run replaces the paints and resets the shared path
		// and history.
		this(context, null);
		init();
	}	

	public AnimatedPathView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init();
	}

	
	private void init() {

        mPaint = new Paint();
		mPaint.setColor(mStrokeColor);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mStrokeWidth);
		mPaint.setAntiAlias(true);
		
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		mDrawPath = new Path();

		mDrawPaint = new Paint();
		mDrawPaint.setAntiAlias(true);
		mDrawPaint.setDither(true);
		mDrawPaint.setColor(Color.RED);
		mDrawPaint.setStyle(Paint.Style.STROKE);
		mDrawPaint.setStrokeJoin(Paint.Join.ROUND);
		mDrawPaint.setStrokeCap(Paint.Cap.ROUND);
		mDrawPaint.setStrokeWidth(12);
		HistoryAction = new ArrayList<HistoryElem>();
		mDrawPath.reset();
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	public void setColor(int color){
		mPaint.setColor(color);
	}
	
	/**
	 * The newly added path also becomes the target of scalePathBy; PathMeasure reports the length
	 * of its first contour only.
	 */
	public void addPath(Path path) {
		mPaths.add(path);
		mPath = path;
		mPathLength = new PathMeasure(mPath, false).getLength();
	}


	/**
	 * Releases everything, including the shared bitmap; after this, onDraw dereferences the null
	 * mPaint, while the touch handlers catch the resulting NullPointerException and do nothing.
	 */
	public void free(){
	    mPath = null;
	    mPaths.clear();
	    mPaint = null;
	    mBitmapPaint = null;
	    if(null != mBitmap){
            mBitmap.recycle();
            mBitmap = null;
        }
	    mCanvas = null;
	    mDrawPath = null;
	    mDrawPaint = null;
	    HistoryAction.clear();
	    HistoryAction = null;
        dash = null;
        corner = null;
        effect = null;
	}
	
	/**
	 * Drops only the outlines; drawn strokes, the bitmap and the history stay.
	 */
	public void clear(){
        mPath = null;
        mPaths.clear();
	}
		
	public void setPercentage(float percentage) {
		
		// Both ends are allowed, so 0.0 and 1.0 pass and 1.01 throws.
		if (percentage < 0.0f || percentage > 1.0f) {
			throw new IllegalArgumentException("setPercentage not between 0.0f and 1.0f");
		}
		
		mProgress = percentage;
		invalidate();
	}

	/**
	 * Scales only the most recently added path, in place and about the origin; scalePathBy(2, 0.5)
	 * moves the point (10,10) to (20,5); with no path added, or after clear, mPath is null and
	 * this throws.
	 */
	public void scalePathBy(float x, float y) {
		final Matrix mMatrix = new Matrix();
		mMatrix.postScale(x, y);
		mPath.transform(mMatrix);
		mPathLength = new PathMeasure(mPath, false).getLength();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Layers in order: white, the finished strokes, the stroke in progress, then the outline;
		// the translate comes last, so only the outline is offset by padding, while strokes stay
		// in the raw touch coordinates.
		super.onDraw(canvas);
		canvas.drawColor(Color.WHITE);

		if (mBitmap != null){
			canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
			if(null != mDrawPath){	
				canvas.drawPath(mDrawPath, mDrawPaint);
			}		
		}	
		mPaint.setPathEffect(effect);
		canvas.translate(getPaddingLeft(), getPaddingTop());
		if(Main2.Cnt < mPaths.size()){
			canvas.drawPath(mPaths.get(Main2.Cnt), mPaint);
		}
	}

	private void touch_start(float x, float y) {
		try{
			mDrawPath.moveTo(x, y);
			mX = x;
			mY = y;
			// The colour is read from Main2.DrawColor at the start of every stroke, so a colour
			// change applies from the next stroke.
			mDrawPaint.setColor(Main2.DrawColor);
		}
		catch (NullPointerException e){
			
		}
	}
	private void touch_move(float x, float y) {
		try{
			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				// The previous point is the control point and the midpoint is the end point; with
				// mX=0 and x=10 the curve ends at 5, half a step behind the finger, which
				// touch_up's lineTo closes.
				mDrawPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
				mX = x;
				mY = y;	
			}
		}
		catch (NullPointerException e){
			
		}
	}
	private void touch_up() {
		try{
			mDrawPath.lineTo(mX, mY);
			// HistoryElem copies the path and paint, so resetting mDrawPath afterwards leaves the
			// saved stroke intact.
			mCanvas.drawPath(mDrawPath, mDrawPaint);		
			Add2History(0, 0, mDrawPath, HistoryElem.ELEMENT_TYPE.LINE, mDrawPaint.getColor(), mDrawPaint);			
			mDrawPath.reset();
		}
		catch (NullPointerException e){
			
		}
	}
	
	public void UnDo(){
		// The bitmap is cleared to transparent even when the history is empty; onDraw paints white
		// underneath, so the result looks white.
		mCanvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
		mBitmap.eraseColor(Color.TRANSPARENT);
		if(!HistoryAction.isEmpty()){
			HistoryElem elem = HistoryAction.remove(HistoryAction.size() - 1);
			elem.free();
			mDrawPath.reset();
			// Redraws every remaining stroke with its own saved paint, so each keeps its original
			// colour.
			for (int j = 0; j < HistoryAction.size(); j++){
				HistoryElem el = HistoryAction.get(j);
				Path pt = el.getPath();
				Paint pp = el.getPaint();
				mCanvas.drawPath(pt, pp);
			}
		}
		invalidate();
	}
	
	private void Add2History(int x, int y, Path drawPath, HistoryElem.ELEMENT_TYPE TYPE, int OldColor, Paint paint){
		HistoryElem elem = new HistoryElem(x, y, drawPath, TYPE, OldColor, paint);
		HistoryAction.add(elem);
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Coordinates are truncated to whole pixels before they reach the touch handlers.
        int xx = (int) event.getX();
        int yy = (int) event.getY();
        // Other actions, such as cancel, do nothing, but every event still triggers a redraw and
        // is consumed.
        switch (action) {
        case MotionEvent.ACTION_DOWN:
        		touch_start(xx, yy);
        	break;
        case MotionEvent.ACTION_MOVE:
        		touch_move(xx, yy);
            break;
        case MotionEvent.ACTION_UP:
            	touch_up();
            break;
        }
    invalidate();
    return true;
   }
    
    public void ClearDraw(){
    	if(mCanvas != null) {
			// Fills with white, unlike UnDo's transparent clear; no invalidate is done here, so
			// callers redraw themselves, as ImageGridActivity does.
			mCanvas.drawColor(Color.WHITE);
    	} 
   	 	mDrawPath.reset();
   	 	HistoryAction.clear();
    }
	
	/**
	 * A width or height spec of AT_MOST (wrap_content) throws. Each pass allocates a fresh bitmap,
	 * and createBitmap throws if a size is 0.
	 */
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int wmode = MeasureSpec.getMode(widthMeasureSpec);
        int hmode = MeasureSpec.getMode(heightMeasureSpec);
        if (wmode != MeasureSpec.AT_MOST)
        {
            measuredWidth = w;
        }
        else
        {
            throw new IllegalStateException("AnimatedPathView cannot have a WRAP_CONTENT property");
        }
        if (hmode != MeasureSpec.AT_MOST)
        {
            measuredHeight = h;
        }
        else
        {
            throw new IllegalStateException("AnimatedPathView cannot have a WRAP_CONTENT property");
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
        if(null != mBitmap){
            mBitmap.recycle();
            mBitmap = null;
        }
        mCanvas = null;
        // The bitmap covers the full measured size, padding included.
        mBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mCanvas.drawColor(Color.WHITE);
        // Replays the saved strokes onto the new bitmap so they survive a re-measure; the null
        // check covers a measure pass after free.
        if (HistoryAction != null && !HistoryAction.isEmpty()){
            mDrawPath.reset();
            for (int i = 0; i < HistoryAction.size(); i++){
                HistoryElem elem = HistoryAction.get(i);
                Path pt = elem.getPath();
                Paint pp = elem.getPaint();
                mCanvas.drawPath(pt, pp);
            }
	    }
    }

    public class PathParam {

        public final Path p;
        public final int c;

        public PathParam(Path p, int c) {
            this.p = p;
            this.c = c;
        }

    }

	
}
