/*
 * Shows the built-in plan types and the user's own types in a three-column grid. Picking one opens
 * PlanTimeActivity with that type's number and text, then closes this screen.
 */
package com.dalbenix.nhealthywalk.ui.plan

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import app.common.setClickListenerWithDelay
import com.dalbenix.nhealthywalk.databinding.ActivityPlanAddBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Adds a plan: pick one of the plan types, then set its time in PlanTimeActivity. */
class PlanAddActivity : BaseActivity<ActivityPlanAddBinding>() {

    private val viewModel: PlanViewModel by viewModel()

    private val adapter = PlanTypeAdapter()

    override fun inflateBinding(inflater: LayoutInflater): ActivityPlanAddBinding =
        ActivityPlanAddBinding.inflate(inflater)

    override fun initView() {
        binding.rvType.layoutManager = GridLayoutManager(this, 3)
        binding.rvType.adapter = adapter
        // Only type 6 entries are kept from the custom list, so the "add a type" cell (type 7)
        // that customTypes appends never appears here.
        adapter.setList(viewModel.builtInTypes() + viewModel.customTypes().filter { it.type == 6 })
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            startActivity(Intent(this, PlanTimeActivity::class.java).apply {
                putExtra("type", item.type)
                putExtra("name", item.text)
            })
            // Finishing here means backing out of the time screen skips this picker.
            finish()
        }
    }

    override fun initListeners() {
        setClickListenerWithDelay(200L, binding.ivBack) { finish() }
    }
}
