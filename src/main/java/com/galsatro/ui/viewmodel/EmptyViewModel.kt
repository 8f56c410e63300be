/*
 * A stateless view model whose initData only runs BaseViewModel's version.
 */
package com.galsatro.ui.viewmodel

import com.calvafen.mvvmlazy.base.BaseViewModel

class EmptyViewModel : BaseViewModel() {

    override fun initData() {
        super.initData()
    }
}
