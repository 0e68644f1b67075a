/*
 * Concrete binding for the chat screen. It resolves the layout's views into a 67-slot array, hands
 * them to the abstract base, and keeps two views in sync with a UserInfoViewModel. Changes are
 * recorded as bits in mDirtyFlags, whether they come from setViewModel, from invalidateAll, or
 * from observed LiveData and User objects reporting through onFieldChange. requestRebind then
 * schedules executeBindings, which snapshots and clears the bits, recomputes only the expressions
 * whose bits are set, and re-registers observers on whichever LiveData and User objects are
 * current. tvGiftCount shows the user's gift count, and tvSend is enabled unless the checked state
 * is true.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.weltatix.libfunction.beans.User;
import com.synenix.xy.bean.ChatUser;
import com.solnovo.R;

import profile.viewmodel.UserInfoViewModel;

public class ActivityChatBindingImpl extends ActivityChatBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps layout ids to binding array slots 4 through 66. Slots 0 to 3 are absent because
        // those views are located by tag; they are the four views whose tags the constructor
        // clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_present_trumpet, 4);
        sViewsWithIds.put(R.id.rl_status_bar, 5);
        sViewsWithIds.put(R.id.status_bar_view, 6);
        sViewsWithIds.put(R.id.rl_header, 7);
        sViewsWithIds.put(R.id.tv_activity_chat_status, 8);
        sViewsWithIds.put(R.id.header_img_btn_back, 9);
        sViewsWithIds.put(R.id.header_tv_title, 10);
        sViewsWithIds.put(R.id.header_tv_confirm, 11);
        sViewsWithIds.put(R.id.iv_more, 12);
        sViewsWithIds.put(R.id.iv_header_photo, 13);
        sViewsWithIds.put(R.id.v_activity_chat_supreme_circle, 14);
        sViewsWithIds.put(R.id.iv_activity_chat_supreme, 15);
        sViewsWithIds.put(R.id.ptr_chat_list, 16);
        sViewsWithIds.put(R.id.ptr_chat_list_overlay, 17);
        sViewsWithIds.put(R.id.mav, 18);
        sViewsWithIds.put(R.id.re_activity_chat, 19);
        sViewsWithIds.put(R.id.svga_super_gift, 20);
        sViewsWithIds.put(R.id.scroll_view, 21);
        sViewsWithIds.put(R.id.ll_chat_model_text, 22);
        sViewsWithIds.put(R.id.tv_model_text1, 23);
        sViewsWithIds.put(R.id.tv_model_text2, 24);
        sViewsWithIds.put(R.id.tv_model_text3, 25);
        sViewsWithIds.put(R.id.iv_activity_chat_charge_pic_tips, 26);
        sViewsWithIds.put(R.id.iv_activity_chat_say_hi, 27);
        sViewsWithIds.put(R.id.notice_view, 28);
        sViewsWithIds.put(R.id.ll_chat_gold_tip, 29);
        sViewsWithIds.put(R.id.tv_description, 30);
        sViewsWithIds.put(R.id.tv_desc2, 31);
        sViewsWithIds.put(R.id.tv_chat_balance, 32);
        sViewsWithIds.put(R.id.tv_chat_buy, 33);
        sViewsWithIds.put(R.id.view_overlay, 34);
        sViewsWithIds.put(R.id.layout_chat_bottom, 35);
        sViewsWithIds.put(R.id.rl_chat_bottom, 36);
        sViewsWithIds.put(R.id.btn_talk_msg, 37);
        sViewsWithIds.put(R.id.et_chat_act_edit_msg, 38);
        sViewsWithIds.put(R.id.btn_record, 39);
        sViewsWithIds.put(R.id.iv_activity_chat_voice, 40);
        sViewsWithIds.put(R.id.layout_chat_bottom_overlay, 41);
        sViewsWithIds.put(R.id.ll_bottom_tab, 42);
        sViewsWithIds.put(R.id.btn_video, 43);
        sViewsWithIds.put(R.id.imgv_video, 44);
        sViewsWithIds.put(R.id.svga_free, 45);
        sViewsWithIds.put(R.id.svga_user_free1, 46);
        sViewsWithIds.put(R.id.btn_audio, 47);
        sViewsWithIds.put(R.id.btn_pic, 48);
        sViewsWithIds.put(R.id.btn_charge_pic, 49);
        sViewsWithIds.put(R.id.iv_acivity_chat_chatge_pic, 50);
        sViewsWithIds.put(R.id.iv_present, 51);
        sViewsWithIds.put(R.id.btn_model, 52);
        sViewsWithIds.put(R.id.fl_talk_layout, 53);
        sViewsWithIds.put(R.id.tv_talk_tips, 54);
        sViewsWithIds.put(R.id.btn_talk, 55);
        sViewsWithIds.put(R.id.fl_talk_lock_layout, 56);
        sViewsWithIds.put(R.id.ll_char_model, 57);
        sViewsWithIds.put(R.id.tvb, 58);
        sViewsWithIds.put(R.id.tv_activity_chat_chat_model, 59);
        sViewsWithIds.put(R.id.tvs, 60);
        sViewsWithIds.put(R.id.tv_activity_chat_chat_template_tips1, 61);
        sViewsWithIds.put(R.id.et_model_1, 62);
        sViewsWithIds.put(R.id.et_model_2, 63);
        sViewsWithIds.put(R.id.et_model_3, 64);
        sViewsWithIds.put(R.id.tv_activity_chat_chat_template_tips2, 65);
        // Slot 66 is the highest index, which is why mapBindings is asked for 67 slots.
        sViewsWithIds.put(R.id.panel, 66);
    }
    /**
     * Slot 0, the layout's outermost view; distinct from rlRoot in slot 1.
     */
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ActivityChatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root once and fills an array of 67 entries,
        // indexed as in sViewsWithIds plus the tagged slots 0 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 67, null, sViewsWithIds));
    }
    private ActivityChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of locally observed fields: registration ids 0, 1 and 2, used by
        // executeBindings and dispatched in onFieldChange. Each cast picks the slot for the
        // matching base parameter, for example slot 3 for tvSend and slot 2 for tvGiftCount.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[47]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[49]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[52]
            , (android.widget.LinearLayout) bindings[48]
            , (com.synenix.xy.widget.RecordRectButton) bindings[39]
            , (com.synenix.xy.widget.RecordButton) bindings[55]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.RelativeLayout) bindings[43]
            , (android.widget.EditText) bindings[38]
            , (android.widget.EditText) bindings[62]
            , (android.widget.EditText) bindings[63]
            , (android.widget.EditText) bindings[64]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[53]
            , (android.widget.FrameLayout) bindings[56]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.ImageView) bindings[50]
            , (android.widget.ImageView) bindings[26]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[27]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[40]
            , (com.synenix.xy.widget.ImageCircleView) bindings[13]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[51]
            , (android.widget.RelativeLayout) bindings[35]
            , (android.view.View) bindings[41]
            , (android.view.View) bindings[4]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[57]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[22]
            , (com.synenix.xy.widget.MarqueeAlarmView) bindings[18]
            , (com.synenix.xy.widget.NoticeView) bindings[28]
            , (com.synenix.xy.present.widget.PresentPanel) bindings[66]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (android.view.View) bindings[17]
            , (com.synenix.xy.present.widget.RedEnvelopeLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.HorizontalScrollView) bindings[21]
            , (android.view.View) bindings[6]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[45]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[20]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[46]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[54]
            , (android.widget.ImageView) bindings[58]
            , (android.widget.TextView) bindings[60]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[34]
            );
        // The tags on these slotted views served only to locate them, so they are reset to null
        // once the array is built.
        this.tvSend.setTag(null);
        this.rlRoot.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvGiftCount.setTag(null);
        // Stores this binding on the root view so it can be fetched back from that view later.
        setRootTag(root);
        // Marks everything dirty and schedules the first pass, so tvSend and tvGiftCount are set
        // even before any view model is supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x20 lies in both expression masks, 0x33 and 0x34, so
                // it alone forces every expression to recompute and any finer bits become
                // redundant.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true while any dirty bit is waiting for executeBindings, which clears all of
        // them at its start.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids other than the two variables, so callers can tell that an unknown
        // variable was ignored. A value of the wrong type for a known id throws ClassCastException
        // at the cast.
        boolean variableSet = true;
        if (binding.DataBindingIds.CHAT_USER == variableId) {
            setChatUser((ChatUser) variable);
        }
        else if (binding.DataBindingIds.VIEW_MODEL == variableId) {
            setViewModel((UserInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChatUser(@Nullable ChatUser ChatUser) {
        // Only stores the value: no dirty bit is set, no rebind is requested, and executeBindings
        // never reads mChatUser.
        this.mChatUser = ChatUser;
    }
    @Override
    public void setViewModel(@Nullable UserInfoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 lies in both masks, so a new view model recomputes both the gift count text
            // and the send button state and re-registers observers on its LiveData.
            mDirtyFlags |= 0x10L;
        }
        // Property callbacks are notified before the rebind request; the binding pass itself is
        // only scheduled by requestRebind.
        notifyPropertyChanged(binding.DataBindingIds.VIEW_MODEL);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration id given to updateRegistration or
        // updateLiveDataRegistration. Returning true makes the superclass request a rebind;
        // returning false for an unknown id leaves the views untouched.
        switch (localFieldId) {
            case 0 :
                return onChangeUser((User) object, fieldId);
            case 1 :
                return onChangeViewModelUserData((MutableLiveData<User>) object, fieldId);
            case 2 :
                return onChangeViewModelEnabledData((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUser(User User, int fieldId) {
        // Only a notification carrying the ALL id marks bit 0x1. A notification for any other
        // property id returns false and causes no rebind.
        if (fieldId == binding.DataBindingIds.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserData(MutableLiveData<User> ViewModelUserData, int fieldId) {
        // Bit 0x2 is part of the 0x33 mask, so a new userInfo value puts the gift count back into
        // the next pass.
        if (fieldId == binding.DataBindingIds.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeViewModelEnabledData(MutableLiveData<Boolean> ViewModelEnabledData, int fieldId) {
        // Bit 0x4 belongs only to the 0x34 mask, so a checked-state change recomputes tvSend's
        // enabled state without touching tvGiftCount.
        if (fieldId == binding.DataBindingIds.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the dirty bits under the same lock the setters use, so a change
        // arriving mid-pass sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelEnabledDataBoolean = null;
        LiveData<User> viewModelUserData = null;
        LiveData<java.lang.Boolean> viewModelEnabledData = null;
        boolean viewModelEnabledDataBooleanGetValueTvSendEnabled = false;
        java.lang.String viewModelUserDataTvGiftCount = null;
        UserInfoViewModel viewModel = mViewModel;
        User viewModelUserDataGetValue = null;
        int viewModelUserDataGetValueGiftCount = 0;

        // 0x37 is the union of the two expression masks, 0x33 and 0x34; if none of its bits is
        // set, nothing is recomputed.
        if ((dirtyFlags & 0x37L) != 0) {


            // Covers bits 0 (User value), 1 (userInfo), 4 (viewModel) and 5 (invalidate all). For
            // example, a change on the User sets only 0x1; 0x1 & 0x33 is nonzero, so this block
            // runs, while 0x1 & 0x34 is zero, so the next block is skipped.
            if ((dirtyFlags & 0x33L) != 0) {

                    if (viewModel != null) {
                        viewModelUserData = viewModel.getUserInfo();
                    }
                    // Re-points registration 1 at the view model's current userInfo LiveData.
                    // Passing null drops the previous observer, so a removed view model stops
                    // driving this binding.
                    updateLiveDataRegistration(1, viewModelUserData);


                    if (viewModelUserData != null) {
                        viewModelUserDataGetValue = viewModelUserData.getValue();
                    }
                    // Registration 0 follows whichever User object the LiveData currently holds,
                    // so when that object is replaced the observer moves to the new one.
                    updateRegistration(0, viewModelUserDataGetValue);


                    if (viewModelUserDataGetValue != null) {
                        viewModelUserDataGetValueGiftCount = viewModelUserDataGetValue.getGiftCount();
                    }
                    // A null view model, LiveData or value leaves the count at 0, so the text
                    // becomes "0"; a count of 12 becomes "12".
                    viewModelUserDataTvGiftCount = java.lang.String.valueOf(viewModelUserDataGetValueGiftCount);
            }
            // Covers bits 2 (checkedState), 4 (viewModel) and 5 (invalidate all).
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        viewModelEnabledData = viewModel.getCheckedState();
                    }
                    updateLiveDataRegistration(2, viewModelEnabledData);


                    if (viewModelEnabledData != null) {
                        viewModelEnabledDataBoolean = viewModelEnabledData.getValue();
                    }


                    viewModelEnabledDataBooleanGetValueTvSendEnabled = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEnabledDataBoolean);
                    // safeUnbox turns a null Boolean into false before the negation. tvSend is
                    // therefore enabled for null or false and disabled only for true: a checked
                    // state of true gives setEnabled(false).
                    viewModelEnabledDataBooleanGetValueTvSendEnabled = !androidx.databinding.ViewDataBinding.safeUnbox(viewModelEnabledDataBooleanGetValueTvSendEnabled);
            }
        }
        // Each view is written only under the same mask that produced its value, so a default left
        // in a local variable by a skipped block is never applied.
        if ((dirtyFlags & 0x34L) != 0) {

            this.tvSend.setEnabled(viewModelEnabledDataBooleanGetValueTvSendEnabled);
        }
        if ((dirtyFlags & 0x33L) != 0) {

            // Goes through the project's BindingAdapters.setText instead of calling
            // TextView.setText directly.
            adapters.BindingAdapters.setText(this.tvGiftCount, viewModelUserDataTvGiftCount);
        }
    }
    /**
     * Starts with every bit set, but the constructor's closing invalidateAll replaces it with
     * 0x20.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.userInfo value
        flag 1 (0x2L): viewModel.userInfo
        flag 2 (0x4L): viewModel.checkedState
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
