package com.dalbenix.nhealthywalk.ui.itinerary

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The [clazz] view model of this page, created on first use. */
fun <T : ViewModel> Fragment.obtainViewModel(clazz: Class<T>): T = ViewModelProvider(this)[clazz]
