/*
 * Builds the food page. The article list uses an adapter obtained from FoodFragmentAction and
 * filled with the fixed ARTICLES, and the two buttons run the same action class with other
 * indexes.
 */
package com.dalbenix.nhealthywalk.ui.sport

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.common.setClickListenerWithDelay
import app.sport.actions.FoodFragmentAction
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.FragmentFoodBinding
import com.dalbenix.nhealthywalk.entity.FoodBean
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment

/** Food page: the seven food articles, the sport clock-in and the BMI tool. */
class FoodFragment : BaseLazyFragment<FragmentFoodBinding>() {

    /**
     * Created on first use. The action with index 2 must return a FoodAdapter, or the cast throws
     * ClassCastException.
     */
    private val adapter by lazy { FoodFragmentAction(this, 2).invoke() as FoodAdapter }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = FragmentFoodBinding.inflate(inflater)

    override fun initView() {
        binding.rvFood.layoutManager = LinearLayoutManager(requireContext())
        binding.rvFood.adapter = adapter
        // The list is static, so it is set once per view and no server call is involved.
        adapter.setList(ARTICLES)
        // Each button runs a fresh FoodFragmentAction: index 0 belongs to the clock-in button and
        // index 1 to the BMI button.
        setClickListenerWithDelay(200L, binding.btnSportClock) { FoodFragmentAction(this, 0).invoke() }
        setClickListenerWithDelay(200L, binding.btnBmi) { FoodFragmentAction(this, 1).invoke() }
    }

    companion object {
        /** FoodTipsActivity's pages 1 to 7. */
        val ARTICLES = listOf(
            FoodBean(1, "运动吃什么补充营养", "保持人体营养均衡", R.drawable.ic_food_tip_alpha1),
            FoodBean(2, "运动前吃什么比较好", "—早餐篇—", R.drawable.ic_food_tip_alpha2),
            FoodBean(3, "运动前吃什么比较好", "—午餐篇—", R.drawable.ic_food_tip_alpha3),
            FoodBean(4, "运动前吃什么比较好", "—晚餐篇—", R.drawable.ic_food_tip_alpha4),
            FoodBean(5, "健身必备食谱", "科学膳食，让你能够更好的规划自己的饮食", R.drawable.ic_food_tip_alpha5),
            FoodBean(6, "运动饮食有什么忌口", "健身的饮食禁哪些食物", R.drawable.ic_food_tip_alpha6),
            FoodBean(7, "运动后适合吃的食物", "运动后不要马上吃东西", R.drawable.ic_food_tip_alpha7),
        )
    }
}
