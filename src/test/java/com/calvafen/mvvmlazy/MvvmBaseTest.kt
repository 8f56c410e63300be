/*
 * Checks, under Robolectric, that the data-binding base activity and fragment inflate their layout
 * through a binding, set the view model on it as a binding variable and run their init hooks in
 * order. Before each test a TestMapper is added to DataBindingUtil's merged mapper, so the
 * framework layout LAYOUT is bound as a RecordingBinding, whose map keeps every variable id and
 * value the base classes set. The fragment asks for its activity's view model, so both tests can
 * compare instances by identity, and the view model's initData counter shows how many times that
 * one instance was initialized.
 */
package com.calvafen.mvvmlazy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.MergedDataBinderMapper
import androidx.databinding.ViewDataBinding
import com.calvafen.mvvmlazy.base.BaseViewModel
import com.calvafen.mvvmlazy.base.activity.BaseVmDbActivity
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MvvmBaseTest {
    /**
     * Counts initData calls so a test can tell how often the base classes initialize the same view
     * model instance.
     */
    class CountingViewModel : BaseViewModel() {
        var initDataCalls = 0
        override fun initData() {
            initDataCalls++
        }
    }

    /** A binding of a framework layout that records the variables set on it. */
    class RecordingBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {
        /**
         * Keyed by variable id; setVariable stores the value here and returns true for any id, so
         * every variable counts as handled.
         */
        val variables = HashMap<Int, Any?>()
        override fun setVariable(variableId: Int, value: Any?) = variables.put(variableId, value).let { true }
        override fun executeBindings() {}
        override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
        override fun invalidateAll() {}
        override fun hasPendingBindings() = false
    }

    /**
     * Answers only for LAYOUT and returns null for any other layout id, so the other mappers in
     * the merged mapper keep handling their own layouts; the multi-view overload binds the first
     * view.
     */
    class TestMapper : DataBinderMapper() {
        override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int) =
            if (layoutId == LAYOUT) RecordingBinding(view) else null
        override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int) =
            getDataBinder(component, views[0], layoutId)
        override fun getLayoutId(tag: String?) = 0
        override fun convertBrIdToString(localId: Int): String? = null
    }

    class TestActivity : BaseVmDbActivity<CountingViewModel, RecordingBinding>() {
        /**
         * Hook names in call order, checked against the expected sequence after setup.
         */
        val calls = mutableListOf<String>()
        override fun onCreate(savedInstanceState: Bundle?) {
            // Runs before super.onCreate so an AppCompat theme is in place before the base class
            // builds its content.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
        }
        override fun initContentView() = LAYOUT
        override fun initVariableId() = VARIABLE
        override fun initData() {
            calls += "initData"
        }
        override fun initViewObservable() {
            calls += "initViewObservable"
        }
    }

    class TestFragment : BaseVmDbFragment<CountingViewModel, RecordingBinding>() {
        override fun initContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) = LAYOUT
        override fun initVariableId() = VARIABLE
        /**
         * Makes the fragment take its view model from the host activity, which the fragment test
         * checks by identity.
         */
        override fun isActivityViewModel() = true
    }

    @Before
    fun registerMapper() {
        // sMapper is a private static field, so it is reached by reflection; a new TestMapper is
        // added before each test.
        val field = DataBindingUtil::class.java.getDeclaredField("sMapper").apply { isAccessible = true }
        (field.get(null) as MergedDataBinderMapper).addMapper(TestMapper())
    }

    @Test
    fun activityInflatesItsBindingWithTheViewModelSet() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        // The binding's root is the first child of the content frame, so the layout was set
        // through the binding rather than inflated a second time.
        assertSame(activity.binding.root, activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        assertSame(activity.viewModel, activity.binding.variables[VARIABLE])
        // initData has to run before initViewObservable.
        assertEquals(listOf("initData", "initViewObservable"), activity.calls)
        assertEquals(1, activity.viewModel.initDataCalls)
    }

    @Test
    fun fragmentInflatesItsBindingWithTheActivityViewModel() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val fragment = TestFragment()
        // commitNow runs the transaction at once, so the fragment's view and binding exist for the
        // assertions that follow.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertSame(fragment.binding.root, fragment.view)
        assertSame(activity.viewModel, fragment.viewModel)
        assertSame(activity.viewModel, fragment.binding.variables[VARIABLE])
        // One initData call from the activity and one more after the fragment attached, both on
        // the same shared view model.
        assertEquals(2, activity.viewModel.initDataCalls)
    }

    companion object {
        const val LAYOUT = android.R.layout.simple_list_item_1
        /**
         * Only passed out through initVariableId and looked up in the recorded map.
         */
        const val VARIABLE = 3
    }
}
