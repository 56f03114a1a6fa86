/*
 * Metadata key under which the channel id travels, read by MetaDataUtils.
 */
package com.yn.channel.common.consts;

/**
 * Description: 渠道常量类
 *
 */

public class ChannelConsts {

    public static final String CHANNEL_ID = "channelId";
}
