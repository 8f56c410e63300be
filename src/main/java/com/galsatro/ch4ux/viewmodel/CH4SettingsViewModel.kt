/*
 * A view model that adds no members to BaseViewModel.
 */
package com.galsatro.ch4ux.viewmodel

import com.calvafen.mvvmlazy.base.BaseViewModel

class CH4SettingsViewModel : BaseViewModel()
