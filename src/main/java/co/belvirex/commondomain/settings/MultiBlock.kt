package co.belvirex.commondomain.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** One page (tab) of the home screen, with its blocks. */
data class MultiBlock(
    @SerializedName("name") @Expose val name: String? = null,
    @SerializedName("icon") @Expose val icon: String? = null,
    @SerializedName("blocks") @Expose val blocks: List<SettingsBlock>? = null,
)
