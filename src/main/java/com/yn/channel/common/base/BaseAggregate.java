/*
 * Base state for aggregates: the tenant, channel and shop a record belongs to, held as three
 * strings. Subclasses fill them from message metadata, and BaseCommandHandler later reads them to
 * compare with the caller's scope.
 */
package com.yn.channel.common.base;

import com.yn.channel.common.util.MetaDataUtils;

import java.io.Serializable;

import org.axonframework.messaging.MetaData;

/**
 * Description:  聚合根基类
 *
 */

public abstract class BaseAggregate implements Serializable{

    private String tenantId;
    private String channelId;
    private String shopId;

    /**
     * Overwrites all three scope fields from the metadata. A key missing from the metadata sets
     * its field to null, so call it only where the metadata carries the full scope.
     */
    protected void applyDataFromMetaData(MetaData metaData) {
        this.setTenantId(MetaDataUtils.getTenantId(metaData));
        this.setChannelId(MetaDataUtils.getChannelId(metaData));
        this.setShopId(MetaDataUtils.getShopId(metaData));
    }

    /**
     * 获取租户ID
     */
    public String getTenantId(){
        return tenantId;
    }
    /**
     * 获取渠道ID
     */
    public String getChannelId(){
        return channelId;
    }
    /**
     * 获取店铺ID
     */
    public String getShopId(){
        return shopId;
    }

    public void setTenantId(String tenantId){
        this.tenantId = tenantId;
    }
    public void setChannelId(String channelId){
        this.channelId = channelId;
    }
    public void setShopId(String shopId){
        this.shopId = shopId;
    }

}
