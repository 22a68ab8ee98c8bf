/*
 * Lets a Fragment declare a binding with `by viewBinding(...)`, backed by a
 * FragmentViewBindingDelegate for that fragment.
 */
package com.cyvilio.ui_library

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

fun <T: ViewBinding> Fragment.viewBinding(viewBinder: (View) -> T): ReadOnlyProperty<Fragment, T> = FragmentViewBindingDelegate(this, viewBinder)
