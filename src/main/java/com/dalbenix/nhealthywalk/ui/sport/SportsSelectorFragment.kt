/*
 * Fetches the motion tags once and lists them, and each tap starts SportActivity for the tapped
 * tag. Launching is wrapped in a lambda so it can run right away or later, once the step-counting
 * permission is granted. On Android 10 and above, if ACTIVITY_RECOGNITION is missing, a tips
 * dialog is shown and PermissionX requests the permission. The dialog and the launch lambda both
 * go to PermissionResultCallback.
 */
package com.dalbenix.nhealthywalk.ui.sport

import android.Manifest
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.dialog.showPermissionTipsDialog
import app.result.Success
import app.sport.actions.PermissionResultCallback
import com.dalbenix.nhealthywalk.api.model.MotionTagBean
import com.dalbenix.nhealthywalk.api.model.MotionTagBeanItem
import com.dalbenix.nhealthywalk.databinding.FragmentSportsSelectorBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import com.dalbenix.nhealthywalk.ui.sport.adapter.SportTypeAdapter
import com.permissionx.guolindev.PermissionX
import kotlinx.coroutines.launch

/** Lists the sport types; a tap starts a free workout of that type once steps may be counted. */
class SportsSelectorFragment : BaseLazyFragment<FragmentSportsSelectorBinding>() {

    private val viewModel by lazy { ViewModelProvider(this)[SportViewModel::class.java] }
    private val adapter = SportTypeAdapter()

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = FragmentSportsSelectorBinding.inflate(inflater)

    override fun initView() {
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvList.adapter = adapter
        // The position indexes the adapter's own data, so it always matches the row that was
        // tapped.
        adapter.setOnItemClickListener { _, _, position -> startSport(adapter.data[position]) }
    }

    override fun initData() {
        lifecycleScope.launch {
            val result = viewModel.fetchMotionTags()
            // On failure the list is left as it was, which is empty on first load, and no error is
            // shown.
            if (result is Success<*>) adapter.setList((result.data as MotionTagBean).list)
        }
    }

    private fun startSport(item: MotionTagBeanItem) {
        // Extras: the tag id and name, sport type 1, and a target distance of "0" as text.
        val start = {
            startActivity(
                Intent(requireContext(), SportActivity::class.java)
                    .putExtra("MotionKey", item.id)
                    .putExtra("SportTypeKey", 1)
                    .putExtra("SportTypeTitleKey", item.name)
                    .putExtra("SportTargetDistanceKey", "0")
            )
        }
        // ACTIVITY_RECOGNITION is a runtime permission only from Android 10 (Q), so older devices
        // start at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            !com.bumptech.glide.ContextHelpers.hasPermission(requireContext(), Manifest.permission.ACTIVITY_RECOGNITION)) {
            // The dialog is shown before the system request and handed to the callback along with
            // the launch action.
            val dialog = showPermissionTipsDialog(requireContext(), "健身运动信息权限说明", "获取权限是用于获取步数信息")
            PermissionX.init(this).permissions(Manifest.permission.ACTIVITY_RECOGNITION)
                .request(PermissionResultCallback(dialog, start, this, 3))
        } else {
            start()
        }
    }
}
