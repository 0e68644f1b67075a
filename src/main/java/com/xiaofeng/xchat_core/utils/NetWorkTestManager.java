/*
 * Measures response times of backup API hosts and reports the fastest one that answered without
 * error. startNetWorkTest builds a queue that holds each host three times, and a main-looper
 * Handler then steps through it. Each step fires one request, and only that request's success or
 * error callback posts the next step, so requests run one after another. Times accumulate per host
 * in mDomainTimeMap, with -1 for a failure. When the queue is exhausted, networkTestComplete picks
 * the host with the smallest total, uploads a log of all results, persists the choice and hands it
 * to the listener.
 */
package com.xiaofeng.xchat_core.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.bean.NetworkTestInfoBean;
import com.xiaofeng.xchat_core.bean.NetworkTestLogBean;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.JsonUtils;
import com.xiaofeng.xchat_framework.utils.SharedPrefs;
import com.xiaofeng.xchat_framework.utils.AppEnvUtils;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetWorkTestManager {
    private static final String TAG = NetWorkTestManager.class.getSimpleName();
    /**
     * 每个域名测三次
     */
    private final int TEST_COUNT = 3;
    /**
     * Minimum gap in milliseconds (one minute) between runs, measured against the time stored when
     * an earlier run last picked a best host.
     */
    private static final long TEST_DURATION = 60 * 1000;
    private long mStartRequestTime;
    /**
     * Position of the next queue entry. testDomain advances it right after starting a request, so
     * while a request is in flight it already points one past that entry.
     */
    private int mDomainIndex = 0;
    /**
     * Queue of hosts in test order, each host repeated TEST_COUNT times back to back.
     */
    private List<NetworkTestInfoBean> mDomainList;
    /**
     * Per-host list of measured times in milliseconds, keyed by the bean itself; -1 marks a failed
     * attempt.
     */
    private Map<NetworkTestInfoBean, List<Long>> mDomainTimeMap;
    private NetWorkTestListener mListener;
    private NetworkTestHandler mHandler;

    public NetWorkTestManager(NetWorkTestListener listener) {
        mListener = listener;
    }

    /**
     * Creates the handler lazily on the main looper, so a step posted after clear() gets a fresh
     * handler.
     */
    private NetworkTestHandler getHandler() {
        if (mHandler == null) {
            mHandler = new NetworkTestHandler(Looper.getMainLooper(), this);
        }
        return mHandler;
    }

    /**
     * Drops queued steps and the handler. A request callback that arrives afterwards still calls
     * testNextDomain, which builds a new handler.
     */
    public void clear() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void networkTestComplete() {
        // With nothing recorded there is no result, no log upload and no listener call.
        if (mDomainTimeMap == null || mDomainTimeMap.size() == 0) return;
        FileLogger.infoTagged(TAG, "==========> 测速完成 mDomainTimeMap: " + mDomainTimeMap);
        NetworkTestInfoBean bestDomain = null;
        // Zero doubles as "no best host yet" and is replaced by the first error-free total seen.
        long bestDomainTotalTime = 0L;
        List<NetworkTestLogBean> logList = new ArrayList<>();
        for (NetworkTestInfoBean domain : mDomainTimeMap.keySet()) {
            List<Long> speeds = mDomainTimeMap.get(domain);
            String timeStr = "[]";
            if (speeds != null) {
                timeStr = speeds.toString();
                boolean isError = false;//域名默认正常
                long timeTotal = 0;
                for (int i = 0; i < speeds.size(); i++) {
                    if (speeds.get(i) == -1) isError = true;//域名测试中存在错误则该域名本次测试异常
                    timeTotal += speeds.get(i);
                }
                //时间最少且异常率为0的作为最优域名
                if ((bestDomainTotalTime == 0 || bestDomainTotalTime > timeTotal) && !isError) {
                    // Only a strictly smaller total replaces the current best, so on a tie the
                    // host met first in HashMap iteration order keeps it. Example: [120,80,100]
                    // totals 300, while [90,-1,95] contains -1 and is skipped, so the first host
                    // wins even though the second was faster when it answered.
                    bestDomainTotalTime = timeTotal;
                    bestDomain = domain;
                }
            }
            String apiHost = "";
            if (domain != null) {
                apiHost = domain.getApiHost();
            }
            logList.add(new NetworkTestLogBean(apiHost, timeStr));
        }
        //上传日志
        uploadLog(logList);
        //设置最优域名
        if (mListener != null && bestDomain != null) {
            //记录上次测速时间
            SharedPrefs.saveLong("net_work_test_speed_time", System.currentTimeMillis());
            // The last-test timestamp is written only when a best host exists, so a run in which
            // every host failed does not start the one-minute gap.
            FileLogger.infoTagged(TAG, "==========> 测试结果 bestDomain: " + bestDomain + "  index: " + bestDomain.getIndex());
            mListener.onBestDomain(bestDomain);
            SharedPrefs.saveInt("sp_host_speed_test_index", bestDomain.getIndex());
        }
    }

    /**
     * 存储域名测速时间
     *
     * @param info 域名信息
     * @param time 域名请求时间
     */
    private void saveTestTime(NetworkTestInfoBean info, long time) {
        // Creates a list on a host's first result and appends each later time, so the list length
        // equals the number of finished attempts for that host.
        if (mDomainTimeMap == null) {
            mDomainTimeMap = new HashMap<>();
        }
        if (mDomainTimeMap != null) {
            if (mDomainTimeMap.get(info) == null) {
                List<Long> speeds = new ArrayList<>();
                mDomainTimeMap.put(info, speeds);
            }
            List<Long> speeds = mDomainTimeMap.get(info);
            if (speeds != null) {
                speeds.add(time);
            }
        }
    }

    /**
     * 加载测试下一个域名
     */
    private void testDomain() {
        // Called once per handler step. Indexes 0 to size-1 start a request, and the step at index
        // == size ends the run. The callback passed here is empty; the queue advances from inside
        // testNetWork.
        if (EmptyUtils.isNotEmpty(mDomainList)) {
            if (mDomainIndex < mDomainList.size()) {
                testNetWork(mDomainList.get(mDomainIndex), new RxNetClient.ResponseCallback<SafeJsonObject>() {

                    @Override
                    public void onResponse(SafeJsonObject response) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
                mDomainIndex++;
            } else {
                //域名最后一个测试完成
                networkTestComplete();
            }
        }
    }

    /**
     * 测试接口返回数据
     *
     * @param myCallBack 回调
     */
    private void testNetWork(NetworkTestInfoBean testInfo, RxNetClient.ResponseCallback<SafeJsonObject> myCallBack) {
        // A null entry or a blank host returns without recording a time or posting the next step.
        if (testInfo == null || TextUtils.isEmpty(testInfo.getApiHost())) {
            return;
        }
        // A single shared start time, which holds only because one request runs at a time.
        mStartRequestTime = System.currentTimeMillis();
        // mDomainIndex is still the entry under test here, because testDomain increments it after
        // this method returns.
        FileLogger.infoTagged(TAG, "==========> 第" + mDomainIndex + "个域名测速开始,url: " + testInfo.getApiHostUrl() + "  mStartRequestTime: " + mStartRequestTime);
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        RxNetClient.getInstance().request(testInfo.getApiHostUrl(), params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception e) {
                // A failure is stored as -1, which disqualifies the host for this run; the queue
                // still moves on.
                saveTestTime(testInfo, -1);
                testNextDomain();
                if (myCallBack != null) {
                    myCallBack.onError(e);
                }
            }

            @Override
            public void onResponse(SafeJsonObject response) {
                // Elapsed wall-clock time from just before the request was issued until its
                // response arrived.
                long time = System.currentTimeMillis() - mStartRequestTime;
                saveTestTime(testInfo, time);
                FileLogger.infoTagged(TAG, "==========> 域名测速结束,url: " + testInfo.getApiHostUrl() + "  耗时: " + time);
                testNextDomain();
                response.getIntSafe("code");
                if (myCallBack != null) {
                    myCallBack.onResponse(response);
                }
            }
        });
    }

    /**
     * 上传日志
     *
     * @param logList 日志列表
     */
    private void uploadLog(List<NetworkTestLogBean> logList) {
        // Serialises the per-host summaries to JSON and sends them under the "hostSpeedTest" tag.
        String logJson = JsonUtils.toJsonString(logList);
        FileLogger.infoTagged(TAG, "==========> 上传日志,logJsonStr: " + logJson);
        AppEnvUtils.uploadLog("hostSpeedTest", logJson);
    }

    /**
     * Receives the chosen host, or null when the backup list held only null entries.
     */
    public interface NetWorkTestListener {
        void onBestDomain(NetworkTestInfoBean bean);
    }

    /**
     * Skips the run within TEST_DURATION of the last stored success or when host speed testing is
     * off. It returns silently when there are no backup hosts; otherwise it resets the index and
     * timings, rebuilds the queue and schedules the first step.
     */
    public void startNetWorkTest() {
        long time = SharedPrefs.getLong("net_work_test_speed_time", 0);
        if (System.currentTimeMillis() - time <= TEST_DURATION) return;
        VersionsCore versionsCore = CoreImplManager.getCore(VersionsCore.class);
        if (!versionsCore.isHostSpeedTest()) return;
        mDomainIndex = 0;
        if (mDomainTimeMap != null) {
            mDomainTimeMap.clear();
        }
        List<NetworkTestInfoBean> beanList = CoreImplManager.getCore(VersionsCore.class).getBackupHostGroupList();
        if (EmptyUtils.isEmpty(beanList)) return;
        if (mDomainList == null) {
            mDomainList = new ArrayList<>();
        }
        mDomainList.clear();
        // Null beans are skipped, and every other host is queued three times: hosts A and B give A
        // A A B B B.
        for (int i = 0; i < beanList.size(); i++) {
            NetworkTestInfoBean info = beanList.get(i);
            if (info == null) continue;
            for (int j = 0; j < TEST_COUNT; j++) {
                mDomainList.add(info);
            }
        }
        // Reached only when every bean in a non-empty list was null; the listener then gets null
        // at once.
        if (EmptyUtils.isEmpty(mDomainList)) {
            if (mListener != null) {
                mListener.onBestDomain(null);
            }
        } else {
            testNextDomain();
        }
    }

    /**
     * Posts the step 20 ms later on the main looper instead of calling testDomain directly, so the
     * next request starts after the current callback returns.
     */
    public void testNextDomain() {
        getHandler().sendEmptyMessageDelayed(NetworkTestHandler.TEST_NEXT_DOMAIN, 20);
    }

    /**
     * Holds the manager weakly so queued steps do not keep it reachable; if it has been collected,
     * the step is dropped.
     */
    static class NetworkTestHandler extends Handler {
        public static final int TEST_NEXT_DOMAIN = 1;
        private WeakReference<NetWorkTestManager> mManagerReference;

        public NetworkTestHandler(Looper looper, NetWorkTestManager manager) {
            super(looper);
            mManagerReference = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;
            switch (msg.what) {
                case TEST_NEXT_DOMAIN:
                    if (mManagerReference != null && mManagerReference.get() != null) {
                        mManagerReference.get().testDomain();
                    }
                    break;
            }
        }
    }
}
