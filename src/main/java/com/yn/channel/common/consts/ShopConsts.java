/*
 * Metadata keys for shop scope; MetaDataUtils reads the single-id key SHOP_ID.
 */
package com.yn.channel.common.consts;

/**
 * Description: 店铺常量类
 */

public class ShopConsts {
    public static final String SHOP_IDS = "shopIds";

    public static final String SHOP_ID = "shopId";
}
