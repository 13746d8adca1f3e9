/*
 * Wraps a LinearLayout of TextView tabs in a sideways scroll view and follows a ViewPager through
 * its page listener. setViewPager installs the listener and calls notifyDataSetChanged, which
 * builds one tab per adapter page and marks the pager's current page. While pages scroll, the
 * listener records the position and offset, scrolls the strip to keep the tab centred, and
 * redraws. onDraw then slides the underline between the current tab and the next. On every pass,
 * onMeasure decides whether the tabs share the width or keep their own width.
 */
package com.galbeza.strawberryser.homepage.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeza.strawberryser.utils.UIUtils;

/**
 * Tab strip over a ViewPager: one tab per page, titled by the adapter's getPageTitle. Tapping a
 * tab shows its page, and the selected tab is coloured and underlined as the pages are swiped.
 * The strip scrolls sideways when the tabs are wider than the screen.
 */
public class PagerTab extends HorizontalScrollView {

    private static final int SELECTED_COLOR = Color.parseColor("#8368AC");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final Paint dividerPaint = new Paint();
    private ViewPager pager;
    /**
     * Holds the page at the left of the pager and the fraction (0 to 1) of the way to the next
     * one. onDraw uses both to place the underline.
     */
    private int currentPosition;
    private float currentOffset;

    public PagerTab(Context context) {
        this(context, null);
    }

    public PagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to the strip's width when the tabs are narrower,
        // which the equal weights need in order to spread out.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default. This turns it on so the divider and the underline
        // are painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
        indicatorPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(Color.parseColor("#DDDDDD"));
    }

    /**
     * Builds the tabs from the pager's adapter (which must be set first) and follows its pages.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // This replaces any page listener already set on the pager.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page at the left edge and positionOffset is how far the next
                // page has come in. Both are kept for onDraw.
                currentPosition = position;
                currentOffset = positionOffset;
                scrollToTab(position, positionOffset);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Text colour follows the page that settles as selected, while the underline
                // follows the finger through onPageScrolled.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs after the adapter's pages changed.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes an empty tab, so the tab count still matches the page count.
            addTab(i, title == null ? "" : title);
        }
        // The offset is reset so the underline sits fully under the pager's current tab until the
        // next scroll.
        currentPosition = pager.getCurrentItem();
        currentOffset = 0;
        selectTab(currentPosition);
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = UIUtils.dip2px(16);
        tab.setPadding(padding, 0, padding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured for each tab, so each tab opens its own page. The pager's
                // listener then updates the strip.
                pager.setCurrentItem(position);
            }
        });
        // Few tabs share the width evenly; many keep their own width and scroll.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        tabsContainer.addView(tab, params);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
            // The selected state is set as well, so state-based backgrounds or colours follow the
            // selection.
            tab.setSelected(i == position);
        }
    }

    private void scrollToTab(int position, float offset) {
        // There is nothing to scroll to before tabs exist or when the position is past the last
        // tab.
        if (tabsContainer.getChildCount() == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(position);
        // Centres the point that lies offset of the way across the tab: tab left 300, width 100,
        // strip 400 and offset 0.5 give 300 + 50 - 150 = 200.
        int target = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        // Clamped at 0 so the strip is never scrolled before its start.
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tabs share the width only while they fit; otherwise each takes its text's width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int needed = 0;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            // Each tab is measured with no width limit to learn its natural text width, at the
            // strip's measured height.
            tab.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            needed += tab.getMeasuredWidth();
        }
        // Example: a strip of 720 pixels with three tabs of 150 needs 450, so the tabs fit and
        // each gets weight 1 and 240 pixels. Tabs needing 900 would instead wrap their text and
        // scroll.
        boolean fit = needed <= width;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabsContainer.getChildAt(i).getLayoutParams();
            params.weight = fit ? 1f : 0f;
            params.width = fit ? 0 : LayoutParams.WRAP_CONTENT;
        }
        // The tabs were just measured at their text's width: the strip is measured again in any case.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        // A one-pixel divider along the bottom, spanning the whole tab row rather than just the
        // visible part.
        canvas.drawRect(0, height - 1, tabsContainer.getWidth(), height, dividerPaint);
        if (tabsContainer.getChildCount() == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Between pages the underline is blended linearly: at offset 0.25, moving from a tab
        // spanning 0-100 to one spanning 100-200 gives 25 to 125.
        if (currentOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
            right = currentOffset * next.getRight() + (1f - currentOffset) * right;
        }
        // The underline is 3 dp tall at the bottom edge.
        canvas.drawRect(left, height - UIUtils.dip2px(3), right, height, indicatorPaint);
    }
}
