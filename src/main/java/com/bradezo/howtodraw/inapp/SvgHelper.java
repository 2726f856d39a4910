package com.bradezo.howtodraw.inapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads an SVG raw resource and hands out its drawn paths, one per step, scaled to a view. The
 * paths are taken as the SVG renders them, in the document's own units, so transforms inside the
 * document are not applied.
 */
public class SvgHelper {
	private static final String TAG = "SvgHelper";

	private SVG mSvg;

	public static class SvgPath {
		public final Path path;

		SvgPath(Path path) {
			this.path = path;
		}
	}

	/**
	 * Keeps every path the SVG draws, in document order.
	 */
	private static class PathRecorder extends Canvas {
		final List<Path> paths = new ArrayList<Path>();

		@Override
		public void drawPath(Path path, Paint paint) {
			paths.add(new Path(path));
		}
	}

	/**
	 * The paint is the one the caller draws the paths with; the helper itself draws nothing.
	 */
	public SvgHelper(Paint sourcePaint) {
	}

	public void load(Context context, int svgResource) {
		try {
			mSvg = SVG.getFromResource(context, svgResource);
		} catch (SVGParseException e) {
			mSvg = null;
			Log.e(TAG, "Could not read SVG " + svgResource, e);
		}
	}

	/**
	 * The document's view box is fitted into width by height, keeping its aspect ratio and centred.
	 */
	public List<SvgPath> getPathsForViewport(int width, int height) {
		List<SvgPath> result = new ArrayList<SvgPath>();
		if (mSvg == null) {
			return result;
		}
		RectF viewBox = mSvg.getDocumentViewBox();
		if (viewBox == null) {
			viewBox = new RectF(0, 0, mSvg.getDocumentWidth(), mSvg.getDocumentHeight());
		}
		PathRecorder recorder = new PathRecorder();
		mSvg.renderToCanvas(recorder, viewBox);

		Matrix matrix = new Matrix();
		matrix.setRectToRect(viewBox, new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
		for (Path path : recorder.paths) {
			path.transform(matrix);
			result.add(new SvgPath(path));
		}
		return result;
	}
}
