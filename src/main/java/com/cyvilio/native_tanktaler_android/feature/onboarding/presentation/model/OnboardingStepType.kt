package com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.model

enum class OnboardingStepType(val code:String) {
    START("start"),
    LOCATION("location"),
    PAYMENT("payment"),
    OPTIONAL("from_feature"),
    ;

    /**
     * Unknown codes make valueOf throw NoSuchElementException; codes differ from names, e.g.
     * OPTIONAL uses "from_feature".
     */
    companion object {
        // Looks a step type up by its code, not by its constant name
        fun valueOf(code: String): OnboardingStepType = entries.first { it.code == code }
    }
}
