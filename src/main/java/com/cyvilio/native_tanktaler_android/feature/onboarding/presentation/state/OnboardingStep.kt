/*
 * Models each onboarding screen as a closed set of steps, each carrying an illustration, a title
 * and a description. Start, Location and Payment use bundled drawable and string resources, while
 * Optional carries text and an image URL supplied when it is built. The nested sealed types let a
 * renderer branch on Resource versus Text or Url.
 */
package com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.state

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.cyvilio.native_tanktaler_android.R

sealed class OnboardingStep(
    open val illustration: Illustration,
    open val title: Title,
    open val description: Description,
) {

    sealed class Illustration {
        data class Resource(@DrawableRes val resId: Int) : Illustration()
        data class Url(val url: String) : Illustration()
    }

    sealed class Description {
        data class Resource(@StringRes val resId: Int) : Description()
        data class Text(val text: String) : Description()
    }

    sealed class Title {
        data class Resource(@StringRes val resId: Int) : Title()
        data class Text(val text: String) : Title()
    }

    data object Start : OnboardingStep(
        illustration = Illustration.Resource(R.drawable.ill_dashboard),
        title = Title.Resource(R.string.Welcome_Text),
        description = Description.Resource(R.string.WelcomeText2),
    )

    data object Location : OnboardingStep(
        illustration = Illustration.Resource(R.drawable.ill_location),
        title = Title.Resource(R.string.Onboarding_step_1_title),
        description = Description.Resource(R.string.Welcome_Text_onboarding1),
    )

    /**
     * isGuest leaves the content unchanged, since every Payment gets the same resources, but it
     * makes Payment(true) and Payment(false) unequal.
     */
    data class Payment(val isGuest: Boolean) : OnboardingStep(
        illustration = Illustration.Resource(R.drawable.ill_on_boarding2),
        title = Title.Resource(R.string.Onboarding_step_2_title),
        description = Description.Resource(R.string.WelcomeText3),
    )

    /**
     * Narrowing the overridden types to Text and Url lets code holding an Optional read them
     * without casting.
     */
    data class Optional(
        override val title: Title.Text,
        override val description: Description.Text,
        override val illustration: Illustration.Url,
    ) : OnboardingStep(
        illustration = illustration,
        title = title,
        description = description,
    )

}
