package app.module

import java.util.HashMap
import org.koin.core.module.Module

object RequestParams {

    /**
     * If url contains any excluded path, every value is written unchanged. Otherwise, values for
     * plainKeys, and all values when requestKey is null or empty, stay as given. Every other value
     * goes through com.bumptech.glide.AppHelpers.encrypt with requestKey.
     */
    fun putParam(params: HashMap<String, String>, url: String, key: String, value: String, requestKey: String?) {
        // 排除列表中的接口、明文字段或没有密钥时原样写入，否则加密后写入
        val plainUrl = plainUrlPaths.any { url.contains(it) }
        if (plainUrl) {
            params[key] = value
        } else {
            if (!plainKeys.contains(key) && !requestKey.isNullOrEmpty()) {
                params[key] = com.bumptech.glide.AppHelpers.encrypt(value, requestKey)
            } else {
                params[key] = value
            }
        }
    }

    val plainUrlPaths = setOf("login/doRegisterByWechat", "login/doRegisterByMobile", "login/sendVerifyCode", "video/getList")

    /**
     * All these modules are built once, when RequestParams is first accessed.
     */
    val scopeModule = Module(false).apply { ModuleBuilder.scopeDeclaration(this) }

    val imageModule = Module(false).apply { ModuleBuilder.imageDeclaration(this) }

    val dataModule = Module(false).apply { ModuleBuilder.dataDeclaration(this) }

    /**
     * This set covers the fields SignatureInterceptor adds, except deviceId. So deviceId is
     * transformed whenever a key is set.
     */
    val plainKeys: Set<String> = setOf("appClient", "channel", "version", "token", "projectId", "doublePointSecret", "model", "realChannel")

    val networkModule = Module(false).apply { ModuleBuilder.networkDeclaration(this) }

    val viewModelModule = Module(false).apply { ModuleBuilder.viewModelDeclaration(this) }

    val factoryModule = Module(false).apply { ModuleBuilder.factoryDeclaration(this) }

    val serviceModule = Module(false).apply { ModuleBuilder.serviceDeclaration(this) }

    val appModule = Module(false).apply { ModuleBuilder.appDeclaration(this) }
}
