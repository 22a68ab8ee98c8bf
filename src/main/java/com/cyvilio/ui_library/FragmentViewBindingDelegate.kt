package com.cyvilio.ui_library

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A property delegate for accessing a [ViewBinding] in a Fragment
 *
 * ViewBinding classes are tied to Views, so the binding is created lazily from
 * the Fragment's View and released when the View's Lifecycle is destroyed.
 */
internal class FragmentViewBindingDelegate<T: ViewBinding>(
    private val fragment: Fragment,
    private val viewBinder: (View) -> T
) : ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null

    init {
        fragment.lifecycle.addObserver(object: DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // With the fragment as owner, this observer runs for every new view lifecycle, so
                // a recreated view also gets a destroy hook.
                fragment.viewLifecycleOwnerLiveData
                    .observe(fragment, Observer { viewLifecycleOwner ->
                        // Release the binding together with the view
                        viewLifecycleOwner.lifecycle.addObserver(object: DefaultLifecycleObserver {
                            override fun onDestroy(owner: LifecycleOwner) {
                                // Dropping the reference lets the old view be collected, and the
                                // next getValue binds to the current view.
                                binding = null
                            }
                        })
                    })
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        binding?.let {
            return it
        }

        // viewLifecycleOwner itself throws if the Fragment has no view yet.
        val lifecycle = fragment.viewLifecycleOwner.lifecycle

        // Every state except DESTROYED is at least INITIALIZED, so this throws only once the view
        // lifecycle has ended.
        return if (lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            val viewBinding = viewBinder(thisRef.requireView())
            binding = viewBinding
            viewBinding
        } else {
            throw IllegalStateException("Should not attempt to get bindings when Fragment views are destroyed.")
        }
    }
}
