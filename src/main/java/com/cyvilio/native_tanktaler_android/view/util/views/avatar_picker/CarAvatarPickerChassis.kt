package com.cyvilio.native_tanktaler_android.view.util.views.avatar_picker

import com.cyvilio.native_tanktaler_android.core.model.CarAvatar.Model

/**
 * Avatar model shown in the picker together with the scale applied to its image.
 */
enum class CarAvatarPickerChassis(
    val model: Model,
    val scale: Float
) {
    /**
     * Cells look entries up by ordinal, so reordering changes which index selects which model.
     */
    limo3(Model.limo3, 0.95f),
    limo2(Model.limo2, 0.95f),
    limo1(Model.limo1, 0.95f),
    suv(Model.suv, 1f),
    small1(Model.small1, 0.80f),
    small2(Model.small2, 0.85f),
    small3(Model.motorcycle, 0.85f),
    hotrod(Model.hotrod, 0.96f),
    sporty(Model.sporty, 0.98f)
}
