/*
 * Shows a three-column grid of room backgrounds of the type given at construction and passes the
 * picked background to a callback. The type is stored in the arguments and read back in
 * onInitArguments. The presenter is asked for data when the view is created, and again on resume
 * for type 2 while RoomBgManger.shouldRefresh is set. Each answer builds a new adapter, and for
 * type 1 a local drawable entry is added to the list.
 */
package room.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.ayome.sg.R
import com.talvevex.kc.room.avroom.adapter.RoomSelectBgQuickAdapter
import com.xiaofeng.msgChat.utils.show
import com.xiaofeng.xchat_core.base.fragment.AbsCommonMvpFragment
import com.xiaofeng.xchat_core.room.bean.CoreChatSelectBgBean
import com.xiaofeng.xchat_core.room.presenter.CoreRoomSettingBgPresenter
import com.xiaofeng.xchat_core.room.view.ICoreRoomSettingBgView
import com.xiaofeng.xchat_core.utils.RoomBgManger
import com.xiaofeng.xchat_framework.widget.EmptyDataView
import mvp.PresenterBinding
import app.databinding.RecyclerListBinding2

@PresenterBinding(CoreRoomSettingBgPresenter::class)
class RoomBgFragment : AbsCommonMvpFragment<ICoreRoomSettingBgView, CoreRoomSettingBgPresenter>,
    ICoreRoomSettingBgView {

    private var bgAdapter: RoomSelectBgQuickAdapter? = null

    private var binding: RecyclerListBinding2? = null

    private var bgType = 0

    /**
     * With no type given, the fragment uses type 1.
     */
    constructor() : this(1)

    constructor(type: Int) : super() {
        // The type goes into the arguments instead of a field so that onInitArguments can read it
        // back when the fragment is recreated.
        arguments = Bundle().apply { putInt("bgType", type) }
    }

    override fun onInitArguments(bundle: Bundle?) {
        // With no bundle the type is 1; a bundle without the key gives getInt's default of 0.
        bgType = bundle?.getInt("bgType") ?: 1
    }

    /**
     * Does nothing until setBgSelectListener replaces it.
     */
    private var onBgSelected: (CoreChatSelectBgBean) -> Unit = { chatDecorateInfo -> }

    fun setBgSelectListener(listener: (CoreChatSelectBgBean) -> Unit) {
        onBgSelected = listener
    }

    override fun bindRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (inflater == null) return null
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_room_bg_list, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBaseMvpPresenter()?.getBgData(bgType)
    }

    override fun onResume() {
        super.onResume()
        // shouldRefresh is not cleared here, so every resume of a type 2 list reloads while it
        // stays set.
        if (RoomBgManger.shouldRefresh && bgType == 2) {
            getBaseMvpPresenter()?.getBgData(bgType)
        }
    }

    /**
     * Each call replaces the adapter. For type 1 it adds a local entry with id 0 to the end of the
     * presenter's list, and a null or empty result shows the empty view.
     */
    override fun onGetBgData(state: Int, data: MutableList<CoreChatSelectBgBean>?) {
        super<ICoreRoomSettingBgView>.onGetBgData(state, data)
        binding?.let { binding ->
            val adapter = RoomSelectBgQuickAdapter()
            bgAdapter = adapter

            if (bgType == 1 && data != null) {
                //增加本地背景
                val localBgBean = CoreChatSelectBgBean()
                localBgBean.localDrawable = R.drawable.sy_ic_room_act_back
                localBgBean.id = 0
                data.add(localBgBean)
            }

            adapter.setNewData(data)
            if (data.isNullOrEmpty()) {
                adapter.emptyView = EmptyDataView(context)
                adapter.emptyView.show()
            }
            adapter.setListener { bean -> onBgSelected.invoke(bean) }
            binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
            binding.recyclerView.adapter = bgAdapter
        }
    }

    /**
     * Only redraws the current adapter's items; it makes no new request and does nothing before
     * the first result.
     */
    fun refreshBgList() {
        bgAdapter?.notifyDataSetChanged()
    }
}
