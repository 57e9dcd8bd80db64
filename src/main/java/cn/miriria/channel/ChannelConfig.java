package cn.miriria.channel;

import cn.miriria.utils.AppUtils;

/**
 * 渠道配置信息类。
 */
public class ChannelConfig {

    /**
     * 渠道id，默认为 1000
     */
    public static final int channelId = Integer.parseInt(AppUtils.getMetaData("BaiduMobAd_CHANNEL", "1000"));
}
