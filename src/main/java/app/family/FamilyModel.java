/*
 * Builds request parameters for clan (family) server calls and sends them through BaseMvpModel's
 * postRequest or getRequest with the caller's callback. Each method starts from
 * CoreParamUtil.getDefaultParam() and adds its own fields as strings. Calls that change state
 * (create, edit, join, quit, admin and member changes, disband, join review) go by POST, and
 * lookups go by GET. The model keeps no state, so calls are independent and results arrive only
 * through the callback.
 */
package app.family;

import com.talvevex.kc.ui.family.bean.FamilyBackgroundConfigBean;
import com.talvevex.kc.ui.family.bean.FamilyDetailBean;
import com.talvevex.kc.ui.family.bean.FamilyInfoBean;
import com.talvevex.kc.ui.family.bean.FamilyMemberBean;
import com.talvevex.kc.ui.family.bean.FamilyMemberListBean;
import com.talvevex.kc.ui.family.bean.FamilyRankBean;
import com.talvevex.kc.ui.family.bean.FamilyRankListBean;
import com.talvevex.kc.ui.family.bean.FamilyRoomBean;
import com.talvevex.kc.ui.family.bean.FamilySeasonRankBean;
import com.talvevex.kc.ui.family.bean.JoinableFamilyBean;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.manager.BaseMvpModel;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.List;
import java.util.Map;

/**
 * 家族（战队/氏族）网络模型
 */
public class FamilyModel extends BaseMvpModel {

    /** 添加管理员 */
    public void addAdmin(long assignUid, RxNetClient.ResponseCallback<ServiceResult> callback) {
        // Only the target member's uid is added; no clanId goes with this request.
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("assignUid", String.valueOf(assignUid));
        postRequest(UriProvider.FAMILY.addFamilyAdmin(), params, callback);
    }

    /** 申请加入家族 */
    public void applyJoinFamily(long clanId, RxNetClient.ResponseCallback<ServiceResult<Integer>> callback) {
        // The clan is named by clanId, and the callback's Integer result is passed through without
        // being read here.
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("clanId", String.valueOf(clanId));
        postRequest(UriProvider.FAMILY.applyJoinFamily(), params, callback);
    }

    /** 检查家族背景图编辑权限 */
    public void checkBackgroundEdit(RxNetClient.ResponseCallback<ServiceResult<Boolean>> callback) {
        // Nothing beyond the default parameters is sent; the Boolean answer comes back through the
        // callback.
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        getRequest(UriProvider.FAMILY.checkFamilyBackgroundEdit(), params, callback);
    }

    /** 创建家族 */
    public void createFamily(String name, String badge, String icon, String slogan,
                             int joinMode, int joinMinLevel,
                             RxNetClient.ResponseCallback<ServiceResult<Long>> callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("name", name);
        // The badge argument is sent under "avatar" and the icon argument under "badge". editInfo
        // uses the same mapping, so callers must pass values in the same order to both.
        params.put("avatar", badge);
        params.put("badge", icon);
        params.put("intro", slogan);
        // These two keys are the same ones editJoinCondition sends, so both calls set the same
        // join rules.
        params.put("memberJoinMode", String.valueOf(joinMode));
        params.put("memberJoinMinLevel", String.valueOf(joinMinLevel));
        postRequest(UriProvider.FAMILY.createFamily(), params, callback);
    }

    /** 解散家族 */
    public void disbandFamily(RxNetClient.ResponseCallback<ServiceResult> callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        postRequest(UriProvider.FAMILY.disbandFamily(), params, callback);
    }

    /** 编辑家族背景图 */
    public void editBackground(String backgroundUrl, int sellDays,
                               RxNetClient.ResponseCallback<ServiceResult> callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        // sellDays is sent under the key "days".
        params.put("url", backgroundUrl);
        params.put("days", String.valueOf(sellDays));
        postRequest(UriProvider.FAMILY.editFamilyBackground(), params, callback);
    }

    /** 编辑家族信息 */
    public void editInfo(String name, String badge, String icon, String slogan,
                         RxNetClient.ResponseCallback<ServiceResult> callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("name", name);
        params.put("avatar", badge);
        params.put("badge", icon);
        params.put("intro", slogan);
        postRequest(UriProvider.FAMILY.editFamilyInfo(), params, callback);
    }

    /** 修改加入条件 */
    public void editJoinCondition(int joinMode, int joinMinLevel,
                                  RxNetClient.ResponseCallback<ServiceResult> callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("memberJoinMode", String.valueOf(joinMode));
        params.put("memberJoinMinLevel", String.valueOf(joinMinLevel));
        postRequest(UriProvider.FAMILY.editFamilyJoinCondition(), params, callback);
    }

    /** 获取申请列表 */
    public void getApplyMemberList(long clanId, long lastId, int pageSize,
                                   RxNetClient.ResponseCallback<ServiceResult<List<FamilyMemberBean>>> callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("clanId", String.valueOf(clanId));
        // A lastId of 0 means the first page, and the key is left out. For example, lastId=0 and
        // pageSize=20 sends only clanId and pageSize, while a nonzero lastId continues after that
        // record.
        if (lastId != 0) {
            params.put("lastId", String.valueOf(lastId));
        }
        params.put("pageSize", String.valueOf(pageSize));
        getRequest(UriProvider.FAMILY.getFamilyApplyMemberList(), params, callback);
    }

    /** 获取家族背景图配置 */
    public void getBackgroundConfig(RxNetClient.ResponseCallback<ServiceResult<FamilyBackgroundConfigBean>> callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        getRequest(UriProvider.FAMILY.getFamilyBackgroundConfig(), params, callback);
    }

    /** 获取家族详情 */
    public void getDetail(long clanId, RxNetClient.ResponseCallback<ServiceResult<FamilyDetailBean>> callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("clanId", String.valueOf(clanId));
        getRequest(UriProvider.FAMILY.getFamilyDetail(), params, callback);
    }

    /** 获取家族基础信息 */
    public void getInfo(long clanId, RxNetClient.ResponseCallback<ServiceResult<FamilyInfoBean>> callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("clanId", String.valueOf(clanId));
        getRequest(UriProvider.FAMILY.getFamilyInfo(), params, callback);
    }

    /** 分页查询家族成员 */
    public void queryMembers(long clanId, String keyword, boolean adminOnly,
                             int pageIndex, int pageSize,
                             RxNetClient.ResponseCallback<ServiceResult<FamilyMemberListBean>> callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("clanId", String.valueOf(clanId));
        // The keyword is added as given, and listMembers passes an empty string for an unfiltered
        // list.
        params.put("keyword", keyword);
        params.put("pageNum", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        // The same parameters go to either the admin-list or the full member-list endpoint,
        // depending on adminOnly.
        if (adminOnly) {
            getRequest(UriProvider.FAMILY.getFamilyAdminList(), params, callback);
        } else {
            getRequest(UriProvider.FAMILY.getFamilyMemberList(), params, callback);
        }
    }

    /** 获取成员列表（全部或管理员） */
    public void listMembers(long clanId, boolean adminOnly, int pageIndex, int pageSize,
                            RxNetClient.ResponseCallback<ServiceResult<FamilyMemberListBean>> callback) {
        // This delegates with an empty keyword, so it takes the same two paths as queryMembers.
        queryMembers(clanId, "", adminOnly, pageIndex, pageSize, callback);
    }

    /** 获取家族排行榜列表 */
    public void getRankList(int pageSize, RxNetClient.ResponseCallback<ServiceResult<FamilyRankListBean>> callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        // Only a page size is sent, with no page number, so this always asks for the first block.
        params.put("pageSize", String.valueOf(pageSize));
        getRequest(UriProvider.FAMILY.getFamilyRankList(), params, callback);
    }

    /** 分页获取排行榜 */
    public void getRankPage(int pageIndex, int pageSize,
                            RxNetClient.ResponseCallback<ServiceResult<List<FamilyRankBean>>> callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        // pageIndex is sent under the key "pageNum", as in the other paged calls here.
        params.put("pageNum", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        getRequest(UriProvider.FAMILY.getFamilyRankPage(), params, callback);
    }

    /** 获取家族房间列表 */
    public void getRoomList(long clanId, int pageIndex, int pageSize,
                            RxNetClient.ResponseCallback<ServiceResult<List<FamilyRoomBean>>> callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("clanId", String.valueOf(clanId));
        params.put("pageNum", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        getRequest(UriProvider.FAMILY.getFamilyRoomList(), params, callback);
    }

    /** 获取赛季详情 */
    public void getSeasonDetail(long clanId, int seasonNum,
                                RxNetClient.ResponseCallback<ServiceResult<FamilySeasonRankBean>> callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("clanId", String.valueOf(clanId));
        // The season number is sent under the key "seasonSeq".
        params.put("seasonSeq", String.valueOf(seasonNum));
        getRequest(UriProvider.FAMILY.getFamilySeasonDetail(), params, callback);
    }

    /** 获取可加入的家族列表（分页+搜索） */
    public void getJoinableList(String keyword, int pageIndex, int pageSize,
                                RxNetClient.ResponseCallback<ServiceResult<List<JoinableFamilyBean>>> callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("keyword", keyword);
        params.put("pageNum", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        getRequest(UriProvider.FAMILY.getJoinableFamilyList(), params, callback);
    }

    /** 处理加入申请 */
    public void handleJoin(long auditId, boolean accept,
                           RxNetClient.ResponseCallback<ServiceResult> callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("auditId", String.valueOf(auditId));
        // accept=true sends newStatus "3" and accept=false sends "2".
        params.put("newStatus", accept ? "3" : "2");
        postRequest(UriProvider.FAMILY.handleFamilyJoin(), params, callback);
    }

    /** 退出家族 */
    public void quitFamily(long clanId, RxNetClient.ResponseCallback<ServiceResult> callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("clanId", String.valueOf(clanId));
        // Quitting names the clan, while removeAdmin and removeMember name only the member's uid.
        postRequest(UriProvider.FAMILY.quitFamily(), params, callback);
    }

    /** 移除管理员 */
    public void removeAdmin(long removeUid, RxNetClient.ResponseCallback<ServiceResult> callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("removeUid", String.valueOf(removeUid));
        postRequest(UriProvider.FAMILY.removeFamilyAdmin(), params, callback);
    }

    /** 踢出家族成员 */
    public void removeMember(long kickUid, RxNetClient.ResponseCallback<ServiceResult> callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        // Only the uid of the member being removed is sent, under "kickUid".
        params.put("kickUid", String.valueOf(kickUid));
        postRequest(UriProvider.FAMILY.removeFamilyMember(), params, callback);
    }
}
