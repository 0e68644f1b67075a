/*
 * Builds a MagicIndicator tab strip for a ViewPager2 from a list of title strings and an
 * IndicatorStyle, in four visual variants. Each public bind method does nothing when the context,
 * indicator or pager is null or the title list is empty, and all except bind also stop on a null
 * style; bind first replaces a null style with the Context defaults. Each variant builds a
 * CommonNavigator whose adapter makes a line indicator and one title view per position from the
 * style, installs it on the indicator, then calls ViewPagerLinker.link so pager scrolling drives
 * the strip. Tapping a title moves the pager, and two variants also register a page callback that
 * restyles titles on selection.
 */
package app.indicator;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.xiaofeng.xchat_framework.R;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.indicator.ColorFlipPagerTitleView;
import com.xiaofeng.xchat_framework.widget.CornerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Holds only static methods and keeps no state between calls, so each call that passes its null
 * checks builds a fresh navigator and adds fresh callbacks to the pager.
 */
public class IndicatorBinder {

    /**
     * Color-flip titles use the style's normal and selected colors, its normal text size, its
     * padding and, if set, its normal typeface. The line uses the style's mode, height, width,
     * radius and color.
     */
    public static void bindColorFlip(Context context,
                                     final MagicIndicator magicIndicator,
                                     final ViewPager2 pager,
                                     final List<String> titles,
                                     IndicatorStyle style) {
        // Any missing input makes the call a no-op, and the indicator keeps whatever navigator it
        // already had.
        if (context == null || magicIndicator == null || pager == null || EmptyUtils.isEmpty(titles) || style == null) {
            return;
        }

        CommonNavigator commonNavigator = new CommonNavigator(context);
        // The 0.65 scroll pivot is set here, in bindColorFlipResizing and in bindCornerTitle, but
        // not in bindClip, which keeps the navigator's default.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(style.getAdjustMode());

        // The adapter holds titles, style and pager by reference, so getCount and getTitleView
        // read the list as it is when the navigator asks, not as it was at bind time.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(style.getMode());
                indicator.setLineHeight(style.getLineHeight());
                indicator.setLineWidth(style.getLineWidth());
                indicator.setRoundRadius(style.getRoundRadius());
                indicator.setColors(style.getLineColor());
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                // The position comes from the navigator, which draws from 0 up to getCount() - 1,
                // so titles.get stays within the list.
                colorFlipPagerTitleView.setText(titles.get(position));  //设置标题
                colorFlipPagerTitleView.setNormalColor(style.getNormalColor());
                colorFlipPagerTitleView.setSelectedColor(style.getSelectedColor());
                colorFlipPagerTitleView.setTextSize(style.getNormalTextSize());
                colorFlipPagerTitleView.setPadding(style.getPaddingLeft(), style.getPaddingTop(), style.getPaddingRight(), style.getPaddingBottom());
                // A failing setTypeface is only logged, so the title keeps its default face while
                // the colors, size and padding set above stay in effect.
                try {
                    if (style.getNormalTypeface() != null) {
                        colorFlipPagerTitleView.setTypeface(style.getNormalTypeface());
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                colorFlipPagerTitleView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // clicks on the last title are ignored
                                if (titles.size() - 1 == position) {
                                    return;
                                }
                                // With three titles, taps on positions 0 and 1 reach this line and
                                // position 2 returns above, so that page is reached only by
                                // swiping or by code elsewhere.
                                pager.setCurrentItem(position);
                            }
                        }
                );
                return colorFlipPagerTitleView;
            }

        });
        // The navigator is fully set up, adapter included, before the indicator gets it, and
        // linking afterwards starts feeding pager events into it.
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerLinker.link(magicIndicator, pager);
    }

    /**
     * Clip titles draw their text in the normal color and use the selected color as the clip
     * color. This variant sets no scroll pivot, line width, padding or typeface, and every title,
     * the last included, moves the pager when tapped.
     */
    public static void bindClip(Context context,
                                final MagicIndicator magicIndicator,
                                final ViewPager2 pager,
                                final List<String> titles,
                                IndicatorStyle style) {
        if (context == null || magicIndicator == null || pager == null || EmptyUtils.isEmpty(titles) || style == null) {
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(style.getAdjustMode());

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(style.getMode());
                indicator.setLineHeight(style.getLineHeight());
                // setLineWidth is not called here, so the style's line width has no effect in this
                // variant.
                indicator.setRoundRadius(style.getRoundRadius());
                indicator.setColors(style.getLineColor());
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(titles.get(position));  //设置标题
                clipPagerTitleView.setTextSize(style.getNormalTextSize());
                clipPagerTitleView.setTextColor(style.getNormalColor());
                clipPagerTitleView.setClipColor(style.getSelectedColor());
                clipPagerTitleView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pager.setCurrentItem(position);
                            }
                        }
                );
                return clipPagerTitleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerLinker.link(magicIndicator, pager);
    }



    /**
     * Public entry point for the resizing variant. A null style becomes the Context-constructor
     * defaults before delegating. If the context is also null, that constructor returns early and
     * the delegate's own null check ends the call.
     */
    public static void bind(Context context,
                            final MagicIndicator magicIndicator,
                            final ViewPager2 pager,
                            final List<String> titles,
                            IndicatorStyle style) {
        if (style == null) {
            style = new IndicatorStyle(context);
        }
        bindColorFlipResizing(
                context,
                magicIndicator,
                pager,
                titles,
                style
        );
    }

    /**
     * Color-flip titles that also switch typeface, background and text size on selection, and that
     * apply the style's gravity, min width, fixed width and line offset. Unlike bindColorFlip,
     * every title moves the pager when tapped.
     */
    private static void bindColorFlipResizing(Context context,
                            final MagicIndicator magicIndicator,
                            final ViewPager2 pager,
                            final List<String> titles,
                            IndicatorStyle style) {
        if (context == null || magicIndicator == null || pager == null || EmptyUtils.isEmpty(titles) || style == null) {
            return;
        }

        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(style.getAdjustMode());

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(style.getMode());
                indicator.setLineHeight(style.getLineHeight());
                indicator.setLineWidth(style.getLineWidth());
                indicator.setRoundRadius(style.getRoundRadius());
                indicator.setColors(style.getLineColor());
                // The line is lifted by the offset above the bottom edge.
                indicator.setTranslationY(-style.getLineOffset());
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                colorFlipPagerTitleView.setText(titles.get(position));  //设置标题
                colorFlipPagerTitleView.setNormalColor(style.getNormalColor());
                colorFlipPagerTitleView.setSelectedColor(style.getSelectedColor());
                colorFlipPagerTitleView.setTextSize(style.getNormalTextSize());
                colorFlipPagerTitleView.setPadding(style.getPaddingLeft(), style.getPaddingTop(), style.getPaddingRight(), style.getPaddingBottom());
                if (style.getGravity() != 0) {
                    colorFlipPagerTitleView.setGravity(style.getGravity());
                }
                try {
                    if (style.getNormalTypeface() != null) {
                        colorFlipPagerTitleView.setTypeface(style.getNormalTypeface());
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                colorFlipPagerTitleView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pager.setCurrentItem(position);
                            }
                        }
                );
                // minWidth is applied before width, and TextView.setWidth fixes both the minimum
                // and maximum width. So with minWidth 80 and width 100 the title ends up exactly
                // 100 px wide. A value of zero or less skips its call.
                if (style.getMinWidth() > 0){
                    colorFlipPagerTitleView.setMinWidth(style.getMinWidth());
                }
                if (style.getWidth() > 0){
                    colorFlipPagerTitleView.setWidth(style.getWidth());
                }

                return colorFlipPagerTitleView;
            }

        });
        // restyle the titles whenever the selected page changes
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // Every title is restyled on each selection, not just the old and new ones, so no
            // record of the previous page is needed. With three titles and position 1, titles 0
            // and 2 get the normal typeface, background and size, and title 1 gets the selected
            // ones.
            @Override
            public void onPageSelected(int position) {
                for (int i=0;i<titles.size();i++) {
                    SimplePagerTitleView titleView = (SimplePagerTitleView)commonNavigator.getPagerTitleView(i);
                    // A title view the navigator has not built yet comes back null and is skipped;
                    // it picks up its styling on a later selection.
                    if (titleView == null) continue;
                    try {
                        if (i != position) {
                            if (style.getNormalTypeface() != null) {
                                titleView.setTypeface(style.getNormalTypeface());
                            }
                            // A zero resource id skips setBackgroundResource, so the view keeps
                            // whatever background it last had, including a selected one from an
                            // earlier selection.
                            if (style.getNormalBackground() != 0) {
                                titleView.setBackgroundResource(style.getNormalBackground());
                            }
                            // Text size is always set, whichever page is selected; the builder's
                            // setTextSize makes the normal and selected sizes equal, so the size
                            // then does not visibly change.
                            titleView.setTextSize(style.getNormalTextSize());
                        } else {
                            if (style.getSelectedTypeface() != null) {
                                titleView.setTypeface(style.getSelectedTypeface());
                            }
                            if (style.getSelectedBackground() != 0) {
                                titleView.setBackgroundResource(style.getSelectedBackground());
                            }
                            titleView.setTextSize(style.getSelectedTextSize());
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        // The restyling callback above is registered before ViewPagerLinker.link adds the
        // indicator's own, and each call to this method adds another such pair to the same pager.
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerLinker.link(magicIndicator, pager);
    }

    /**
     * Corner titles wrap an inflated view_indicator_item layout for each position. Text color,
     * size and a default bold or normal face switch through the title's own select and deselect
     * callbacks, while the pager callback below changes only backgrounds.
     */
    public static void bindCornerTitle(Context context,
                            final MagicIndicator magicIndicator,
                            final ViewPager2 pager,
                            final List<String> titles,
                            IndicatorStyle style) {
        if (context == null || magicIndicator == null || pager == null || EmptyUtils.isEmpty(titles) || style == null) {
            return;
        }

        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(style.getAdjustMode());

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(style.getMode());
                indicator.setLineHeight(style.getLineHeight());
                indicator.setLineWidth(style.getLineWidth());
                indicator.setRoundRadius(style.getRoundRadius());
                indicator.setColors(style.getLineColor());
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                final CornerTitleView cornerTitle = new CornerTitleView(context);
                // The layout is inflated with a null parent, so each position gets its own new
                // item view.
                cornerTitle.setContentView(LayoutInflater.from(context).inflate(R.layout.view_indicator_item, null));
                cornerTitle.setTitle(titles.get(position));  //设置标题
                cornerTitle.setPadding(style.getPaddingLeft(), style.getPaddingTop(), style.getPaddingRight(), style.getPaddingBottom());
                // onLeave and onEnter are empty, so nothing changes partway through a swipe; the
                // title switches looks only when onSelected or onDeselected fires. The style's
                // typefaces are not used here.
                cornerTitle.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        cornerTitle.setTextColor(style.getNormalColor());
                        cornerTitle.setTextSize(style.getNormalTextSize());
                        cornerTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float percent, boolean left) {}

                    @Override
                    public void onSelected(int index, int totalCount) {
                        cornerTitle.setTextColor(style.getSelectedColor());
                        cornerTitle.setTextSize(style.getSelectedTextSize());
                        cornerTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float percent, boolean left) {}
                });
                cornerTitle.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pager.setCurrentItem(position);
                            }
                        }
                );
                return cornerTitle;
            }

        });
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // This is the same full walk as in bindColorFlipResizing, but only backgrounds
                // change, and a zero resource id leaves a background as it is.
                for (int i=0;i<titles.size();i++) {
                    CommonPagerTitleView cornerTitleView = (CommonPagerTitleView)commonNavigator.getPagerTitleView(i);
                    if (cornerTitleView == null) continue;
                    try {
                        if (i != position) {
                            if (style.getNormalBackground() != 0) {
                                cornerTitleView.setBackgroundResource(style.getNormalBackground());
                            }
                        } else {
                            if (style.getSelectedBackground() != 0) {
                                cornerTitleView.setBackgroundResource(style.getSelectedBackground());
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerLinker.link(magicIndicator, pager);
    }
}
