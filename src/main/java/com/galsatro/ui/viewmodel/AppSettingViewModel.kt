/*
 * Settings screen view model with no state or behaviour beyond what BaseViewModel gives it.
 */
package com.galsatro.ui.viewmodel

import com.calvafen.mvvmlazy.base.BaseViewModel

class AppSettingViewModel : BaseViewModel() {


}
