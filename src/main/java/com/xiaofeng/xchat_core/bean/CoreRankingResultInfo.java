package com.xiaofeng.xchat_core.bean;

import java.util.List;

public class CoreRankingResultInfo {
    /**
     * Public and never initialised here, so it is null until assigned. Check it before iterating.
     */
    public List<CoreRankingInfo> rankVoList;
}
