/*
 * Shows a full-screen preview of a candidate family background with the family's avatar, name and
 * ID drawn over it. The family bean and the image path arrive as intent extras on a fresh launch
 * or from saved state after recreation, and both are written back in onSaveInstanceState. onCreate
 * closes the screen when the bean is missing, and bindFamilyInfo closes it when the path is empty.
 * FamilyPresenter is attached through the PresenterBinding annotation.
 */
package com.talvevex.kc.ui.family.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;

import app.databinding.FamilyBackgroundPreviewBinding;
import app.family.view.FamilyView;
import app.family.view.FamilyViewAdapter;
import app.family2.FamilyPresenter;

import mvp.PresenterBinding;

import com.ayome.sg.R;
import com.talvevex.kc.ui.family.bean.FamilyDetailBean;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

@PresenterBinding(FamilyPresenter.class)
public class FamilyBackgroundPreviewActivity extends AbsCommonMvpActivity<FamilyView, FamilyPresenter>
        implements FamilyViewAdapter {
    /**
     * Data-binding handle for the preview layout, assigned in onCreate before anything else
     * touches views.
     */
    private FamilyBackgroundPreviewBinding binding;

    private FamilyDetailBean detail;
    /**
     * Location of the background image to preview; it is passed unchanged to ImageLoader2.
     */
    private String previewPath;

    /**
     * Requires detail to be non-null, which onCreate ensures before calling; an empty previewPath
     * finishes the screen instead.
     */
    private void bindFamilyInfo() {
        if (TextUtils.isEmpty(previewPath)) {
            finish();
            return;
        }
        ImageLoader2.loadObjectDefault(binding.ivBackground, previewPath);
        if (!TextUtils.isEmpty(detail.getAvatar())) {
            // The avatar is loaded only when present, with a default drawable and a 20 dp size
            // converted to pixels; otherwise the view keeps its layout default.
            binding.ivAvatar.loadImage(detail.getAvatar(), R.drawable.ic_home_tab_default, AppUtil.dpToPx(20.0F));
        }
        binding.tvName.setText(detail.getName());
        // ID text is built in two steps: the localized label from the resource, then ":" plus the
        // numeric ID appended.
        binding.tvFamilyId.setText(R.string.family_id);
        binding.tvFamilyId.append(":" + detail.getId());
    }

    public static void start(Context context, FamilyDetailBean familyDetailBean, String previewPath) {
        Intent intent = new Intent(context, FamilyBackgroundPreviewActivity.class);
        intent.putExtra("data", familyDetailBean);
        intent.putExtra("preview_path", previewPath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_family_background_preview);

        // On a fresh launch both values come from the start intent; after recreation they come
        // from the keys written in onSaveInstanceState.
        if (bundle == null) {
            detail = (FamilyDetailBean) getIntent().getSerializableExtra("data");
            previewPath = getIntent().getStringExtra("preview_path");
        } else {
            detail = (FamilyDetailBean) bundle.getSerializable("data");
            previewPath = bundle.getString("preview_path");
        }
        if (detail == null) {
            finish();
            return;
        }
        binding.titleBar.setOnBackBtnListener(v -> finish());
        binding.titleBar.setLeftImgRes(R.drawable.ic_circle_toolbar_back);
        // Flips the back arrow horizontally so it points the right way in Arabic's right-to-left
        // layout.
        if(LocaleUtils.isArabicLanguage()){
            binding.titleBar.getIvLeft().setScaleX(-1);
        }
        bindFamilyInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putSerializable("data", detail);
        // Stores the preview path beside the bean so a recreated screen shows the same image.
        bundle.putString("preview_path", previewPath);
    }

}
