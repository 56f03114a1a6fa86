/*
 * Reads the tenant, channel and shop ids from Axon message metadata by their constant keys. Any
 * stored object is turned into its string form, and a missing key gives null. BaseAggregate and
 * BaseCommandHandler use these to set and compare scope.
 */
package com.yn.channel.common.util;

import com.yn.channel.common.consts.ChannelConsts;
import com.yn.channel.common.consts.ShopConsts;
import com.yn.channel.common.consts.TenantConsts;

import org.axonframework.messaging.MetaData;

/**
 * Description: 获取MetaData
 *
 */

public class MetaDataUtils {
    public static String getTenantId(MetaData metaData){
        Object o = metaData.get(TenantConsts.TENANT_ID);
        return o == null ? null : o.toString();
    }

    public static String getChannelId(MetaData metaData){
        Object o = metaData.get(ChannelConsts.CHANNEL_ID);
        return o == null ? null : o.toString();
    }

    public static String getShopId(MetaData metaData){
        Object o = metaData.get(ShopConsts.SHOP_ID);
        return o == null ? null : o.toString();
    }
}
