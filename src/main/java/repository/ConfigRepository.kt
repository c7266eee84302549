/*
 * Gives the SDK typed key-value storage plus accessors for its parsed config and config sections.
 */
package repository

import com.calnotec.inapp.sdk.data.model.AppUpdateModel
import com.calnotec.inapp.sdk.data.model.BannerConfig
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.RemoveAdsBannerConfig
import com.calnotec.inapp.sdk.data.model.RewardedPopupConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

/**
 * The SDK's stored settings and config (app.billing2.RemoteConfigRepository over the SDK's
 * preferences): typed values by key, the parsed config model and the config sections looked up
 * by key, the premium flag, the cached product list and the what's-new config.
 */
interface ConfigRepository {
    /**
     * Each typed read takes the caller's fallback as its second argument.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun getInt(key: String, defaultValue: Int): Int
    fun getLong(key: String, defaultValue: Long): Long
    fun getString(key: String, default: String): String
    fun setBoolean(key: String, value: Boolean)
    fun setInt(key: String, value: Int)
    fun setLong(key: String, value: Long)
    fun setString(key: String, value: String)

    /**
     * Nullable, so callers must handle a missing model.
     */
    fun getConfigModel(): ConfigModel?
    fun setConfigModel(config: ConfigModel)
    /**
     * The three section lookups are nullable as well, so a key may match no section of that type.
     */
    fun getLegacyBannerConfigByKey(key: String): BannerConfig?
    fun getRemoveAdsBannerConfigByKey(key: String): RemoveAdsBannerConfig?
    fun getRewardedPopupConfigByKey(key: String): RewardedPopupConfig?

    fun getPremiumFlag(): Boolean
    /**
     * The premium flag is set here, alongside reads of the cached product list and the what's-new
     * config.
     */
    fun setPremiumFlag(value: Boolean)
    fun getSubscriptionInfoList(): List<SubscriptionInfo>
    fun getWhatsNewConfig(): AppUpdateModel?
    fun setWhatsNewConfig(config: AppUpdateModel)
}
