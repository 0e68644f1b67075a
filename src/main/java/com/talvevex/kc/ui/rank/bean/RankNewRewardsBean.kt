/*
 * Holds an optional list of badge URLs, each of which may be null, and is Serializable.
 */
package com.talvevex.kc.ui.rank.bean

import java.io.Serializable

data class RankNewRewardsBean(
    val badgeUrl: List<String?>? = null,
) : Serializable
