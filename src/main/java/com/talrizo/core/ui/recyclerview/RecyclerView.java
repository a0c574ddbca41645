/*
 * Extends the pinned-header list with XML-configured spacer views, a built-in pull-to-refresh
 * header, optional centring of the focused child, and smooth scrolling of a position into full
 * view. The constructors run init, which reads attributes, adds header and footer layouts at once,
 * and records spacer sizes. Those spacer sizes become views only in rebuildSpaceViews, which runs
 * on each adapter change. The refresh header is created once, on attach or on adapter change,
 * whichever comes first, and it reports pull state back through PullRefreshListener. Touch events
 * cancel any pending PositionScroller task.
 */
package com.talrizo.core.ui.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.res2.AppStyleable;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

public class RecyclerView extends RecyclerViewPinnerHeader {

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * Spacer sizes in pixels, read from XML; rebuildSpaceViews turns each entry into a spacer view
     * again after every adapter change.
     */
    List<Integer> staticTopHeights = new LinkedList<>();
    List<Integer> followUpTopHeights = new LinkedList<>();
    List<Integer> followUpBottomHeights = new LinkedList<>();
    /**
     * Every spacer wrapper created by the add*Space methods, kept so rebuildSpaceViews can detach
     * it from whatever parent holds it.
     */
    List<View> extraViews = new LinkedList<>();

    /**
     * Detaches every recorded spacer, then adds above-header, below-header and above-footer
     * spacers in that order from the size lists, so the spacers follow the new adapter.
     */
    private void rebuildSpaceViews(){
        for(View view:extraViews){
            ViewParent parent = view.getParent();
            if (parent!=null && parent instanceof ViewGroup){
                ((ViewGroup)parent).removeView(view);
            }
        }
        for(Integer i : staticTopHeights){
            this.addAboveHeaderSpace(i);
        }
        for(Integer i : followUpTopHeights){
            this.addBelowHeaderSpace(i);
        }
        for(Integer i : followUpBottomHeights){
            this.addAboveFooterSpace(i);
        }
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 16dp gives 24.0 + 0.5 = 24.5, which truncates
     * to 24.
     */
    private int dp2px(int dp){
        return (int)(getContext().getResources().getDisplayMetrics().density*dp + .5f);
    }

    private PullRefreshCallback pullRefreshListener;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupRefreshHeader();
    }

    /**
     * Only the first call builds anything, because pullRefreshListener stays non-null afterwards.
     * The 24dp refresh view sits at the bottom of the inherited headerView and is driven by a
     * PullRefreshListener with a 50dp trigger.
     */
    private void setupRefreshHeader(){
        if(isInEditMode()) return;
        if(this.pullRefreshListener==null){
            RefreshHeaderView refreshHeader = new RefreshHeaderView(getContext());
            headerView.setContentView(refreshHeader, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(24), Gravity.BOTTOM));
            this.pullRefreshListener = new PullRefreshListener(refreshHeader);
            this.setPullToRefreshListener(this.pullRefreshListener);
        }
    }

    /**
     * Receives the refresh callback that PullRefreshListener.onRefresh forwards; it may stay null,
     * and then refreshes are ignored.
     */
    private OnRefreshListener refreshListener;

    public void setPullToRefreshSimpleListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    protected void onAdapterChanged(Adapter adapter) {
        rebuildSpaceViews();
        setupRefreshHeader();
    }

    private void init(Context context, AttributeSet attrs){
        // Pull-to-refresh starts disabled; attaching the refresh header does not enable it.
        this.setPullToRefreshEnable(false);
        this.setBoundsEnable(true);

        hideEdgeGlow();

        if(attrs!=null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppStyleable.app);
            // An orientation value of 1 selects horizontal layout; any other value, or a missing
            // one, keeps vertical.
            this.horizontal = typedArray.getInt(AppStyleable.app_orientation, 0)==1;

            try{
                // Only positive dimensions are recorded. A failed read is swallowed, so a bad
                // attribute leaves that spacer out and does not stop the view from inflating.
                int height = (int)typedArray.getDimension(AppStyleable.app_staticTopHeight, 0);
                if(height>0) staticTopHeights.add(height);
            }catch(Exception e){}
            try{
                int height = (int)typedArray.getDimension(AppStyleable.app_followUpTopHeight, 0);
                if(height>0) followUpTopHeights.add(height);
            }catch(Exception e){}

            // Layout resources are inflated right away in the order above-refresh header, header,
            // footer. A failure in one is swallowed and the others still go in.
            int aboveRefreshResId = typedArray.getResourceId(AppStyleable.app_headerViewAboveRefreshHeader, 0);
            if(aboveRefreshResId!=0){
                try{
                    addAboveHeaderLayout(aboveRefreshResId);
                }catch(Exception e){}
            }
            int headerResId = typedArray.getResourceId(AppStyleable.app_headerView, 0);
            if(headerResId!=0){
                try{
                    addBelowHeaderLayout(headerResId);
                }catch(Exception e){}
            }
            int footerResId = typedArray.getResourceId(AppStyleable.app_footerView, 0);
            if(footerResId!=0){
                try{
                    addAboveFooterLayout(footerResId);
                }catch(Exception e){}
            }

            try{
                int height = (int)typedArray.getDimension(AppStyleable.app_followUpBottomHeight, 0);
                if(height>0) followUpBottomHeights.add(height);
            }catch(Exception e){}

            typedArray.recycle();
        }

        // The layout preview gets an empty adapter and no scroller; computeScroll returns early in
        // edit mode, so it never needs the scroller.
        if(this.isInEditMode()){
            this.setAdapter(new EmptyAdapter());
        }

        if(this.isInEditMode()) return;

        this.scroller = new Scroller(this.getContext(), new LinearInterpolator());
    }

    /** 是否滚动某个Item到当前RecyclerView的中央，默认为false */
    boolean focusInCenter = false;

    public void setFocusInCenter(boolean focusInCenter) {
        this.focusInCenter = focusInCenter;
    }

    /** 滚轮 */
    Scroller scroller;

    /**
     * Scroller X or Y already applied with scrollBy, so each frame scrolls only the difference
     * from the previous value.
     */
    int lastScrollPos;

    /** {@inheritDoc} */
    @Override
    public void computeScroll() {
        if(this.isInEditMode()) return;

        super.computeScroll();
        if(!focusInCenter) return;
        if(this.horizontal){
            View focusedView = this.findFocus();
            if (focusedView != null) {
                int left = getLeftOffset(this, focusedView);
                int right = left + focusedView.getWidth();
                int offsetX = ((left + right) >> 1) - (this.getWidth() >> 1);
                if (offsetX != 0){
                    if(this.scroller.computeScrollOffset()){
                        int tempLastScrollPos = this.scroller.getCurrX();
                        scrollBy(tempLastScrollPos - lastScrollPos, 0);
                        lastScrollPos = tempLastScrollPos;
                    }

                    lastScrollPos = 0;
                    scroller.startScroll(0, 0, offsetX, 0);
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                super.computeScroll();
            } else if(this.scroller.computeScrollOffset()){
                int tempLastScrollPos = scroller.getCurrX();
                scrollBy(tempLastScrollPos - lastScrollPos, 0);
                lastScrollPos = tempLastScrollPos;
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }else{
            View focusedView = this.findFocus();
            if (focusedView != null) {
                int top = getTopOffset(this, focusedView);
                int bottom = top + focusedView.getHeight();
                int offsetY = ((top + bottom) >> 1) - (this.getHeight() >> 1);
                if (offsetY != 0){
                    if(this.scroller.computeScrollOffset()){
                        int tempLastScrollPos = this.scroller.getCurrY();
                        scrollBy(0, tempLastScrollPos - lastScrollPos);
                        lastScrollPos = tempLastScrollPos;
                    }

                    lastScrollPos = 0;
                    scroller.startScroll(0, 0, 0, offsetY);
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                super.computeScroll();
            }else if(this.scroller.computeScrollOffset()){
                int tempLastScrollPos = scroller.getCurrY();
                scrollBy(0, tempLastScrollPos - lastScrollPos);
                lastScrollPos = tempLastScrollPos;
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    /** 通过反射去掉边缘发光效果 */
    public void hideEdgeGlow(){
        if(this.isInEditMode()) return;
        try{
            Class<?> readClass = Class.forName(AbsListView.class.getName());
            Field mEdgeGlowTopField = readClass.getDeclaredField("mEdgeGlowTop");
            Field mEdgeGlowBottomField = readClass.getDeclaredField("mEdgeGlowBottom");
            mEdgeGlowTopField.setAccessible(true);
            mEdgeGlowBottomField.setAccessible(true);

            Object mEdgeGlowTop = mEdgeGlowTopField.get(this);
            Object mEdgeGlowBottom = mEdgeGlowBottomField.get(this);


            Class<?> edgeEffectClass = Class.forName(mEdgeGlowTop.getClass().getName());
            Field mGlowField = edgeEffectClass.getDeclaredField("mGlow");
            mGlowField.setAccessible(true);
            mGlowField.set(mEdgeGlowTop, new ColorDrawable(Color.TRANSPARENT));
            mGlowField.set(mEdgeGlowBottom, new ColorDrawable(Color.TRANSPARENT));
            Field mEdgeField = edgeEffectClass.getDeclaredField("mEdge");
            mEdgeField.setAccessible(true);
            mEdgeField.set(mEdgeGlowTop, new ColorDrawable(Color.TRANSPARENT));
            mEdgeField.set(mEdgeGlowBottom, new ColorDrawable(Color.TRANSPARENT));
        }catch(Exception e){}
    }

    /** {@inheritDoc} */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch stops a pending scrollPositionIntoView task, so the user's gesture wins over
        // the programmatic scroll.
        if(scrollTask!=null){
            scrollTask.cancelled = true;
            scrollTask = null;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** {@inheritDoc} */
    @Override
    public View findFocus() {
        // Posting an animation invalidate on every lookup is what keeps computeScroll being called
        // frame after frame.
        ViewCompat.postInvalidateOnAnimation(this);
        return super.findFocus();
    }

    PositionScroller scrollTask;

    /** 平滑滚动直到指定位置完整可见 */
    public void scrollPositionIntoView(int position){
        // Only one task is active at a time: the old one is flagged cancelled, and its next run
        // exits at the start.
        if(scrollTask!=null){
            scrollTask.cancelled = true;
        }
        scrollTask = new PositionScroller();
        scrollTask.position = position;
        this.postDelayed(scrollTask, 0);
    }

    /**
     * Retries smoothScrollToPosition every 250ms until the target child lies entirely within
     * 0..height. Retries drop only when the target is visible but clipped, so an off-screen target
     * keeps looping until it appears, the task is cancelled, or the adapter goes away.
     */
    class PositionScroller implements Runnable{
        int retries = 2;
        int position;
        boolean cancelled;
        @Override
        public void run() {
            Adapter adapter = RecyclerView.this.getAdapter();
            if(cancelled || retries<=0 || adapter==null || position > adapter.getItemCount()) return;

            final int firstPosition = RecyclerView.this.getFirstVisiblePosition();
            final int lastPosition = RecyclerView.this.getLastVisiblePosition();

            boolean ok = false;
            int targetPosition = position;
            if (targetPosition >= firstPosition && targetPosition <= lastPosition) {
                // The child index is the position minus the first visible position: target 7 with
                // first visible 5 reads child 2.
                final View child = RecyclerView.this.getChildAt(targetPosition - firstPosition);
                if(child.getTop()>=0 && child.getBottom()<=RecyclerView.this.getHeight()){
                    ok = true;
                }else{
                    retries--;
                }
            }

            if(ok) return;

            RecyclerView.this.smoothScrollToPosition(position);
            RecyclerView.this.postDelayed(this, 250);
        }
    }

    /** 以当前指定view到parent顶点偏移 */
    private static int getLeftOffset(View parent, View view){
        if(view.getParent() == parent){
            return view.getLeft();
        }else if(view.getParent() instanceof View){
            return view.getLeft() + getLeftOffset(parent, (View) view.getParent());
        }
        return 0;
    }

    /** 以当前指定view到parent顶点偏移 */
    private static int getTopOffset(View parent, View view){
        if(view.getParent() == parent){
            return view.getTop();
        }else if(view.getParent() instanceof View){
            return view.getTop() + getTopOffset(parent, (View) view.getParent());
        }
        return 0;
    }

    /**
     * Horizontal, centred row with a hidden progress spinner followed by the status text. The
     * spinner is 16dp square and the padding is an eighth of that, e.g. 32px and 4px at density 2.
     */
    class RefreshHeaderView extends LinearLayout {
        ProgressBar progressBar;
        TextView textView;

        public RefreshHeaderView(Context context) {
            super(context);
            this.setOrientation(HORIZONTAL);
            this.setGravity(Gravity.CENTER);

            final int pogressBarLen = dp2px(16);
            final int padding = pogressBarLen>>3;

            progressBar = new ProgressBar(context);
            progressBar.setMinimumWidth(pogressBarLen);
            progressBar.setMinimumHeight(pogressBarLen);
            progressBar.setVisibility(View.GONE);
            LayoutParams lp = new LayoutParams(pogressBarLen, pogressBarLen);
            lp.rightMargin = padding;
            addView(progressBar, lp);

            textView = new TextView(context);
            textView.setTextColor(Color.argb(0x99, 0x3A, 0x3C, 0x48));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, padding, padding, padding);
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    class PullRefreshListener implements RecyclerViewImpl.PullRefreshCallback{
        private int triggerHeight;

        private RefreshHeaderView headerView;

        PullRefreshListener(RefreshHeaderView headerView) {
            this.headerView = headerView;
            this.triggerHeight = dp2px(50);
        }

        @Override
        public void onRefresh(){
            if(refreshListener!=null){
                refreshListener.onRefresh();
            }
        }

        @Override
        public int getHeaderLength(){
            return this.triggerHeight;
        }

        @Override
        public void onPullProgress(BottomContentLayout bottomContentLayout, final int pullHeight, final boolean isPulling, final boolean isRefreshing) {
            post(new Runnable() {
                @Override
                public void run() {
                    if(RecyclerView.this.horizontal){
                        headerView.setVisibility(View.GONE);
                    }else if(isRefreshing && !isPulling){
                        headerView.setVisibility(View.INVISIBLE);
                    }else{
                        headerView.setVisibility(View.VISIBLE);
                        if(isPulling){
                            headerView.progressBar.setVisibility(View.VISIBLE);
                            headerView.textView.setText("正在加载...");
                            headerView.textView.requestLayout();
                        }else {
                            headerView.progressBar.setVisibility(View.GONE);
                            if(pullHeight >= getHeaderLength()){
                                headerView.textView.setText("松手刷新");
                            }else {
                                headerView.textView.setText("下拉刷新");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The spacer is a FrameLayout holding a View that is len pixels along the scroll axis and 0
     * across, so it takes space without drawing anything. The two methods below work the same way
     * but add the spacer at a different place.
     */
    public View addAboveHeaderSpace(int len){
        FrameLayout rl = new FrameLayout(getContext());

        View v = new View(getContext());
        rl.addView(v, this.horizontal ? new FrameLayout.LayoutParams(len, 0) : new FrameLayout.LayoutParams(0,len));

        this.addAboveHeaderView(rl);
        extraViews.add(rl);
        return rl;
    }

    public View addBelowHeaderSpace(int len){
        FrameLayout rl = new FrameLayout(getContext());

        View v = new View(getContext());
        rl.addView(v, this.horizontal ? new FrameLayout.LayoutParams(len, 0) : new FrameLayout.LayoutParams(0,len));
        this.addBelowHeaderView(rl);
        extraViews.add(rl);
        return rl;
    }

    public View addAboveFooterSpace(int len){
        FrameLayout rl = new FrameLayout(getContext());

        View v = new View(getContext());
        rl.addView(v, this.horizontal ? new FrameLayout.LayoutParams(len, 0) : new FrameLayout.LayoutParams(0,len));
        this.addAboveFooterView(rl);
        extraViews.add(rl);
        return rl;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /** 什么都不做的一个{@link BaseItemAdapter}的实现*/
    public static final class EmptyAdapter extends BaseItemAdapter<BaseViewHolder>{
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }
    }
}
