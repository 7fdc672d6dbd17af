// Stand-in for Salesforce Marketing Cloud's internal m: b hands the string back as given.
package com.salesforce.marketingcloud.internal

object m {
    @JvmStatic
    fun b(value: String): String = value
}
