/*
 * Fetches lists of dress items for a SyviNexMvpView and sends buy and use requests for single
 * items. Most requests start from CoreParamUtil's default parameter map, add the current user's
 * uid or myUid and ticket from ICoreAuthCore, and pass an anonymous RxNetClient callback that runs
 * when the response arrives. The list loaders turn each server reply into SyviNexBean objects and
 * hand them to showSyviNexList. Lists of the caller's own items can first go through
 * movePurseItemsFirst. Use calls ask IUserCore to reload the current user's info, and some success
 * paths broadcast onCoreChangeSyviNexStateSuccess through CoreManager so other listeners can
 * react. Apart from the syviNexApi instance, nothing is kept between calls.
 */
package com.talvevex.kc.presenter.shopping

import com.google.common.reflect.TypeToken
import com.xiaofeng.msgChat.utils.getListFromJsonObject
import com.xiaofeng.msgChat.utils.isOneOf
import com.xiaofeng.xchat_core.UriProvider
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.bean.dress.RainbowNickBean
import com.xiaofeng.xchat_core.bean.dress.VipCardBg
import com.xiaofeng.xchat_core.common.ICommonClient
import com.xiaofeng.xchat_core.gift.CoreGiftListInfo
import com.xiaofeng.xchat_core.gift.ICoreGiftCore
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.user.IUserCore
import com.xiaofeng.xchat_core.user.bean.BuyTime
import com.xiaofeng.xchat_core.user.bean.DressBubbleFloat
import com.xiaofeng.xchat_core.user.bean.SyviNexBean
import com.xiaofeng.xchat_core.user.bean.StoreData
import com.xiaofeng.xchat_core.utils.CoreParamUtil
import com.xiaofeng.xchat_core.utils.RainbowNameCache
import com.xiaofeng.xchat_framework.base.BaseViewModel
import com.xiaofeng.xchat_framework.coremanager.CoreManager
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient
import com.xiaofeng.xchat_framework.utils.ListUtils
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject
import app.shop.DecorationModel
import org.json.JSONObject

/**
 * mvpView comes from BaseViewModel and can be null, so most callbacks reach it through ?. or after
 * a null check. A response that arrives with no view then has no effect on screen.
 */
class SyviNexFragmentMvpPresenter : BaseViewModel<SyviNexMvpView>() {

    /**
     * Carries the purchase request and the generic changeState request. Every other endpoint in
     * this class is called directly through RxNetClient.
     */
    private val syviNexApi: DecorationModel? = DecorationModel()

    /**
     * Posts for the gift list and turns each backpack gift into a SyviNexBean. Name, art and price
     * are copied from the locally cached gift info that ICoreGiftCore.findGiftInfoById returns. A
     * backpack gift with no cached info is skipped, so the list shown can be shorter than
     * backpackGift.
     */
    private fun loadGiftList(page: Int) {
        val params = CoreParamUtil.getDefaultParam()!!
        params["ticket"] = CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).ticket
        params["uid"] = CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).currentUid.toString()
        RxNetClient.getInstance().post(UriProvider.getGiftList(), params, object : RxNetClient.ResponseCallback<ServiceResult<CoreGiftListInfo>>() {
            override fun onResponse(response: ServiceResult<CoreGiftListInfo>?) {
                if (response!!.isSuccess) {
                    val data = response.data
                    // Returns without calling the view when data is null. The items are built from
                    // backpackGift.
                    if(data==null){
                        return
                    }
                    val syviNexBeans = mutableListOf<SyviNexBean>()
                    data.backpackGift.forEach {
                        val syviNexBean = SyviNexBean(it.giftId)
                        val coreGiftInfo = CoreImplManager.getCore<ICoreGiftCore>(ICoreGiftCore::class.java).findGiftInfoById(it.giftId)
                        coreGiftInfo?.let { giftInfo ->
                            syviNexBean.num  = it.countNum
                            syviNexBean.giftName = giftInfo.giftName
                            syviNexBean.giftUrl = giftInfo.giftUrl
                            syviNexBean.goldPrice = giftInfo.goldPrice
                            syviNexBean.vggUrl = giftInfo.vggUrl
                            syviNexBeans.add(syviNexBean)
                        }
                    }
                    mvpView!!.showSyviNexList(syviNexBeans)
                }
            }

            override fun onError(e: Exception) {

            }
        })
    }

    // Items in use (isPurse == 2) go to the front, the order within each group is kept
    private fun movePurseItemsFirst(list: MutableList<SyviNexBean>) {
        // Builds the new order in a second list, then clears and refills the caller's list in
        // place, so holders of that same list object see the new order. Example: items A, B, C, D
        // with isPurse 1, 2, 1, 2 become B, D, A, C.
        val purseItems = mutableListOf<SyviNexBean>()
        list.forEach {
            if (it.isPurse == 2) {
                purseItems.add(it)
            }
        }
        list.forEach {
            if (it.isPurse != 2) {
                purseItems.add(it)
            }
        }
        list.clear()
        list.addAll(purseItems)
    }

    /**
     * Type 2 sends bubbleId to /bubble/use, and any other type sends floatId to /entryFloat/use.
     * applyDressState only calls this with 2 or 3.
     */
    private fun useBubbleOrFloat(type: Int, id: Int) {
        val params = CoreParamUtil.getDefaultParam()!!
        params["uid"] = "" + CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).currentUid
        params["ticket"] = CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).ticket
        if (type == 2) {
            params["bubbleId"] = "" + id
        } else {
            params["floatId"] = "" + id
        }
        RxNetClient.getInstance().get(UriProvider.getJavaWebUrl() + if (type == 2) "/bubble/use" else "/entryFloat/use", params, object : RxNetClient.ResponseCallback<SafeJsonObject>() {

            override fun onResponse(response: SafeJsonObject?) {
                if (response == null) return
                // Success is code 200 inside the JSON body. It reloads the current user's info and
                // passes the applied id to showStatus. Any other code shows the body's message
                // field instead.
                if (response.optInt("code") == 200) {
                    CoreImplManager.getCore<IUserCore>(IUserCore::class.java).requestUserInfo(CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).currentUid)
                    mvpView?.showStatus(id)
                } else {
                    mvpView?.showMessage(response.getString("message"))
                }
            }

            override fun onError(e: Exception) {
                mvpView?.showMessage(e.message)
            }
        })
    }

    /**
     * Sends the current uid as both uid and myUid, along with dataCardId. The response is handled
     * the same way as in useBubbleOrFloat: on 200, reload user info and call showStatus(id),
     * otherwise show the message.
     */
    private fun useInfoCard(id: Int) {
        val params = CoreParamUtil.getDefaultParam()!!
        params["uid"] = "" + CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).currentUid
        params["myUid"] = "" + CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).currentUid
        params["ticket"] = CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).ticket
        params["dataCardId"] = "" + id
        RxNetClient.getInstance().get(UriProvider.useInfoCard(), params, object : RxNetClient.ResponseCallback<SafeJsonObject>() {

            override fun onResponse(response: SafeJsonObject?) {
                if (response == null) return
                if (response.optInt("code") == 200) {
                    CoreImplManager.getCore<IUserCore>(IUserCore::class.java).requestUserInfo(CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).currentUid)
                    mvpView?.showStatus(id)
                } else {
                    mvpView?.showMessage(response.getString("message"))
                }
            }

            override fun onError(e: Exception) {
                mvpView?.showMessage(e.message)
            }
        })
    }

    /**
     * Shared callback for the own-item list loaders. When isMy is true, the returned list is cast
     * to MutableList and reordered in place, and then that same list object goes to
     * showSyviNexList. A response that arrives with no view attached is dropped, and errors go to
     * showLoadError.
     */
    private fun createSyviNexCallback(isMy: Boolean): RxNetClient.ResponseCallback<ServiceResult<List<SyviNexBean>>> {
        return object : RxNetClient.ResponseCallback<ServiceResult<List<SyviNexBean>>>() {
            override fun onResponse(response: ServiceResult<List<SyviNexBean>>?) {
                if (mvpView != null) {
                    if (isMy) {
                        movePurseItemsFirst(response!!.data as MutableList<SyviNexBean>)
                    }
                    mvpView!!.showSyviNexList(response!!.data)
                }
            }

            override fun onError(e: Exception) {
                mvpView?.showLoadError(e)
            }
        }
    }

    /**
     * Sends colorNameId with the current uid given as both uid and myUid. Success handling matches
     * the other use calls: reload user info, then showStatus(id), or show the server message on
     * any other code.
     */
    private fun useRainbow(id: Int) {
        val params = CoreParamUtil.getDefaultParam()!!
        params["uid"] = "" + CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).currentUid
        params["ticket"] = CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).ticket
        params["myUid"] = "" + CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).currentUid
        params["colorNameId"] = "" + id
        RxNetClient.getInstance().get(UriProvider.useRainbow(), params, object : RxNetClient.ResponseCallback<SafeJsonObject>() {

            override fun onResponse(response: SafeJsonObject?) {
                if (response == null) return
                if (response.optInt("code") == 200) {
                    CoreImplManager.getCore<IUserCore>(IUserCore::class.java).requestUserInfo(CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).currentUid)
                    mvpView?.showStatus(id)
                } else {
                    mvpView?.showMessage(response.getString("message"))
                }
            }

            override fun onError(e: Exception) {
                mvpView?.showMessage(e.message)
            }
        })
    }

    /**
     * Requests one page of 20 of the caller's own items. Types 1 and 2 use GET on two different
     * list endpoints and type 9 uses POST. Any other type sends nothing and leaves the view
     * untouched. All three pass isMy = true, so items in use are listed first.
     */
    private fun loadMyList(type: Int, pageNum: Int) {
        val params = CoreParamUtil.getDefaultParam()!!
        params["uid"] = "" + CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).currentUid
        params["ticket"] = CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).ticket
        params["pageNum"] = "" + pageNum
        params["pageSize"] = "20"
        when (type) {
            1 -> RxNetClient.getInstance().get(UriProvider.getMyCarList(), params, createSyviNexCallback(true))
            2 -> RxNetClient.getInstance().get(UriProvider.getMyHeadWearList(), params, createSyviNexCallback(true))
            9 -> RxNetClient.getInstance().post(UriProvider.getMyMicWave(), params, createSyviNexCallback(true))
            else -> {
            }
        }
    }

    /**
     * When isMy is true, only types 1, 2 and 9 are fetched, through loadMyList. Other own types
     * return without calling the view. The store request below is only built when isMy is false.
     */
    fun loadDressList(isMy: Boolean, canBuy: Boolean, type: Int, pageNum: Int, isCustomCarUpload: Boolean) {
        if (isMy) {
            if (type.isOneOf(1, 2, 9)) loadMyList(type, pageNum)
            return
        }
        val params = CoreParamUtil.getDefaultParam()!!
        params["uid"] = "" + CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).currentUid
        params["ticket"] = CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).ticket
        params["firstType"] = type.toString()
        // isCustomCarUpload takes precedence over canBuy. isCustomCarUpload=true gives "3"
        // whatever canBuy is. With isCustomCarUpload=false, canBuy=true gives "1" and canBuy=false
        // gives "2".
        params["secondType"] = if (isCustomCarUpload) "3" else if (canBuy) "1" else "2"
        params["pageNum"] = "" + pageNum
        params["pageSize"] = "20"
        RxNetClient.getInstance().post(UriProvider.getStoreData(), params, object : RxNetClient.ResponseCallback<ServiceResult<StoreData>>() {
            override fun onResponse(response: ServiceResult<StoreData>?) {
                if (mvpView != null) {
                    if (isMy) {
                        movePurseItemsFirst(response!!.data.itemList as MutableList<SyviNexBean>)
                    }
                    // A null data object or a null itemList is shown as an empty list, so the view
                    // is still told the request finished.
                    mvpView!!.showSyviNexList(response?.data?.itemList ?: emptyList())
                }
            }

            override fun onError(e: Exception) {
                mvpView?.showLoadError(e)
            }
        })

    }

    /**
     * Sends the purchase through syviNexApi with the bean's realType and realId plus the chosen
     * BuyTime's autoUse, days and num. position is echoed back to showPurchaseInfo together with
     * the new gold amount and the BuyTime. selected is only forwarded in the broadcast.
     */
    fun buySyviNex(bean: SyviNexBean, position: Int, buyTime: BuyTime, selected: Boolean) {
        syviNexApi?.purchase(bean.realType, position, bean.realId, buyTime.autoUse, buyTime.days, buyTime.num,
                object : RxNetClient.ResponseCallback<SafeJsonObject>() {
                    override fun onResponse(response: SafeJsonObject?) {
                        if (response == null) return
                        // Type 4 reads the gold balance from data.userPurse.goldNum, while other
                        // types read it from data.goldNum. Only the non-4 branch broadcasts
                        // onCoreChangeSyviNexStateSuccess.
                        if (bean.realType != 4) {
                            if (response.optInt("code") == 200) {
                                if (mvpView != null) {
                                    // showPurchaseInfo runs before the broadcast, and both only
                                    // run when a view is attached.
                                    mvpView?.showPurchaseInfo(position, bean.realId, response.getJSONObject("data").optInt("goldNum"), buyTime)
                                    CoreManager.notifyCore(ICommonClient::class.java, "onCoreChangeSyviNexStateSuccess", bean.realType, bean.realId, selected)
                                }
                            } else if (response.optInt("code") == 201001) {
                                // Code 201001 is reported as the fixed string NOT_ENOUGH rather
                                // than the server's message, on both the type 4 path and the other
                                // path.
                                mvpView?.showBuyFailed("NOT_ENOUGH")
                            } else {
                                mvpView?.showBuyFailed(response.getString("message"))
                            }
                        } else {
                            if (response.optInt("code") == 200) {
                                mvpView?.showPurchaseInfo(position, bean.realId, response.getJSONObject("data").getJSONObject("userPurse").optInt("goldNum"), buyTime)
                            } else if (response.optInt("code") == 201001) {
                                mvpView!!.showBuyFailed("NOT_ENOUGH")
                            } else {
                                mvpView?.showBuyFailed(response.getString("message"))
                            }
                        }
                    }

                    override fun onError(e: Exception) {
                        mvpView?.showBuyFailed(e.message)
                    }
                }
        )
    }

    /**
     * Posts for one page of the caller's data cards, identified by myUid, and maps each VipCardBg
     * to a SyviNexBean. exactType is fixed to 8 on every bean, and 8 is the type applyDressState
     * routes to useInfoCard. A null response or null data reaches the view as an empty list.
     */
    fun loadDataCards(page: Int) {
        val params = CoreParamUtil.getDefaultParam()!!
        params["ticket"] = CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).ticket
        params["myUid"] = CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).currentUid.toString()
        params["pageNum"] = page.toString()
        RxNetClient.getInstance().post(UriProvider.getDataCardList(), params, object : RxNetClient.ResponseCallback<ServiceResult<List<VipCardBg>>>() {
            override fun onResponse(response: ServiceResult<List<VipCardBg>>?) {
                response?.data?.toString()
                val data = response?.data
                val syviNexBeans: MutableList<SyviNexBean>? = if (response == null || data == null) null else {
                    val syviNexBeans = mutableListOf<SyviNexBean>()
                    data.forEach {
                        val syviNexBean = SyviNexBean()
                        syviNexBean.id = it.id
                        syviNexBean.name = it.name
                        syviNexBean.vggUrl = it.resUrl
                        syviNexBean.picUrl = it.picUrl
                        syviNexBean.setPurse(it.isUse)
                        syviNexBean.exactType = 8
                        // allowPurse is true only when the server value is exactly 1. Any other
                        // number counts as false.
                        syviNexBean.allowPurse = it.allowPurse == 1
                        syviNexBean.dailyGoldPrice = it.dailyGoldPrice
                        syviNexBean.goldPrice = it.goldPrice.toInt()
                        syviNexBean.leftLevel = it.leftLevel
                        syviNexBean.remainingUsefulTime = it.remainingUsefulTime
                        syviNexBean.setPurse(it.isPurse)
                        syviNexBean.topDistance = it.topDistance
                        syviNexBeans.add(syviNexBean)
                    }
                    syviNexBeans
                }
                mvpView?.showSyviNexList(syviNexBeans ?: emptyList())
            }

            override fun onError(e: Exception) {
                mvpView?.showLoadError(e)
            }
        })
    }

    fun applyDressState(type: Int, id: Int, selected: Boolean) {
        // Types 8, 2/3 and 6 use dedicated endpoints. Every other type goes through changeState,
        // and only that path broadcasts onCoreChangeSyviNexStateSuccess.
        when (type) {
            8 -> useInfoCard(id)
            2, 3 -> useBubbleOrFloat(type, id)
            6 -> useRainbow(id)

            else -> syviNexApi?.changeState(type, id, object : RxNetClient.ResponseCallback<SafeJsonObject>() {
                override fun onResponse(response: SafeJsonObject?) {
                    if (response == null) return
                    // On success this generic path does three things in order: reload the current
                    // user's info, call showStatus(id), then broadcast the original type, id and
                    // selected.
                    if (response.optInt("code") == 200) {
                        CoreImplManager.getCore<IUserCore>(IUserCore::class.java).requestUserInfo(CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).currentUid)
                        mvpView?.showStatus(id)
                        CoreManager.notifyCore(ICommonClient::class.java, "onCoreChangeSyviNexStateSuccess", type, id, selected)
                    } else {
                        mvpView?.showMessage(response.getString("message"))
                    }
                }

                override fun onError(e: Exception) {
                    mvpView?.showMessage(e.message)
                }
            })
        }
    }

    /**
     * Only the caller's own items are loaded. When isMy is false it returns without calling the
     * view. Type 2 lists bubbles and any other type lists entry floats. The type is also stamped
     * onto each DressBubbleFloat as realType 2 or 3, matching the values useBubbleOrFloat expects.
     */
    fun loadBubbleOrFloat(isMy: Boolean, type: Int, page: Int) {
        if (!isMy) {
            return
        }
        val params = CoreParamUtil.getDefaultParam()!!
        params["uid"] = "" + CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).currentUid
        params["ticket"] = CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).ticket
        params["pageNum"] = "" + page
        RxNetClient.getInstance().post(UriProvider.getJavaWebUrl() + if (type == 2) "/bubble/user/list" else "/entryFloat/user/list", params, object : RxNetClient.ResponseCallback<JSONObject>() {

            override fun onResponse(response: JSONObject?) {
                // getListFromJsonObject parses the response into a list of DressBubbleFloat using
                // the TypeToken's generic type. A null result shows an empty list rather than
                // leaving the view waiting.
                val list = getListFromJsonObject<List<DressBubbleFloat>>(response, object : TypeToken<List<DressBubbleFloat>>() {}.type)
                if (list == null) {
                    mvpView?.showSyviNexList(mutableListOf())
                } else {
                    val beans = mutableListOf<SyviNexBean>()
                    list.forEach {
                        val syviNexBean = SyviNexBean()
                        it.realType = if (type == 2) 2 else 3
                        syviNexBean.dressBubbleFloat = it
                        syviNexBean.goldPrice = it.goldPrice
                        syviNexBean.allowPurse = it.allowPurse == 1
                        // A null remaining time is replaced by the string "x", so the bean never
                        // carries null here.
                        syviNexBean.remainingUsefulTime = it.remainingUsefulTime ?: "x"
                        // The isUse value is raised by one before setPurse. For example, isUse 1
                        // gives 2, the value movePurseItemsFirst treats as in use.
                        syviNexBean.setPurse(it.isUse + 1)
                        beans.add(syviNexBean)
                    }
                    mvpView?.showSyviNexList(beans)
                }
            }

            override fun onError(e: Exception) {
                e.message
            }
        })
    }

    /**
     * Posts for the caller's rainbow names, moves the ones in use to the front, and then gives
     * each bean that has colorConfDTOList a RainbowNickBean built from its color stops. Beans with
     * a null colorConfDTOList keep rainbowBean unchanged. The same list object is then shown.
     */
    fun loadMyRainbow(pageNum: Int) {
        val params = CoreParamUtil.getDefaultParam()!!
        params["uid"] = "" + CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).currentUid
        params["myUid"] = "" + CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).currentUid
        params["ticket"] = CoreImplManager.getCore<ICoreAuthCore>(ICoreAuthCore::class.java).ticket
        params["pageNum"] = "" + pageNum
        RxNetClient.getInstance().post(UriProvider.getMyRainbow(), params, object : RxNetClient.ResponseCallback<ServiceResult<List<SyviNexBean>>>() {
            override fun onResponse(response: ServiceResult<List<SyviNexBean>>) {
                if (mvpView != null) {
                    movePurseItemsFirst(response.data as MutableList<SyviNexBean>)
                    response.data.forEach { syviNexBean ->
                        syviNexBean.colorConfDTOList?.sortedBy { it.place }?.let {
                            syviNexBean.rainbowBean = RainbowNickBean(
                                    syviNexBean.id, it.map { info ->
                                RainbowNameCache.parseColor(info.color)
                            }.toIntArray(), it.map { info ->
                                info.place
                            }.toFloatArray())
                        }
                    }
                    mvpView!!.showSyviNexList(response.data)
                }
            }

            override fun onError(e: Exception) {
                mvpView?.showLoadError(e)
            }
        })
    }

    /**
     * Gifts come as a single page. Page 1 or lower triggers the fetch, and any later page reports
     * an empty list right away without a request.
     */
    fun loadGiftPage(page: Int) {
        if (page > 1) {
            mvpView?.showSyviNexList(emptyList())
            return
        }
        loadGiftList(page)
    }
    /**
     * Same as loadDressList with isCustomCarUpload fixed to false, so secondType depends on canBuy
     * alone, giving "1" or "2".
     */
    fun loadDressListPage(isMyself: Boolean, canBuy: Boolean, type: Int, pageNum: Int) {
        loadDressList(isMyself, canBuy, type, pageNum, isCustomCarUpload = false)
    }
}
