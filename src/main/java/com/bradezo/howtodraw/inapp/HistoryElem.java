/*
 * Records one undoable drawing action. Only LINE entries store something drawable: the
 * constructors copy the given path and paint, so the caller can reset its own objects afterwards.
 * Other types keep only the coordinates and either a colour or a shader array. free drops the path
 * and paint references.
 */
package com.bradezo.howtodraw.inapp;

import android.graphics.Paint;
import android.graphics.Path;

public class HistoryElem {
	public enum ELEMENT_TYPE{
		FILL, FILL_SHADER, LINE, MAGIC
	};

	private ELEMENT_TYPE mType;
	private Path mPath;
	private Paint mPaint;
	private int mNewColor;
	private int mX,mY;
	private int[] mShader;
	
	/**
	 * For any type other than LINE, path and paint are ignored and getPath and getPaint return
	 * null.
	 */
	public HistoryElem (int x, int y, Path path, ELEMENT_TYPE type, int NewColor, Paint paint){
		mType	= type;
		switch(mType){
		case LINE:
			mPath = new Path(path);
			mPaint = new Paint(paint);
			break;
		case FILL:
			break;
		case FILL_SHADER:
			break;
		case MAGIC:
			break;
		}
		mX		= x;
		mY		= y;
		mNewColor	= NewColor;
	}

	/**
	 * The shader array is kept by reference, not copied, and mNewColor stays 0.
	 */
	public HistoryElem (int x, int y, Path path, ELEMENT_TYPE type,  int[] shader, Paint paint){
		mType	= type;
		switch(mType){
		case LINE:
			mPath = new Path(path);
			mPaint = new Paint(paint);
			break;
		case FILL:
			break;
		case FILL_SHADER:
			break;
		case MAGIC:
			break;
		}
		mX		= x;
		mY		= y;
		mShader	= shader;
	}
	
	public void free(){
		mPath = null;
		mPaint = null;
	}
	
	public int getX(){
		return mX;
	}
	
	public int getY(){
		return mY;
	}
	
	public int getNewColor(){
		return mNewColor;
	}
	
	public int[] getShader(){
		return mShader;
	}
	
	public Path getPath(){
		return mPath;
	}
	
	public Paint getPaint(){
		return mPaint;
	}

	public ELEMENT_TYPE getType(){
		return mType;
	}
}
