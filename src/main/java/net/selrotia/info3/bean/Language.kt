/*
 * Holds a language's id and name, with a checked flag defaulting false.
 */
package net.selrotia.info3.bean

data class Language(
    var id: Int?,
    var name: String? = null,
    var isChecked: Boolean = false
)
