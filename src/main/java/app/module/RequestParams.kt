package app.module

import java.util.HashMap
import org.koin.core.module.Module

object RequestParams {

    /**
     * If url contains any excluded path, every value is written unchanged. Otherwise, values for
     * plainKeys, and all values when remoteKey is null or empty, stay as given. Every other value
     * goes through com.bumptech.glide.AppHelpers.encrypt with remoteKey.
     */
    fun putParam(make: HashMap<String, String>, url: String, key: String, value: String, remoteKey: String?) {
        // 排除列表中的接口、明文字段或没有密钥时原样写入，否则加密后写入
        val inList = excludeReturnList.any { url.contains(it) }
        if (inList) {
            make[key] = value
        } else {
            if (!plainKeys.contains(key) && !remoteKey.isNullOrEmpty()) {
                make[key] = com.bumptech.glide.AppHelpers.encrypt(value, remoteKey)
            } else {
                make[key] = value
            }
        }
    }

    val excludeReturnList = setOf("login/doRegisterByWechat", "login/doRegisterByMobile", "login/sendVerifyCode", "video/getList")

    /**
     * All these modules are built once, when RequestParams is first accessed.
     */
    val encryptConfig = Module(false).apply { ModuleBuilder.scopeDeclaration(this) }

    val plainConfig = Module(false).apply { ModuleBuilder.imageDeclaration(this) }

    val headerConfig = Module(false).apply { ModuleBuilder.dataDeclaration(this) }

    /**
     * This set covers the fields SignatureInterceptor adds, except deviceId. So deviceId is
     * transformed whenever a key is set.
     */
    val plainKeys: Set<String> = setOf("appClient", "channel", "version", "token", "projectId", "doublePointSecret", "model", "realChannel")

    val tokenConfig = Module(false).apply { ModuleBuilder.networkDeclaration(this) }

    val versionConfig = Module(false).apply { ModuleBuilder.viewModelDeclaration(this) }

    val deviceConfig = Module(false).apply { ModuleBuilder.factoryDeclaration(this) }

    val channelConfig = Module(false).apply { ModuleBuilder.serviceDeclaration(this) }

    val projectConfig = Module(false).apply { ModuleBuilder.appDeclaration(this) }
}
