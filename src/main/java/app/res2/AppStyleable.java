/*
 * Gives the core widgets one place to read the styleable app: the int array of attribute ids and,
 * for each attribute, its index into that array. A widget passes the array to
 * obtainStyledAttributes and then reads each value from the returned TypedArray at one of these
 * indices. Each field only copies its R.styleable entry, so the values follow whatever the
 * resource build generates from core_attrs.xml.
 */
package app.res2;

import app.res.R;

/**
 * Aliases for the one styleable that the core widgets read, R.styleable.app, and for the index of
 * each of its attributes (res/values/core_attrs.xml), written like app.res.ViewIds.
 */
public final class AppStyleable {
	/**
	 * Pass this array, not a single index, to obtainStyledAttributes; the TypedArray it returns is
	 * laid out in the same order as the array, which is what gives every index field below its
	 * meaning.
	 */
	public static final int[] app = R.styleable.app;
	/**
	 * Each index is an int position into app and is valid only against a TypedArray obtained with
	 * that array; read against any other array it selects an unrelated attribute or falls outside
	 * the array.
	 */
	public static final int app_autoLoopDuration = R.styleable.app_autoLoopDuration;
	public static final int app_bitmapResId = R.styleable.app_bitmapResId;
	public static final int app_columns = R.styleable.app_columns;
	public static final int app_columnsPadding = R.styleable.app_columnsPadding;
	public static final int app_dotBitmap = R.styleable.app_dotBitmap;
	public static final int app_drawable = R.styleable.app_drawable;
	public static final int app_ellipsizeMaxLines = R.styleable.app_ellipsizeMaxLines;
	public static final int app_expandMaxLines = R.styleable.app_expandMaxLines;
	public static final int app_followUpBottomHeight = R.styleable.app_followUpBottomHeight;
	public static final int app_followUpTopHeight = R.styleable.app_followUpTopHeight;
	public static final int app_footerView = R.styleable.app_footerView;
	public static final int app_foreground = R.styleable.app_foreground;
	public static final int app_headerView = R.styleable.app_headerView;
	public static final int app_headerViewAboveRefreshHeader = R.styleable.app_headerViewAboveRefreshHeader;
	public static final int app_indicatorResId = R.styleable.app_indicatorResId;
	public static final int app_isometry = R.styleable.app_isometry;
	public static final int app_itemGap = R.styleable.app_itemGap;
	public static final int app_itemWidth = R.styleable.app_itemWidth;
	public static final int app_lineColor = R.styleable.app_lineColor;
	public static final int app_maskImageResource = R.styleable.app_maskImageResource;
	public static final int app_max = R.styleable.app_max;
	/**
	 * The multiStep indices, like every other prefix group here, point into the same single array;
	 * no widget has a styleable of its own, so all these attributes share one index space.
	 */
	public static final int app_multiStepDividerColor = R.styleable.app_multiStepDividerColor;
	public static final int app_multiStepDividerWidth = R.styleable.app_multiStepDividerWidth;
	public static final int app_multiStepProgressColor = R.styleable.app_multiStepProgressColor;
	public static final int app_orientation = R.styleable.app_orientation;
	public static final int app_percent = R.styleable.app_percent;
	public static final int app_progress = R.styleable.app_progress;
	public static final int app_progressColor = R.styleable.app_progressColor;
	public static final int app_progressStyle = R.styleable.app_progressStyle;
	public static final int app_rowsPadding = R.styleable.app_rowsPadding;
	/**
	 * Ruler indices run from here to app_rulerValue; a ruler attribute added to core_attrs.xml
	 * needs a matching alias line here before code can read it through this class.
	 */
	public static final int app_rulerFrom = R.styleable.app_rulerFrom;
	public static final int app_rulerIndicatorColor = R.styleable.app_rulerIndicatorColor;
	public static final int app_rulerIndicatorHeight = R.styleable.app_rulerIndicatorHeight;
	public static final int app_rulerLColor = R.styleable.app_rulerLColor;
	public static final int app_rulerLHeight = R.styleable.app_rulerLHeight;
	public static final int app_rulerMColor = R.styleable.app_rulerMColor;
	public static final int app_rulerMHeight = R.styleable.app_rulerMHeight;
	public static final int app_rulerSColor = R.styleable.app_rulerSColor;
	public static final int app_rulerSelectMode = R.styleable.app_rulerSelectMode;
	public static final int app_rulerSHeight = R.styleable.app_rulerSHeight;
	public static final int app_rulerTextPadding = R.styleable.app_rulerTextPadding;
	public static final int app_rulerTextSize = R.styleable.app_rulerTextSize;
	public static final int app_rulerTo = R.styleable.app_rulerTo;
	public static final int app_rulerUnitDx = R.styleable.app_rulerUnitDx;
	public static final int app_rulerUnitParts = R.styleable.app_rulerUnitParts;
	public static final int app_rulerValue = R.styleable.app_rulerValue;
	public static final int app_scaleTypeUseXml = R.styleable.app_scaleTypeUseXml;
	public static final int app_seekBarColor = R.styleable.app_seekBarColor;
	public static final int app_seekBarProgressHeight = R.styleable.app_seekBarProgressHeight;
	public static final int app_seekBarThumb = R.styleable.app_seekBarThumb;
	public static final int app_staticTopHeight = R.styleable.app_staticTopHeight;
	/**
	 * Removing or renaming an attribute in core_attrs.xml removes its R.styleable index, and the
	 * alias line that copies it then fails to compile, so the XML and this class must change
	 * together.
	 */
	public static final int app_stepEditable = R.styleable.app_stepEditable;
	public static final int app_stepHalfModel = R.styleable.app_stepHalfModel;
	public static final int app_stepHeight = R.styleable.app_stepHeight;
	public static final int app_stepMax = R.styleable.app_stepMax;
	public static final int app_stepProgress = R.styleable.app_stepProgress;
	public static final int app_stepRes = R.styleable.app_stepRes;
	public static final int app_stepResHalf = R.styleable.app_stepResHalf;
	public static final int app_stepWidth = R.styleable.app_stepWidth;
	public static final int app_stokeWidth = R.styleable.app_stokeWidth;
	public static final int app_useCenter = R.styleable.app_useCenter;
	public static final int app_whRatio = R.styleable.app_whRatio;
	/**
	 * Each value comes from R and not from its place in this list, so a new alias can go anywhere
	 * in the list without shifting any other index.
	 */
	public static final int app_widthPrefer = R.styleable.app_widthPrefer;
}
