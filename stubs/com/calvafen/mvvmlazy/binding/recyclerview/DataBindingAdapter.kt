// Stand-in for the MvvmLazy library's DataBindingAdapter (not served by any registry), written from this
// project's callers: a BaseQuickAdapter whose rows are data-binding layouts.
package com.calvafen.mvvmlazy.binding.recyclerview

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class DataBindingAdapter<T, DB : ViewDataBinding>(layoutResId: Int) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutResId) {

    /** [binding] is null when the row layout is not a data-binding layout. */
    abstract fun convertItem(holder: BaseViewHolder, binding: DB?, item: T)

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        DataBindingUtil.bind<DB>(viewHolder.itemView)
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        convertItem(holder, DataBindingUtil.getBinding(holder.itemView), item)
    }
}
