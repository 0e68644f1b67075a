/*
 * Runs a show, hold, hide cycle that drains NoticeQueue. show pops one NoticeModel, and bindView
 * fills the child layout for its sub_type. The slide-in animator's end starts the slide-out after
 * a hold whose length depends on the queue size. The isAnimating flag, shared by show and both
 * animator listeners, keeps one cycle running at a time, and the chain stops when pop returns
 * null. Layouts are inflated on first use by getItemView, cached in viewCache with a holder object
 * stored as the view's tag, and re-bound for each later notice of the same type. currentModel
 * keeps the last popped notice for onClick.
 */
package com.synenix.xy.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj.lib.app.util.VideoAppUtil;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.NoticeModel;
import com.synenix.chat.util.CommonUtil;
import com.synenix.chat.util.NoticeQueue;
import com.synenix.chat.util.ObjectAnimatorUtils;
import com.solnovo.R;
import app.util3.EmptyUtils;
import app.util3.ImageLoader2;
import app.session.UserSessionManager;
import spans.SpannableBuilder;

/**
 * Shows queued NoticeModel items one at a time. Each one slides in from the right, waits, then
 * slides out to the left, and the end of the slide-out pulls the next item from NoticeQueue.
 * Child views are inflated once per sub_type and reused.
 */
public class NoticeView extends RelativeLayout implements View.OnClickListener{

    /**
     * Kept for getItemView's LayoutInflater. Each constructor sets it together with the cache, so
     * both are ready before show can run.
     */
    private Context context;
    public NoticeView(Context context) {
        super(context);
        this.context = context;
        viewCache = new SparseArray<>();
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        viewCache = new SparseArray<>();
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        viewCache = new SparseArray<>();
    }

    /**
     * Both animators are built together by initAnimators on the first show call and are reused for
     * every later notice.
     */
    private Animator showAnimator;
    private Animator hideAnimator;

    /**
     * 当前的view是否正在动画运行
     */
    private boolean isAnimating;

    /**
     * Keyed by sub_type and holding at most one inflated child per type; a type with no layout
     * maps to null.
     */
    private final SparseArray<View> viewCache;

    /**
     * Positions are computed once here, from the width at the first show; if the view has not been
     * laid out yet, getWidth() is 0. For example, a width of 600 and a screen of 1080 start the
     * slide-in at 1680px and end it at 0 over 1000 ms, and the slide-out then goes from 0 to
     * -1080.
     */
    private void initAnimators() {
        showAnimator = ObjectAnimatorUtils.createTranslationXAnimator(this,
                getWidth() + CommonUtil.getScreenWidth(getContext()), 0.0F,
                1000, new DecelerateInterpolator());
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Only INVISIBLE is turned visible; a view set to GONE stays GONE while it
                // animates.
                if (getVisibility() == View.INVISIBLE) {
                    setVisibility(View.VISIBLE);
                }
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (hideAnimator != null) {
                    // With 11 or more notices waiting, the hold is 2000 ms, otherwise 4000 ms, so
                    // one cycle is 1 s in, the hold, then 1 s out. The delay is set again each
                    // cycle because the queue size changes between cycles.
                    if(NoticeQueue.getInstance().size() > 10){
                        hideAnimator.setStartDelay(2000);
                    }else{
                        hideAnimator.setStartDelay(4000);
                    }
                    hideAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        hideAnimator = ObjectAnimatorUtils.createTranslationXAnimator(this,
                0.0F, -CommonUtil.getScreenWidth(getContext()), 1000,
                new AnticipateOvershootInterpolator());
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before show so that the next call is not turned away by its own
                // isAnimating check.
                isAnimating = false;
                // If the queue is empty, show pops null and the chain stops, leaving the view
                // where the slide-out ended. The next outside call to show starts a new cycle.
                show();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Replaces this view's only child with the layout for the notice's sub_type and fills it; a
     * type without a layout leaves the view with no child.
     */
    private void bindView(NoticeModel model) {
        // Picked from sex, where 1 gives the male image and any other value the female one. Only
        // types 4 and 6 use it as a placeholder; the other types use fixed placeholders.
        int default_head;
        int sex = model.getSex();
        if (sex == 1) {
            default_head = R.drawable.ic_head_male;
        } else {
            default_head = R.drawable.ic_head_female;
        }
        // Must come before addView. The cached item view may still be attached from the last
        // notice of the same type, and addView rejects a child that already has a parent.
        removeAllViews();
        int type = model.getSub_type();
        View itemView = getItemView(type);
        // Reached after removeAllViews, so an unknown type ends with nothing shown.
        if(itemView == null){
            return;
        }
        switch (type) {
            case 1:
                Object objectTag1 = itemView.getTag();
                // When the tag is not the expected holder, filling is skipped but the view is
                // still added below with whatever content it held before.
                if(objectTag1 == null || !(objectTag1 instanceof GiftViewHolder)){
                    break;
                }
                GiftViewHolder giftViewHolder = (GiftViewHolder) objectTag1;
                // 赠送礼物
                SpannableStringBuilder spannedTitle = SpannableBuilder.create(CommonUtil.truncateText(model.getNickname(), 10))
                        .setTextSize(CommonUtil.dpToPx(12.0F))
                        .setForegroundColor(getContext().getResources().getColor(R.color.cffe96d))
                        .append(getContext().getString(R.string.send_to))
                        .setTextSize(CommonUtil.dpToPx(10.0F))
                        .setForegroundColor(getContext().getResources().getColor(R.color.cffe7e7))
                        .append(CommonUtil.truncateText(model.getUser_nickname(), 10))
                        .setTextSize(CommonUtil.dpToPx(12.0F))
                        .setForegroundColor(getContext().getResources().getColor(R.color.cffe96d))
                        .build();
                // Sender and receiver nicknames are each passed through truncateText with a limit
                // of 10. The span sizes given are dpToPx results, with the joining text smaller
                // than the names.
                giftViewHolder.contentText.setText(spannedTitle);
                ImageLoader2.displayWithPlaceholder(giftViewHolder.leftHeadImage, model.getHead_image(), R.drawable.ic_head_male);
                ImageLoader2.displayWithPlaceholder(giftViewHolder.rightHeadImage, model.getUser_head_image(), R.drawable.ic_head_female);
                ImageLoader2.displayPlaceholder(giftViewHolder.giftImage, model.getImg());
                // The font is loaded from assets on every gift bind. If loading throws, the stack
                // trace is printed and the count keeps its current typeface.
                try {
                    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "DIN_Condensed_Bold.ttf");
                    giftViewHolder.numText.setTypeface(typeface);
                    giftViewHolder.xText.setTypeface(typeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Concatenation makes the count a string; setText with a bare int would be read as
                // a resource id.
                giftViewHolder.numText.setText("" + model.getNum());
                break;
            case 2:
                Object objectTag2 = itemView.getTag();
                if(objectTag2 == null || !(objectTag2 instanceof NormalViewHolder)){
                    break;
                }
                NormalViewHolder normalViewHolder = (NormalViewHolder) objectTag2;
                // Types 2 to 8 each get their own cached copy of view_notice_normal. Every case
                // sets all five optional views, so the result does not depend on the layout file's
                // defaults or on earlier binds.
                normalViewHolder.notifyIcon.setVisibility(View.VISIBLE);
                normalViewHolder.nobleIcon.setVisibility(View.VISIBLE);
                normalViewHolder.leftHeadImage.setVisibility(View.VISIBLE);
                normalViewHolder.rightHeadImage.setVisibility(View.GONE);
                normalViewHolder.rightContentText.setVisibility(View.GONE);
                // The noble icon is the crown here and the duke image for type 8; the other normal
                // types hide it.
                normalViewHolder.nobleIcon.setImageResource(R.drawable.ic_notice_crown);
                SpannableStringBuilder spannedUpTitle = SpannableBuilder.create(CommonUtil.truncateText(model.getNickname(), 10))
                        .setForegroundColor(getContext().getResources().getColor(R.color.f8e))
                        .append(" ")
                        .append(getContext().getString(R.string.has_become_noble))
                        .build();
                normalViewHolder.contentText.setText(spannedUpTitle);
                ImageLoader2.displayWithPlaceholder(normalViewHolder.leftHeadImage, model.getHead_image(), R.drawable.ic_head_male);
                break;
            case 3:
                Object objectTag3 = itemView.getTag();
                if(objectTag3 == null || !(objectTag3 instanceof NormalViewHolder)){
                    break;
                }
                normalViewHolder = (NormalViewHolder) objectTag3;
                normalViewHolder.notifyIcon.setVisibility(View.VISIBLE);
                normalViewHolder.rightHeadImage.setVisibility(View.GONE);
                normalViewHolder.nobleIcon.setVisibility(View.GONE);
                normalViewHolder.leftHeadImage.setVisibility(View.VISIBLE);
                normalViewHolder.rightContentText.setVisibility(View.GONE);
                SpannableStringBuilder spannedUpTitle2 = SpannableBuilder.create(CommonUtil.truncateText(model.getNickname(), 10))
                        .setForegroundColor(getContext().getResources().getColor(R.color.f8e))
                        .append(" ")
                        .append(getContext().getString(R.string.recharge_success))
                        .append(String.format(getContext().getString(R.string.gold_count), "" + model.getGold()))
                        .build();
                // After the recharge text, the gold amount is inserted as a string through the
                // gold_count format.
                normalViewHolder.contentText.setText(spannedUpTitle2);
                ImageLoader2.displayWithPlaceholder(normalViewHolder.leftHeadImage, model.getHead_image(), R.drawable.ic_head_male);
                break;
            case 4:
                Object objectTag4 = itemView.getTag();
                if(objectTag4 == null || !(objectTag4 instanceof NormalViewHolder)){
                    break;
                }
                normalViewHolder = (NormalViewHolder) objectTag4;
                normalViewHolder.rightHeadImage.setVisibility(View.GONE);
                normalViewHolder.notifyIcon.setVisibility(View.VISIBLE);
                normalViewHolder.nobleIcon.setVisibility(View.GONE);
                normalViewHolder.rightContentText.setVisibility(View.GONE);
                normalViewHolder.leftHeadImage.setVisibility(View.VISIBLE);
                normalViewHolder.rightHeadImage.setVisibility(View.GONE);
                SpannableStringBuilder spannedUpTitle4 =
                        SpannableBuilder.create(CommonUtil.truncateText(model.getNickname(), 10))
                                .setForegroundColor(getContext().getResources().getColor(R.color.f8e))
                                .append(" ")
                                .append(model.getContent())
                                .build();
                // Shows the notice's own content after the nickname, with the sex-based
                // placeholder head.
                normalViewHolder.contentText.setText(spannedUpTitle4);
                ImageLoader2.displayWithPlaceholder(normalViewHolder.leftHeadImage, model.getHead_image(), default_head);
                break;
            case 5:
                Object objectTag5 = itemView.getTag();
                if(objectTag5 == null || !(objectTag5 instanceof NormalViewHolder)){
                    break;
                }
                normalViewHolder = (NormalViewHolder) objectTag5;
                normalViewHolder.notifyIcon.setVisibility(View.VISIBLE);
                normalViewHolder.nobleIcon.setVisibility(View.GONE);
                normalViewHolder.rightHeadImage.setVisibility(View.GONE);
                normalViewHolder.leftHeadImage.setVisibility(View.GONE);
                normalViewHolder.rightContentText.setVisibility(View.GONE);
                // Text only: both heads are hidden and the content is shown as given, without a
                // nickname.
                normalViewHolder.contentText.setText(model.getContent());
                break;
            case 6:
                //游戏中奖
                Object objectTag6 = itemView.getTag();
                if(objectTag6 == null || !(objectTag6 instanceof NormalViewHolder)){
                    break;
                }
                normalViewHolder = (NormalViewHolder) objectTag6;
                normalViewHolder.notifyIcon.setVisibility(View.GONE);
                normalViewHolder.nobleIcon.setVisibility(View.GONE);
                normalViewHolder.rightHeadImage.setVisibility(View.GONE);
                normalViewHolder.leftHeadImage.setVisibility(View.VISIBLE);
                normalViewHolder.rightContentText.setVisibility(View.GONE);
                SpannableStringBuilder spannedUpTitle6 =
                        SpannableBuilder.create(CommonUtil.truncateText(model.getNickname(), 10))
                                .setForegroundColor(getContext().getResources().getColor(R.color.f8e))
                                .append(" [" + model.getGame_name() + "] " + getContext().getResources().getString(R.string.gain) + model.getGold() + getContext().getResources().getString(R.string.gold_unit))
                                .build();
                // Shows the game name in brackets, then the gain text, the gold amount and the
                // unit, all appended as one piece.
                normalViewHolder.contentText.setText(spannedUpTitle6);
                ImageLoader2.displayWithPlaceholder(normalViewHolder.leftHeadImage, model.getHead_image(), default_head);
                break;
            case 7:
                Object objectTag7 = itemView.getTag();
                if(objectTag7 == null || !(objectTag7 instanceof NormalViewHolder)){
                    break;
                }
                normalViewHolder = (NormalViewHolder) objectTag7;
                normalViewHolder.notifyIcon.setVisibility(View.GONE);
                normalViewHolder.rightHeadImage.setVisibility(View.VISIBLE);
                normalViewHolder.leftHeadImage.setVisibility(View.VISIBLE);
                normalViewHolder.nobleIcon.setVisibility(View.GONE);
                normalViewHolder.rightContentText.setVisibility(View.VISIBLE);

                SpannableStringBuilder spannedUpTitle7 =
                        SpannableBuilder.create(CommonUtil.truncateText(model.getNickname(), 10))
                                .setForegroundColor(getContext().getResources().getColor(R.color.f8e))
                                .append(" ")
                                .append(getContext().getString(R.string.become))
                                .append(" ")
                                .append(CommonUtil.truncateText(model.getUser_nickname(), 7))
                                .setForegroundColor(getContext().getResources().getColor(R.color.f8e))
                                .build();
                // This is the only type that shows both heads and the right-hand text. The
                // partner's nickname is cut at 7 instead of 10 and gets the same color as the
                // first name.
                normalViewHolder.contentText.setText(spannedUpTitle7);

                ImageLoader2.displayWithPlaceholder(normalViewHolder.leftHeadImage, model.getHead_image(), R.drawable.ic_head_male);
                ImageLoader2.displayWithPlaceholder(normalViewHolder.rightHeadImage, model.getUser_head_image(), R.drawable.ic_head_female);

                SpannableStringBuilder spannedUpTitle8 = SpannableBuilder.create(getContext().getResources().getString(R.string.only_guard))
                        .setForegroundColor(getContext().getResources().getColor(R.color.f8e))
                        .build();
                normalViewHolder.rightContentText.setText(spannedUpTitle8);
                break;
            case 8:
                //成为公爵
                Object objectTag8 = itemView.getTag();
                if(objectTag8 == null || !(objectTag8 instanceof NormalViewHolder)){
                    break;
                }
                normalViewHolder = (NormalViewHolder) objectTag8;
                normalViewHolder.notifyIcon.setVisibility(View.VISIBLE);
                normalViewHolder.nobleIcon.setVisibility(View.VISIBLE);
                normalViewHolder.leftHeadImage.setVisibility(View.VISIBLE);
                normalViewHolder.rightHeadImage.setVisibility(View.GONE);
                normalViewHolder.rightContentText.setVisibility(View.GONE);
                normalViewHolder.nobleIcon.setImageResource(R.drawable.ic_all_msg_duke);
                SpannableStringBuilder dukeTitle = SpannableBuilder.create(CommonUtil.truncateText(model.getNickname(), 10))
                        .setForegroundColor(getContext().getResources().getColor(R.color.f8e))
                        .append(" ")
                        .append(getContext().getString(R.string.congratulations_become_duke))
                        .build();
                normalViewHolder.contentText.setText(dukeTitle);
                ImageLoader2.displayWithPlaceholder(normalViewHolder.leftHeadImage, model.getHead_image(), R.drawable.ic_head_male);
                break;
            case 9:
                Object objectTag9 = itemView.getTag();
                if(objectTag9 == null || !(objectTag9 instanceof GameViewHolder)){
                    break;
                }
                // Type 9 uses the game layout and builds its text from VideoAppUtil strings:
                // nickname, gold amount and the receiving user's nickname, with the nickname and
                // the amount in one highlight color.
                GameViewHolder gameViewHolder = (GameViewHolder) objectTag9;
                ImageLoader2.displayWithPlaceholder(gameViewHolder.headImage, model.getHead_image(), R.drawable.ic_head_loading);
                SpannableStringBuilder gameNoticeSpan = SpannableBuilder.create(CommonUtil.truncateText(model.getNickname(), 10))
                        .setForegroundColor(getContext().getResources().getColor(R.color.cfff43f))
                        .setTextSize(CommonUtil.dpToPx(13.0F))
                        .append(VideoAppUtil.getString(R.string.game_notice_get))
                        .setForegroundColor(getContext().getResources().getColor(R.color.common_white))
                        .append(String.valueOf(model.getGold())).setForegroundColor(getContext().getResources().getColor(R.color.cfff43f))
                        .append(VideoAppUtil.getString(R.string.game_notice_coins)).setForegroundColor(getContext().getResources().getColor(R.color.common_white))
                        .append(VideoAppUtil.getString(R.string.game_notice_coins_in)).append(model.getUser_nickname())
                        .build();
                gameViewHolder.contentText.setText(gameNoticeSpan);
                break;
            default:
                break;
        }
        // getItemView inflated with this as parent, so the params were built from the layout
        // root's attributes as RelativeLayout params. The center rule is added again on each bind,
        // which leaves it unchanged; without params, the view is not added.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) itemView.getLayoutParams();
        if (null != layoutParams) {
            layoutParams.addRule(CENTER_IN_PARENT);
            addView(itemView, layoutParams);
        }
    }

    /**
     * Called by outside code and by the end of each slide-out. The animators are created on the
     * first call.
     */
    public void show() {
        if (showAnimator == null) {
            initAnimators();
        }
        // isAnimating is set in the show animator's start callback and cleared only at the end of
        // hide. Calls during a cycle are therefore dropped, and their notices stay in
        // NoticeQueue for the chain to pick up.
        if (isAnimating) {
            return;
        }
        NoticeModel data = NoticeQueue.getInstance().pop();
        // Replaced even by null, so once the queue is empty onClick sees no current notice.
        currentModel = data;
        if(data != null){
            bindView(data);
            showAnimator.start();
        }
    }

    private NoticeModel currentModel;
    /**
     * Attached in getItemView only to the head images and content text of the normal layout (types
     * 2 to 8). The head branches return early when there is no current notice.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left_headimg) {
            if(currentModel == null){
                return;
            }
            UserSessionManager.getInstance().getUser().getSex();
            currentModel.getSex();

        } else if (id == R.id.iv_right_headimg) {
            if(currentModel == null){
                return;
            }
            UserSessionManager.getInstance().getUser().getSex();
            currentModel.getUser_sex();

        } else if (id == R.id.tv_content) {
            LokApp.getInstance().getTopActivity();
        }
    }

    /**
     * Returns the cached view for the type or inflates one: type 1 uses the gift layout, 2 to 8
     * the normal layout with click listeners, and 9 the game layout. Inflating with this as parent
     * but without attaching gives the view RelativeLayout params without adding it. Any other type
     * caches and returns null, so it goes through the same branches on every call.
     */
    private View getItemView(int type){
        View itemView = null;
        if(EmptyUtils.isNotEmpty(viewCache) && viewCache.get(type) != null){
            return viewCache.get(type);
        }
        if(type == 1){
            itemView = LayoutInflater.from(context).inflate(R.layout.view_notice_gift, this, false);
            itemView.setTag(new NoticeView.GiftViewHolder(itemView));
        }else if(type == 2
                || type == 3
                || type == 4
                || type == 5
                || type == 6
                || type == 7
                || type == 8){
            itemView = LayoutInflater.from(context).inflate(R.layout.view_notice_normal, this, false);
            NoticeView.NormalViewHolder normalViewHolder = new NoticeView.NormalViewHolder(itemView);
            normalViewHolder.leftHeadImage.setOnClickListener(this);
            normalViewHolder.rightHeadImage.setOnClickListener(this);
            normalViewHolder.contentText.setOnClickListener(this);
            itemView.setTag(normalViewHolder);
        }else if(type == 9){
            itemView = LayoutInflater.from(context).inflate(R.layout.view_notice_game, this, false);
            itemView.setTag(new NoticeView.GameViewHolder(itemView));
        }
        viewCache.put(type, itemView);
        return itemView;
    }

    /**
     * Holds the views of view_notice_normal, found once at inflation; with a null view, every
     * field stays null.
     */
    class NormalViewHolder {
        public NormalViewHolder(View view) {
            if(view == null){
                return ;
            }
            notifyIcon = view.findViewById(R.id.iv_notify);
            leftHeadImage = view.findViewById(R.id.iv_left_headimg);
            rightHeadImage = view.findViewById(R.id.iv_right_headimg);
            nobleIcon = view.findViewById(R.id.iv_noble);
            contentText = view.findViewById(R.id.tv_content);
            rightContentText = view.findViewById(R.id.tv_content_right);
        }

        ImageView notifyIcon;
        //左侧头像
        ImageView leftHeadImage;
        //右侧头像
        ImageView rightHeadImage;
        //贵族icon
        ImageView nobleIcon;
        //主体部分
        TextView contentText;
        // 右边部分
        TextView rightContentText;
    }

    /**
     * Holds the gift layout's views: two heads, the text, the gift image, the count, and the x
     * text that gets the same font as the count.
     */
    class GiftViewHolder {
        public GiftViewHolder(View view) {
            if(view == null){
                return ;
            }
            leftHeadImage = view.findViewById(R.id.imgv_gift_left_headimg);
            contentText = view.findViewById(R.id.tv_gift_content);
            rightHeadImage = view.findViewById(R.id.imgv_gift_right_headimg);
            giftImage = view.findViewById(R.id.imgv_gift);
            numText = view.findViewById(R.id.tv_gift_num);
            xText = view.findViewById(R.id.tv_gift_x);
        }

        //左侧头像
        ImageView leftHeadImage;
        //右侧头像
        ImageView rightHeadImage;
        //主体部分
        TextView contentText;

        ImageView giftImage;

        TextView numText;
        TextView xText;
    }

    /**
     * Holds the game layout's views; with a null view, every field stays null.
     */
    class GameViewHolder {
        public GameViewHolder(View view) {
            if(view == null){
                return ;
            }
            headImage = view.findViewById(R.id.imgv_head);
            contentText = view.findViewById(R.id.tv_game_content);
            gameImage = view.findViewById(R.id.imgv_game);
        }

        //头像
        ImageView headImage;
        //主体部分
        TextView contentText;

        ImageView gameImage;
    }

}
