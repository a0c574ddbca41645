package app.res;

/**
 * Aliases for layout ids in R.layout, written like ViewIds: each field copies its R.layout entry
 * once. A layout that the code inflates through this class is a file of the same name under
 * res/layout; add the alias and the file together.
 */
public final class LayoutIds {
	// loading, toast and confirm dialogs (BaseActivity, ToastDialogs, BaseActivityTV)
	public static final int common_loading_view = R.layout.common_loading_view;
	public static final int dialog_activity_toast = R.layout.dialog_activity_toast;
	public static final int dialog_common_indicator = R.layout.dialog_common_indicator;
	// core widgets
	public static final int page_indicator = R.layout.page_indicator;
	public static final int chart_text_indicator = R.layout.chart_text_indicator;
	public static final int chart_text_indicator1 = R.layout.chart_text_indicator1;
	// server switch (ChangeServerActivity)
	public static final int change_server = R.layout.change_server;
	public static final int change_server_item = R.layout.change_server_item;
}
