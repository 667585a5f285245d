package com.sydavex.cast.data.model

/**
 * 首页菜单接口的 data：自定义菜单项 items，或按名称列出的内置标签 tabs。
 */
data class HomeTabRespAM(
    val labels: Map<String, String>? = null,
    val items: List<HomeTabItemAM>? = null,
    val defaultTab: String? = null,
    val tabs: List<String>? = null
)
