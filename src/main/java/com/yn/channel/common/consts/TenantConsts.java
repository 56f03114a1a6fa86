/*
 * Metadata key for the tenant id, read by MetaDataUtils.getTenantId.
 */
package com.yn.channel.common.consts;

/**
 * Description: 租户常量类
 *
 */

public class TenantConsts {
    public static final String TENANT_ID = "tenantId";
}
