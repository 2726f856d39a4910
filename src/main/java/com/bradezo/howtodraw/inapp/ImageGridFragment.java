/*
 * Shows the preview pictures in a three-column grid and, on a tap, loads the picture at that
 * position into whichever drawing screen Open.RunningActivity marks, then closes the chooser
 * activity. Cells are filled through the shared Universal Image Loader from drawable resource ids,
 * so the loader must be set up before the adapter runs.
 */
package com.bradezo.howtodraw.inapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The picture chooser: a grid of the preview images. A tap loads that picture into the screen named
 * by Open.RunningActivity and closes the chooser.
 */
public class ImageGridFragment extends Fragment {

	/**
	 * Keeps decoded previews in memory, so cells scrolled back into view need not be decoded
	 * again.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).build();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Open only configures the loader outside emulators.
		if (!ImageLoader.getInstance().isInited()) {
			Open.initImageLoader(getActivity().getApplicationContext());
		}
		// Each cell is a square a third of the screen wide; on a 1080-pixel-wide screen that is
		// 360 by 360.
		final int columnWidth = getResources().getDisplayMetrics().widthPixels / 3;
		GridView grid = new GridView(getActivity());
		grid.setNumColumns(3);
		grid.setAdapter(new BaseAdapter() {
			public int getCount() {
				return AnalyticsMainApp.getImagesPreview().size();
			}

			public Integer getItem(int position) {
				return AnalyticsMainApp.getImagesPreview().get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(getActivity());
					imageView.setLayoutParams(new GridView.LayoutParams(columnWidth, columnWidth));
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
				ImageLoader.getInstance().displayImage("drawable://" + getItem(position), imageView, options);
				return imageView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is the picture index the screens look up; Main.LoadSvg reads
				// it from AnalyticsMainApp.Imgid, so that list must keep the preview list's order.
				// Any other RunningActivity value loads nothing but still closes the chooser.
				if (Open.RunningActivity == 2) {
					Main2.LoadSvg(position);
					Main2.onPicChoosed();
				} else if (Open.RunningActivity == 1) {
					Main.LoadSvg(position);
				}
				getActivity().finish();
			}
		});
		return grid;
	}
}
