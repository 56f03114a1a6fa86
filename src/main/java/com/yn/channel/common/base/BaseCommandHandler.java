/*
 * Scope checks that command handlers run before changing an aggregate. Each check reads one id
 * from the command's metadata, reads the matching id from the aggregate through Aggregate.invoke,
 * and throws a runtime exception when they differ. The combined methods run the tenant, channel
 * and shop checks in that order, so the first check that fails decides the exception type.
 */
package com.yn.channel.common.base;

import com.yn.channel.common.exception.UnauthorizedCrossingAccessOfScopeException;
import com.yn.channel.common.exception.UnauthorizedCrossingAccessOfTenantException;
import com.yn.channel.common.util.MetaDataUtils;

import org.apache.commons.lang3.StringUtils;
import org.axonframework.commandhandling.model.Aggregate;
import org.axonframework.messaging.MetaData;

/**
 * Description:  命令处理基类
 *
 */

public abstract class BaseCommandHandler {

    /**
     * 校验租户权限
     */
    protected void checkTenant(Aggregate<? extends BaseAggregate> aggregate, MetaData metaData) {
        checkAuthorizationOfTenant(aggregate, metaData);
    }

    /**
     * 校验租户和店铺的权限
     */
    protected void checkTenantAndShop(Aggregate<? extends BaseAggregate> aggregate, MetaData metaData) {
        checkAuthorizationOfTenant(aggregate, metaData);
        checkAuthorizationOfShop(aggregate, metaData);
    }

    /**
     * 校验当前用户的权限保持与数据在同一权限范围当中
     */
    protected void checkAuthorization(Aggregate<? extends BaseAggregate> aggregate, MetaData metaData) {
        checkAuthorizationOfTenant(aggregate, metaData);
        checkAuthorizationOfChannel(aggregate, metaData);
        checkAuthorizationOfShop(aggregate, metaData);
    }

    /**
     * 租户权限校验
     */
    protected void checkAuthorizationOfTenant(Aggregate<? extends BaseAggregate> aggregate, MetaData metaData) {
        // A blank user tenant (null, empty or whitespace) means the caller is not tied to a tenant
        // and passes. Otherwise the two ids must be equal, and a null tenant on the aggregate
        // fails against a set user tenant; for example, user "t1" against aggregate null throws.
        String tenantIdOfUser = MetaDataUtils.getTenantId(metaData);
        String tenantIdOfAggregate = aggregate.invoke(a -> a.getTenantId());

        //用户未限定租户时不拦截
        if(StringUtils.isBlank(tenantIdOfUser) || StringUtils.equals(tenantIdOfUser,tenantIdOfAggregate)) {
            return;
        } else {
            throw new UnauthorizedCrossingAccessOfTenantException();
        }
    }

    /**
     * 渠道权限校验
     */
    protected void checkAuthorizationOfChannel(Aggregate<? extends BaseAggregate> aggregate, MetaData metaData) {
        // Same rule as the tenant check, but a mismatch throws the scope exception instead of the
        // tenant one.
        String idOfUser = MetaDataUtils.getChannelId(metaData);
        String idOfAggregate = aggregate.invoke(a -> a.getChannelId());

        //用户未限定渠道时不拦截
        if(StringUtils.isBlank(idOfUser) || StringUtils.equals(idOfUser, idOfAggregate)) {
            return;
        } else {
            throw new UnauthorizedCrossingAccessOfScopeException();
        }
    }

    /**
     * 店铺范围的权限校验
     */
    protected void checkAuthorizationOfShop(Aggregate<? extends BaseAggregate> aggregate, MetaData metaData) {
        // Unlike the tenant and channel checks, an empty shop on either side passes, so an
        // aggregate with no shop is open to any shop-bound user. isEmpty is used here rather than
        // isBlank, so a whitespace-only id is compared as it is.
        String idOfUser = MetaDataUtils.getShopId(metaData);
        String idOfAggregate = aggregate.invoke(a -> a.getShopId());

        //任一方未指定店铺时不拦截
        if(StringUtils.isEmpty(idOfUser) || StringUtils.isEmpty(idOfAggregate)){
            return ;
        }else if(!idOfUser.equals(idOfAggregate)){
            throw new UnauthorizedCrossingAccessOfScopeException();
        }
    }

}
