package ads

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

/**
 * 定义一个可调用函数 LifecycleScopeProvider, 用于返回进程级别应用生命周期的协程作用域
 */
val LifecycleScopeProvider = {
    ProcessLifecycleOwner.get().lifecycleScope
}
