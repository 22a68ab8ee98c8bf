/*
 * Converts a list of NewsDto into an array of News in the same order, each built from its DTO
 * together with the flag true.
 */
package com.cyvilio.native_tanktaler_android.feature.news.data.mapper

import com.cyvilio.native_tanktaler_android.feature.news.data.model.NewsDto
import com.cyvilio.native_tanktaler_android.feature.news.domain.model.News

class NewsDtoMapper {

    companion object {

        private fun transform(newsDto: NewsDto): News {
            return News(newsDto, true)
        }

        fun transform(newsDtos: List<NewsDto>): Array<News> {
            return newsDtos.map {
                transform(it)
            }.toTypedArray()
        }
    }
}
