/*
 * Holds two string key constants, one for a page and one for a product id.
 */
package com.evlevan.rapmaker.marketing

const val PUSH_PAGE_KEY = "page"
const val PUSH_PRODUCT_ID_KEY = "productId"
