/*
 * Turns the widget_fill_page layout into a ready-to-use child of this frame and keeps references
 * to its loading and error sections, load text, disconnect text, retry button and disconnect icon.
 * Each constructor inflates the layout once. getBackView is the only member that exposes a
 * reference, and it returns the inflated root.
 */
package com.pridelix.wspay.ui.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.wspay.R;

public class FillPageView extends FrameLayout {
	
	private View loadingLayout;
	private View errorLayout;
	private View contentView;
	

	private TextView loadContentText;
	
	private TextView disconnectText;
	private View backView;
	// 网络不可用的操作view
	private Button retryButton;
	private ImageView disconnectIcon;


	

	public FillPageView(Context context) {
		super(context);
		initViews();
	}

	public FillPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public FillPageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	/**
	 * Inflates with a null parent, so the root layout params in the XML are not applied.
	 * addView(View) then gives the root the FrameLayout defaults, which are MATCH_PARENT in both
	 * directions.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		contentView = inflater.inflate(R.layout.widget_fill_page, null, false);
		// backView and contentView refer to the same inflated root.
		backView = contentView;
		addView(contentView);

		// All lookups search inside contentView. An id that is absent from widget_fill_page gives
		// a null field, and the casts still succeed on null.
		loadingLayout = contentView.findViewById(R.id.ly_mode_load);
		errorLayout = contentView.findViewById(R.id.ly_mode_error);

		loadContentText = (TextView) contentView.findViewById(R.id.tv_mode_load_content);
		disconnectText = (TextView)contentView.findViewById(R.id.tv_disconnet);
		retryButton = (Button) contentView.findViewById(R.id.retry);
		disconnectIcon = (ImageView)contentView.findViewById(R.id.disconnect);
	}

	public View getBackView()
	{
		return backView;
	}
	
}
