/*
 * Lays out a list of tags as wrapping rows of chips inside a RelativeLayout, each chip inflated
 * from a layout holding a text view and a delete glyph. Tags queued with add are drawn only after
 * the first global layout pass sets mInitialized. After that, each drawTags call tears down and
 * rebuilds every chip. Rows are built by tracking the width used so far and chaining chips with
 * RIGHT_OF and ALIGN_TOP. A chip wraps with BELOW when it would not fit the width recorded in
 * onSizeChanged. Chip clicks go to the select listener; delete clicks remove the tag, redraw and
 * then notify.
 */
package com.galbeza.strawberryser.menzhen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeza.strawberryser.R;

import java.util.ArrayList;
import java.util.List;

public class TagCloudLinkView extends RelativeLayout {

    /**
     * Glyph shown in each delete button; its measured width also counts toward the chip width used
     * for wrapping.
     */
    private static final String DEFAULT_DELETABLE_STRING = "\u00D7";

    private ViewTreeObserver mViewTreeObserber;
    /**
     * False until the first global layout; drawTags does nothing while it is false, so tags added
     * before then are drawn by that first pass.
     */
    private boolean mInitialized;

    private LayoutInflater mInflater;
    private Display mDisplay;

    /**
     * Pixel padding on all four sides of both the text and the delete view; twice this value is
     * added to each measured text width.
     */
    private static final int INNER_VIEW_PADDING = 10;
    /**
     * Slack in pixels added when testing whether a chip still fits on the current row.
     */
    private static final int LAYOUT_WIDTH_OFFSET = 5;
    private static final int HEIGHT_WC = LayoutParams.WRAP_CONTENT;
    private static final int DEFAULT_TEXT_SIZE = 14;//默认的小标签的字体大小

    private static final int TAG_LAYOUT_TOP_MERGIN = 10;
    private static final int TAG_LAYOUT_LEFT_MERGIN = 10;

    //标签默认背景颜色
    private static final int DEFAULT_TAG_LAYOUT_COLOR = Color.parseColor("#aa66cc");

    //标签默认字体颜色
    private static final int DEFAULT_TAG_TEXT_COLOR = Color.parseColor("#1a1a1a");

    //标签删除按钮的 默认字体颜色
    private static final int DEFAULT_DELETABLE_TEXT_COLOR = Color.parseColor("#1a1a1a");


    /**
     * Set only in onSizeChanged; mWidth is the row limit that drawTags wraps against.
     */
    private int mWidth, mHeight;//宽度 高度
    private List<Tag> mTags = new ArrayList<Tag>();


    private int mTagLayoutColor;//标签背景颜色
    private int mTagTextColor;//标签中字体的颜色

    private float mTagTextSize;
    private int mDeletableTextColor;

    private float mDeletableTextSize;


    private boolean mIsDeletable;

    private OnTagSelectListener mSelectListener;

    private OnTagDeleteListener mDeleteListener;

    public TagCloudLinkView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    public TagCloudLinkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyle) {

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        mViewTreeObserber = getViewTreeObserver();

        // The flag check lets only the first global layout callback draw; later layout passes
        // leave the chips as they are.
        mViewTreeObserber.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (!mInitialized) {
                    mInitialized = true;
                    drawTags();
                }
            }
        });

        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.TagCloudLinkView, defStyle, defStyle);

        mTagLayoutColor = typeArray.getColor(R.styleable.TagCloudLinkView_tagLayoutColor, DEFAULT_TAG_LAYOUT_COLOR);
        mTagTextColor = typeArray.getColor(R.styleable.TagCloudLinkView_tagTextColor, DEFAULT_TAG_TEXT_COLOR);
        // The dimension comes back in pixels and drawTags applies it as pixels; the default is
        // converted from sp.
        mTagTextSize = typeArray.getDimension(R.styleable.TagCloudLinkView_tagTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE, context.getResources().getDisplayMetrics()));
        mIsDeletable = typeArray.getBoolean(R.styleable.TagCloudLinkView_isDeletable, Boolean.TRUE);
        mIsDeletable = true;//设置可以删除标签
        mDeletableTextColor = typeArray.getColor(R.styleable.TagCloudLinkView_deletableTextColor, DEFAULT_TAG_TEXT_COLOR);
        mDeletableTextSize = typeArray.getDimension(R.styleable.TagCloudLinkView_deletableTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE, context.getResources().getDisplayMetrics()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
    }

    public int width() {
        return mWidth;
    }

    public int height() {
        return mHeight;
    }


    /**
     * Only appends; nothing is redrawn until drawTags runs, either when called directly or on the
     * first layout pass.
     */
    public void add(Tag tag) {
        mTags.add(tag);
    }

    /**
     * 开始绘制标签
     */
    public void drawTags() {

        if (mInitialized) {

            // Every call rebuilds from scratch, so view ids and captured positions always match
            // the current list order.
            removeAllViews();

            // Running width of the current row, starting from the horizontal padding and reset on
            // each wrap.
            float random = getPaddingLeft() + getPaddingRight();

            // index is the view id of the chip being built, with ids starting at 1; pindex is the
            // id of the first chip in the current row, which later chips align to or sit below.
            int index = 1;
            int pindex = index;

            int listIndex = 0;
            for (final Tag tag : mTags) {
                // Captured per chip so the listeners report the tag's position as of this draw.
                final int position = listIndex;
                View layout = mInflater.inflate(R.layout.tag, null);

                layout.setId(index);
                layout.setBackgroundColor(mTagLayoutColor);

                final TextView tagView = (TextView) layout.findViewById(R.id.tag_txt);
                tagView.setText(tag.getText());
                tagView.setPadding(INNER_VIEW_PADDING, INNER_VIEW_PADDING, INNER_VIEW_PADDING, INNER_VIEW_PADDING);

                tagView.setTextColor(mTagTextColor);
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTagTextSize);

                tagView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mSelectListener != null) {
                            mSelectListener.onTagSelected(tag, position);
                        }
                    }
                });

                float radius = 0f;

                // Chip width estimate: measured text width in pixels plus padding on both sides;
                // when deletable, the glyph adds its own width and padding further down.
                float dipToPx = tagView.getPaint().measureText(tag.getText())
                        + INNER_VIEW_PADDING * 2;

                radius += dipToPx;

                final TextView deletableTxt = (TextView) layout.findViewById(R.id.delete_txt);

                if (mIsDeletable) {

                    deletableTxt.setVisibility(View.VISIBLE);
                    deletableTxt.setText(DEFAULT_DELETABLE_STRING);
                    deletableTxt.setPadding(INNER_VIEW_PADDING, INNER_VIEW_PADDING, INNER_VIEW_PADDING, INNER_VIEW_PADDING);

                    deletableTxt.setTextColor(mDeletableTextColor);
                    // Like the tag text, this size is applied in pixels.
                    deletableTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDeletableTextSize);

                    deletableTxt.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mDeleteListener != null) {

                                Tag targetTag = tag;

                                // The tag reference is held before removal so the listener still
                                // receives the removed tag and its old position; remove also
                                // redraws. Nothing is removed when no delete listener is set.
                                remove(position);
                                mDeleteListener.onTagDeleted(targetTag, position);
                            }
                        }
                    });

                    radius += deletableTxt.getPaint().measureText(DEFAULT_DELETABLE_STRING)
                            + INNER_VIEW_PADDING * 2;

                } else {
                    deletableTxt.setVisibility(View.GONE);
                }


                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(HEIGHT_WC, HEIGHT_WC);
                lp.setMargins(0, 0, 0, 0);

                //对标签进行换行处理
                if (mWidth <= (random + radius + LAYOUT_WIDTH_OFFSET)) {
                    lp.addRule(RelativeLayout.BELOW, pindex);
                    lp.topMargin = TAG_LAYOUT_TOP_MERGIN;

                    random = getPaddingLeft() + getPaddingRight();
                    // The wrapped chip becomes the row head that the following chips align to.
                    pindex = index;
                } else {
                    // Chains to the immediately previous chip; the left gap is added only after
                    // the first chip and is counted in the row width.
                    lp.addRule(RelativeLayout.ALIGN_TOP, pindex);
                    lp.addRule(RelativeLayout.RIGHT_OF, index - 1);

                    if (index > 1) {
                        lp.leftMargin = TAG_LAYOUT_LEFT_MERGIN;
                        random += TAG_LAYOUT_LEFT_MERGIN;
                    }
                }

                random += radius;

                addView(layout, lp);
                index++;
                listIndex++;
            }
        }
    }

    /**
     * Returns the live list, so changes made through it are not drawn until drawTags runs.
     */
    public List<Tag> getTags() {
        return mTags;
    }


    /**
     * List.remove throws IndexOutOfBoundsException for a position outside the list; on success the
     * view is redrawn.
     */
    public void remove(int position) {
        mTags.remove(position);
        drawTags();
    }

    public void setOnTagSelectListener(OnTagSelectListener selectListener) {
        mSelectListener = selectListener;
    }

    public void setOnTagDeleteListener(OnTagDeleteListener deleteListener) {
        mDeleteListener = deleteListener;
    }


    public interface OnTagSelectListener {
        void onTagSelected(Tag tag, int position);
    }

    public interface OnTagDeleteListener {
        void onTagDeleted(Tag tag, int position);
    }
}
