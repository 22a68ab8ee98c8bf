/*
 * Has no members; PictureUploadControl implements it and passes itself to sendTcoImage.
 */
package com.cyvilio.native_tanktaler_android.core.events.picture_upload

interface SendTcoImageRequestListener
