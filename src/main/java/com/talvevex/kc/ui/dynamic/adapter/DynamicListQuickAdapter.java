/*
 * Binds one dynamic feed item to the item layout: avatar, nickname, gender icon, a nine-grid of
 * pictures, a horizontal row of topic labels, body text, send time and like state. Click handling
 * for the clickable children is only registered here; the host reacts through the adapter's
 * child-click listener. Each topic row gets its own label adapter, which opens a topic detail
 * screen when a label is tapped.
 */
package com.talvevex.kc.ui.dynamic.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.dynamic.activity.TopicDetailActivity;
import com.talvevex.kc.ui.widget.ninegrid.NineGridTestViewLayout;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.dynamic.CoreDynamicTopic;
import com.xiaofeng.xchat_core.find.dynamic.CoreDynamicInfoNew;

import java.util.ArrayList;
import java.util.List;

public class DynamicListQuickAdapter extends BaseQuickAdapter<CoreDynamicInfoNew, BaseViewHolder> {

  private int listStyle;

  public DynamicListQuickAdapter(int listStyle) {
    super(R.layout.item_kk_dynamic_list_new);
    this.listStyle = listStyle;
  }

  @Override
  protected void convert(BaseViewHolder helper, CoreDynamicInfoNew item) {
    // Registers these child views so taps reach the adapter's child-click listener; the host tells
    // them apart by view id.
    helper.addOnClickListener(R.id.tv_like)
      .addOnClickListener(R.id.iv_avatar)
      .addOnClickListener(R.id.ll_item)
      .addOnClickListener(R.id.ll_nick)
      .addOnClickListener(R.id.tv_msg)
      .addOnClickListener(R.id.tv_desc)
      .addOnClickListener(R.id.iv_gz)
      .addOnClickListener(R.id.iv_sl);

    // A null avatar skips the load and leaves the image view as it is.
    if (item.getAvatar() != null) {
      ImageLoader2.loadUrl(mContext, item.getAvatar(), helper.getView(R.id.iv_avatar));
    }

    helper.setText(R.id.tv_nick, item.getNick());

    // Only gender 1 gets the boy icon; 0, 2 or any other value falls through to the girl icon.
    if (item.getGender() == 1) {
      helper.setImageResource(R.id.iv_sex, R.drawable.ic_common_boy_info_selector);
    } else {
      helper.setImageResource(R.id.iv_sex, R.drawable.ic_common_girl_info_selector);
    }

    NineGridTestViewLayout nv_photo = helper.getView(R.id.nv_photo);
    // The grid shows only for a non-null, non-empty picture string; both null and "" hide it.
    if (item.getPicUrl() != null) {
      nv_photo.setVisibility(View.VISIBLE);
      if (!item.getPicUrl().isEmpty()) {
        // The picture string is a comma-separated URL list, e.g. "a.jpg,b.jpg" becomes two grid
        // entries; String.split drops trailing empty parts, so "a.jpg," gives one.
        String[] split = item.getPicUrl().split(",");
        List<String> array = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
          array.add(split[i]);
        }
        // The grid is told not to show all pictures and gets a corner radius of 28 before the URLs
        // are set.
        nv_photo.setIsShowAll(false);
        nv_photo.setItemRadius(28);
        nv_photo.setUrlList(array);
      } else {
        nv_photo.setVisibility(View.GONE);
      }
    } else {
      nv_photo.setVisibility(View.GONE);
    }

    RecyclerView rv_topic = helper.getView(R.id.rv_topic);
    // Both a null and an empty topic list hide the row.
    if (item.getTopicsArr() != null && !item.getTopicsArr().isEmpty()) {
      rv_topic.setVisibility(View.VISIBLE);
      rv_topic.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
      // A new label adapter and layout manager are created on each bind, so each row shows only
      // the current item's topics.
      DynamicTopicLabelQuickAdapter dynamicTopicLabelAdapter = new DynamicTopicLabelQuickAdapter();
      dynamicTopicLabelAdapter.setNewData(item.getTopicsArr());
      dynamicTopicLabelAdapter.setOnItemClickListener((adapter, view, position) -> {
        try {
          // The topic is read back from the label adapter's own data by the tapped position; any
          // exception from the lookup or launch is printed and the tap does nothing.
          CoreDynamicTopic topicBean = dynamicTopicLabelAdapter.getData().get(position);
          TopicDetailActivity.Launcher.start(topicBean.getTopicId(), mContext);
        } catch (Exception e) {
          e.printStackTrace();
        }
      });
      rv_topic.setAdapter(dynamicTopicLabelAdapter);
    } else {
      rv_topic.setVisibility(View.GONE);
    }

    TextView tv_desc = helper.getView(R.id.tv_desc);
    if (item.getContent() != null) {
      tv_desc.setVisibility(View.VISIBLE);
      // Null and empty content both hide the description; only non-empty text is shown.
      if (!TextUtils.isEmpty(item.getContent())) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(item.getContent());
        tv_desc.setText(spannableStringBuilder);
        tv_desc.setVisibility(View.VISIBLE);
      } else {
        tv_desc.setVisibility(View.GONE);
      }
    } else {
      tv_desc.setVisibility(View.GONE);
    }

    // A null send time skips setText, so the date view keeps whatever text it already had.
    if (item.getSendTime() != null) {
      helper.setText(R.id.tv_date, item.getSendTime());
    }

    TextView tv_like_count = helper.getView(R.id.tv_like);
    // Starts from the plain like icon and swaps in the selected icon when the current user has
    // liked the item.
    Drawable tv_like_drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_dynamic_like);
    if (item.getLike()) {
      tv_like_drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_dynamic_like_select);
    }
    // setCompoundDrawables draws the drawable at its bounds, so the bounds must be set first or
    // the icon takes no space.
    tv_like_drawable.setBounds(0, 0, tv_like_drawable.getMinimumWidth(), tv_like_drawable.getIntrinsicHeight());
    tv_like_count.setCompoundDrawables(tv_like_drawable, null, null, null);
    // Appending "" turns the count into a String; passing a bare int to setText would be read as a
    // string resource id.
    tv_like_count.setText(item.getLikeCount() + "");
  }
}
