/*
 * Shows the save-traffic settings screen. Each switch is first set from the current value in
 * SaveTrafficManager, then bindSettingToggle writes the new checked state back through the
 * matching setter. The gift and car switches also update UserAnimSwitchManager, so both managers
 * change together on each of those toggles.
 */
package com.talvevex.kc.ui.me.setting.activity

import com.ayome.sg.R
import app.databinding.ActivitySaveTrafficSettingBinding
import app.setting.bindSettingToggle
import com.xiaofeng.xchat_core.base.activity.BaseActivity
import com.xiaofeng.xchat_core.base.presenter.BasePresenter
import com.xiaofeng.xchat_core.manager.SaveTrafficManager
import com.xiaofeng.xchat_core.manager.UserAnimSwitchManager
import com.xiaofeng.xchat_framework.utils.LocaleUtils

class SaveTrafficSettingActivity : BaseActivity<ActivitySaveTrafficSettingBinding, BasePresenter>() {

    override fun getLayout(): Int = R.layout.activity_save_traffic_setting

    /**
     * No presenter is used, because every switch reads and writes the managers directly.
     */
    override fun initPresenter(): BasePresenter? = null

    override fun initView() {
        dataBinding.svHeadWear.apply {
            setChecked(SaveTrafficManager.isHeadWearStatic())
            bindSettingToggle { SaveTrafficManager.setHeadWearStatic(it) }
        }

        dataBinding.svEmoji.apply {
            setChecked(SaveTrafficManager.isEmojiStatic())
            bindSettingToggle { SaveTrafficManager.setEmojiStatic(it) }
        }

        dataBinding.svRoomBg.apply {
            // The room background switch is read through shouldUseDefaultRoomBg with -1L rather
            // than through a plain getter like the other switches.
            setChecked(SaveTrafficManager.shouldUseDefaultRoomBg(-1L))
            bindSettingToggle { SaveTrafficManager.setUseDefaultRoomBg(it) }
        }

        dataBinding.svEntry.apply {
            setChecked(SaveTrafficManager.isEntryDefaultAvatar())
            bindSettingToggle { SaveTrafficManager.setEntryDefaultAvatar(it) }
        }

        dataBinding.svDoNotPlayGift.apply {
            setChecked(SaveTrafficManager.doNotPlayGift())
            bindSettingToggle {
                // The effect switch is the inverse of the "do not play" setting
                UserAnimSwitchManager.get().setGiftEffectSwitch(if (it) 0 else 1)
                SaveTrafficManager.setDoNotPlayGift(it)
            }
        }

        dataBinding.svDoNotShowCar.apply {
            setChecked(SaveTrafficManager.doNotShowCar())
            bindSettingToggle {
                // Same inverse mapping as the gift switch: checked stores 0 as the entry effect
                // switch and unchecked stores 1, before the save-traffic flag is saved.
                UserAnimSwitchManager.get().setEntryEffectSwitch(if (it) 0 else 1)
                SaveTrafficManager.setDoNotShowCar(it)
            }
        }
        dataBinding.ivBack.setOnClickListener { finish() }
        // Mirrors the back arrow in right-to-left locales so it points the correct way.
        LocaleUtils.flipViewForRtl(dataBinding.ivBack)

    }
}
