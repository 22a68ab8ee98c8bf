package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import com.github.dhaval2404.imagepicker.ImagePicker

class PickProfilePicture(private val fragment: ProfileFragment) : () -> Unit {
    override fun invoke() {
        // The picked image arrives in the fragment's onActivityResult under
        // ImagePicker.REQUEST_CODE.
        ImagePicker.with(fragment)
            .crop(1F, 1F)      //Crop image with 1:1 ratio
            .compress(1024)         //Final image size will be less than 1 MB
            .start(ImagePicker.REQUEST_CODE)
    }
}
