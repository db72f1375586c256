/*
 * Describes a category with per-language names, an image, an order and a parent id, and is
 * Serializable.
 */
package net.selrotia.info3.bean.mobile

import java.io.Serializable

/**
 * Only id lacks a default and must always be passed; order and parentId default to 0.
 */
data class Category(
    var id: Int?,
    var image: String? = null,
    var categorieName: String? = null,
    var categorieFrench: String? = null,
    var categorieArabic: String? = null,
    var categorieSpanish: String? = null,
    var categorieArmenian: String? = null,
    var categoriePortuguese: String? = null,
    var order: Int? = 0,
    var parentId: Int? = 0
) : Serializable
