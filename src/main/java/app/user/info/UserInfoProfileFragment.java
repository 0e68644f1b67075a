/*
 * Shows the profile tab of a user's home page: couple banner, gift wall, headwear and car dress
 * views, family block and a grid of "brother" slots. onFindViews finds the views and builds the
 * brother adapter and its click handling; bindUserInfo then fills each section from a
 * UserHomePageInfo and keeps it in homePageInfo for the click handler. Section titles come from
 * buildTitleWithCount and buildTitleSpan, which join an icon, a styled title and an optional
 * count. On the viewer's own profile the brother list is padded with empty beans up to the
 * configured maximum, and tapping one opens an explanation web page instead of a profile.
 */
package app.user.info;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.view.ShapeTextView;
import com.talvevex.kc.ui.me.user.adapter.UserBrotherAdapter;
import com.talvevex.kc.ui.me.user.view.UserInfoCpBannerView;
import com.talvevex.kc.ui.me.user.view.UserInfoDressView;
import com.talvevex.kc.ui.me.user.view.UserInfoFamilyView;
import com.talvevex.kc.ui.me.user.view.UserInfoGiftView;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.base.fragment.AbsBaseFragment;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.BrotherUsersHomePageInfoBean;
import com.xiaofeng.xchat_core.user.bean.UserHomePageInfo;
import com.xiaofeng.xchat_core.utils.SpannableUtils;
import com.xiaofeng.xchat_core.utils.WebAppUtils;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.DensityUtil;

import java.util.List;

public class UserInfoProfileFragment extends AbsBaseFragment {

    private UserInfoCpBannerView cpBannerView;
    private UserInfoGiftView giftView;
    private UserInfoDressView frameDressView;
    private UserInfoDressView carDressView;
    private TextView brotherTitle;
    private ImageView brotherHelpIcon;
    private RecyclerView brotherList;
    private UserInfoFamilyView familyView;
    private UserBrotherAdapter brotherAdapter;

    /**
     * Last info passed to bindUserInfo; the brother item click handler reads its explain URL and
     * uid, and does nothing while it is null.
     */
    private UserHomePageInfo homePageInfo;
    /**
     * Number of columns in the brother grid.
     */
    private int spanCount = 4;

    /**
     * Stores the uid in the arguments under the key "userId".
     */
    public static UserInfoProfileFragment newInstance(long uid) {
        UserInfoProfileFragment fragment = new UserInfoProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("userId", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_kk_user_info_profile;
    }

    @Override
    public void onFindViews() {
        super.onFindViews();

        // Leaves every view field null when the root view is missing; bindUserInfo null-checks
        // most of those fields.
        if (mView == null) {
            return;
        }

        cpBannerView = mView.findViewById(R.id.ubv_cp);
        giftView = mView.findViewById(R.id.gv_wall);
        frameDressView = mView.findViewById(R.id.ufv_frame);
        carDressView = mView.findViewById(R.id.ufv_car);
        brotherTitle = mView.findViewById(R.id.tv_brother);
        brotherHelpIcon = mView.findViewById(R.id.iv_brother_help);
        brotherList = mView.findViewById(R.id.rv_brother);
        familyView = mView.findViewById(R.id.user_family_view);

        brotherList.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        brotherAdapter = new UserBrotherAdapter();

        // The empty view spans the screen width minus 32 dp and gets a two-color gradient
        // background with an 8 dp radius.
        ShapeTextView shapeTextView = (ShapeTextView) getLayoutInflater().inflate(R.layout.view_user_profile_item_empty, brotherList, false);
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) shapeTextView.getLayoutParams();
        //设置自定义宽度
        layoutParams.width = DensityUtil.getScreenWidth(mContext) - DensityUtil.dpToPx(mContext, 32.0F);
        shapeTextView.setLayoutParams(layoutParams);

        ShapeDrawableBuilder drawable = shapeTextView.getShapeDrawableBuilder();
        drawable.setSolidGradientColors(mContext.getColor(R.color.cdcf9ff), mContext.getColor(R.color.cdfeeff)).setRadius(DensityUtil.dpToPx(mContext, 8.0F)).intoBackground();
        brotherAdapter.setEmptyView(shapeTextView);

        brotherAdapter.setOnItemClickListener((adapter, view, position) -> {
            Object object = adapter.getItem(position);
            BrotherUsersHomePageInfoBean item = (BrotherUsersHomePageInfoBean) object;
            // A null item or one with brotherUid 0, such as the placeholder beans added in
            // bindBrothers, opens the explanation page with nowUid set to the profile owner's uid;
            // a missing URL shows an error toast.
            if (item == null || item.getBrotherUid() == 0) {
                if (homePageInfo == null) return;
                String url = homePageInfo.getBrotherExplainUrl();
                if (!TextUtils.isEmpty(url)) {
                    String params = "nowUid=" + homePageInfo.getUid();
                    WebViewActivity.startWebView(mContext, WebAppUtils.appendParams(url, params));
                } else {
                    AppUtil.showToastRes(R.string.common_something_wrong);
                }
                return;
            }
            // Real brother items open that user's profile, passing 10011 as the source value.
            PageNavigator.openUserInfoWithSource(getContext(), item.getBrotherUid(), 10011);
        });

        brotherList.setAdapter(brotherAdapter);
    }

    public void bindUserInfo(UserHomePageInfo userHomePageInfo) {
        if (userHomePageInfo == null) return;
        // Skips binding when the fragment is not attached or has no view, so views found in
        // onFindViews are only used while they exist.
        if (!isAdded() || getView() == null) return;
        homePageInfo = userHomePageInfo;

        if (cpBannerView != null) {
            // An argument of -1 leaves out the count, so the couple, gift and family titles show
            // only the icon and text, while headwear and car show their totals.
            cpBannerView.bindInfo(buildTitleWithCount(R.drawable.ic_user_info_profile_title_cp, AppUtil.getAppString(R.string.user_info_cp_title), -1), homePageInfo);
        }
        if (frameDressView != null) {
            frameDressView.setDressData(buildTitleWithCount(R.drawable.ic_user_info_profile_title_frame, AppUtil.getAppString(R.string.headwear), homePageInfo.getUserHeadWearNum()),
                    homePageInfo.getUserHeadWears(), homePageInfo.getUid());
        }
        if (carDressView != null) {
            carDressView.setDressData(buildTitleWithCount(R.drawable.ic_user_info_profile_title_car, AppUtil.getAppString(R.string.car), homePageInfo.getUserCarsNum()),
                    homePageInfo.getUserCars(), homePageInfo.getUid());
        }
        if (giftView != null) {
            giftView.setGiftData(buildTitleWithCount(R.drawable.ic_user_info_profile_title_gift, AppUtil.getAppString(R.string.dialog_user_info_gift), -1),
                    homePageInfo.getGiftWallData(), homePageInfo.getUid());
        }

        familyView.bindFamilyInfo(buildTitleWithCount(R.drawable.ic_user_info_profile_title_family, AppUtil.getAppString(R.string.family), -1), homePageInfo.getFamilyInfo());
        bindBrothers(homePageInfo);
    }

    private void bindBrothers(UserHomePageInfo userHomePageInfo) {
        int maxCount = CoreImplManager.getCore(VersionsCore.class).getBrotherNumber();
        // The title count is built before the list is padded, so it shows the real number; for
        // example 2 brothers with a maximum of 5 gives "(2/5)".
        brotherTitle.setText(buildTitleSpan(R.drawable.ic_user_info_profile_title_brother, getString(R.string.brother),
                userHomePageInfo.getBrotherInfoList().size() + "/" + maxCount));
        brotherHelpIcon.setOnClickListener(v -> {
            String url = userHomePageInfo.getBrotherExplainUrl();
            if (!TextUtils.isEmpty(url)) {
                String params = "nowUid=" + userHomePageInfo.getUid();
                WebViewActivity.startWebView(mContext, WebAppUtils.appendParams(url, params));
            } else {
                AppUtil.showToastRes(R.string.common_something_wrong);
            }
        });

        List<BrotherUsersHomePageInfoBean> beanList = userHomePageInfo.getBrotherInfoList();
        // Padding happens only when the profile uid, as a string, equals the logged-in uid, and it
        // adds beans to the list returned by homePageInfo itself; with 2 of 5 this adds 3 empty
        // beans.
        if (beanList.size() < maxCount && (userHomePageInfo.getUid() + "").equals(CommonKt.getMyUid())) {
            for (int i = beanList.size(); i < maxCount; i++) {
                beanList.add(new BrotherUsersHomePageInfoBean());
            }
        }
        brotherAdapter.setNewData(beanList);
    }

    /**
     * Turns a negative count into no number text; for example -1 gives just the icon and title,
     * while 3 gives "(3)".
     */
    private SpannableStringBuilder buildTitleWithCount(int resId, String title, long count) {
        return buildTitleSpan(resId, title, count >= 0 ? String.valueOf(count) : null);
    }

    /**
     * Appends the icon only for a non-zero resource id, the title with a trailing space only when
     * it is non-empty, and the number in parentheses with its own size and color only when numText
     * is non-empty.
     */
    private SpannableStringBuilder buildTitleSpan(int resId, String title, String numText) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (resId != 0) {
            builder.append(SpannableUtils.getImageSpan(resId));
        }
        if (!TextUtils.isEmpty(title)) {
            builder.append(SpannableUtils.getSizeColorText(
                    getActivityExp(),
                    title,
                    R.dimen.user_info_profile_title_size,
                    R.color.c3f4247,
                    false
            ));
            builder.append(" ");
        }
        if (!TextUtils.isEmpty(numText)) {
            builder.append(SpannableUtils.getSizeColorText(
                    getActivityExp(),
                    "(" + numText + ")",
                    R.dimen.user_info_profile_num_size,
                    R.color.ce79917,
                    false
            ));
        }
        return builder;
    }
}
