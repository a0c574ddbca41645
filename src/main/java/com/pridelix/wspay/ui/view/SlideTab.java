/*
 * A horizontal tab strip built from radio buttons and driven by directional keys. setTabs waits
 * for the first pre-draw, when the measured size is known, and then builds the tabs. Each tab is
 * as wide as the view divided by the tab count, capped at three. When a tab gains focus it is
 * checked, the indicator image is shifted by translationX, selectedIndex is updated and a change
 * is reported to the listener. addFocusables, focusSearch and requestFocus send left, right and
 * entering focus to the tab at selectedIndex or to its neighbour.
 */
package com.pridelix.wspay.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.pridelix.wspay.R;
import com.pridelix.wspay.model.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public class SlideTab extends RelativeLayout {
    private RadioGroup tabGroup;
    private ImageView indicatorView;
    private HorizontalScrollView scrollView;
    private Context context;
    /**
     * Zero until setTabs' pre-draw callback runs.
     */
    private int tabWidth;
    private int tabCount;
    /**
     * Index of the last focused tab; tab ids equal their indices, so it compares directly with
     * v.getId().
     */
    private int selectedIndex;

    private OnTabChangeListener tabChangeListener;

    public SlideTab(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.slide_tab_layout, this);
        tabGroup = (RadioGroup) findViewById(R.id.content);
        indicatorView = (ImageView) findViewById(R.id.indicator);
        scrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scroll_view);
    }

    public SlideTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.slide_tab_layout, this);
        tabGroup = (RadioGroup) findViewById(R.id.content);
        indicatorView = (ImageView) findViewById(R.id.indicator);
        scrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scroll_view);

    }

    /**
     * Runs when a tab loses focus: the indicator keeps its focus colour only if the group's
     * focused child is itself focused.
     */
    private void updateIndicatorFocus() {
        View view = tabGroup.getFocusedChild();
        Logger2.debug("hasFocusedChildView", "hasFocusedChildView " + view.toString());

        if (view.isFocused()) {
            indicatorView.setBackgroundResource(R.color.tab_item_focused);
        } else {
            indicatorView.setBackgroundResource(R.color.transparent);
        }
    }

    public void setTabs(final List<String> tabs, final int index) {
        this.selectedIndex = index;
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed on its first call, so the tabs are built once per setTabs, at the first
                // pre-draw after the view is measured.
                getViewTreeObserver().removeOnPreDrawListener(this);
                int tabHeight = getMeasuredHeight();
                int tabViewWidth = getMeasuredWidth();
                tabCount = tabs.size();
                // At most three tabs share the width: 900 px with five tabs gives 300 px each, and
                // with two tabs gives 450 px each.
                tabWidth = tabViewWidth / (tabCount < 3 ? tabCount : 3);
                ViewGroup.LayoutParams layoutParams = indicatorView.getLayoutParams();
                layoutParams.width = tabWidth;
                indicatorView.setLayoutParams(layoutParams);

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                tabGroup.removeAllViews();
                for (int i = 0; i < tabs.size(); i++) {
                    RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.slide_tab_radiogroup_item, null);
                    // The id is the tab's index; check(), the indicator math and getChildAt all
                    // depend on that.
                    radioButton.setId(i);
                    radioButton.setOnFocusChangeListener(new OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            Logger2.info("SlideTab", "onFocusChange " + hasFocus);
                            if (hasFocus) {
                                tabGroup.check(v.getId());
                                RadioButton button = (RadioButton) v;
                                button.performClick();
                                // The shift is the index difference times the tab width: moving
                                // from tab 1 to tab 3 at 300 px gives +600.
                                int movePxWidth = (v.getId() - selectedIndex) * tabWidth;

                                // The shift applies only if the indicator stays within 0 to width
                                // minus one tab, which is 0..600 for a 900 px view; otherwise the
                                // indicator stays where it is.
                                if (indicatorView.getTranslationX() + movePxWidth >= 0 &&
                                        indicatorView.getTranslationX() + movePxWidth <= tabViewWidth - tabWidth) {
                                    indicatorView.setTranslationX(indicatorView.getTranslationX() + movePxWidth);
                                }

                                // Reported only on a real change, and before selectedIndex is
                                // updated, so the comparison uses the previous tab.
                                if (selectedIndex != v.getId() && tabChangeListener != null) {
                                    tabChangeListener.onTabSelected(v.getId());
                                }
                                selectedIndex = v.getId();
                                indicatorView.setBackgroundResource(R.color.tab_item_focused);
                            } else {
                                updateIndicatorFocus();
                            }
                        }
                    });
                    radioButton.setTextSize(20);
                    radioButton.setSingleLine(true);
                    radioButton.setText(tabs.get(i));
                    radioButton.setLayoutParams(new RelativeLayout.LayoutParams(tabWidth, RelativeLayout.LayoutParams.MATCH_PARENT));
                    tabGroup.addView(radioButton);
                }

                // If the first tab gains focus, its focus listener checks tab 0 and, when index
                // was not 0, reports tab 0 to the listener.
                tabGroup.check(index);
                if (tabGroup.getChildAt(0) != null) {
                    tabGroup.getChildAt(0).requestFocus();
                }

                // Returning true lets this draw go ahead.
                return true;
            }
        });
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // For left and right the whole strip registers as one focusable, so focus arriving
        // sideways goes through requestFocus below to pick a tab.
        if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
            views.add(this);
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    /**
     * Left and right go to the neighbour of the selected tab. Past either end, getChildAt returns
     * null and the default search takes over.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        View v = null;
        switch (direction) {
            case View.FOCUS_LEFT:
                v = tabGroup.getChildAt(selectedIndex - 1);
                break;
            case View.FOCUS_RIGHT:
                v = tabGroup.getChildAt(selectedIndex + 1);
                break;
            default:
                break;
        }
        if (null == v) {
            return super.focusSearch(focused, direction);
        } else {
            return v;
        }
    }

    /**
     * Focus entering from above or below lands on the selected tab and sideways entry lands on its
     * neighbour; other directions, or a missing child, fall back to the default behaviour.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        View v = null;
        Logger2.info("SlideTab", "direction : " + direction);
        switch (direction) {
            case View.FOCUS_DOWN:
                v = tabGroup.getChildAt(selectedIndex);
                break;
            case View.FOCUS_LEFT:
                v = tabGroup.getChildAt(selectedIndex - 1);
                break;
            case View.FOCUS_UP:
                v = tabGroup.getChildAt(selectedIndex);
                break;
            case View.FOCUS_RIGHT:
                v = tabGroup.getChildAt(selectedIndex + 1);
                break;
            default:
                break;
        }
        if (v != null) {
            v.requestFocus();
            return true;
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    /**
     * Receives the new tab's index, only when it differs from the previous one.
     */
    public interface OnTabChangeListener {
        void onTabSelected(int position);
    }
}
